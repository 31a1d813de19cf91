/*
 * Ends a hit: moves the piece far below the board, sets its home and current cells to -1, -1 and
 * sets state 6.
 */
package com.elvano.logic;

class MatchPieceResetRunnable implements Runnable {
	final MatchPiece piece;

	MatchPieceResetRunnable(MatchPiece matchPiece) {
		this.piece = matchPiece;
	}

	public void run() {
		piece.setPosition(-20.0f, -700.0f);
		piece.setHomeCell(-1, -1);
		piece.setCell(-1, -1);
		piece.setState(6);
	}
}
