/*
 * Clears the play area. It sends the four top counters, the two item buttons and the goal target
 * through slideActor, with different arguments per group. It then drops the board's block and
 * object groups off screen. ShowPanelsRunnable brings those two groups back to the origin.
 */
package com.elvano.stage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.elvano.logic.BoardView;

class SlideItemsRunnable implements Runnable {
	final GameStage stage;

    private final CompositeItem stopButton;
    private final CompositeItem starCounter;
    private final CompositeItem scoreCounter;
    private final CompositeItem stepCounter;
    private final CompositeItem hammerButton;
    private final CompositeItem addButton;
    private final CompositeItem goalTarget;


	SlideItemsRunnable(GameStage stage, CompositeItem stopButton, CompositeItem starCounter, CompositeItem scoreCounter, CompositeItem stepCounter, CompositeItem hammerButton, CompositeItem addButton, CompositeItem goalTarget) {
		this.stage = stage;
		this.stopButton = stopButton;
		this.starCounter = starCounter;
		this.scoreCounter = scoreCounter;
		this.stepCounter = stepCounter;
		this.hammerButton = hammerButton;
		this.addButton = addButton;
		this.goalTarget = goalTarget;
	}

	/**
	 * The four top items share one setting, the two item buttons another, and the goal target its
	 * own; keep these groups when adding items.
	 */
	public void run() {
        stage.slideActor(stopButton, 600, 3);
        stage.slideActor(starCounter, 600, 3);
        stage.slideActor(scoreCounter, 600, 3);
        stage.slideActor(stepCounter, 600, 3);

        // The item buttons use 1200 and 2 here, while MoveTwoItemsRunnable slides the same buttons
        // with 1000 and 1.
        stage.slideActor(hammerButton, 1200, 2);
        stage.slideActor(addButton, 1200, 2);

        stage.slideActor(goalTarget, 1200, 1);

        // Each board group waits 0.6 seconds, then eases to y = -1500 over 0.6 seconds, so it
        // starts at 0.6 s and arrives at 1.2 s. Both groups use the same values so they stay
        // aligned.
        BoardView.blockGroup.addAction(Actions.sequence(Actions.delay(0.6F), Actions.moveTo(0, -1500, 0.6F, Interpolation.circleIn)));
        BoardView.objectGroup.addAction(Actions.sequence(Actions.delay(0.6F), Actions.moveTo(0, -1500, 0.6F, Interpolation.circleIn)));
    }
}
