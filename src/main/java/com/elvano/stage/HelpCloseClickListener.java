/*
 * Closes the help popup on release: touchDown only defers to ClickListener, while touchUp plays
 * sound 0, calls hideHelpPopup on the owning GameStage, and then lets ClickListener complete the
 * click.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class HelpCloseClickListener extends ClickListener {
  final GameStage stage;

  HelpCloseClickListener(GameStage stage) {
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
    stage.hideHelpPopup();
    super.touchUp(event, x, y, pointer, button);
  }

}
