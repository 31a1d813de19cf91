/*
 * Detaches the stone particle added by BlockHitTask from the block's board view effect group once
 * its 2.5 s delay ends.
 */
package com.elvano.logic;

import com.elvano.particle.ParticleActor;

class StoneEffectRemover implements Runnable
{
    final BlockHitTask owner;
   private final ParticleActor effect;

    StoneEffectRemover(BlockHitTask blockHitTask, ParticleActor particleActor)
    {
      this.owner = blockHitTask; this.effect = particleActor;
    }

    public void run() { this.owner.block.boardView.getEffectGroup().removeActor(this.effect); }
  }
