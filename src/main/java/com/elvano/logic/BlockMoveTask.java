/*
 * Runs when a block's state 3 move ends. It restores the saved tile, then sinks the block 60 units
 * in 0.03 s if the stage lists that tile as an initial match cell; otherwise it sets state 4.
 */
package com.elvano.logic;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

class BlockMoveTask implements Runnable
{
    final BlockActor block;
   private final BlockActor target;

    BlockMoveTask(BlockActor blockActor, BlockActor targetActor)
    {
      this.block = blockActor; this.target = targetActor;
    }

    public void run() { this.block.restoreTile();

      if (this.block.stage.containsInitialMatchCell(this.block.getTileX(), this.block.getTileY()))
      {
        // sink the block out of the board, then collect the bonus and park it off screen
        SequenceAction sinkAction = Actions.sequence(Actions.moveTo(this.block.getX(), this.block.getY() - 60.0F, 0.03F), Actions.run(new BonusTask(this)), Actions.run(new BlockResetTask(this)));

        this.target.addAction(sinkAction);

        // The square is cleared at once, before the sink finishes and before BonusTask and
        // BlockResetTask run.
        GameWorld.getBoard().clearSquare(this.block.getTileX(), this.block.getTileY());
      }
      else {
        this.block.playState(4);
      } }

  }
