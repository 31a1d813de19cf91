/*
 * Places the actor 30 units left of the digit display at the same height and makes it visible.
 */
package com.elvano.stage;

import com.elvano.ui.widget.DigitDisplay;
import com.elvano.ui.widget.OffsetImage;

class PositionAndShowRunnable implements Runnable {
	final GameStage stage;

    private final OffsetImage actor;
    private final DigitDisplay source;


	PositionAndShowRunnable(GameStage stage, OffsetImage actor, DigitDisplay source) {
		this.stage = stage;
		this.actor = actor;
		this.source = source;
	}

	public void run() {
        // A display at (200, 500) puts the actor at (170, 500).
        actor.setPosition(source.getX() - 30.0F, source.getY());
        actor.setVisible(true);
    }
}
