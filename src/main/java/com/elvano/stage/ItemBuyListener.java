/*
 * Click listener for the buy button of the shop's item popup. It plays sound 0 and hands the
 * selected item to ShopScreen.purchaseItem.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class ItemBuyListener extends ClickListener {
	final ShopScreen owner;
	ItemBuyListener(ShopScreen owner) { this.owner = owner; }
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Deferring to ClickListener accepts the press, so touchUp is delivered.
		return super.touchDown(event, x, y, pointer, button);
	}


	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		// Buys the selected item in the chosen quantity with diamonds.
		SplashScreen.soundManager.playSound(0);
		owner.purchaseItem(owner.selectedItem);
		// The pressed state is cleared after the purchase call returns.
		super.touchUp(event, x, y, pointer, button);
	}
}
