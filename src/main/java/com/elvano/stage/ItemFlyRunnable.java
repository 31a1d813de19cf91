/*
 * Starts one item's flight: the image moves to the target over 0.6 seconds, and firstFlyTrail
 * spawns at the image's centre and moves to the target plus 60 on each axis.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elvano.ui.widget.OffsetImage;

class ItemFlyRunnable
        implements Runnable
{
    final GameStage stage;
    private final OffsetImage actor;
    private final float targetX;
    private final float targetY;

    ItemFlyRunnable(GameStage gameStage, OffsetImage flyingImage, float x, float y)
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
        // addAction does not move the actor until it acts, so getX and getY still give the image's
        // starting position here.
        stage.firstFlyTrail.spawn(actor.getX() + actor.getWidth() / 2.0F, actor.getY() + actor.getHeight() / 2.0F);
        stage.firstFlyTrail.addAction(Actions.moveTo(60F + targetX, 60F + targetY, 0.6F));
    }
}
