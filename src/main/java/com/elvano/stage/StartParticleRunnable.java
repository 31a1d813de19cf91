/*
 * Starts the given particle item's effect when run, so an action sequence can trigger the
 * particles at a chosen point.
 */
package com.elvano.stage;

import com.uwsoft.editor.renderer.actor.ParticleItem;

class StartParticleRunnable implements Runnable {
	final GameStage stage;

    private final ParticleItem particle;


	StartParticleRunnable(GameStage stage, ParticleItem particle) {
		this.stage = stage;
		this.particle = particle;
	}

	public void run() {
        particle.start();
    }
}
