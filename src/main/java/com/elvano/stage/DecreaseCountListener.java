/*
 * Click listener for the shop's minus button. On release it lowers the quantity of the item
 * ShopScreen.selectedItem points at.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class DecreaseCountListener extends ClickListener {
	final ShopScreen owner;
	DecreaseCountListener(ShopScreen owner) { this.owner = owner; }
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Deferring to ClickListener accepts the press, so touchUp is delivered on release.
		return super.touchDown(event, x, y, pointer, button);
	}


	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		// One less of the selected item; decrementCount plays the sound.
		owner.decrementCount(owner.selectedItem);
		// super.touchUp ends ClickListener's pressed state after the count changes.
		super.touchUp(event, x, y, pointer, button);
	}
}
