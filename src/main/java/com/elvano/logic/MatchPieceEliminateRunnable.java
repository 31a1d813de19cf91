/*
 * The elimination step of a hit: plays sound 28 while soundPlayed is unset, plays the elimination
 * animation for skin "2" or "1", then adds 100 points with a score effect at the piece's cell.
 */
package com.elvano.logic;

import com.elvano.screen.SplashScreen;

class MatchPieceEliminateRunnable implements Runnable {

	final MatchPiece piece;

	MatchPieceEliminateRunnable(MatchPiece matchPiece) {
		this.piece = matchPiece;
	}

	public void run() {
		if (!MatchPiece.soundPlayed) {
			SplashScreen.soundManager.playSound(28);

			MatchPiece.soundPlayed = true;
		}
		// Skins other than "1" and "2" get no animation but still score.
		if (piece.getSkeleton().getSkin().getName().equals("2")) {
			piece.playAnimation(0, "gfx_eliminate2", false);
		} else {
			if (piece.getSkeleton().getSkin().getName().equals("1")) {
				piece.playAnimation(0, "gfx_eliminate", false);
			}

		}
		piece.stage.spawnScoreEffect(piece.getCol(), piece.getRow(), 100);
		piece.stage.score = piece.stage.score + 100;
		piece.stage.updateProgressBar();
	}
}
