/*
 * Click listener for the close button of the shop's item popup. It plays sound 12, the sound the
 * other close buttons use.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class ItemPopupCloseListener extends ClickListener {
	final ShopScreen owner;
	ItemPopupCloseListener(ShopScreen owner) { this.owner = owner; }
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Deferring to ClickListener accepts the press, so touchUp is delivered.
		return super.touchDown(event, x, y, pointer, button);
	}


	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		// Closes the item popup without buying.
		SplashScreen.soundManager.playSound(12);
		owner.closePopup();
		// The pressed state is cleared after the popup has been closed.
		super.touchUp(event, x, y, pointer, button);
	}
}
