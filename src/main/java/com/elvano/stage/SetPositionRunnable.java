/*
 * Places the DigitDisplay at the stored coordinates in a single jump, with no tween; inside an
 * action sequence, the move happens at the moment the sequence reaches this step.
 */
package com.elvano.stage;

import com.elvano.ui.widget.DigitDisplay;

class SetPositionRunnable
        implements Runnable
{
    final GameStage stage;
    private final DigitDisplay actor;
    private final float targetX;
    private final float targetY;

    SetPositionRunnable(GameStage gameStage, DigitDisplay digitDisplay, float x, float y)
    {
        stage = gameStage;
        actor = digitDisplay;
        targetX = x;
        targetY = y;
    }

    @Override
    public void run()
    {
        actor.setPosition(targetX, targetY);
    }
}
