/*
 * Slides the hammer and add buttons through slideActor with the same arguments, 1000 and 1, so the
 * two move together.
 */
package com.elvano.stage;

import com.uwsoft.editor.renderer.actor.CompositeItem;

class MoveTwoItemsRunnable implements Runnable {
	final GameStage stage;

    private final CompositeItem hammerButton;
    private final CompositeItem addButton;


	MoveTwoItemsRunnable(GameStage stage, CompositeItem hammerButton, CompositeItem addButton) {
		this.stage = stage;
		this.hammerButton = hammerButton;
		this.addButton = addButton;
	}

	public void run() {
        stage.slideActor(hammerButton, 1000, 1);
        stage.slideActor(addButton, 1000, 1);
    }
}
