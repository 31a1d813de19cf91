/*
 * Runs on a blocker-5 cell in state 2. It plays sound 28 unless a piece sound already played,
 * loops the broken animation, records state 0 and awards 100 points with a popup.
 */
package com.elvano.logic;

import com.elvano.screen.SplashScreen;

class PieceBreakTask implements Runnable
{
	final PieceActor piece;

	PieceBreakTask(PieceActor item)
	{
		this.piece = item;
	}

	@Override
	public void run()
	{
		if (!PieceActor.pieceSoundPlayed)
		{
			SplashScreen.soundManager.playSound(28);
			PieceActor.pieceSoundPlayed = true;
		}
		piece.playAnimation(0, "gfx_broken", true);
		piece.setState(0);
		piece.stage.spawnScoreEffect(piece.getCol(), piece.getRow(), 100);
		piece.stage.score += 100;
		piece.stage.updateProgressBar();
	}
}
