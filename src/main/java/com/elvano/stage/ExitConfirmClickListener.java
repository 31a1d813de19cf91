/*
 * Handles release on the exit popup's confirm control, reading and changing state held by the
 * owning GameStage and by static fields of MainGame and GameData.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.data.GameData;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;
import com.elvano.layout.OverlayManager;

class ExitConfirmClickListener extends ClickListener {
  final GameStage stage;

  ExitConfirmClickListener(GameStage stage) {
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

    // With moves at exactly 1 the level is reset in place; any other count leaves for the main
    // menu. Both paths report the failure as rank plus the one-based level number, e.g. levelIndex
    // 2 gives rank3, unless auto play is on.
    if (stage.moves == 1) {
      if (!MainGame.autoPlayEnabled) {
        MainGame.callback.reportLevelFailed(
            "rank" + (GameData.levelIndex + 1));
      }
      stage.resetLevelState();
      stage.pausePanelShown = false;

    } else {
      if (!MainGame.autoPlayEnabled) {
        MainGame.callback.reportLevelFailed(
            "rank" + (GameData.levelIndex + 1));
      }

      OverlayManager.fadeAndRemove(0.0F, 0.2F);
      MainGame.instance.setScreen(
          MainGame.instance.screens.mainMenu);
      GameStage.helpShown = true;
      stage.pausePanelShown = false;
    }

    stage.hideExitPopup();
    super.touchUp(event, x, y, pointer, button);
  }

}
