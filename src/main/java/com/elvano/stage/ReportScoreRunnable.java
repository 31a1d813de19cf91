package com.elvano.stage;

import com.elvano.sprite.BlockSprite;

class ReportScoreRunnable
        implements Runnable
{
    final GameStage stage;
    private final BlockSprite data;

    ReportScoreRunnable(GameStage gameStage, BlockSprite blocksprite)
    {
        stage = gameStage;
        data = blocksprite;
    }

    @Override
    public void run()
    {
        // Uses the game stage from StageManager.instance, not the stored stage, at the sprite's
        // column and row.
        StageManager.instance.getGameStage().refreshTile(data.getColumn(), data.getRow());
    }
}
