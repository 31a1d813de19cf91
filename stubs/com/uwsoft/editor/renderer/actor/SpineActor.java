package com.uwsoft.editor.renderer.actor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Stand-in for the Overlap2D runtime's SpineActor, written from the project's callers: a scene
 * Spine item. No scene skeleton is shipped, so it keeps the animation it was asked to play.
 */
public class SpineActor extends Actor {
	private String animation;
	private boolean loop;

	public void setAnimation(String animationName, boolean loop) {
		this.animation = animationName;
		this.loop = loop;
	}
}
