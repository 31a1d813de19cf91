package com.uwsoft.editor.renderer.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Stand-in for the Overlap2D runtime's ParticleItem, written from the project's callers: an
 * actor playing a particle effect. No scene effect file is shipped, so the effect has no emitter.
 */
public class ParticleItem extends Actor {
	private final ParticleEffect effect = new ParticleEffect();

	public void start() {
		effect.start();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		effect.setPosition(getX(), getY());
		effect.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		effect.draw(batch);
	}
}
