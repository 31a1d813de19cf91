/*
 * When run, refreshes the sprite's type skin for the stored column and row, then applies state 0.
 * The constructor takes column before row.
 */
package com.elvano.sprite;

class ApplyMove implements Runnable {
    final BlockSprite sprite;
    private final int row;
    private final int column;

    ApplyMove(BlockSprite sprite, int column, int row) {
        this.sprite = sprite;
        this.column = column;
        this.row = row;
    }

    @Override
    public void run() {
        sprite.refreshTypeSkin(column, row);
        sprite.applyState(0);
    }
}
