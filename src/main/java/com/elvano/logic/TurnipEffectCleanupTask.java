/*
 * Removes one particle effect from the board's effect group, reached through the parent task's
 * turnip; TurnipEffectTask schedules it 2.5 s after spawning the effect.
 */
package com.elvano.logic;

import com.elvano.particle.ParticleActor;

class TurnipEffectCleanupTask implements Runnable
{
	final TurnipEffectTask parent;
	private final ParticleActor effect;

	TurnipEffectCleanupTask(TurnipEffectTask parent, ParticleActor effect)
	{
		this.parent = parent;
		this.effect = effect;
	}

	@Override
	public void run()
	{
		parent.turnip.boardView.getEffectGroup().removeActor(effect);
	}
}
