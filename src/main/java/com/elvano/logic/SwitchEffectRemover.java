/*
 * Detaches the particle added by SwitchTask from the switch's board view effect group, reaching it
 * through the task's owner.
 */
package com.elvano.logic;

import com.elvano.particle.ParticleActor;

class SwitchEffectRemover implements Runnable
{
    final SwitchTask owner;
   private final ParticleActor effect;

    SwitchEffectRemover(SwitchTask switchTask, ParticleActor particleActor)
    {
      this.owner = switchTask; this.effect = particleActor;
    }

    public void run() { this.owner.owner.boardView.getEffectGroup().removeActor(this.effect); }
  }
