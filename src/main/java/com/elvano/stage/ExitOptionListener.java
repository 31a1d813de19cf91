/*
 * Handles the exit option: pressing disarms the hammer. Releasing plays sound 0, resumes the game
 * and opens the exit popup with argument 1.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class ExitOptionListener extends ClickListener {
	final GameStage stage;


	ExitOptionListener(GameStage stage) {
		this.stage = stage;
	}

	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		stage.hammerArmed = false;
		return super.touchDown(event, x, y, pointer, button);
	}

	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		SplashScreen.soundManager.playSound(0);
		// The game is resumed before the popup opens; PlayAgainOptionListener keeps the same order
		// but passes 2.
		stage.resumeGame();
		stage.showExitPopup(1);
		super.touchUp(event, x, y, pointer, button);
	}
}
