/*
 * When run, calls flyToTarget twice at the sprite's own position, with flag 1 and then 0, and
 * spawns a score popup from the square score of the sprite's cell.
 */
package com.elvano.sprite;

import com.elvano.logic.GameWorld;

class ScoreStep implements Runnable {
    final BlockSprite sprite;

    ScoreStep(BlockSprite sprite) {
        this.sprite = sprite;
    }

    @Override
    public void run() {
        sprite.flyToTarget(sprite.getX(), sprite.getY(), 1);
        sprite.flyToTarget(sprite.getX(), sprite.getY(), 0);
        
        // The bonus is chosen in this order, so the white list wins even over a snow block. With a
        // square score of 50, a white-listed cell shows 1050, a snow block in state 0 shows 150,
        // and any other cell shows 50.
        if (sprite.containsInWhiteList(sprite.getColumn(), sprite.getRow())) {
            int score = GameWorld.getBoard().getSquare(sprite.getColumn(), sprite.getRow()).score;
            sprite.spawnScorePopup(sprite.getX(), sprite.getY(), score + 1000);
        } else if (sprite.board.getSnowBlock(sprite.getColumn(), sprite.getRow()) != null && sprite.board.getSnowBlock(sprite.getColumn(), sprite.getRow()).getState() == 0) {
            int score = GameWorld.getBoard().getSquare(sprite.getColumn(), sprite.getRow()).score;
            sprite.spawnScorePopup(sprite.getX(), sprite.getY(), score + 100);
        } else {
            int score = GameWorld.getBoard().getSquare(sprite.getColumn(), sprite.getRow()).score;
            sprite.spawnScorePopup(sprite.getX(), sprite.getY(), score);
        }
    }
}
