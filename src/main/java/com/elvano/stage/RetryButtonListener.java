/*
 * Plays sound 0 on press. On release it hides the result panel and restarts the level through
 * MainStage.retryLevel. Because touchUp is overridden rather than clicked, a release off the
 * button also retries.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class RetryButtonListener extends ClickListener {
	final MainStage stage;

	RetryButtonListener(MainStage stage) {
		this.stage = stage;
	}

	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		SplashScreen.soundManager.playSound(0);
		return true;
	}

	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		stage.hideResultPanel();
		stage.retryLevel();
		super.touchUp(event, x, y, pointer, button);
	}
}
