/*
 * Handles the music toggle: on release it flips music from the current SoundManager.musicOn value,
 * then plays click sound 0.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.layout.SoundManager;
import com.elvano.screen.SplashScreen;

/**
 * 音乐
 */
class MusicToggleListener extends ClickListener {
	final GameStage stage;


	MusicToggleListener(GameStage stage) {
		this.stage = stage;
	}

	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {

		return super.touchDown(event, x, y, pointer, button);
	}

	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		// Unlike SoundToggleListener, this listener writes nothing to the preferences itself.
		SplashScreen.soundManager.setMusicEnabled(!SoundManager.musicOn);
		SplashScreen.soundManager.playSound(0);
		super.touchUp(event, x, y, pointer, button);
	}
}
