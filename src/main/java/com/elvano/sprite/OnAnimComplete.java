/*
 * When run, applies state 0 to the sprite only if the opponent's current track 0 entry reports
 * complete; otherwise it does nothing.
 */
package com.elvano.sprite;

class OnAnimComplete implements Runnable {
    final BlockSprite sprite;
    private final BlockSprite opponent;

    OnAnimComplete(BlockSprite sprite, BlockSprite opponent) {
        this.sprite = sprite;
        this.opponent = opponent;
    }

    @Override
    public void run() {
        if (opponent.getAnimationState().getCurrent(0).isComplete())
            sprite.applyState(0);
    }
}
