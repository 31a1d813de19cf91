package com.elvano.logic;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

/**
 * Reacts only to the chuiEvent event. Start, complete and end are ignored.
 */
class AnimationEventListener
  implements AnimationState.AnimationStateListener
{
    final BoardView owner;

    AnimationEventListener(BoardView boardView)
    {
      this.owner = boardView;
    }

    public void start(int trackIndex) {  } 
    public void complete(int trackIndex, int loopCount) {
    }
    public void end(int trackIndex) {  } 

    public void event(int trackIndex, Event event) {
      // Identity comparison: the event data must be the same object that the board view holds.
      if (event.getData() == this.owner.chuiEvent) {
        this.owner.showPopupAt(this.owner.chuiAnimation.getX(), this.owner.chuiAnimation.getY());
      }
    }
  }
