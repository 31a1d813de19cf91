/*
 * Fades the stage backdrop from its current alpha to fully opaque over one second by queueing an
 * alpha action on it, which then plays out as the stage acts.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

class BackdropFadeInRunnable implements Runnable {
	final GameStage stage;


	BackdropFadeInRunnable(GameStage stage) {
		this.stage = stage;
	}

	public void run() {
        stage.backdrop.addAction(Actions.alpha(1.0F, 1.0F));

        RunnableAction action = Actions.run(new NoopRunnable(this));
        Actions.sequence(Actions.delay(1.5F), Actions.scaleTo(0.0F, 0.0F, 0.3F), Actions.delay(0.5F), action);
    }
}
