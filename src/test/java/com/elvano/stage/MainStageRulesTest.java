/*
 * Checks the menu's guard rules and error paths. Each test opens the menu through MenuDriver on a
 * prepared save, taps its composites on the headless thread, and reads MainStage and GameData
 * fields. Some tests build a new SaveManager to check what a value reloads from storage. The After
 * hook returns to the menu so the next test starts there.
 */
package com.elvano.stage;

import static com.elvano.stage.MenuDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.Headless;
import com.elvano.data.GameData;
import com.elvano.data.SaveManager;
import com.elvano.data.StarTable;
import com.elvano.game.MainGame;

/** The rules and error paths under the menu's jobs. */
public class MainStageRulesTest {

    @After
    public void backToTheMenu() {
        backToMenu();
    }

    @Test
    public void aSecondPressOnStartIsRefusedAndTheBackKeyWaitsWhileTheLevelStarts() {
        MainStage stage = openMenu(() -> { });
        Headless.run(() -> {
            // Two start taps charge VIT_COST only once. The back key pressed while the level
            // starts raises no exit request.
            tap(stage.rankWidgets[0]);
            tap(item("rankstart", "bn_start"));
            tap(item("rankstart", "bn_start"));
            assertEquals(GameData.maxVit - MainStage.VIT_COST, GameData.getVit());
            MainGame.getInputMultiplexer().keyDown(Keys.BACK);
            assertFalse(stage.exitPending);
        });
        waitFor(MenuDriver::inLevel);
    }

    @Test
    public void noStarRewardBelowTheThresholdAndTheLastOneEndsTheRewardsForGood() {
        MainStage stage = openMenu(() -> save("rankPassData0", 3));
        Headless.run(() -> {
            // Three stars on level 0 are too few for a reward, so get closes the panel with
            // nothing paid or claimed.
            tap(item("bn_star"));
            tap(item("starReward", "bn_get"));
            assertFalse(stage.starPanelOpen);
            assertEquals(0, GameData.getGold());
            assertEquals(0, StarTable.rewardsClaimed);
        });
        openMenu(() -> {
            // Four levels at three stars each, with getStarRewardLev saved as 2, pay 300 gold and
            // one each of items 2 and 3. After that payout the star label reads max.
            for (int i = 0; i < 4; i++) {
                save("rankPassData" + i, 3);
            }
            save("getStarRewardLev", 2);
        });
        Headless.run(() -> {
            tap(item("bn_star"));
            tap(item("starReward", "bn_get"));
            assertEquals(300, GameData.getGold());
            assertEquals(1, GameData.getItemCount(2));
            assertEquals(1, GameData.getItemCount(3));
        });
        waitFor(() -> !stage.rewardPending);
        Headless.run(() -> {
            assertEquals("max", label("starNum", "bn_star"));
            // Clearing starBonusEnded and building a new SaveManager must set it again from the
            // save. A later claim then pays nothing, so the gold stays at 300.
            MainStage.starBonusEnded = false;
            MainGame.instance.saveManager = new SaveManager();
            assertTrue(MainStage.starBonusEnded);
            tap(item("bn_star"));
            tap(item("starReward", "bn_get"));
            assertFalse(stage.rewardPending);
            assertEquals(300, GameData.getGold());
        });
    }

    @Test
    public void aStarPressReleasedWhileTheMenuIsLockedLeavesTheButtonWorking() {
        MainStage stage = openMenu(() -> { });
        Headless.run(() -> {
            InputEvent event = new InputEvent();
            event.setListenerActor(item("bn_star"));
            // The star listener is pressed unlocked and released while inputLocked is set. A later
            // tap with the lock off must still open the star panel.
            for (EventListener listener : item("bn_star").getListeners()) {
                if (listener instanceof StarButtonClickListener) {
                    ((ClickListener) listener).touchDown(event, 0, 0, 0, 0);
                    stage.inputLocked = true;
                    ((ClickListener) listener).touchUp(event, 0, 0, 0, 0);
                }
            }
            stage.inputLocked = false;
            tap(item("bn_star"));
            assertTrue(stage.starPanelOpen);
        });
    }

    @Test
    public void theBigPotionFillsLivesAndAtFullNothingMoreIsSpent() {
        MainStage stage = openMenu(() -> {
            // Starts from 0 vitality with one of each potion and 100 diamonds.
            save("vit", 0);
            save("item2", 1);
            save("item3", 1);
            save("diamond", 100);
        });
        Headless.run(() -> {
            tap(stage.rankWidgets[0]);
            tap(item("rankstart", "bn_start"));
            // useitem2 fills vitality to maxVit and spends item3. At full, useitem1 keeps item2 at
            // 1, and bn_buy spends no diamonds and closes the panel.
            tap(item("recover", "useitem2"));
            assertEquals(GameData.maxVit, GameData.getVit());
            assertEquals(0, MainGame.instance.saveManager.getInt("item3"));
            tap(item("recover", "useitem1"));
            assertEquals(1, GameData.getItemCount(2));
            tap(item("recover", "bn_buy"));
            assertEquals(100, GameData.getDiamonds());
            assertFalse(stage.vitPanelVisible);
            assertEquals(GameData.maxVit, GameData.getVit());
        });
    }

    @Test
    public void shortOfDiamondsForLivesTheDialogLeadsToTheDiamondShop() {
        // Without diamonds saved, buying lives leaves vitality at 3 and flags a shop request with
        // shortage type 1.
        MainStage stage = openMenu(() -> save("vit", 3));
        Headless.run(() -> {
            tap(stage.rankWidgets[0]);
            tap(item("rankstart", "bn_start"));
            tap(item("recover", "bn_buy"));
            assertEquals(3, GameData.getVit());
            assertTrue(stage.shopPending);
            assertEquals(1, stage.shortageType);
            // The diamond button closes the vitality panel and selects shop tab 2, and then the
            // shop stage shows.
            tap(item("popup02", "bn_buydiamond"));
            assertFalse(stage.vitPanelVisible);
            assertEquals(2, ShopScreen.defaultTab);
        });
        waitFor(() -> shows(StageManager.instance.getShopStage()));
    }

    @Test
    public void theBackKeyClosesTheTopPanelOnlyAndTheMenuStaysLive() {
        MainStage stage = openMenu(() -> save("vit", 3));
        Headless.run(() -> {
            tap(stage.rankWidgets[0]);
            // Each back press closes only the newest panel: the shop request, then the vitality
            // panel, then the star panel. Only a back with none open asks to exit.
            tap(item("rankstart", "item1"));
            MainGame.getInputMultiplexer().keyDown(Keys.BACK);
            assertFalse(stage.shopPending);
            assertTrue(stage.rankPending);
            tap(item("rankstart", "bn_start"));
            MainGame.getInputMultiplexer().keyDown(Keys.BACK);
            assertFalse(stage.vitPanelVisible);
            tap(item("bn_star"));
            MainGame.getInputMultiplexer().keyDown(Keys.BACK);
            assertFalse(stage.starPanelOpen);
            MainGame.getInputMultiplexer().keyDown(Keys.BACK);
            assertTrue(stage.exitPending);
        });
    }

    @Test
    public void withNeitherGoddessOwnedStartOffersThePackAndTheChoiceIsSaved() {
        MainStage stage = openMenu(() -> { });
        Headless.run(() -> {
            tap(stage.rankWidgets[0]);
            // bn_right picks a goddess the save does not own, so start offers the pack instead of
            // the level and charges no vitality. Back cancels both the offer and the choice.
            tap(item("rankstart", "bn_right"));
            tap(item("rankstart", "bn_start"));
            assertTrue(stage.purchasePending);
            assertFalse(stage.rankPending);
            assertEquals(GameData.maxVit, GameData.getVit());
            MainGame.getInputMultiplexer().keyDown(Keys.BACK);
            assertFalse(stage.purchasePending);
            assertFalse(stage.goddessSelectPending);
            tap(stage.rankWidgets[0]);
            tap(item("rankstart", "bn_close"));
            assertFalse(stage.rankPending);
            // A new SaveManager restores goddessIndex 1 from storage, so the bn_right choice was
            // saved.
            MainStage.goddessIndex = 0;
            MainGame.instance.saveManager = new SaveManager();
            assertEquals(1, MainStage.goddessIndex);
        });
    }

    @Test
    public void winningALevelBehindTheFrontierUnlocksNothing() {
        MainStage stage = openMenu(() -> {
            save("rankPassData0", 3);
            save("rankPassData1", 0);
        });
        Headless.run(() -> {
            // Hiding and showing the main menu around scheduleUnlock runs the unlock on the menu's
            // show path.
            MainGame.instance.screens.mainMenu.hide();
            GameData.levelIndex = 0;
            stage.scheduleUnlock();
            MainGame.instance.screens.mainMenu.show();
        });
        waitFor(() -> !stage.updatePending);
        Headless.run(() -> {
            // Level 1 still has 0 stars, so a win on level 0 leaves level 2 locked at -1 with
            // widget state 0, and frontierLevel stays at 1.
            assertEquals(-1, GameData.rankPassData[2]);
            assertEquals(0, stage.rankWidgets[2].getState());
            assertEquals(1, GameData.frontierLevel);
        });
    }
}
