package com.elvano.stage;

import com.uwsoft.editor.renderer.actor.CompositeItem;

class MoveFourItemsRunnable implements Runnable {
	final GameStage stage;

    private final CompositeItem item1;
    private final CompositeItem item2;
    private final CompositeItem item3;
    private final CompositeItem item4;


	MoveFourItemsRunnable(GameStage stage, CompositeItem item1, CompositeItem item2, CompositeItem item3, CompositeItem item4) {
		this.stage = stage;
		this.item1 = item1;
		this.item2 = item2;
		this.item3 = item3;
		this.item4 = item4;
	}

	/**
	 * All four items take 300 and 0; MoveTwoItemsRunnable and SlideItemsRunnable pass other pairs
	 * to the same call.
	 */
	public void run() {
        stage.slideActor(item1, 300, 0);
        stage.slideActor(item2, 300, 0);
        stage.slideActor(item3, 300, 0);
        stage.slideActor(item4, 300, 0);
    }
}
