/*
 * Cleanup step for one particle effect: run() first clears the effect's emitters, then removes the
 * actor from the board's effect group so the group no longer draws it.
 */
package com.elvano.stage;

import com.elvano.particle.ParticleActor;

class DisposeRingRunnable
        implements Runnable
{
    final GameStage stage;
    private final ParticleActor effect;

    DisposeRingRunnable(GameStage gameStage, ParticleActor particleEffect)
    {
        stage = gameStage;
        effect = particleEffect;
    }

    @Override
    public void run()
    {
        effect.clearEffects();
        stage.board.getEffectGroup().removeActor(effect);
    }
}
