/*
 * Runs after elimination: parks the piece at (-20, -700), sets both the pending and current cell
 * to -1, and records state 6.
 */
package com.elvano.logic;

class PieceResetTask implements Runnable
{
	final PieceActor item;

	PieceResetTask(PieceActor item)
	{
		this.item = item;
	}

	@Override
	public void run()
	{
		item.setPosition(-20, -700);
		item.setPendingCell(-1, -1);
		item.setCell(-1, -1);
		item.setState(6);
	}
}
