package com.elvano.sprite;

import com.elvano.logic.GameWorld;

class EvaluateCell implements Runnable {
    final BlockSprite sprite;
    private final BlockSprite opponent;

    EvaluateCell(BlockSprite sprite, BlockSprite opponent) {
        this.sprite = sprite;
        this.opponent = opponent;
    }

    @Override
    public void run() {
        // The target is committed first, so the cell checks use the new column and row.
        sprite.commitTarget();
        // State 7 requires a swappable opponent and a cell free of hx, sx, boom and super flags.
        // Otherwise state 0.
        if (sprite.canSwapWith(opponent) && !GameWorld.getBoard().getSquare(sprite.getColumn(), sprite.getRow()).isSelected() && !GameWorld.getBoard().getSquare(sprite.getColumn(), sprite.getRow()).isChecked() && !GameWorld.getBoard().getSquare(sprite.getColumn(), sprite.getRow()).isCleared() && !GameWorld.getBoard().getSquare(sprite.getColumn(), sprite.getRow()).isHidden()) {
            sprite.applyState(7);
        } else
            sprite.applyState(0);
    }
}
