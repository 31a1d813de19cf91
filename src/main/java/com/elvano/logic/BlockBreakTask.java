/*
 * Advances its block one level; queued right after BlockHitTask.
 */
package com.elvano.logic;

class BlockBreakTask implements Runnable
{
    final BlockActor block;

    BlockBreakTask(BlockActor blockActor)
    {
      this.block = blockActor;
    }

    public void run() {
      this.block.advanceBlock();
    }
  }
