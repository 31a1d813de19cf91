/*
 * On release of its tab button, plays sound 0 and has ShopScreen.switchTab show tab 2, then lets
 * ClickListener finish its release handling.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class ShopTab2Listener extends ClickListener {
	final ShopScreen owner;
	ShopTab2Listener(ShopScreen owner) { this.owner = owner; }
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return super.touchDown(event, x, y, pointer, button);
	}


	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		// Shows the diamond tab.
		SplashScreen.soundManager.playSound(0);
		// ShortagePopupBuyListener switches to this same tab, and WardrobeButtonListener opens the
		// shop on it when diamonds are short.
		owner.switchTab(2);
		super.touchUp(event, x, y, pointer, button);
	}
}
