package com.elvano.sprite;

import com.elvano.logic.GameWorld;

class EvaluateWin implements Runnable {
    final BlockSprite sprite;
    private final BlockSprite counterpart;

    EvaluateWin(BlockSprite sprite, BlockSprite counterpart) {
        this.sprite = sprite;
        this.counterpart = counterpart;
    }

    @Override
    public void run() {
        // The target is committed first, so the cell checks below use the updated column and row.
        sprite.commitTarget();
        // State 7 only if swappable and the cell has no ice, stone, snow or vine. Otherwise state
        // 0.
        if (sprite.canSwapWith(counterpart) && !GameWorld.getBoard().getCell(sprite.getColumn(), sprite.getRow()).hasIce() && !GameWorld.getBoard().getCell(sprite.getColumn(), sprite.getRow()).hasStone() && !GameWorld.getBoard().getCell(sprite.getColumn(), sprite.getRow()).hasSnow() && !GameWorld.getBoard().getCell(sprite.getColumn(), sprite.getRow()).hasVine()) {
            sprite.applyState(7);
        } else
            sprite.applyState(0);
    }
}
