/*
 * When run, plays combo sounds against the counterpart and clears isFinal. It then paints the
 * sprite's current cell and applies state 10.
 */
package com.elvano.sprite;

class FinishAttack implements Runnable {

	final BlockSprite sprite;

    private final BlockSprite counterpart;

    FinishAttack(BlockSprite sprite, BlockSprite counterpart) {
        this.sprite = sprite;
        this.counterpart = counterpart;
    }

    @Override
    public void run() {
        sprite.checkComboSounds(counterpart);
        if (sprite.isFinal)
            sprite.isFinal = false;
        sprite.applyPaint(sprite.getColumn(), sprite.getRow());
        sprite.applyState(10);
    }
}
