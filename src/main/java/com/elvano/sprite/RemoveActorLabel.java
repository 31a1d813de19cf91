/*
 * When run, detaches the stored digit display from the board's effect group. If it is not a child,
 * the group is unchanged.
 */
package com.elvano.sprite;

import com.elvano.logic.BoardView;
import com.elvano.ui.widget.DigitDisplay;

class RemoveActorLabel implements Runnable {
    private final BoardView board;
    private final DigitDisplay label;

    RemoveActorLabel(BoardView board, DigitDisplay label) {
        this.board = board;
        this.label = label;
    }

    @Override
    public void run() {
        board.getEffectGroup().removeActor(label);
    }
}
