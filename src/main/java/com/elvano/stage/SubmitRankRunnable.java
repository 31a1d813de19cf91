/*
 * Unless auto play is on, reports a finished level to the platform callback labelled "rank" plus
 * levelIndex + 1, so levelIndex 4 sends rank5.
 */
package com.elvano.stage;

import com.elvano.data.GameData;
import com.elvano.game.MainGame;

class SubmitRankRunnable
        implements Runnable
{
    final GameStage stage;

    SubmitRankRunnable(GameStage gameStage)
    {
        stage = gameStage;
    }

    @Override
    public void run()
    {
        if (!MainGame.autoPlayEnabled)
            MainGame.callback.reportLevelFinished((new StringBuilder()).append("rank").append(GameData.levelIndex + 1).toString());
    }
}
