/*
 * Runs as the hit step of a block's state 1 sequence, before BlockBreakTask changes the square.
 * For a stone or snow square of any level it may play that kind's sound. It then adds a particle
 * at the block's position offset by 60 scaled units and has the matching remover detach it 2.5 s
 * later. Every run adds a 100-point popup at the block's tile, adds 100 to the stage score and
 * refreshes the progress bar, whatever the square type.
 */
package com.elvano.logic;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;
import com.elvano.particle.ParticleActor;
import com.elvano.layout.ScreenConstants;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

class BlockHitTask implements Runnable
{
  final BlockActor block;

  BlockHitTask(BlockActor blockActor)
  {
    this.block = blockActor;
  }

  public void run() {
    if ((GameWorld.getBoard().getSquare(this.block.getTileX(), this.block.getTileY()).isType(SquareType.sqStoneBlock)) || (GameWorld.getBoard().getSquare(this.block.getTileX(), this.block.getTileY()).isType(SquareType.sqStoneBlock2)) || (GameWorld.getBoard().getSquare(this.block.getTileX(), this.block.getTileY()).isType(SquareType.sqStoneBlock3)))
    {
      // hitSoundPlayed is static and shared by every block for both stone and snow, so only the
      // first hit while it is false plays a sound.
      if (!BlockActor.hitSoundPlayed)
      {
        SplashScreen.soundManager.playSound(27);

        BlockActor.hitSoundPlayed = true;
      }

      ParticleActor sprite = new ParticleActor(MainGame.getResourceLoader().stoneEffect);

      this.block.boardView.getEffectGroup().addActor(sprite);
      sprite.spawn(this.block.getX() + 60.0F * ScreenConstants.viewScaleX, this.block.getY() + 60.0F * ScreenConstants.viewScaleY);
      // The particle stays in the effect group for 2.5 s before StoneEffectRemover detaches it.
      sprite.addAction(Actions.sequence(Actions.delay(2.5F), Actions.run(new StoneEffectRemover(this, sprite))));
    }

    if ((GameWorld.getBoard().getSquare(this.block.getTileX(), this.block.getTileY()).isType(SquareType.sqSnowBlock)) || (GameWorld.getBoard().getSquare(this.block.getTileX(), this.block.getTileY()).isType(SquareType.sqSnowBlock2)) || (GameWorld.getBoard().getSquare(this.block.getTileX(), this.block.getTileY()).isType(SquareType.sqSnowBlock3)))
    {
      if (!BlockActor.hitSoundPlayed)
      {
        SplashScreen.soundManager.playSound(26);

        BlockActor.hitSoundPlayed = true;
      }

      ParticleActor sprite = new ParticleActor(MainGame.getResourceLoader().snowEffect);

      this.block.boardView.getEffectGroup().addActor(sprite);
      sprite.spawn(this.block.getX() + 60.0F * ScreenConstants.viewScaleX, this.block.getY() + 60.0F * ScreenConstants.viewScaleY);
      sprite.addAction(Actions.sequence(Actions.delay(2.5F), Actions.run(new SnowEffectRemover(this, sprite))));
    }

    GameStage stage = StageManager.instance.getGameStage();

    stage.spawnScoreEffect(this.block.getTileX(), this.block.getTileY(), 100);

    stage.score += 100;

    stage.updateProgressBar();
  }
}
