/*
 * When run, plays combo sounds and the gfx_eliminate animation once on track 0, adds the cell's
 * square score to the stage score and refreshes the progress bar. It then spawns a clear effect.
 */
package com.elvano.sprite;

import com.elvano.logic.GameWorld;

class FinishEliminate implements Runnable {
    final BlockSprite sprite;
    private final BlockSprite counterpart;

    FinishEliminate(BlockSprite sprite, BlockSprite counterpart) {
        this.sprite = sprite;
        this.counterpart = counterpart;
    }

    @Override
    public void run() {
        sprite.checkComboSounds(counterpart);
        sprite.playAnimation(0, "gfx_eliminate", false);
        if (sprite.isFinal)
            sprite.isFinal = false;
        sprite.gameStage.score += GameWorld.getBoard().getSquare(sprite.getColumn(), sprite.getRow()).score;
        sprite.gameStage.updateProgressBar();
        // hasPendingRemoval is one-shot: when set, it suppresses a single clear effect and is
        // reset to false.
        if (!sprite.hasPendingRemoval) {
            sprite.gameStage.spawnClearEffect(counterpart);
        } else
            sprite.hasPendingRemoval = false;
    }
}
