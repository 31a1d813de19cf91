package com.elvano.layout;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import com.elvano.Headless;
import com.elvano.data.GameData;
import com.elvano.game.MainGame;

/** Lives come back one per 300 s, while the game runs and for the time it was away. */
public class VitalityTimerTest {

    @Before
    public void freshSave() {
        Headless.freshSave();
    }

    @Test
    public void aLifeComesBackWhenTheRunningCycleEnds() {
        Headless.run(() -> {
            GameData.setVit(20);
            VitalityTimer.restoreElapsed = 300;
            VitalityTimer.secTime = 1.5f;
        });
        // the next frame's tick ends the cycle
        Headless.run(() -> {
            assertEquals(21, GameData.getVit());
            assertEquals(21, MainGame.instance.saveManager.getInt("vit"));
            assertEquals(0, VitalityTimer.restoreElapsed, 1);
        });
    }

    @Test
    public void timeAwayBetweenPauseAndResumeRestoresLivesAndKeepsTheRest() {
        Headless.run(() -> {
            GameData.setVit(20);
            VitalityTimer.restoreElapsed = 100;
            MainGame.instance.pause();
            VitalityTimer.pauseTime -= 1000 * 1000;
            MainGame.instance.resume();
            // 200 s end the running cycle, 800 s more give two lives and 200 s towards the next
            assertEquals(23, GameData.getVit());
            assertEquals(23, MainGame.instance.saveManager.getInt("vit"));
            assertEquals(200, VitalityTimer.restoreElapsed, 1);
        });
    }

    @Test
    public void afterARestartThePauseIsReadFromTheSaveAndLivesStopAtTheMaximum() {
        Headless.run(() -> {
            GameData.setVit(5);
            MainGame.instance.pause();
            MainGame.instance.saveManager.preferences.putLong("pauseTime", VitalityTimer.pauseTime - 24 * 3600 * 1000L);
            VitalityTimer.pauseTime = 0;
            MainGame.instance.resume();
            assertEquals(GameData.maxVit, GameData.getVit());
            assertEquals(GameData.maxVit, MainGame.instance.saveManager.getInt("vit"));
        });
    }
}
