/*
 * Handles declining a revive: on release it plays sound 0, hides the revive popup and shows the
 * lose screen.
 */
package com.elvano.stage;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class ReviveDeclineListener extends ClickListener {
	final GameStage stage;


	ReviveDeclineListener(GameStage stage) {
		this.stage = stage;
	}

	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return super.touchDown(event, x, y, pointer, button);
	}

	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		SplashScreen.soundManager.playSound(0);
		// ShowMenuListener also hides this popup, but this path goes straight to the lose screen
		// and leaves stepPulseArmed and countdownRunning untouched.
		this.stage.hideRevivePopup();
		MathUtils.random(1, 2);
		this.stage.showLose();
		super.touchUp(event, x, y, pointer, button);
	}
}
