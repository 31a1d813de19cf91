/*
 * When run, asks the sprite's game stage to launch match effects at the sprite's current column
 * and row.
 */
package com.elvano.sprite;

// internal runnables
class CommitMove implements Runnable {
    final BlockSprite sprite;

    CommitMove(BlockSprite sprite) {
        this.sprite = sprite;
    }

    @Override
    public void run() {
        sprite.gameStage.launchMatchEffects(sprite.getColumn(), sprite.getRow());
    }
}
