/*
 * Click listener for the third gift-pack button in the shop. It only opens the confirmation
 * dialog; BuyGiftListener or DeclineGiftListener then handles the answer.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class GiftPack3Listener extends ClickListener {
	final ShopScreen owner;
	GiftPack3Listener(ShopScreen owner) { this.owner = owner; }
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Deferring to ClickListener accepts the press, so touchUp is delivered.
		return super.touchDown(event, x, y, pointer, button);
	}


	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		// Gift pack 3 is purchase point 6; the confirmation dialog asks before buying.
		SplashScreen.soundManager.playSound(0);
		owner.showConfirmDialog(6);
		// The pressed state is cleared after the dialog is already open.
		super.touchUp(event, x, y, pointer, button);
	}
}
