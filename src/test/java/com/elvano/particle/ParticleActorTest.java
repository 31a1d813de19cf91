/*
 * Checks that clearEffects empties the active effect list after three effects are spawned at
 * (0,0), (1,1) and (2,2).
 */
package com.elvano.particle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class ParticleActorTest {

    @Test
    public void clearEffectsDropsEveryActiveEffect() {
        ParticleActor actor = new ParticleActor(new ParticleEffect());
        for (int i = 0; i < 3; i++) {
            actor.spawn(i, i);
        }
        actor.clearEffects();
        assertEquals(0, actor.activeEffects.size());
    }
}
