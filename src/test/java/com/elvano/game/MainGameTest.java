/*
 * Boots the game through Headless.boot, which waits for the loading screen to finish. It then
 * checks on the loop thread that the screens, save, sounds, level tables, game stage and
 * background texture all exist.
 */
package com.elvano.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.elvano.Headless;
import com.elvano.data.GameData;
import com.elvano.screen.SplashScreen;
import com.elvano.stage.StageManager;

/** The game boots as the launchers start it and its loading screen runs all its steps. */
public class MainGameTest {

    @Test
    public void createBuildsTheGameAndTheLoadingScreenLoadsEverything() {
        Headless.boot();
        Headless.run(() -> {
            MainGame game = MainGame.instance;
            assertNotNull(game.screens.mainMenu);
            assertNotNull(game.screens.shop);
            assertNotNull(MainGame.getResourceLoader());
            assertNotNull(game.saveManager.preferences);
            // The loading screen must be among the input processors; passing true compares by
            // identity, not equals.
            assertTrue(MainGame.getInputMultiplexer().getProcessors().contains(game.screens.loading, true));
            assertNotNull(SplashScreen.soundManager.sounds[0]);
            assertEquals(4, GameData.levelTypes.length);
            assertNotNull(StageManager.instance.getGameStage());
            assertNotNull(MainGame.getResourceLoader().backgroundTexture);
        });
    }
}
