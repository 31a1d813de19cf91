/*
 * Plays entry 50 of the sound manager's sound array when SoundManager.soundOn is set; with sound
 * off it does nothing.
 */
package com.elvano.stage;

import com.elvano.layout.SoundManager;
import com.elvano.screen.SplashScreen;

class PlayEffect50Runnable implements Runnable {
	final GameStage stage;


	PlayEffect50Runnable(GameStage stage) {
		this.stage = stage;
	}

	public void run() {
        if (SoundManager.soundOn)
            SplashScreen.soundManager.sounds[50].play();
    }
}
