/*
 * Removes the given image from the board's effect group when run and changes no other stage state.
 */
package com.elvano.stage;

import com.elvano.ui.widget.OffsetImage;

class RemoveDigitImageRunnable implements Runnable {
	final GameStage stage;

    private final OffsetImage actor;


	RemoveDigitImageRunnable(GameStage stage, OffsetImage actor) {
		this.stage = stage;
		this.actor = actor;
	}

	public void run() {stage.board.getEffectGroup().removeActor(actor);}
}
