/*
 * Parks the block off screen at -20, -700 with current and saved tile -1, -1 and state 2.
 */
package com.elvano.logic;

class BlockResetTask implements Runnable
{
    final BlockMoveTask parent;

    BlockResetTask(BlockMoveTask moveTask)
    {
      this.parent = moveTask;
    }

    public void run() {
      this.parent.block.setPosition(-20.0F, -700.0F);

      this.parent.block.moveTo(-1, -1);
      this.parent.block.saveTile(-1, -1);
      this.parent.block.playState(2);
    }
  }
