/*
 * Drives the wardrobe headlessly, opening it from the main menu's goddess button and acting on it
 * only through taps, swipes and act frames, then checks GameData and the saved values. Each test
 * first resets gold, diamonds, the purchase table, the chosen clothes, the goddess pick and the
 * teach guide, because all of these are static and outlive a test. After each test the main menu
 * is shown again, so every test starts from it.
 */
package com.elvano.stage;

import static com.elvano.stage.ShopScreenTest.runAndSettle;
import static com.elvano.stage.ShopScreenTest.show;
import static com.elvano.stage.ShopScreenTest.shown;
import static com.elvano.stage.ShopScreenTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.elvano.Headless;
import com.elvano.data.GameData;
import com.elvano.game.MainGame;
import com.elvano.logic.TeachGuide;
import com.uwsoft.editor.renderer.actor.CompositeItem;

/** The wardrobe, opened from the menu's goddess button, driven by swipes and its buttons. */
public class WardrobeStageTest {

    WardrobeStage wardrobe;

    CompositeItem button() {
        return wardrobe.sceneLoader.getRoot().getCompositeById("bn_wardrobe");
    }

    int saved(String key) {
        // Reads the persisted value, so a test checks the save as well as the in-memory GameData.
        return MainGame.instance.saveManager.getInt(key);
    }

    /** A finger laid on the clothes and lifted 100 px to the left (forward) or right (back), then the clothes settle. */
    void swipe(boolean forward) {
        // The press at x 500 and the release 100 px away are the whole gesture. The 200 act frames
        // that follow give the clothes time to come to rest before anything is asserted.
        wardrobe.touchDown(500, 800, 0, 0);
        wardrobe.touchUp(forward ? 400 : 600, 800, 0, 0);
        for (int i = 0; i < 200; i++) {
            wardrobe.act();
        }
    }

    /** Opens the wardrobe of the goddess picked with the level-start panel's arrow, pressed `right` times. */
    void open(int right) {
        show(MainGame.instance.screens.mainMenu);
        runAndSettle(() -> {
            MainStage menu = StageManager.instance.getUiStage();
            for (int i = 0; i < right; i++) {
                // The tests expect no presses to give currentIndex 0 and one press to give
                // currentIndex 1.
                tap(menu.sceneLoader.getRoot().getCompositeById("rankstart").getCompositeById("bn_right"));
            }
            tap(menu.sceneLoader.getRoot().getCompositeById("bn_godness"));
        });
    }

    @Before
    public void freshWardrobe() {
        Headless.boot();
        Headless.run(() -> {
            wardrobe = StageManager.instance.getWardrobeStage();
            // The scene's six slots, 200 apart, slot 4 in the middle.
            for (int i = 0; i < wardrobe.slotItems.length; i++) {
                // Worked example: the left edge of slot i is 100 + 200·i, so the slots start at x
                // 100, 300, 500, 700, 900 and 1100, each 100 px wide, at y 600.
                wardrobe.slotItems[i].setBounds(100 + 200 * i, 600, 100, 100);
            }
            // The balances fit the tests' prices: 500 gold less a cost of 200 leaves 300, and 200
            // diamonds less 168 leaves 32.
            GameData.setGold(500);
            GameData.setDiamonds(200);
            // Only cloth 0 of goddess 0 starts owned; every other cloth starts unbought.
            GameData.nvshenClothIsBuy = new int[][] {{1, 0, 0, 0, 0}, {0, 0, 0, 0, 0}, {0, 0, 0, 0, 0}};
            WardrobeStage.chosenIndex = new int[3];
            MainStage.goddessIndex = 0;
            // Set before every test, so earlier runs cannot leave the teach guide in a different
            // state.
            TeachGuide.state = 99;
            Arrays.fill(TeachGuide.teachFlags, 1);
        });
    }

    @After
    public void backToTheMenu() {
        show(MainGame.instance.screens.mainMenu);
    }

    @Test
    public void aClothIsSwipedToBoughtWithGoldEquippedAndSavedThenTheWardrobeIsLeft() {
        open(0);
        Headless.run(() -> {
            assertTrue(shown(wardrobe));
            assertEquals(0, WardrobeStage.currentIndex);
            swipe(true);
            // One forward swipe lands on slot value 3, whose cloth is priced at 200 gold.
            assertEquals(3, wardrobe.selectedSlots[0]);
            assertEquals("200", button().getLabelById("coincost").getText().toString());

            // The first tap on an unowned cloth buys it, and both the balance and the flag for
            // goddess 0, cloth 1 are saved.
            tap(button());
            assertEquals(300, GameData.getGold());
            assertEquals(300, saved("gold"));
            assertEquals(1, GameData.nvshenClothIsBuy[0][1]);
            assertEquals(1, saved("nvshenClothIsBuy01"));

            // A second tap on the now-owned cloth equips it instead of buying it again.
            tap(button());
            assertEquals(1, WardrobeStage.chosenIndex[0]);
            assertEquals(1, saved("curNsClothIndex0"));
        });
        // The exit button leads back to the menu's UI stage.
        runAndSettle(() -> tap(wardrobe.sceneLoader.getRoot().getCompositeById("bn_wardrobeexit")));
        Headless.run(() -> assertTrue(shown(StageManager.instance.getUiStage())));
    }

    @Test
    public void theGoddessPickedOnTheMenuIsShownAndBoughtWithDiamonds() {
        open(1);
        Headless.run(() -> {
            assertEquals(1, WardrobeStage.currentIndex);
            // Goddess 1's first cloth is priced in diamonds, not gold.
            assertEquals("168", button().getLabelById("diamondcost").getText().toString());
            tap(button());
            assertEquals(32, GameData.getDiamonds());
            assertEquals(32, saved("diamond"));
            assertEquals(1, GameData.nvshenClothIsBuy[1][0]);
            assertEquals(1, saved("nvshenClothIsBuy50"));
        });
    }

    @Test
    public void shortOfGoldTheShopOpensOnTheGoldTabAndLeadsBackToTheWardrobe() {
        open(0);
        runAndSettle(() -> {
            swipe(true);
            swipe(true);
            // A second forward swipe moves the slot value from 3 to 2.
            assertEquals(2, wardrobe.selectedSlots[0]);
            tap(button());
            // With 500 gold, the tap leaves gold unchanged and cloth 2 unbought.
            assertEquals(500, GameData.getGold());
            assertEquals(0, GameData.nvshenClothIsBuy[0][2]);
        });
        ShopScreen shop = StageManager.instance.getShopStage();
        Headless.run(() -> {
            assertTrue(shown(shop));
            // The refused purchase opens the shop with mode 2 and tab 1.
            assertEquals(2, ShopScreen.mode);
            assertEquals(1, shop.currentTab);
        });
        runAndSettle(() -> tap(shop.sceneLoader.getRoot().getCompositeById("bn_shopexit")));
        Headless.run(() -> {
            assertTrue(shown(wardrobe));
            // On the return from the shop, selectedSlots[0] reads 4, not the 2 it held before the
            // shop opened.
            assertEquals(4, wardrobe.selectedSlots[0]);
        });
    }
}
