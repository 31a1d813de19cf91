package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.game.MainGame;

class FacebookClickListener extends ClickListener
{
    final GameStage stage;

    FacebookClickListener(GameStage stage1)
    {
        stage = stage1;
    }

    @Override
    public boolean touchDown(InputEvent event, float f, float f1, int i, int j)
    {
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float f, float f1, int i, int j)
    {
        // Sharing happens only while the level is unfinished; super.touchUp runs either way.
        if (!stage.levelFinished)
        {
            System.out.println("facebook!!!!!!!!!!!");
            MainGame.callback.shareGame();
        }
        super.touchUp(event, f, f1, i, j);
    }
}
