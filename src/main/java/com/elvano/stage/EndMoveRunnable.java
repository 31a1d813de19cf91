/*
 * Finishes a move transition. It takes the backdrop out of panel 0, disposes the dim texture and
 * returns the given item to the "gameui" composite. It then saves UI positions, schedules the next
 * step, updates the zoom and logs an end marker.
 */
package com.elvano.stage;

import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.elvano.layout.OverlayManager;

class EndMoveRunnable implements Runnable {
	final GameStage stage;

    private final CompositeItem item;


	EndMoveRunnable(GameStage stage, CompositeItem item) {
		this.stage = stage;
		this.item = item;
	}

	public void run() {
        this.stage.getPanel(0).removeActor(stage.backdrop);

        OverlayManager.disposeDimTexture();

        this.stage.sceneLoader.getRoot().getCompositeById("gameui").addActor(item);

        this.stage.saveUiPositions();

        this.stage.scheduleNextStep();

        this.stage.updateZoom();
		System.out.println("begin mov end!!!!!!!!!!!!!!!");
    }
}
