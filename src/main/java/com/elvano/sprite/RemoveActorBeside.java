/*
 * When run, detaches the stored image from the board's effect group. If the image is not a child,
 * the group is unchanged.
 */
package com.elvano.sprite;

import com.elvano.logic.BoardView;
import com.elvano.ui.widget.OffsetImage;

class RemoveActorBeside implements Runnable {
    private final BoardView board;
    private final OffsetImage image;

    RemoveActorBeside(BoardView board, OffsetImage image) {
        this.board = board;
        this.image = image;
    }

    @Override
    public void run() {
        board.getEffectGroup().removeActor(image);
    }
}
