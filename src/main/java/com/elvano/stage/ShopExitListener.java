/*
 * On release of the shop's exit button, plays sound 12 and hands the way out to
 * ShopScreen.handleModeAction, which reads ShopScreen.mode; ClickListener's own touchUp runs last.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class ShopExitListener extends ClickListener {
	final ShopScreen owner;
	ShopExitListener(ShopScreen owner) { this.owner = owner; }
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Returning super's result keeps the press tracked, so touchUp reaches this listener.
		return super.touchDown(event, x, y, pointer, button);
	}


	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		// Leaves the shop back to where it was opened from (ShopScreen.mode).
		SplashScreen.soundManager.playSound(12);
		owner.handleModeAction();
		super.touchUp(event, x, y, pointer, button);
	}
}
