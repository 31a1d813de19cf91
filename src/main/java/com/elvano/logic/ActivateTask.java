/*
 * Sets its block's state to 4 when run, which queues no action.
 */
package com.elvano.logic;

class ActivateTask implements Runnable
{
    final BlockActor block;

    ActivateTask(BlockActor blockActor)
    {
      this.block = blockActor;
    }

    public void run() {
      this.block.playState(4);
    }
  }
