package com.elvano.stage;

import com.elvano.particle.ParticleActor;

class RemoveEffectRunnable
        implements Runnable
{
    final BoosterClickListener owner;
    private final ParticleActor effect;

    RemoveEffectRunnable(BoosterClickListener listener, ParticleActor particleEffect)
    {
        owner = listener;
        effect = particleEffect;
    }

    @Override
    public void run()
    {
        // Besides removing the effect, this sets stepBlinking and zeroes stepAddTicks and stepsAdded
        // when the sequence reaches it.
        owner.stage.board.getEffectGroup().removeActor(effect);
        owner.stage.stepBlinking = true;
        owner.stage.stepAddTicks = 0;
        owner.stage.stepsAdded = 0;
    }
}
