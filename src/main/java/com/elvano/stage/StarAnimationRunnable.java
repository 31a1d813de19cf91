/*
 * Swaps the WinUI composite's star animations: staranimation is hidden and staranimation1 shown,
 * each found by looking up WinUI afresh in the GameStage's scene loader.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elvano.layout.SceneUtils;

class StarAnimationRunnable implements Runnable {
  final GameStage stage;

  StarAnimationRunnable(GameStage stage) {
    this.stage = stage;
  }

  @Override
  public void run() {
    Actions.delay(1.0F);
    System.out.println("1111111111111111111111111111");

    SceneUtils.findComposite(stage.sceneLoader, "WinUI")
        .getSpineActorById("staranimation").setVisible(false);
    SceneUtils.findComposite(stage.sceneLoader, "WinUI")
        .getSpineActorById("staranimation1").setVisible(true);
  }
}
