/*
 * Receives Spine animation state callbacks on behalf of a BoardView. Only the event callback does
 * any work: when the fired event's data is the owner's starEvent, it asks the owner to play a
 * particle at wherever starAnimation sits at that moment, so the effect follows the star's current
 * position.
 */
package com.elvano.logic;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

/**
 * Reacts only to the starEvent event. Start, interrupt, complete, end and dispose are ignored.
 */
class AnimationEventListener
  implements AnimationState.AnimationStateListener
{
    final BoardView owner;

    AnimationEventListener(BoardView boardView)
    {
      this.owner = boardView;
    }

    public void start(AnimationState.TrackEntry entry) {  } 
    public void interrupt(AnimationState.TrackEntry entry) {  } 
    public void complete(AnimationState.TrackEntry entry) {
    }
    public void end(AnimationState.TrackEntry entry) {  } 
    public void dispose(AnimationState.TrackEntry entry) {  } 

    public void event(AnimationState.TrackEntry entry, Event event) {
      // This is an identity check, so only the exact EventData object held in starEvent matches,
      // not an equal copy.
      if (event.getData() == this.owner.starEvent) {
        this.owner.playParticleAt(this.owner.starAnimation.getX(), this.owner.starAnimation.getY());
      }
    }
  }
