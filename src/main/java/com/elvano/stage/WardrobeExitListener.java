/*
 * Leaves the wardrobe on release of its exit button: sound 12 plays and the game switches straight
 * to the main menu screen, without consulting ShopScreen.mode as the shop's exit does.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;

class WardrobeExitListener extends ClickListener {
	final WardrobeStage stage;

	WardrobeExitListener(WardrobeStage stage) {
		this.stage = stage;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return super.touchDown(event, x, y, pointer, button);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		// Back to the menu, where the wardrobe was opened from.
		SplashScreen.soundManager.playSound(12);
		// The screen switch comes before super.touchUp, which then finishes ClickListener's
		// release handling.
		MainGame.instance.setScreen(MainGame.instance.screens.mainMenu);
		super.touchUp(event, x, y, pointer, button);
	}
}
