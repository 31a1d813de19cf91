/*
 * Starts one gem's flight: the image moves to the target over 0.6 seconds while secondFlyTrail
 * spawns at the image's centre and moves, over the same 0.6 seconds, to the target shifted by 60
 * on each axis.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elvano.ui.widget.OffsetImage;

/**
 * Same as ItemFlyRunnable, except that secondFlyTrail takes the place of firstFlyTrail.
 */
class GemFlyRunnable
        implements Runnable
{
    final GameStage stage;
    private final OffsetImage actor;
    private final float targetX;
    private final float targetY;

    GemFlyRunnable(GameStage gameStage, OffsetImage flyingImage, float x, float y)
    {
        stage = gameStage;
        actor = flyingImage;
        targetX = x;
        targetY = y;
    }

    @Override
    public void run()
    {
        actor.addAction(Actions.moveTo(targetX, targetY, 0.6F));
        // The centre is position plus half the size: an image at 100,200 that is 120 wide and 80
        // high spawns the trail at 160,240.
        stage.secondFlyTrail.spawn(actor.getX() + actor.getWidth() / 2.0F, actor.getY() + actor.getHeight() / 2.0F);
        stage.secondFlyTrail.addAction(Actions.moveTo(60F + targetX, 60F + targetY, 0.6F));
    }
}
