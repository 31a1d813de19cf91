/*
 * Centres the first fly trail on the actor, then moves both the trail and the actor to the given
 * target over 0.6 seconds.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elvano.ui.widget.OffsetImage;

class MoveActorsRunnable implements Runnable {
	final GameStage stage;

    private final OffsetImage actor;
    private final float offsetX;
    private final float offsetY;


	MoveActorsRunnable(GameStage stage, OffsetImage actor, float offsetX, float offsetY) {
		this.stage = stage;
		this.actor = actor;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	public void run() {
        // An actor at (100, 200) sized 40 × 60 places the trail at (120, 230).
        stage.firstFlyTrail.setPosition(actor.getX() + actor.getWidth() / 2, actor.getY() + actor.getHeight() / 2);
        stage.firstFlyTrail.addAction(Actions.moveTo(offsetX, offsetY, 0.6F));


        actor.addAction(Actions.moveTo(offsetX, offsetY, 0.6F));
    }
}
