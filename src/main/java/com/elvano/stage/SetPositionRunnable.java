package com.elvano.stage;

import com.elvano.ui.widget.DigitDisplay;

class SetPositionRunnable
        implements Runnable
{
    final GameStage stage;
    private final DigitDisplay actor;
    private final float targetX;
    private final float targetY;

    SetPositionRunnable(GameStage stage1, DigitDisplay digitdisplay, float f, float f1)
    {
        stage = stage1;
        actor = digitdisplay;
        targetX = f;
        targetY = f1;
    }

    @Override
    public void run()
    {
        // Places the display directly, with no animation, when the sequence reaches this step.
        actor.setPosition(targetX, targetY);
    }
}
