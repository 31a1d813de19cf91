/*
 * Plays the one-shot down animation on a piece and queues the idle loop to follow it on the same
 * track.
 */
package com.elvano.logic;

class MatchPieceDownRunnable implements Runnable {
	final MatchPiece piece;

	MatchPieceDownRunnable(MatchPiece matchPiece) {
		this.piece = matchPiece;
	}

	public void run() {
		piece.playAnimation(0, "gfx_down", false);
		piece.queueAnimation(0, "gfx_idle", true);
	}
}
