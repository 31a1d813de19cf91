/*
 * When run, plays gfx_down once on track 0, then queues a second non-looping animation on the same
 * track.
 */
package com.elvano.sprite;

import com.elvano.logic.GameWorld;

class PlayDownAnim implements Runnable {
    final BlockSprite sprite;

    PlayDownAnim(BlockSprite sprite) {
        this.sprite = sprite;
    }

    @Override
    public void run() {
        sprite.playAnimation(0, "gfx_down", false);
        // A cell with an hx, sx, boom or super flag queues gfx_idle instead of gfx_choose.
        if (!GameWorld.getBoard().getSquare(sprite.getColumn(), sprite.getRow()).isSelected() && !GameWorld.getBoard().getSquare(sprite.getColumn(), sprite.getRow()).isChecked() && !GameWorld.getBoard().getSquare(sprite.getColumn(), sprite.getRow()).isCleared() && !GameWorld.getBoard().getSquare(sprite.getColumn(), sprite.getRow()).isHidden()) {
            sprite.queueAnimation(0, "gfx_choose", false);
        } else
            sprite.queueAnimation(0, "gfx_idle", false);
    }
}
