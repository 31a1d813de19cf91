/*
 * Fades the stage backdrop to fully transparent over 0.3 seconds, the counterpart of
 * BackdropFadeInRunnable's one-second fade-in.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class FadeRunnable implements Runnable {
	final GameStage stage;


	FadeRunnable(GameStage stage) {
		this.stage = stage;
	}

	public void run() {
        stage.backdrop.addAction(Actions.alpha(0.0F, 0.3F));
    }
}
