/*
 * Click listener for the decline button of the shop's gift-pack confirmation. Unlike
 * BuyGiftListener, it starts no purchase and does not lock the shop.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class DeclineGiftListener extends ClickListener {
	final ShopScreen owner;
	DeclineGiftListener(ShopScreen owner) { this.owner = owner; }
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Deferring to ClickListener keeps the press tracked, so the release reaches touchUp.
		return super.touchDown(event, x, y, pointer, button);
	}


	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		// Declining the gift pack only closes the confirmation dialog.
		SplashScreen.soundManager.playSound(12);
		owner.hideConfirm();
		super.touchUp(event, x, y, pointer, button);
	}
}
