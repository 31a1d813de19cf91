/*
 * Spine animation listener that starts the given particle effect whenever an animation track fires
 * an event; start, complete and end do nothing.
 */
package com.elvano.stage;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.uwsoft.editor.renderer.actor.ParticleItem;

class ParticleAnimationListener
    extends AnimationState.AnimationStateAdapter
{

    final MainStage stage;
	
	private final ParticleItem particle;
    
	ParticleAnimationListener(MainStage stage, ParticleItem item)
    {
    	this.stage = stage;
    	particle = item;
    }

    public void start(AnimationState.TrackEntry entry)
    {
    }

    /**
     * Any event triggers the particle, since the event argument is not inspected.
     */
    public void event(AnimationState.TrackEntry entry, Event event)
    {
        particle.start();
    }

    public void complete(AnimationState.TrackEntry entry)
    {
    }

    public void end(AnimationState.TrackEntry entry)
    {
    }
}
