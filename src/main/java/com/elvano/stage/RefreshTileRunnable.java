package com.elvano.stage;

import com.elvano.sprite.BlockSprite;

class RefreshTileRunnable
        implements Runnable
{
    final GameStage stage;
    private final BlockSprite sprite;

    RefreshTileRunnable(GameStage gameStage, BlockSprite blockSprite)
    {
        stage = gameStage;
        sprite = blockSprite;
    }

    @Override
    public void run()
    {
        // Uses the game stage from StageManager.instance, not the stored stage, at the sprite's
        // column and row.
        StageManager.instance.getGameStage().refreshTile(sprite.getColumn(), sprite.getRow());
    }
}
