package com.elvano.logic;

import com.elvano.stage.StageManager;

class RemoveAndRefreshTileRunnable implements Runnable {
	final FlyAnimator animator;
	private final Selection selection;
	private final int col;
	private final int row;

	RemoveAndRefreshTileRunnable(FlyAnimator flyAnimator,
			Selection flySelection, int sourceCol, int sourceRow) {
		this.animator = flyAnimator;
		selection = flySelection;
		col = sourceCol;
		row = sourceRow;
	}

	/**
	 * Same removal as RemoveAndClearCellRunnable, but this one only refreshes the tile at (col, row)
	 * instead of reporting it cleared.
	 */
	public void run() {
		StageManager.instance.getGameStage().getPanel(2)
				.removeActor(selection.particleActor);

		StageManager.instance.getGameStage().refreshTile(col, row);
	}
}
