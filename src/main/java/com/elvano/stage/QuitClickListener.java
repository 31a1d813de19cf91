/*
 * Quit button on the lose panel: it claims every touch, and on release plays sound 0, hides the
 * lose panel, switches to the main menu screen and sets the static GameStage.helpShown.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;

class QuitClickListener extends ClickListener
{
    final GameStage stage;

    QuitClickListener(GameStage gameStage)
    {
        stage = gameStage;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        SplashScreen.soundManager.playSound(0);
        stage.hideLose();
        MainGame.instance.setScreen(MainGame.instance.screens.mainMenu);
        // Apart from this flag, these are the same steps ExitLevelClickListener takes, though the
        // sound plays first in both.
        GameStage.helpShown = true;
        super.touchUp(event, x, y, pointer, button);
    }
}
