/*
 * Slides the board's block and object groups back to the origin over 0.4 seconds with a circle-out
 * ease, returning them from SlideItemsRunnable's drop to y = -1500.
 */
package com.elvano.stage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elvano.logic.BoardView;

class ShowPanelsRunnable implements Runnable {
	final GameStage stage;


	ShowPanelsRunnable(GameStage stage) {
		this.stage = stage;
	}

	public void run() {
        BoardView.blockGroup.addAction(Actions.moveTo(0.0F, 0.0F, 0.4F, Interpolation.circleOut));
        BoardView.objectGroup.addAction(Actions.moveTo(0.0F, 0.0F, 0.4F, Interpolation.circleOut));
    }
}
