/*
 * Plays one of two sounds picked at random: entries 35 or 36 when all goals are met, and entries
 * 33 or 34 otherwise.
 */
package com.elvano.stage;

import com.badlogic.gdx.math.MathUtils;
import com.elvano.screen.SplashScreen;
import com.elvano.layout.SoundManager;

class PlayRandomSoundRunnable implements Runnable {
	final GameStage stage;


	PlayRandomSoundRunnable(GameStage stage) {
		this.stage = stage;
	}

	public void run() {
        if (stage.allGoalsMet) {
            // MathUtils.random(1, 2) includes both ends, so each sound of a pair has even odds.
            int rand = MathUtils.random(1, 2);

            // The random draw happens even with sound off; only the play call is skipped.
            if (SoundManager.soundOn)
                if (rand == 1) {
                    SplashScreen.soundManager.sounds[35].play();
                } else {
                    SplashScreen.soundManager.sounds[36].play();
                }
        } else {
            int rand = MathUtils.random(1, 2);

            if (SoundManager.soundOn)
                if (rand == 1) {
                    SplashScreen.soundManager.sounds[33].play();
                } else {
                    SplashScreen.soundManager.sounds[34].play();
                }
        }
    }
}
