/*
 * Same steps as FinishEliminate: combo sounds, gfx_eliminate once, and the score added with a
 * progress bar refresh. It spawns no clear effect and leaves hasPendingRemoval untouched.
 */
package com.elvano.sprite;

import com.elvano.logic.GameWorld;

class FinishEliminateQuiet implements Runnable {
    final BlockSprite sprite;
    private final BlockSprite counterpart;

    FinishEliminateQuiet(BlockSprite sprite, BlockSprite counterpart) {
        this.sprite = sprite;
        this.counterpart = counterpart;
    }

    @Override
    public void run() {
        sprite.checkComboSounds(counterpart);
        sprite.playAnimation(0, "gfx_eliminate", false);
        if (sprite.isFinal) {
            sprite.isFinal = false;
        }
        sprite.gameStage.score += GameWorld.getBoard().getSquare(sprite.getColumn(), sprite.getRow()).score;
        sprite.gameStage.updateProgressBar();
    }
}
