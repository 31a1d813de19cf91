/*
 * Click listener for the shop's plus button. On release it raises the quantity of the item
 * ShopScreen.selectedItem points at.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class IncreaseCountListener extends ClickListener {
	final ShopScreen owner;
	IncreaseCountListener(ShopScreen owner) { this.owner = owner; }
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Deferring to ClickListener accepts the press, so touchUp is delivered on release.
		return super.touchDown(event, x, y, pointer, button);
	}


	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		// One more of the selected item; incrementCount plays the sound.
		owner.incrementCount(owner.selectedItem);
		// super.touchUp ends ClickListener's pressed state after the count changes.
		super.touchUp(event, x, y, pointer, button);
	}
}
