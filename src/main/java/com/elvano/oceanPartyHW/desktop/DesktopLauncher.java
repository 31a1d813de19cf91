/*
 * Starts the game on the desktop through the LWJGL3 backend, with the same UmengGameBridge
 * installed as MainGame.callback before MainGame is built.
 */
package com.elvano.oceanPartyHW.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.elvano.game.MainGame;
import com.elvano.oceanPartyHW.android.UmengGameBridge;

/**
 * The desktop start: the 1080x1920 design in a smaller window.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        MainGame.callback = new UmengGameBridge();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("com.elvano");
        // 360x640 is one third of 1080x1920, so the 9:16 shape is kept.
        config.setWindowedMode(360, 640);
        new Lwjgl3Application(new MainGame(), config);
    }
}
