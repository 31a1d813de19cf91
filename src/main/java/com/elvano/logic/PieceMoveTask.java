/*
 * Ends a state-7 move by committing the pending cell and recording state 0.
 */
package com.elvano.logic;

class PieceMoveTask implements Runnable
{
	final PieceActor item;

	PieceMoveTask(PieceActor item)
	{
		this.item = item;
	}

	@Override
	public void run()
	{
		item.commitPendingCell();
		item.setState(0);
	}

}
