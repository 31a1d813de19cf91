/*
 * Ends a particle flight: removes the selection's particle actor from game panel 2, then reports
 * the cell given at construction as cleared to the game stage.
 */
package com.elvano.logic;

import com.elvano.stage.StageManager;

class RemoveAndClearCellRunnable implements Runnable {
	final FlyAnimator animator;
	private final Selection selection;
	private final int col;
	private final int row;

	RemoveAndClearCellRunnable(FlyAnimator flyAnimator,
			Selection flySelection, int sourceCol, int sourceRow) {
		this.animator = flyAnimator;
		selection = flySelection;
		col = sourceCol;
		row = sourceRow;
	}

	public void run() {
		StageManager.instance.getGameStage().getPanel(2)
				.removeActor(selection.particleActor);

		StageManager.instance.getGameStage().onCellCleared(col, row);
	}
}
