/*
 * Starts the game on Android. onCreate keeps the activity in the static instance, installs a
 * UmengGameBridge as MainGame.callback, and hands a new MainGame to the libGDX backend. exitGame,
 * shareGame and buySku are activity services the game can call through that instance; buySku
 * reports the billing answer back through MainGame.callback.
 */
package com.elvano.oceanPartyHW.android;

import java.io.File;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import billing.BillingService;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.elvano.game.MainGame;

/**
 * The Android start: the activity the phone calls.
 */
public class AndroidLauncher extends AndroidApplication {

    public static AndroidLauncher instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initialize, so the static is already filled when the game starts.
        instance = this;
        // The bridge must exist before MainGame is built, the same order DesktopLauncher uses.
        MainGame.callback = new UmengGameBridge();
        initialize(new MainGame(), new AndroidApplicationConfiguration());
    }

    public void exitGame() {
        finish();
    }

    // Shares the image SplashScreen.saveShareImage writes.
    public void shareGame(int channel) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("/sdcard/nsShotImg1.png")));
        // The chooser has no title, so the platform shows its default.
        startActivity(Intent.createChooser(intent, null));
    }

    // The answer goes back to the bridge: paid grants the goods, unpaid takes the failure path.
    public void buySku(int index) {
        BillingService.pay(index, new BillingService.Listener() {
            // The answer carries the sku index from the billing service.
            public void onResult(int sku, boolean paid) {
                if (paid) {
                    MainGame.callback.showStage(sku);
                } else {
                    MainGame.callback.setStage(sku);
                }
            }
        });
    }
}
