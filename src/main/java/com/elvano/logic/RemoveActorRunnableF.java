package com.elvano.logic;

import com.elvano.stage.StageManager;

class RemoveActorRunnableF implements Runnable {
	final FlyAnimator animator;
	private final Selection selection;
	private final int col;
	private final int row;

	RemoveActorRunnableF(FlyAnimator burstAnimateCaller,
			Selection selectChoosePieces, int sourceCol, int sourceRow) {
		this.animator = burstAnimateCaller;
		selection = selectChoosePieces;
		col = sourceCol;
		row = sourceRow;
	}

	/**
	 * Takes the particle actor off panel 2, then tells the game stage that cell (col, row) is
	 * cleared.
	 */
	public void run() {
		StageManager.instance.getGameStage().getPanel(2)
				.removeActor(selection.actor);

		StageManager.instance.getGameStage().onCellCleared(col, row);
	}
}
