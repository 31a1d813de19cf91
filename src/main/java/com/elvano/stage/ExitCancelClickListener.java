/*
 * Handles release on the exit popup's cancel control: touchDown is passed straight to
 * ClickListener, and touchUp plays sound 12, asks the owning GameStage to hide the exit popup,
 * then lets ClickListener finish its click handling.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class ExitCancelClickListener extends ClickListener {
  final GameStage stage;

  ExitCancelClickListener(GameStage stage) {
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
    SplashScreen.soundManager.playSound(12);
    stage.hideExitPopup();
    super.touchUp(event, x, y, pointer, button);
  }

}
