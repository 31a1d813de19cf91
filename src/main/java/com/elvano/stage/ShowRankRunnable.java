/*
 * Unless auto play is on, reports a failed level to the platform callback with "rank" plus the
 * one-based level number, so levelIndex 0 sends rank1.
 */
package com.elvano.stage;

import com.elvano.data.GameData;
import com.elvano.game.MainGame;

class ShowRankRunnable
        implements Runnable
{
    final GameStage stage;

    ShowRankRunnable(GameStage gameStage)
    {
        stage = gameStage;
    }

    @Override
    public void run()
    {
        if (!MainGame.autoPlayEnabled)
        {
            MainGame.callback.reportLevelFailed((new StringBuilder()).append("rank").append(GameData.levelIndex + 1).toString());
        }
    }
}
