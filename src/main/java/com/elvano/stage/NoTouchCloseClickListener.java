/*
 * Dismisses its GameStage's no-touch popup once a touch accepted on the listened actor is
 * released.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class NoTouchCloseClickListener extends ClickListener {
  /**
   * Stage whose popup this listener closes; set once in the constructor.
   */
  final GameStage stage;

  NoTouchCloseClickListener(GameStage stage) {
    this.stage = stage;
  }

  @Override
  public boolean touchDown(InputEvent event, float x, float y, int pointer,
      int button) {
    // touchUp follows only if ClickListener accepts this press.
    return super.touchDown(event, x, y, pointer, button);
  }

  @Override
  public void touchUp(InputEvent event, float x, float y, int pointer,
      int button) {
    SplashScreen.soundManager.playSound(0);
    // Plays sound 0 and closes the no-touch popup on release. Press handling is left to
    // ClickListener.
    stage.hideNoTouchPopup();
    // Runs last so ClickListener still resets its pressed state.
    super.touchUp(event, x, y, pointer, button);
  }

}
