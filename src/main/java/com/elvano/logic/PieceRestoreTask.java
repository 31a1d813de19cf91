/*
 * Ends a state-8 drop by committing the pending cell and recording state 0.
 */
package com.elvano.logic;

class PieceRestoreTask implements Runnable
{
	final PieceActor item;

	PieceRestoreTask(PieceActor item)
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
