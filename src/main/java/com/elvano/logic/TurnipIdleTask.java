/*
 * Runs 0.058 s after a fourth-stage payout, looping "2idle" and setting the square back to
 * sqPullturnip2.
 */
package com.elvano.logic;

class TurnipIdleTask implements Runnable
{
	final TurnipActor turnip;

	TurnipIdleTask(TurnipActor turnip)
	{
		this.turnip = turnip;
	}

	@Override
	public void run()
	{
		turnip.playAnimation(0, "2idle", true);
		GameWorld.getBoard().getSquare(turnip.getCol(), turnip.getRow()).setType(SquareType.sqPullturnip2);
	}
}
