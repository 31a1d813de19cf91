package com.elvano.logic;

import com.elvano.stage.StageManager;

class RemoveActorRunnableE implements Runnable {
	final FlyAnimator animator;
	private final Selection selection;
	private final int col;
	private final int row;

	RemoveActorRunnableE(FlyAnimator groupAnimateCaller,
			Selection selectActorPieces, int sourceCol, int sourceRow) {
		this.animator = groupAnimateCaller;
		selection = selectActorPieces;
		col = sourceCol;
		row = sourceRow;
	}

	/**
	 * Same removal as RemoveActorRunnableF, but this one only refreshes the tile at (col, row)
	 * instead of reporting it cleared.
	 */
	public void run() {
		StageManager.instance.getGameStage().getPanel(2)
				.removeActor(selection.actor);

		StageManager.instance.getGameStage().refreshTile(col, row);
	}
}
