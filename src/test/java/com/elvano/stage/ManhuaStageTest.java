/*
 * Checks two stages by which of them the input multiplexer holds after a screen is shown, reusing
 * ShopScreenTest's show, tap and runAndSettle helpers. The game is booted before each test and
 * returned to the main menu after it.
 */
package com.elvano.stage;

import static com.elvano.stage.MenuDriver.waitFor;
import static com.elvano.stage.ShopScreenTest.runAndSettle;
import static com.elvano.stage.ShopScreenTest.show;
import static com.elvano.stage.ShopScreenTest.shown;
import static com.elvano.stage.ShopScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.elvano.Headless;
import com.elvano.game.MainGame;
import com.elvano.screen.TransitionGame;

/**
 * The comic on the screen that shows it (nothing in the game opens that screen yet), and the
 * hand-off view that passes on to the next screen.
 */
public class ManhuaStageTest {

    @Before
    public void boot() {
        Headless.boot();
    }

    @After
    public void backToTheMenu() {
        show(MainGame.instance.screens.mainMenu);
    }

    @Test
    public void theComicPlaysToItsEndAndItsStartButtonLeadsToTheMenu() {
        ManhuaStage comic = StageManager.instance.getManhuaStage();
        // Showing the settings screen puts the comic stage in the input multiplexer.
        show(MainGame.instance.screens.settings);
        Headless.run(() -> {
            assertTrue(shown(comic));
            assertTrue(comic.isActive);
            // The start button has no action until the comic has played, then exactly one.
            assertEquals(0, comic.startButton.getActions().size);
        });
        waitFor(() -> comic.animationPlayed);
        Headless.run(() -> assertEquals(1, comic.startButton.getActions().size));
        runAndSettle(() -> tap(comic.startButton));
        Headless.run(() -> {
            assertFalse(comic.isActive);
            assertFalse(shown(comic));
            assertTrue(shown(StageManager.instance.getUiStage()));
        });
    }

    @Test
    public void theHandOffViewPassesOnToItsScreenAfterAShortDelay() {
        StageTimerView view = StageManager.instance.getStageView();
        // The target screen is set before the help screen is shown, since the view passes on to it
        // by itself. The wait covers the transition to the menu.
        Headless.run(() -> view.nextScreen = MainGame.instance.screens.mainMenu);
        show(MainGame.instance.screens.help);
        waitFor(() -> !TransitionGame.transitionRunning && shown(StageManager.instance.getUiStage()));
        Headless.run(() -> {
            assertTrue(view.triggered);
            assertFalse(shown(view));
        });
    }
}
