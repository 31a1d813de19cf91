/*
 * Turns the help page on release: touchUp plays sound 0 and passes nextButtonId to the GameStage's
 * moveHelpPage before ClickListener's own handling, while touchDown adds nothing beyond
 * ClickListener's behaviour.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class StageLeftClickListener extends ClickListener {
  final GameStage stage;

  StageLeftClickListener(GameStage stage) {
    this.stage = stage;
  }

  @Override
  public boolean touchDown(InputEvent event, float x, float y, int pointer,
      int button) {
    return super.touchDown(event, x, y, pointer, button);
  }

  @Override
  public void touchUp(InputEvent event, float x, float y, int pointer,
      int button) {
    SplashScreen.soundManager.playSound(0);
    stage.moveHelpPage(GameStage.nextButtonId);
    super.touchUp(event, x, y, pointer, button);
  }

}
