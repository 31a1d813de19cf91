package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;

class ContinueClickListener extends ClickListener
{
    final GameStage stage;

    ContinueClickListener(GameStage stage1)
    {
        stage = stage1;
    }

    @Override
    public boolean touchDown(InputEvent event, float f, float f1, int i, int j)
    {
        // Returning true claims the touch so this listener gets touchUp.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float f, float f1, int i, int j)
    {
        stage.hideWin();
        SplashScreen.soundManager.playSound(0);
        MainGame.instance.setScreen(MainGame.instance.screens.mainMenu);
        // Unlike the restart button, this marks help as shown, leaves menuOpen false and hides the
        // UI stage after the switch.
        GameStage.helpShown = true;
        MainStage.menuOpen = false;
        StageManager.instance.getUiStage().hide();
        super.touchUp(event, f, f1, i, j);
    }
}
