package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.logic.TeachGuide;
import com.elvano.screen.SplashScreen;
import com.elvano.game.MainGame;

class GameStartClickListener extends ClickListener
{
    final GameStage stage;

    GameStartClickListener(GameStage stage1)
    {
        stage = stage1;
    }

    @Override
    public boolean touchDown(InputEvent event, float f, float f1, int i, int j)
    {
        // Touches are taken only after the game has started and TeachGuide.state is 99. Otherwise
        // this returns false, so touchUp never reaches the listener.
        return GameStage.isStarted && TeachGuide.state == 99 ? super.touchDown(event, f, f1, i, j) : false;
    }

    @Override
    public void touchUp(InputEvent event, float f, float f1, int i, int j)
    {
        // Checked again because either value can change between down and up.
        if (GameStage.isStarted && TeachGuide.state == 99)
        {
            SplashScreen screen = MainGame.instance.screens.loading;
            SplashScreen.soundManager.playSound(0);
            stage.pauseGame();
        }
        super.touchUp(event, f, f1, i, j);
    }
}
