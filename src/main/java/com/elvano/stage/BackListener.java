/*
 * Handles the back control: on release it plays click sound 0 and resumes the game.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class BackListener extends ClickListener {
	final GameStage stage;


	BackListener(GameStage stage) {
		this.stage = stage;
	}

	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {

		// The press is passed on unchanged so ClickListener tracks the touch and later delivers
		// touchUp.
		return super.touchDown(event, x, y, pointer, button);
	}

	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		SplashScreen.soundManager.playSound(0);
		stage.resumeGame();
		super.touchUp(event, x, y, pointer, button);
	}
}
