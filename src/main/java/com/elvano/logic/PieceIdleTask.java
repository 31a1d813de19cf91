/*
 * Ends a state-3 jump: commits the pending cell, loops the idle animation and records state 0.
 */
package com.elvano.logic;

class PieceIdleTask implements Runnable
{
	final PieceActor item;

	PieceIdleTask(PieceActor item)
	{
		this.item = item;
	}

	@Override
	public void run()
	{
		item.commitPendingCell();
		item.playAnimation(0, "gfx_idle", true);
		item.setState(0);
	}

}
