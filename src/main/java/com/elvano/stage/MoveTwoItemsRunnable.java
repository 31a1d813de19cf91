package com.elvano.stage;

import com.uwsoft.editor.renderer.actor.CompositeItem;

class MoveTwoItemsRunnable implements Runnable {
	final GameStage stage;

    private final CompositeItem item1;
    private final CompositeItem item2;


	MoveTwoItemsRunnable(GameStage stage, CompositeItem item1, CompositeItem item2) {
		this.stage = stage;
		this.item1 = item1;
		this.item2 = item2;
	}

	/**
	 * Both items take 1000 and 1, unlike the 300 and 0 of MoveFourItemsRunnable.
	 */
	public void run() {
        stage.slideActor(item1, 1000, 1);
        stage.slideActor(item2, 1000, 1);
    }
}
