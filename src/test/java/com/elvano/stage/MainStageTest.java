/*
 * Each test builds a save through MenuDriver.openMenu, waits for the menu to show, then taps its
 * widgets on the game loop inside Headless.run and checks GameData, the save store and the menu's
 * labels. A test that enters a level waits with waitFor outside Headless.run, so the game loop can
 * render the screen switch between checks. After each test, the menu is shown again.
 */
package com.elvano.stage;

import static com.elvano.stage.MenuDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.elvano.Headless;
import com.elvano.data.GameData;
import com.elvano.data.SaveManager;
import com.elvano.data.StarTable;
import com.elvano.game.MainGame;
import com.elvano.layout.VitalityTimer;
import com.elvano.ui.widget.RankStarWidget;

/** The menu's jobs, from the loading screen's touch-to-start through its buttons. */
public class MainStageTest {

    @After
    public void backToTheMenu() {
        // Leaves a running level through its reset, or leaves the shop, then waits until the menu
        // stage takes input again, so each test starts from the menu.
        backToMenu();
    }

    /**
     * Reads the widget's private flags array by reflection and counts how many of entries 6, 7 and
     * 8 are set, giving 0 to 3. The tests compare that count with the stars saved for the level.
     */
    static int stars(RankStarWidget widget) throws Exception {
        Field field = RankStarWidget.class.getDeclaredField("flags");
        field.setAccessible(true);
        boolean[] flags = (boolean[]) field.get(widget);
        return (flags[6] ? 1 : 0) + (flags[7] ? 1 : 0) + (flags[8] ? 1 : 0);
    }

    @Test
    public void theMapShowsEachLevelWithItsStarsAndLockFromTheSave() throws Exception {
        // Levels 0 to 2 get saved pass data with 3, 1 and 0 stars, and level 3 gets none.
        MainStage stage = openMenu(() -> {
            save("rankPassData0", 3);
            save("rankPassData1", 1);
            save("rankPassData2", 0);
        });
        assertEquals(4, stage.rankWidgets.length);
        // Only a level with saved pass data is open (state 1), even one saved with 0 stars, so the
        // fourth widget is locked. The total is 3 + 1 + 0 = 4 stars.
        int[] states = { 1, 1, 1, 0 };
        int[] starCounts = { 3, 1, 0, 0 };
        for (int i = 0; i < 4; i++) {
            assertEquals(states[i], stage.rankWidgets[i].getState());
            assertEquals(starCounts[i], stars(stage.rankWidgets[i]));
        }
        // The frontier is the highest level index with saved data, here index 2.
        assertEquals(2, GameData.frontierLevel);
        // The figure after the slash is 6 here, and the reward test shows it moving on to 9 once
        // the first star reward is claimed.
        assertEquals("4/6", label("starNum", "bn_star"));
    }

    @Test
    public void anOpenLevelOpensTheStartPanelALockedOneOrADragDoesNot() {
        // Only level 1 is saved, so widget 2 stays locked.
        MainStage stage = openMenu(() -> save("rankPassData1", 0));
        Headless.run(() -> {
            tap(stage.rankWidgets[2]);
            assertFalse(stage.rankPending);
            // A 30-pixel drag sends touchDragged and touchUp at x = 30 to the listeners that took
            // the touch-down. The menu treats it as a drag, not a tap.
            press(stage.rankWidgets[1], 30);
            assertFalse(stage.rankPending);
            assertEquals(1, stage.rankWidgets[1].getState());
            tap(stage.rankWidgets[1]);
            assertTrue(stage.rankPending);
            assertEquals(1, GameData.levelIndex);
            // The start panel shows the level 1-based: index 1 reads "2".
            assertEquals("2", label("ranknum", "rankstart"));
        });
    }

    @Test
    public void boostersAreBoughtWithGoldRefundedAndAShortageOpensTheDialog() {
        // Booster item1 costs 1500 in this trace (2000 goes to 500). With 500 left, item2 cannot
        // be bought.
        MainStage stage = openMenu(() -> save("gold", 2000));
        Headless.run(() -> {
            tap(stage.rankWidgets[0]);
            tap(item("rankstart", "item1"));
            assertTrue(GameData.unlockFlags[0]);
            assertEquals(500, GameData.getGold());
            assertEquals("500", label("coinNum", "bn_coin"));
            tap(item("rankstart", "item2"));
            assertFalse(GameData.unlockFlags[1]);
            assertEquals(500, GameData.getGold());
            assertTrue(stage.shopPending);
            assertEquals(0, stage.shortageType);
            // Declining the shortage dialog closes it and leaves the start panel open.
            tap(item("popup02", "bn_nobuy"));
            assertFalse(stage.shopPending);
            assertTrue(stage.rankPending);
            // Tapping a bought booster again returns it and refunds its gold, 500 + 1500 = 2000.
            tap(item("rankstart", "item1"));
            assertFalse(GameData.unlockFlags[0]);
            assertEquals(2000, GameData.getGold());
        });
    }

    @Test
    public void startSpendsVitalityAndEntersTheLevel() {
        MainStage stage = openMenu(() -> { });
        Headless.run(() -> {
            tap(stage.rankWidgets[0]);
            tap(item("rankstart", "bn_start"));
            // The cost is taken from full vitality and written to the save under "vit" at once.
            assertEquals(GameData.maxVit - MainStage.VIT_COST, GameData.getVit());
            assertEquals(GameData.getVit(), MainGame.instance.saveManager.getInt("vit"));
        });
        // Entering the level needs rendered frames, so the wait runs outside Headless.run.
        waitFor(MenuDriver::inLevel);
        assertFalse(MainStage.active);
        assertEquals(0, GameData.levelIndex);
    }

    @Test
    public void shortOfVitalityTheRecoverPanelRefillsFromItemsAndDiamonds() {
        // Vitality 3 is below the start cost, so start opens the recover panel and spends nothing.
        MainStage stage = openMenu(() -> {
            save("vit", 3);
            save("item2", 1);
            save("diamond", 100);
        });
        Headless.run(() -> {
            tap(stage.rankWidgets[0]);
            tap(item("rankstart", "bn_start"));
            assertTrue(stage.vitPanelVisible);
            assertEquals(3, GameData.getVit());
            // The one saved "item2" is used up and adds 5 vitality: 3 goes to 8, and its count
            // label drops to "0".
            tap(item("recover", "useitem1"));
            assertEquals(8, GameData.getVit());
            assertEquals(0, MainGame.instance.saveManager.getInt("item2"));
            assertEquals("0", label("5plusaddnum", "recover", "useitem1"));
            // Buying refills to maxVit at 3 diamonds per missing point. With maxVit 30, as the
            // "30/30" label shows, 100 - 3 × (30 - 8) = 34 diamonds remain, and both values are
            // saved.
            tap(item("recover", "bn_buy"));
            assertEquals(GameData.maxVit, GameData.getVit());
            assertEquals(100 - 3 * (GameData.maxVit - 8), GameData.getDiamonds());
            assertEquals(GameData.getDiamonds(), MainGame.instance.saveManager.getInt("diamond"));
            assertEquals(GameData.maxVit, MainGame.instance.saveManager.getInt("vit"));
            assertEquals(GameData.getDiamonds() + "", label("diamondNum", "bn_diamond"));
            // The recover panel's own start button closes it and spends the cost from the refilled
            // vitality.
            tap(item("recover", "bn_start"));
            assertFalse(stage.vitPanelVisible);
            assertEquals(GameData.maxVit - MainStage.VIT_COST, GameData.getVit());
        });
        waitFor(MenuDriver::inLevel);
    }

    @Test
    public void theLivesAndTheirRestoreCountdownShowAndRefresh() {
        openMenu(() -> save("vit", 20));
        Headless.run(() -> {
            // The timer fields are set in one run and the labels are read in the next, after the
            // game loop has run again with them.
            VitalityTimer.restoreElapsed = 114;
            VitalityTimer.secTime = 1.5f;
        });
        Headless.run(() -> {
            assertEquals("20/30", label("vitNum", "bn_vit"));
            assertEquals("3:05", label("timeNum", "bn_vit"));
            assertTrue(item("bn_vit").getLabelById("timeNum").isVisible());
            // At full vitality the countdown label is hidden.
            GameData.setVit(GameData.maxVit);
            VitalityTimer.secTime = 1.5f;
        });
        Headless.run(() -> {
            assertEquals("30/30", label("vitNum", "bn_vit"));
            assertFalse(item("bn_vit").getLabelById("timeNum").isVisible());
        });
    }

    @Test
    public void theStarRewardIsGivenOnceTheTotalReachesItsThresholdAndSaved() {
        // Two levels at 3 stars make 6, enough for the first reward.
        MainStage stage = openMenu(() -> {
            save("rankPassData0", 3);
            save("rankPassData1", 3);
        });
        Headless.run(() -> {
            tap(item("bn_star"));
            assertTrue(stage.starPanelOpen);
            // The reward is 100 gold and one each of items 0 and 1, and it is counted in
            // rewardsClaimed.
            tap(item("starReward", "bn_get"));
            assertEquals(100, GameData.getGold());
            assertEquals(1, GameData.getItemCount(0));
            assertEquals(1, GameData.getItemCount(1));
            assertEquals(1, StarTable.rewardsClaimed);
        });
        // The panel closes only once rewardPending clears, which needs frames, so the wait is
        // outside the run.
        waitFor(() -> !stage.rewardPending);
        Headless.run(() -> {
            assertFalse(stage.starPanelOpen);
            assertEquals("6/9", label("starNum", "bn_star"));
            assertEquals("100", label("coinNum", "bn_coin"));
            // A new save store reads the stored preferences back as on a restart. The claim count
            // and the gold are expected to hold afterwards.
            MainGame.instance.saveManager = new SaveManager();
            assertEquals(1, StarTable.rewardsClaimed);
            assertEquals(100, GameData.getGold());
        });
    }

    @Test
    public void aLockedGoddessGivesATipAndAnOwnedOneStarts() {
        // The concatenation makes the key "nvshenClothIsBuy50".
        MainStage stage = openMenu(() -> save("nvshenClothIsBuy" + 5 + 0, 1));
        Headless.run(() -> {
            tap(stage.rankWidgets[0]);
            // Two taps right move from goddess 0 to goddess 2.
            tap(item("rankstart", "bn_right"));
            tap(item("rankstart", "bn_right"));
            assertEquals(2, MainStage.goddessIndex);
            tap(item("rankstart", "bn_start"));
            // Starting with a locked goddess shows a tip and takes no vitality.
            assertTrue(stage.tipPending);
            assertEquals(GameData.maxVit, GameData.getVit());
            tap(item("tips"));
            assertFalse(stage.tipPending);
            tap(item("rankstart", "bn_left"));
            assertEquals(1, MainStage.goddessIndex);
            tap(item("rankstart", "bn_start"));
        });
        waitFor(MenuDriver::inLevel);
        // The owned goddess chosen on the panel becomes heroIndex in the level.
        assertEquals(1, MainStage.heroIndex);
    }

    @Test
    public void theBackKeyAsksBeforeLeavingAndClosesTheTopPanel() {
        MainStage stage = openMenu(() -> { });
        Headless.run(() -> {
            // On the bare menu BACK asks to exit. With the start panel open, BACK closes that
            // panel first without asking.
            MainGame.getInputMultiplexer().keyDown(Keys.BACK);
            assertTrue(stage.exitPending);
            tap(item("exitpopup", "bn_exitno"));
            assertFalse(stage.exitPending);
            tap(stage.rankWidgets[0]);
            MainGame.getInputMultiplexer().keyDown(Keys.BACK);
            assertFalse(stage.rankPending);
            assertFalse(stage.exitPending);
            MainGame.getInputMultiplexer().keyDown(Keys.BACK);
            assertTrue(stage.exitPending);
            // BACK while the exit prompt is up dismisses it rather than leaving.
            MainGame.getInputMultiplexer().keyDown(Keys.BACK);
            assertFalse(stage.exitPending);
        });
    }

    @Test
    public void winningTheFrontierLevelUnlocksTheNextAndItsNextButtonOpensItsStartPanel() {
        MainStage stage = openMenu(() -> { });
        Headless.run(() -> {
            tap(stage.rankWidgets[0]);
            tap(item("rankstart", "bn_start"));
        });
        waitFor(MenuDriver::inLevel);
        Headless.run(() -> {
            GameStage game = StageManager.instance.getGameStage();
            // Four quest counters are copied from the targets, and the score is set one above
            // levelStarScores[0][2], so the win is saved with 3 stars.
            System.arraycopy(game.targetCounts, 0, game.questCollected, 0, 4);
            game.score = GameData.levelStarScores[0][2] + 1;
            game.checkGoalsMet();
            game.showWin();
            tap(game.sceneLoader.getRoot().getCompositeById("WinUI").getCompositeById("bn_next"));
        });
        // The menu must be shown and its update pass finished before the map is checked.
        waitFor(() -> shows(stage) && !stage.updatePending);
        Headless.run(() -> {
            // Winning level 0 saves it at 3 stars and gives level 1 pass data with 0 stars, which
            // opens it and moves the frontier to 1. The next button opens level 1's start panel,
            // and vitality is expected back at maxVit.
            assertEquals(3, MainGame.instance.saveManager.getInt("rankPassData0"));
            assertEquals(0, MainGame.instance.saveManager.getInt("rankPassData1"));
            assertEquals(1, stage.rankWidgets[1].getState());
            assertEquals(1, GameData.frontierLevel);
            assertEquals(GameData.maxVit, GameData.getVit());
            assertTrue(stage.rankPending);
            assertEquals("2", label("ranknum", "rankstart"));
        });
    }
}
