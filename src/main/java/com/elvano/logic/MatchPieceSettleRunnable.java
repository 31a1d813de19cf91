/*
 * Ends a swap: commits the home cell, then state 7 when canMatchWith passes, otherwise the idle
 * loop and state 0.
 */
package com.elvano.logic;

class MatchPieceSettleRunnable implements Runnable {
	final MatchPiece piece;
	private final MatchPiece other;

	MatchPieceSettleRunnable(MatchPiece matchPiece, MatchPiece otherPiece) {
		this.piece = matchPiece;
		this.other = otherPiece;
	}

	public void run() {
		piece.saveHome();
		if (piece.canMatchWith(other)) {
			piece.setState(7);
		} else {
			piece.playAnimation(0, "gfx_idle",true);
			piece.setState(0);
		}
	}
}
