/*
 * Share button handler: it claims every touch, and on release prints a console line and calls the
 * platform callback's shareGame, but only while the stage's levelFinished flag is false.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.game.MainGame;

class FacebookClickListener extends ClickListener
{
    final GameStage stage;

    FacebookClickListener(GameStage gameStage)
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
        // Once levelFinished is set, a release does nothing beyond the base ClickListener
        // handling.
        if (!stage.levelFinished)
        {
            System.out.println("facebook!!!!!!!!!!!");
            MainGame.callback.shareGame();
        }
        super.touchUp(event, x, y, pointer, button);
    }
}
