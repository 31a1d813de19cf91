package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;

class ExitLevelClickListener extends ClickListener
{
    final GameStage stage;

    ExitLevelClickListener(GameStage stage1)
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
        SplashScreen screen = MainGame.instance.screens.loading;
        SplashScreen.soundManager.playSound(0);
        // The lose panel closes before the screen switch. Unlike QuitClickListener, helpShown is
        // left unchanged.
        stage.hideLose();
        MainGame.instance.setScreen(MainGame.instance.screens.mainMenu);
        super.touchUp(event, f, f1, i, j);
    }
}
