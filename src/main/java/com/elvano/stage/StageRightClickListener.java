/*
 * Turns the help page on the press rather than the release: touchDown passes prevButtonId to the
 * GameStage's moveHelpPage, and touchUp only plays sound 0 before ClickListener finishes the
 * click.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class StageRightClickListener extends ClickListener {
  final GameStage stage;

  StageRightClickListener(GameStage stage) {
    this.stage = stage;
  }

  @Override
  public boolean touchDown(InputEvent event, float x, float y, int pointer,
      int button) {
    stage.moveHelpPage(GameStage.prevButtonId);
    return super.touchDown(event, x, y, pointer, button);
  }

  @Override
  public void touchUp(InputEvent event, float x, float y, int pointer,
      int button) {
    SplashScreen.soundManager.playSound(0);
    super.touchUp(event, x, y, pointer, button);
  }

}
