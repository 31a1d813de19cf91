/*
 * Ends one match-clearing animation: it passes the match to the stage's markMatched, removes both
 * flying images from their composite, and switches off continuous emission on both fly trails.
 */
package com.elvano.stage;

import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.logic.Match;

class ClearMatchRunnable
        implements Runnable
{
    final GameStage stage;
    private final Match match;
    private final CompositeItem item;
    private final OffsetImage actorOne;
    private final OffsetImage actorTwo;

    ClearMatchRunnable(GameStage gameStage, Match clearedMatch, CompositeItem composite, OffsetImage firstImage, OffsetImage secondImage)
    {
        stage = gameStage;
        match = clearedMatch;
        item = composite;
        actorOne = firstImage;
        actorTwo = secondImage;
    }

    @Override
    public void run()
    {
        stage.markMatched(match);
        item.removeActor(actorOne);
        item.removeActor(actorTwo);
        // These are the trails that ItemFlyRunnable, MoveItemFlyRunnable (first) and
        // GemFlyRunnable (second) spawn and move, so both flights are stopped here together.
        stage.firstFlyTrail.setEmittersContinuous(Boolean.valueOf(false));
        stage.secondFlyTrail.setEmittersContinuous(Boolean.valueOf(false));
    }
}
