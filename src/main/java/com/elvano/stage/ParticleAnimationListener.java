package com.elvano.stage;

import com.esotericsoftware.spine.Event;
import com.uwsoft.editor.renderer.actor.ParticleItem;

class ParticleAnimationListener
    implements com.esotericsoftware.spine.AnimationState.AnimationStateListener
{

    final MainStage stage;
	
	private final ParticleItem particle;
    
	ParticleAnimationListener(MainStage stage, ParticleItem item)
    {
    	this.stage = stage;
    	particle = item;
    }

    public void start(int trackIndex)
    {
    }

    public void event(int trackIndex, Event event)
    {
        particle.start();
    }

    public void complete(int trackIndex, int loopCount)
    {
    }

    public void end(int trackIndex)
    {
    }
}
