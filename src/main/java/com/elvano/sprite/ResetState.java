/*
 * When run, applies state 0 only, leaving flags and position as they are.
 */
package com.elvano.sprite;

class ResetState implements Runnable {
    final BlockSprite sprite;

    ResetState(BlockSprite sprite) {
        this.sprite = sprite;
    }

    @Override
    public void run() {
        sprite.applyState(0);
    }
}
