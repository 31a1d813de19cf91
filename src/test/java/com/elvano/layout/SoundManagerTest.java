/*
 * Turns sound and music off and then on. Each time it checks that the mocked click and theme are
 * played or stopped, and that a new SaveManager, read as on a restart, loads the same switches.
 * The test starts from an empty save through Headless.freshSave.
 */
package com.elvano.layout;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.elvano.Headless;
import com.elvano.data.SaveManager;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;

/** Sound and music switch off and on, and the choice is saved for the next start. */
public class SoundManagerTest {

    @Before
    public void freshSave() {
        Headless.freshSave();
    }

    @Test
    public void soundAndMusicSwitchOffAndOnAndAreSaved() {
        Headless.run(() -> {
            SoundManager sound = SplashScreen.soundManager;
            Sound click = sound.sounds[0];
            Music theme = SoundManager.musics[0];
            // Mocks replace the real sound 0 and music 0 so calls on them can be verified; the
            // finally puts the originals back.
            sound.sounds[0] = mock(Sound.class);
            SoundManager.musics[0] = mock(Music.class);
            try {
                // Music 0 is made current, so the music switch acts on the mocked track.
                SoundManager.currentMusicIndex = 0;
                sound.setSoundEnabled(false);
                sound.setMusicEnabled(false);
                sound.playSound(0);
                verify(SoundManager.musics[0]).stop();
                // With sound off, playSound must not reach Sound.play.
                verify(sound.sounds[0], never()).play();
                MainGame.instance.saveManager = new SaveManager();
                assertFalse(SoundManager.soundOn);
                assertFalse(SoundManager.musicOn);

                sound.setSoundEnabled(true);
                sound.setMusicEnabled(true);
                sound.playSound(0);
                // Switching music back on plays the current track again.
                verify(SoundManager.musics[0]).play();
                verify(sound.sounds[0]).play();
                MainGame.instance.saveManager = new SaveManager();
                assertTrue(SoundManager.soundOn);
                assertTrue(SoundManager.musicOn);
            } finally {
                sound.sounds[0] = click;
                SoundManager.musics[0] = theme;
            }
        });
    }
}
