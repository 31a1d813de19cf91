/*
 * When run, detaches its particle actor from the effect group held in the static
 * BoardView.effectGroup field.
 */
package com.elvano.logic;

import com.elvano.particle.ParticleActor;

class ChainEffectRemover
    implements Runnable
{
    final BoardView owner;
   private final ParticleActor effect;

    ChainEffectRemover(BoardView boardView, ParticleActor particleActor)
    {
      this.owner = boardView; this.effect = particleActor;
    }

    public void run() {
      BoardView.effectGroup.removeActor(this.effect);
    }
  }
