/*
 * Holds one ParticleActor inside a Group. spawnAt moves the group and spawns the effect at local
 * (0, 0), so it is drawn at the group's position through the group's transform.
 */
package com.elvano.particle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;

public class ParticleGroup extends Group {

	private ParticleActor particle;

	public ParticleGroup(ParticleEffect effect) {
		particle = new ParticleActor(effect);
		addActor(particle);
	}

	public void spawnAt(float x, float y) {
		setPosition(x, y);
		particle.spawn(0,0);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

}
