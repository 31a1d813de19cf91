/*
 * Removes the given DigitDisplay from the board's effect group when run, so an action sequence can
 * end with it; no other state changes.
 */
package com.elvano.stage;

import com.elvano.ui.widget.DigitDisplay;

class RemoveItemRunnable
        implements Runnable
{
    final GameStage stage;
    private final DigitDisplay actor;

    RemoveItemRunnable(GameStage gameStage, DigitDisplay digitDisplay)
    {
        stage = gameStage;
        actor = digitDisplay;
    }

    @Override
    public void run()
    {
        stage.board.getEffectGroup().removeActor(actor);
    }
}
