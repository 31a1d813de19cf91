/*
 * When run, clears all four hit flags and applies state 0. Unlike ClearSelection, it keeps the
 * sprite's position, target and grid cell.
 */
package com.elvano.sprite;

//internal runnables
class ResetFlags implements Runnable {
    final BlockSprite sprite;

    ResetFlags(BlockSprite sprite) {
        this.sprite = sprite;
    }

    @Override
    public void run() {
        sprite.hxHit = false;
        sprite.sxHit = false;
        sprite.boomHit = false;
        sprite.superHit = false;
        sprite.applyState(0);
    }
}
