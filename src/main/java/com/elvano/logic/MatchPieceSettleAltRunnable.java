/*
 * Ends a drop: commits the home cell, then starts the down animation (state 7) if canMatchWith
 * accepts the other piece, otherwise loops idle in state 0.
 */
package com.elvano.logic;

class MatchPieceSettleAltRunnable implements Runnable {
	final MatchPiece piece;
	private final MatchPiece other;

	MatchPieceSettleAltRunnable(MatchPiece matchPiece, MatchPiece otherPiece) {
		this.piece = matchPiece;
		this.other = otherPiece;
	}

	public void run() {
		piece.saveHome();
		if (piece.canMatchWith(other)) {
			piece.setState(7);
		} else {
			piece.playAnimation(0, "gfx_idle", true);
			piece.setState(0);
		}
	}
}
