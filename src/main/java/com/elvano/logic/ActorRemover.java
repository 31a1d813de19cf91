package com.elvano.logic;

import com.elvano.particle.ParticleActor;

/**
 * Removes the given particle actor from the effect group of the burst's board view when run.
 */
class ActorRemover implements Runnable
{
    final BurstTask owner;
   private final ParticleActor actor;

    ActorRemover(BurstTask burstTask, ParticleActor particleActor)
    {
      this.owner = burstTask; this.actor = particleActor;
    }

    public void run() { this.owner.burst.boardView.getEffectGroup().removeActor(this.actor); }
  }
