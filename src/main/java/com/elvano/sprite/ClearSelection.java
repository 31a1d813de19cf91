/*
 * When run, clears all four hit flags and moves the sprite to (-20, -700). It then sets its target
 * and grid position to (-1, -1) and applies state 6.
 */
package com.elvano.sprite;

class ClearSelection implements Runnable {
    final BlockSprite sprite;

    ClearSelection(BlockSprite sprite) {
        this.sprite = sprite;
    }

    @Override
    public void run() {
        sprite.hxHit = false;
        sprite.sxHit = false;
        sprite.boomHit = false;
        sprite.superHit = false;
        sprite.setPosition(-20.0f, -700.0f);
        sprite.setTarget(-1, -1);
        sprite.setGridPosition(-1, -1);
        sprite.applyState(6);
    }
}
