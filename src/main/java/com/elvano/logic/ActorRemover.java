package com.elvano.logic;

import com.elvano.particle.ParticleActor;

/**
 * Removes the given particle actor from the burst's layer effect group when run.
 */
class ActorRemover implements Runnable
{
    final BurstTask owner;
   private final ParticleActor actor;

    ActorRemover(BurstTask burstTask, ParticleActor particleActor)
    {
      this.owner = burstTask; this.actor = particleActor;
    }

    public void run() { this.owner.burst.layer.getEffectGroup().removeActor(this.actor); }
  }
