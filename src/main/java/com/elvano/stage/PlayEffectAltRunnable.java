/*
 * Plays entry 49 of the sound array only while SoundManager.soundOn is set;
 * PlayEffectOtherRunnable and PlayEffectRunnable do the same.
 */
package com.elvano.stage;

import com.elvano.layout.SoundManager;
import com.elvano.screen.SplashScreen;

class PlayEffectAltRunnable implements Runnable {
	final GameStage stage;


	PlayEffectAltRunnable(GameStage stage) {
		this.stage = stage;
	}

	public void run() {
        if (SoundManager.soundOn)
            SplashScreen.soundManager.sounds[49].play();
    }
}
