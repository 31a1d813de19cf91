/*
 * Item flight without an offset: firstFlyTrail spawns at the image's centre, and both the trail
 * and the image move to exactly targetX, targetY over 0.6 seconds.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elvano.ui.widget.OffsetImage;

class MoveItemFlyRunnable
        implements Runnable
{
    final GameStage stage;
    private final OffsetImage actor;
    private final float targetX;
    private final float targetY;

    MoveItemFlyRunnable(GameStage gameStage, OffsetImage flyingImage, float x, float y)
    {
        stage = gameStage;
        actor = flyingImage;
        targetX = x;
        targetY = y;
    }

    @Override
    public void run()
    {
        // The trail is spawned before the image gets its moveTo, though either order reads the
        // same start point, since addAction alone does not move it.
        stage.firstFlyTrail.spawn(actor.getX() + actor.getWidth() / 2.0F, actor.getY() + actor.getHeight() / 2.0F);
        stage.firstFlyTrail.addAction(Actions.moveTo(targetX, targetY, 0.6F));
        actor.addAction(Actions.moveTo(targetX, targetY, 0.6F));
    }
}
