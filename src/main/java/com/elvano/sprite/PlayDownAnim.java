package com.elvano.sprite;

import com.elvano.logic.GameWorld;

class PlayDownAnim implements Runnable {
    final BlockSprite sprite;

    PlayDownAnim(BlockSprite sprite) {
        this.sprite = sprite;
    }

    @Override
    public void run() {
        // gfx_down plays now. The next animation is only queued behind it.
        sprite.playAnimation(0, "gfx_down", false);
        // A cell with ice, stone, snow or vine queues gfx_idle instead of gfx_choose.
        if (!GameWorld.getBoard().getCell(sprite.getColumn(), sprite.getRow()).hasIce() && !GameWorld.getBoard().getCell(sprite.getColumn(), sprite.getRow()).hasStone() && !GameWorld.getBoard().getCell(sprite.getColumn(), sprite.getRow()).hasSnow() && !GameWorld.getBoard().getCell(sprite.getColumn(), sprite.getRow()).hasVine()) {
            sprite.queueAnimation(0, "gfx_choose", false);
        } else
            sprite.queueAnimation(0, "gfx_idle", false);
    }
}
