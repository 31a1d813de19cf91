/*
 * Detaches the given particle effect from the board's effect group; unlike the Dispose runnables,
 * it does not call clearEffects first.
 */
package com.elvano.stage;

import com.elvano.particle.ParticleActor;

class RemoveFlashRunnable
        implements Runnable
{
    final GameStage stage;
    private final ParticleActor effect;

    RemoveFlashRunnable(GameStage gameStage, ParticleActor particleEffect)
    {
        stage = gameStage;
        effect = particleEffect;
    }

    @Override
    public void run()
    {
        stage.board.getEffectGroup().removeActor(effect);
    }
}
