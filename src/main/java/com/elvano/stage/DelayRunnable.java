/*
 * Creates a one-second delay action when run and changes no stage state.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class DelayRunnable implements Runnable {
	final GameStage stage;


	DelayRunnable(GameStage stage) {
		this.stage = stage;
	}

	public void run() {
		Actions.delay(1.0F);
	}
}
