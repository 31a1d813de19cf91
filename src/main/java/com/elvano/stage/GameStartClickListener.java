/*
 * Pause button handler: both touchDown and touchUp require that the game has started and that
 * TeachGuide.state is 99 before anything happens.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.logic.TeachGuide;
import com.elvano.screen.SplashScreen;

class GameStartClickListener extends ClickListener
{
    final GameStage stage;

    GameStartClickListener(GameStage gameStage)
    {
        stage = gameStage;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        // A false return means scene2d routes no touchUp from this press to the listener.
        return GameStage.isStarted && TeachGuide.state == 99 ? super.touchDown(event, x, y, pointer, button) : false;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        // The test is repeated on release, so if either condition lapses while the button is held,
        // no sound plays and the game is not paused.
        if (GameStage.isStarted && TeachGuide.state == 99)
        {
            SplashScreen.soundManager.playSound(0);
            stage.pauseGame();
        }
        super.touchUp(event, x, y, pointer, button);
    }
}
