/*
 * Last step of a pull: advances the turnip one stage, then records state 0.
 */
package com.elvano.logic;

class TurnipFinishTask implements Runnable
{
	final TurnipActor turnip;

	TurnipFinishTask(TurnipActor turnip)
	{
		this.turnip = turnip;
	}

	@Override
	public void run()
	{
		turnip.advanceStage();
		turnip.setState(0);
	}
}
