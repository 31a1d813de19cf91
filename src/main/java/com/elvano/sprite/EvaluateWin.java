/*
 * When run, commits the sprite's target and then chooses between state 7 and state 0. The choice
 * depends on canSwapWith(counterpart) and on four checks of the square at the sprite's cell.
 */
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
        // Runs before the board lookups, so those checks read the column and row that commitTarget
        // leaves.
        sprite.commitTarget();
        // State 7 only if swappable and the cell has no hx, sx, boom or super flag. Otherwise state
        // 0.
        if (sprite.canSwapWith(counterpart) && !GameWorld.getBoard().getSquare(sprite.getColumn(), sprite.getRow()).isSelected() && !GameWorld.getBoard().getSquare(sprite.getColumn(), sprite.getRow()).isChecked() && !GameWorld.getBoard().getSquare(sprite.getColumn(), sprite.getRow()).isCleared() && !GameWorld.getBoard().getSquare(sprite.getColumn(), sprite.getRow()).isHidden()) {
            sprite.applyState(7);
        } else
            sprite.applyState(0);
    }
}
