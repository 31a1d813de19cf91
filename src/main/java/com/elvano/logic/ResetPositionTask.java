package com.elvano.logic;

/**
 * Moves the board view's starAnimation to -100, -150 when run.
 */
class ResetPositionTask
    implements Runnable
{
   final BoardView owner;

    ResetPositionTask(BoardView boardView)
    {
      this.owner = boardView;
    }

    public void run() {
      this.owner.starAnimation.setPosition(-100.0F, -150.0F);
    }
  }
