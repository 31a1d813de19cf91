/*
 * Runs on a blocker-3 cell in state 2. It plays sound 51 unless a piece sound already played,
 * plays the eliminate animation once, clears the cell's board flag and awards 100 points with a
 * popup.
 */
package com.elvano.logic;

import com.elvano.screen.SplashScreen;

class PieceEliminateTask implements Runnable
{
	final PieceActor item;

	PieceEliminateTask(PieceActor piece)
	{
		this.item = piece;
	}

	@Override
	public void run()
	{
		if (!PieceActor.pieceSoundPlayed)
		{
			SplashScreen.soundManager.playSound(51);
			PieceActor.pieceSoundPlayed = true;
		}
		item.playAnimation(0, "gfx_eliminate", false);
		GameWorld.getBoard().setFlag(item.getCol(), item.getRow(), 0);
		item.stage.spawnScoreEffect(item.getCol(), item.getRow(), 100);
		item.stage.score += 100;
		item.stage.updateProgressBar();
	}

}
