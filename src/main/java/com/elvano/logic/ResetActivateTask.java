/*
 * Runs after a block's state 7 drop: restores its saved tile and sets state 4.
 */
package com.elvano.logic;

class ResetActivateTask implements Runnable
{
   final BlockActor block;

    ResetActivateTask(BlockActor blockActor)
    {
      this.block = blockActor;
    }

    public void run() {
      this.block.restoreTile();
      this.block.playState(4);
    }
  }
