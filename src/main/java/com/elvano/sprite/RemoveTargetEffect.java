/*
 * Scheduled by SpawnTargetEffect after a delay. When run, it empties the particle actor's effect
 * list, then removes the actor from the effect group of the board reached through the spawner's
 * sprite.
 */
package com.elvano.sprite;

import com.elvano.particle.ParticleActor;

class RemoveTargetEffect implements Runnable {
    final SpawnTargetEffect spawner;
    private final ParticleActor effect;

    RemoveTargetEffect(SpawnTargetEffect spawner, ParticleActor effect) {
        this.spawner = spawner;
        this.effect = effect;
    }

    @Override
    public void run() {
        effect.clearEffects();
        spawner.sprite.board.getEffectGroup().removeActor(effect);
    }
}
