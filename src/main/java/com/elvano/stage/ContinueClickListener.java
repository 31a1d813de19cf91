package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;

class ContinueClickListener extends ClickListener
{
    final GameStage stage;

    ContinueClickListener(GameStage gameStage)
    {
        stage = gameStage;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        // Returning true claims the touch so this listener gets touchUp.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        stage.hideWin();
        SplashScreen.soundManager.playSound(0);
        MainGame.instance.setScreen(MainGame.instance.screens.mainMenu);
        // Unlike the next button, this marks help as shown, leaves nextLevelPending false and
        // hides the UI stage after the switch.
        GameStage.helpShown = true;
        MainStage.nextLevelPending = false;
        StageManager.instance.getUiStage().hide();
        super.touchUp(event, x, y, pointer, button);
    }
}
