/*
 * On release, plays sound 0, sets stepPulseArmed, clears countdownRunning and hides the revive
 * popup. It then passes the result to MainGame.callback.handleResult(0, true, true).
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;

class ShowMenuListener extends ClickListener {
    final GameStage stage;

    ShowMenuListener(GameStage stage) {
        this.stage = stage;
    }

    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {


        return super.touchDown(event, x, y, pointer, button);
    }

    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        SplashScreen.soundManager.playSound(0);
        // Both flags are set before the popup closes and the callback runs, so anything those
        // calls read already sees the new values.
        stage.stepPulseArmed = true;
        stage.countdownRunning = false;
        stage.hideRevivePopup();
        MainGame.callback.handleResult(0, true, true);
        super.touchUp(event, x, y, pointer, button);
    }
}
