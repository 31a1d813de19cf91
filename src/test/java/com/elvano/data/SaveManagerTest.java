/*
 * Checks SaveManager against real preferences on the headless backend. Constructing a SaveManager
 * loads the save into GameData and SoundManager, so each test builds a new one as a restart would.
 * The @Before clears and flushes the "nvshenSaveHW" store, so every test starts from an empty
 * save.
 */
package com.elvano.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.elvano.Headless;
import com.elvano.game.MainGame;
import com.elvano.layout.SoundManager;

/** Progress is saved in the "nvshenSaveHW" preferences and read back when the game starts again. */
public class SaveManagerTest {

    @Before
    public void freshPreferences() {
        Headless.boot();
        Headless.run(() -> {
            Gdx.app.getPreferences("nvshenSaveHW").clear();
            Gdx.app.getPreferences("nvshenSaveHW").flush();
        });
    }

    @Test
    public void aFreshSaveGetsTheDefaultsAndClearsTheOldSave() {
        Headless.run(() -> {
            // Stale state is planted before the load: gold under the old "nvshenSave" store, plus
            // in-memory gold and music that the fresh defaults must overwrite.
            Preferences old = Gdx.app.getPreferences("nvshenSave");
            old.putInteger("gold", 5000);
            GameData.setGold(77);
            SoundManager.musicOn = false;

            SaveManager save = MainGame.instance.saveManager = new SaveManager();

            assertFalse(old.contains("gold"));
            assertEquals(0, GameData.getGold());
            assertEquals(30, GameData.getVit());
            assertEquals(0, GameData.rankPassData[0]);
            // Only level 0 starts at 0; the sampled level 199 and the saved rankPassData5 both
            // read -1.
            assertEquals(-1, GameData.rankPassData[199]);
            assertArrayEquals(new int[] {1, 0, 0}, GameData.nvshenIsBuy);
            assertEquals(1, GameData.nvshenClothIsBuy[0][0]);
            assertTrue(SoundManager.musicOn);
            assertEquals(30, save.getInt("vit"));
            assertEquals(-1, save.getInt("rankPassData5"));
            assertEquals(1, save.getInt("saveVerson"));
        });
    }

    @Test
    public void valuesWrittenAreReadBackAfterARestart() {
        Headless.run(() -> {
            SaveManager save = MainGame.instance.saveManager = new SaveManager();
            save.putInt("gold", 120);
            save.putInt("diamond", 7);
            save.putInt("vit", 12);
            save.putInt("rankPassData3", 2);
            save.putInt("item1", 4);
            // This is the key WardrobeButtonListener.buy builds for row 1, cloth 2: with rows of 5
            // entries, 5 * 1 is concatenated and then 2, giving 52.
            save.putInt("nvshenClothIsBuy52", 1);
            // A negative saved restore time loads as 0, as checked below.
            save.putInt("vitRestoryTime", -5);
            save.preferences.putBoolean("isSoundOpen", false);
            save.preferences.flush();
            // Gold is zeroed here so the 120 asserted below must come from the reload.
            GameData.setGold(0);

            MainGame.instance.saveManager = new SaveManager();

            assertEquals(120, GameData.getGold());
            assertEquals(7, GameData.getDiamonds());
            assertEquals(12, GameData.getVit());
            assertEquals(2, GameData.rankPassData[3]);
            assertEquals(4, GameData.getItemCount(1));
            assertEquals(1, GameData.nvshenClothIsBuy[1][2]);
            assertEquals(0, GameData.vitRestoreTime);
            assertFalse(SoundManager.soundOn);
            // Music was never written, so it loads as on.
            assertTrue(SoundManager.musicOn);
        });
    }
}
