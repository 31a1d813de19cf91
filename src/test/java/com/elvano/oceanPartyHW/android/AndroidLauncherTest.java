/*
 * Runs the Android launcher activity under Robolectric and checks what it wires up. It also covers
 * how the bridge installed as MainGame.callback handles purchases, sharing, exit and analytics.
 * Each test builds and sets up a new activity first. Afterwards the static paid flag and pending
 * flag are put back, because both outlive a single test. Purchase tests read the GameData diamonds
 * before and after handleResult, so a grant shows as the difference.
 */
package com.elvano.oceanPartyHW.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import billing.BillingService;

import com.elvano.data.GameData;
import com.elvano.data.SaveManager;
import com.elvano.game.MainGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/** The Android start as the phone runs it: the launcher, the bridge, purchases, share, exit and analytics. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    AndroidLauncher launcher;

    @Before
    public void start() {
        // setup() drives the activity through its create, start and resume steps, so
        // AndroidLauncher.instance and MainGame.callback are in place before a test body reads
        // them.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
    }

    @After
    public void reset() {
        BillingService.setPaid(false);
        UmengGameBridge.pending = false;
    }

    @Test
    public void startHandsTheGameToLibgdxWithTheBridge() {
        assertSame(launcher, AndroidLauncher.instance);
        assertTrue(launcher.getApplicationListener() instanceof MainGame);
        assertTrue(MainGame.callback instanceof UmengGameBridge);
    }

    @Test
    public void unpaidPurchaseTakesTheFailurePathAndIgnoresASecondRequestWhileBusy() {
        int diamonds = GameData.getDiamonds();
        MainGame.callback.handleResult(1, true, true);
        assertFalse(UmengGameBridge.pending);
        assertEquals(diamonds, GameData.getDiamonds());

        BillingService.setPaid(true);
        ((UmengGameBridge) MainGame.callback).markBusy();
        MainGame.callback.handleResult(1, true, true);
        assertTrue(UmengGameBridge.pending);
        assertEquals(diamonds, GameData.getDiamonds());
    }

    @Test
    public void paidPurchaseGrantsAndSavesTheDiamonds() {
        // Sets the game instance and gives it a new SaveManager, so the grant has somewhere to
        // save and the stored "diamond" value can be read back.
        MainGame.instance = (MainGame) launcher.getApplicationListener();
        MainGame.instance.saveManager = new SaveManager();
        int diamonds = GameData.getDiamonds();
        BillingService.setPaid(true);
        MainGame.callback.handleResult(1, true, true);
        assertEquals(diamonds + 60, GameData.getDiamonds());
        assertEquals(diamonds + 60, MainGame.instance.saveManager.getInt("diamond"));
        assertFalse(UmengGameBridge.pending);
    }

    @Test
    public void shareStartsTheShareIntent() {
        launcher.shareGame(0);
        Intent chooser = Shadows.shadowOf(launcher).getNextStartedActivity();
        // The started activity is a chooser; the share intent itself rides inside it as
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("nsShotImg1.png"));
    }

    @Test
    public void exitFinishesTheActivity() {
        MainGame.callback.exitGame();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void analyticsReachUmeng() {
        MainGame.callback.reportLevelStarted("3");
        MainGame.callback.reportLevelFinished("3");
        MainGame.callback.reportLevelFailed("3");
        // Each of the three reports writes one log line under the UMGameAgent tag.
        assertEquals(3, ShadowLog.getLogsForTag("UMGameAgent").size());
    }
}
