/*
 * On release of the shortage popup's decline button, plays sound 12, closes the shortage and item
 * popups on the owning ShopScreen, and folds the in-stage shop while shopMode is set.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class NoBuyListener extends ClickListener {
	final ShopScreen owner;
	NoBuyListener(ShopScreen owner) { this.owner = owner; }
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return super.touchDown(event, x, y, pointer, button);
	}


	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		SplashScreen.soundManager.playSound(12);
		owner.closeShortagePopup();
		owner.closePopup();
		if (ShopScreen.shopMode) {
			owner.exitGiftMode();
		}
		super.touchUp(event, x, y, pointer, button);
	}
}
