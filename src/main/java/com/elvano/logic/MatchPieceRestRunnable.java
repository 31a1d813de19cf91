/*
 * Sets its piece to state 0, which only records the state.
 */
package com.elvano.logic;

class MatchPieceRestRunnable implements Runnable {

	final MatchPiece piece;

	MatchPieceRestRunnable(MatchPiece matchPiece) {
		this.piece = matchPiece;
	}

	public void run() {
		piece.setState(0);
	}
}
