/*
 * Moves the stage backdrop into panel 2 and logs a console marker for the start of a move.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

class BeginMoveRunnable implements Runnable {
	final GameStage stage;


	BeginMoveRunnable(GameStage stage) {
		this.stage = stage;
	}

	public void run() {

        // Adding an actor to a scene2d group first takes it out of its previous parent.
        stage.getPanel(2).addActor(stage.backdrop);
        Actions.delay(0.5F);
		System.out.println("begin mov begin!!!!!!!!!!!!!!!");
    }
}
