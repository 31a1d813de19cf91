/*
 * Each test boots the game, shows the menu with 100 diamonds, no gold and an item count of 0 for
 * each of items 0 to 3, then opens the shop through the recover panel's useitem1 button. Taps are
 * fired through the actors' own listeners on the game loop, and screen switches are waited out
 * with runAndSettle. ManhuaStageTest imports the static helpers tap, runAndSettle, show and shown.
 * After each test the static input lock is cleared and the menu is shown again.
 */
package com.elvano.stage;

import static com.elvano.stage.MenuDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.elvano.Headless;
import com.elvano.data.GameData;
import com.elvano.game.MainGame;
import com.elvano.layout.GameCallback;
import com.elvano.layout.SceneUtils;
import com.elvano.screen.BaseScreen;
import com.elvano.screen.TransitionGame;
import com.uwsoft.editor.renderer.actor.CompositeItem;

/** The shop, opened from the menu's recover panel as the game opens it, driven through its buttons. */
public class ShopScreenTest {

    ShopScreen shop;

    /** Presses and releases the actor's button as a finger does. */
    static void tap(Actor actor) {
        // Fires touchDown then touchUp on the actor itself. The event has no stage, and with touch
        // focus off the listener does not try to register touch focus on one.
        for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setTouchFocus(false);
            actor.fire(event);
        }
    }

    /** Runs the work on the game loop, then lets the game render until a screen switch it started has ended. */
    static void runAndSettle(Runnable work) {
        Headless.run(work);
        // The wait ends when no transition is running. A switch not yet started when work returns
        // would not be waited for.
        waitFor(() -> !TransitionGame.transitionRunning);
    }

    static void show(BaseScreen screen) {
        runAndSettle(() -> MainGame.instance.setScreen(screen));
    }

    static boolean shown(com.badlogic.gdx.InputProcessor stage) {
        // Compares processors by identity, not equals.
        return MainGame.getInputMultiplexer().getProcessors().contains(stage, true);
    }

    CompositeItem root() {
        return shop.sceneLoader.getRoot();
    }

    CompositeItem popup() {
        return root().getCompositeById("popup");
    }

    CompositeItem good(int i) {
        // Goods are numbered from 1 in their ids: index 0 is "bn_shop_item01".
        return root().getCompositeById("cliparea").getCompositeById("range").getCompositeById("shop_item")
                .getCompositeById(String.format("bn_shop_item%02d", i + 1));
    }

    int saved(String key) {
        return MainGame.instance.saveManager.getInt(key);
    }

    /** With no small vit potion left, its button in the menu's recover panel opens the shop on the item tab. */
    static void openFromTheMenu() {
        // The @Before step has just set the item counts to 0, so this button opens the shop on the
        // item tab instead of using a potion.
        runAndSettle(() -> tap(StageManager.instance.getUiStage().sceneLoader.getRoot().getCompositeById("recover").getCompositeById("useitem1")));
    }

    @Before
    public void openTheShopFromTheMenu() {
        Headless.boot();
        show(MainGame.instance.screens.mainMenu);
        Headless.run(() -> {
            shop = StageManager.instance.getShopStage();
            GameData.setDiamonds(100);
            GameData.setGold(0);
            for (int i = 0; i < 4; i++) {
                GameData.setItemCount(0, i);
            }
        });
        openFromTheMenu();
    }

    @After
    public void backToTheMenu() {
        // The lock is static, so clearing it keeps a lock left by one test out of the next.
        Headless.run(() -> ShopScreen.inputLocked = false);
        show(MainGame.instance.screens.mainMenu);
    }

    @Test
    public void tabsSwitchAndAGoodIsBoughtForDiamondsInTheChosenQuantityAndSaved() {
        Headless.run(() -> {
            assertTrue(shown(shop));
            assertTrue(ShopScreen.ready);
            // Opened from the recover panel, the shop starts on tab 1. The buttons give tabs 0
            // (gift packs), 2 (diamonds) and 1 (items).
            assertEquals(1, shop.currentTab);
            tap(root().getCompositeById("bn_giftpack"));
            assertEquals(0, shop.currentTab);
            tap(root().getCompositeById("bn_diamondgift"));
            assertEquals(2, shop.currentTab);
            tap(root().getCompositeById("bn_item"));
            assertEquals(1, shop.currentTab);

            tap(good(0));
            assertTrue(shop.popupShown);
            // Two adds and one reduce give a quantity of 2. At 10 diamonds each that costs 20, and
            // the purchase gives 2 × 100 = 200 gold, leaving 100 - 20 = 80 diamonds.
            tap(popup().getCompositeById("add"));
            tap(popup().getCompositeById("add"));
            tap(popup().getCompositeById("reduce"));
            assertEquals("2", popup().getLabelById("addnum").getText().toString());
            assertEquals("20", popup().getCompositeById("bn_buy").getLabelById("itemcostnum").getText().toString());

            tap(popup().getCompositeById("bn_buy"));
            assertFalse(shop.popupShown);
            assertTrue(shop.resultShown);
            assertEquals(80, GameData.getDiamonds());
            assertEquals(200, GameData.getGold());
            assertEquals(80, saved("diamond"));
            assertEquals(200, saved("gold"));
            assertEquals("80", root().getCompositeById("bn_diamond").getLabelById("diamondNum").getText().toString());
        });
    }

    @Test
    public void shortOfDiamondsTheShortagePopupLeadsToTheDiamondTab() {
        Headless.run(() -> {
            // 5 diamonds are short of the 10 the good costs, so buying charges nothing and swaps
            // the purchase popup for the shortage popup.
            GameData.setDiamonds(5);
            tap(good(0));
            tap(popup().getCompositeById("bn_buy"));
            assertEquals(5, GameData.getDiamonds());
            assertEquals(0, GameData.getGold());
            assertFalse(shop.popupShown);
            assertTrue(shop.shortagePopupShown);

            // The shortage popup's diamond button closes it and moves to the diamond tab.
            tap(root().getCompositeById("popup02").getCompositeById("bn_buydiamond"));
            assertFalse(shop.shortagePopupShown);
            assertEquals(2, shop.currentTab);
        });
    }

    @Test
    public void realMoneyGoodsGoToThePlatformAndLockTheShopUntilItAnswers() {
        // The real callback is kept and put back in finally, so later tests get it rather than the
        // mock.
        GameCallback bridge = MainGame.callback;
        GameCallback platform = mock(GameCallback.class);
        MainGame.callback = platform;
        try {
            Headless.run(() -> {
                CompositeItem range = root().getCompositeById("cliparea").getCompositeById("range");
                tap(root().getCompositeById("bn_diamondgift"));
                tap(range.getCompositeById("shop_diamond").getCompositeById("bn_diamondbuy02"));
                // Diamond pack 02 goes to the platform as handleResult(2, true, true) and locks
                // the shop's input. The mock never answers, so the test clears the lock itself.
                verify(platform).handleResult(2, true, true);
                assertTrue(ShopScreen.inputLocked);
                ShopScreen.inputLocked = false;

                tap(root().getCompositeById("bn_giftpack"));
                tap(range.getCompositeById("bn_giftpack01"));
                // A gift pack asks for confirmation first. "No" closes the dialog without a call,
                // and "yes" sends 4. Two calls are made in all, and diamonds stay at 100 because
                // the mock grants nothing.
                assertTrue(shop.confirmShown);
                tap(shop.confirmDialog.getCompositeById("bn_buyno"));
                assertFalse(shop.confirmShown);
                tap(range.getCompositeById("bn_giftpack01"));
                tap(shop.confirmDialog.getCompositeById("bn_buyyes"));
                assertFalse(shop.confirmShown);
                verify(platform).handleResult(4, true, true);
                verify(platform, times(2)).handleResult(anyInt(), anyBoolean(), anyBoolean());
                assertEquals(100, GameData.getDiamonds());
            });
        } finally {
            MainGame.callback = bridge;
        }
    }

    @Test
    public void theQuantityStaysWithinOneToNineAndClosingThePopupsBuysNothing() {
        Headless.run(() -> {
            tap(good(1));
            // Ten adds stop at 9, and 9 × 18 = 162. Ten reduces stop at 1, costing 18.
            for (int i = 0; i < 10; i++) {
                tap(popup().getCompositeById("add"));
            }
            assertEquals("9", popup().getLabelById("addnum").getText().toString());
            assertEquals("162", popup().getCompositeById("bn_buy").getLabelById("itemcostnum").getText().toString());
            for (int i = 0; i < 10; i++) {
                tap(popup().getCompositeById("reduce"));
            }
            assertEquals("1", popup().getLabelById("addnum").getText().toString());
            assertEquals("18", popup().getCompositeById("bn_buy").getLabelById("itemcostnum").getText().toString());
            tap(popup().getCompositeById("bn_popupend"));
            assertFalse(shop.popupShown);

            // With 0 diamonds, declining the shortage popup closes both popups, stays on the item
            // tab and adds no item.
            GameData.setDiamonds(0);
            tap(good(1));
            tap(popup().getCompositeById("bn_buy"));
            tap(root().getCompositeById("popup02").getCompositeById("bn_nobuy"));
            assertFalse(shop.shortagePopupShown);
            assertFalse(shop.popupShown);
            assertEquals(1, shop.currentTab);
            assertEquals(0, GameData.getItemCount(0));
        });
    }

    @Test
    public void eachItemGoodIsCountedAndSavedUnderItsOwnItemThenTheResultHides() {
        Headless.run(() -> {
            // Goods 1 to 4 are the hammer, the steps, the small and the big vit potion (items 0 to 3).
            for (int i = 1; i <= 4; i++) {
                // Good i is saved under key "item" + (i - 1).
                tap(good(i));
                tap(popup().getCompositeById("bn_buy"));
                assertEquals(1, GameData.getItemCount(i - 1));
                assertEquals(1, saved("item" + (i - 1)));
            }
            // At quantity 1 the four goods cost 18, 18, 10 and 30, so 100 - 76 = 24 diamonds
            // remain.
            assertEquals(100 - 18 - 18 - 10 - 30, GameData.getDiamonds());
            assertTrue(shop.resultShown);
            // By the 51st call to act the purchase result has hidden.
            for (int i = 0; i < 51; i++) {
                shop.act();
            }
            assertFalse(shop.resultShown);
        });
    }

    @Test
    public void theShelfOpenedInALevelFoldsBackIntoTheLevel() {
        // Level 1 already passed, so that its tutorial does not replay.
        MenuDriver.openMenu(() -> MenuDriver.save("rankPassData0", 3));
        Headless.run(() -> {
            tap(MenuDriver.menu().rankWidgets[0]);
            tap(MenuDriver.item("rankstart", "bn_start"));
        });
        GameStage level = StageManager.instance.getGameStage();
        // The hammer is tapped only once the level has started and is waiting for input.
        waitFor(() -> MenuDriver.inLevel() && GameStage.isStarted && level.state == GameStage.State.Wait);
        Headless.run(() -> {
            // With no hammer left, the hammer button opens the shop's shelf over the level.
            tap(SceneUtils.findComposite(level.sceneLoader, "gameui", "bn_item01hammer"));
            // Mode 1 shows the shelf over the level. Its exit button closes the shelf with no
            // screen switch, so the level still takes input in the same run.
            assertEquals(1, ShopScreen.mode);
            assertTrue(shop.giftModeShown);
            tap(root().getCompositeById("bn_shopexit"));
            assertFalse(shop.giftModeShown);
            assertTrue(MenuDriver.inLevel());
        });
        // Leaves the level through its own reset before the @After step shows the menu.
        MenuDriver.backToMenu();
    }

    @Test
    public void theBackKeyClosesTheTopPopupFirstThenLeavesTheShop() {
        // A purchase result still up when the shop is left is gone when it opens again.
        runAndSettle(() -> {
            // Buys good 0 and leaves the shop with the purchase result still up, then reopens the
            // shop from the menu.
            tap(good(0));
            tap(popup().getCompositeById("bn_buy"));
            tap(root().getCompositeById("bn_shopexit"));
        });
        openFromTheMenu();
        Headless.run(() -> {
            GameData.setDiamonds(0);
            tap(good(0));
            // BACK closes the purchase popup, then, on a second opening, the shortage popup, and
            // the shop stays shown each time.
            MainGame.getInputMultiplexer().keyDown(Keys.BACK);
            assertFalse(shop.popupShown);
            tap(good(0));
            tap(popup().getCompositeById("bn_buy"));
            MainGame.getInputMultiplexer().keyDown(Keys.BACK);
            assertFalse(shop.shortagePopupShown);
            assertTrue(shown(shop));
        });
        // A third BACK with no popup leaves the shop. It switches screens, so it runs through
        // runAndSettle.
        runAndSettle(() -> MainGame.getInputMultiplexer().keyDown(Keys.BACK));
        Headless.run(() -> assertTrue(shown(StageManager.instance.getUiStage())));
    }

    @Test
    public void leavingTheShopOpenedFromTheMenuGoesBackToTheMenu() {
        runAndSettle(() -> tap(root().getCompositeById("bn_shopexit")));
        Headless.run(() -> {
            assertFalse(shown(shop));
            // Leaving the shop clears ready and hands input back to the menu stage.
            assertFalse(ShopScreen.ready);
            assertTrue(shown(StageManager.instance.getUiStage()));
        });
    }
}
