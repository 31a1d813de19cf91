package com.elvano.stage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.uwsoft.editor.renderer.actor.CompositeItem;

class MoveToCornerRunnable implements Runnable {
	final GameStage stage;

    private final CompositeItem item;


	MoveToCornerRunnable(GameStage stage, CompositeItem item) {
		this.stage = stage;
		this.item = item;
	}

	public void run() {
        // Targets cell 7's coordinates, so uiHomePositions needs at least eight rows of two values
        // each.
        this.item.addAction(Actions.moveTo(GameStage.uiHomePositions[7][0], GameStage.uiHomePositions[7][1],
                0.4F, Interpolation.pow2Out));
    }
}
