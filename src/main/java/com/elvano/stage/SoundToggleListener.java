/*
 * Handles the sound-effects toggle: on release it flips the sound flag through the sound manager,
 * stores the flag under "isSoundOpen" and plays click sound 0.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.game.MainGame;
import com.elvano.layout.SoundManager;
import com.elvano.screen.SplashScreen;

class SoundToggleListener extends ClickListener {
	final GameStage stage;


	SoundToggleListener(GameStage stage) {
		this.stage = stage;
	}

	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {

		return super.touchDown(event, x, y, pointer, button);
	}

	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		// Flips from the current flag, and the store then gets the flag as setSoundEnabled left it.
		SplashScreen.soundManager.setSoundEnabled(!SoundManager.soundOn);
		
		// Preferences.putBoolean only changes the in-memory value; the value is persisted at the
		// next flush of these preferences.
		MainGame.instance.saveManager.preferences.putBoolean("isSoundOpen", SoundManager.soundOn);

		SplashScreen.soundManager.playSound(0);
		super.touchUp(event, x, y, pointer, button);
	}
}
