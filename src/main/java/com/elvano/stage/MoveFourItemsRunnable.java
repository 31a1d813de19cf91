/*
 * Slides the stop button, star counter, score counter and step counter through slideActor, all
 * with the same arguments, 300 and 0.
 */
package com.elvano.stage;

import com.uwsoft.editor.renderer.actor.CompositeItem;

class MoveFourItemsRunnable implements Runnable {
	final GameStage stage;

    private final CompositeItem stopButton;
    private final CompositeItem starCounter;
    private final CompositeItem scoreCounter;
    private final CompositeItem stepCounter;


	MoveFourItemsRunnable(GameStage stage, CompositeItem stopButton, CompositeItem starCounter, CompositeItem scoreCounter, CompositeItem stepCounter) {
		this.stage = stage;
		this.stopButton = stopButton;
		this.starCounter = starCounter;
		this.scoreCounter = scoreCounter;
		this.stepCounter = stepCounter;
	}

	public void run() {
        // The four calls share identical arguments so the items move as one group; changing a
        // value for just one item breaks that alignment.
        stage.slideActor(stopButton, 300, 0);
        stage.slideActor(starCounter, 300, 0);
        stage.slideActor(scoreCounter, 300, 0);
        stage.slideActor(stepCounter, 300, 0);
    }
}
