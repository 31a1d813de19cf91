/*
 * Runs as the effect step of a switch's state 0 sequence, before SwitchUpdateTask steps the cell.
 * It may play sound 10 and shows a particle offset by 60 scaled units, removed after 2.5 s. It
 * then adds 1000 points and refreshes the progress bar.
 */
package com.elvano.logic;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;
import com.elvano.particle.ParticleActor;
import com.elvano.layout.ScreenConstants;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

class SwitchTask implements Runnable
{
  final SwitchActor owner;

  SwitchTask(SwitchActor switchActor)
  {
    this.owner = switchActor;
  }

  public void run() {
    // iceSoundPlayed is shared by all switches, so only the first trigger while it is false plays
    // the sound.
    if (!SwitchActor.iceSoundPlayed)
    {
      SplashScreen.soundManager.playSound(10);

      SwitchActor.iceSoundPlayed = true;
    }

    ParticleActor sprite = new ParticleActor(MainGame.getResourceLoader().iceEffect);

    this.owner.boardView.getEffectGroup().addActor(sprite);
    sprite.spawn(this.owner.getX() + 60.0F * ScreenConstants.viewScaleX, this.owner.getY() + 60.0F * ScreenConstants.viewScaleY);
    sprite.addAction(Actions.sequence(Actions.delay(2.5F), Actions.run(new SwitchEffectRemover(this, sprite))));

    GameStage stage = StageManager.instance.getGameStage();

    // The score popup is skipped when a gem sprite at this tile is in state 2, but the 1000
    // points are still added.
    if ((this.owner.boardView.getGemSprite(this.owner.getTileX(), this.owner.getTileY()) == null) || (this.owner.boardView.getGemSprite(this.owner.getTileX(), this.owner.getTileY()).getActionState() != 2))
    {
      stage.spawnScoreEffect(this.owner.getTileX(), this.owner.getTileY(), 1000);
    }

    stage.score += 1000;

    stage.updateProgressBar();
  }
}
