/*
 * Ends a slide by setting state 0, which plays nothing.
 */
package com.elvano.logic;

class MatchPieceIdleRunnable implements Runnable {
	final MatchPiece piece;

	MatchPieceIdleRunnable(MatchPiece matchPiece) {
		this.piece = matchPiece;
	}

	public void run() {
		piece.setState(0);
	}
}
