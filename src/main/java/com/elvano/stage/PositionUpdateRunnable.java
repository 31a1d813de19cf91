/*
 * Re-spawns the particle effect at the owner MainStage's targetX and targetY, read when run()
 * executes rather than when the runnable is built.
 */
package com.elvano.stage;

import com.elvano.particle.ParticleActor;

class PositionUpdateRunnable
        implements Runnable
{
    final MainStage owner;
    private final ParticleActor effect;

    PositionUpdateRunnable(MainStage stage, ParticleActor particleEffect)
    {
        owner = stage;
        effect = particleEffect;
    }

    @Override
    public void run()
    {
        effect.spawn(owner.targetX, owner.targetY);
    }
}
