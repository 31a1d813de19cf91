/*
 * Awards the bonus once a sunk block's move ends: it lowers rabbitGoal, raises rabbitCountdown,
 * adds 1000 points with a popup and may spawn a fly effect. It runs just before BlockResetTask
 * parks the block.
 */
package com.elvano.logic;

import com.badlogic.gdx.math.MathUtils;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.layout.ScreenConstants;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

class BonusTask implements Runnable
{
    final BlockMoveTask parent;

    BonusTask(BlockMoveTask moveTask)
    {
      this.parent = moveTask;
    }

    public void run() {
      this.parent.block.stage.rabbitGoal -= 1;

      // When the goal is reached, it is clamped to 0 and rabbitCountdown is not touched. Otherwise
      // rabbitCountdown grows but never goes above rabbitCountdownMax.
      if (this.parent.block.stage.rabbitGoal <= 0)
      {
        this.parent.block.stage.rabbitGoal = 0;
      }
      else {
        // Example: with rabbitCountdownMax 10 and countdown 6, adding 5 gives 11, which is then
        // clamped to 10.
        this.parent.block.stage.rabbitCountdown += MathUtils.floor(this.parent.block.stage.rabbitCountdownMax / 2);
        if (this.parent.block.stage.rabbitCountdown >= this.parent.block.stage.rabbitCountdownMax)
          this.parent.block.stage.rabbitCountdown = this.parent.block.stage.rabbitCountdownMax;
      }
      GameStage stage = StageManager.instance.getGameStage();

      stage.spawnScoreEffect(this.parent.block.getTileX(), this.parent.block.getTileY(), 1000);

      stage.score += 1000;

      stage.updateProgressBar();

      int i = this.parent.block.indexOf(10);

      // Only when target type 10 is tracked; the block still stands at its sunk spot here, so the
      // image starts there plus 60 scaled units per axis.
      if (i != -1) {
        float startX = this.parent.block.getX();
        float startY = this.parent.block.getY();

        startX += 60.0F * ScreenConstants.viewScaleX;
        startY += 60.0F * ScreenConstants.viewScaleY;

        stage.spawnFlyEffect(new OffsetImage(this.parent.block.boardView.rabbitBabyRegion), startX, startY, i);
      }
    }
  }
