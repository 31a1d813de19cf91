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

    ClearMatchRunnable(GameStage stage1, Match match1, CompositeItem compositeitem, OffsetImage offsetimage, OffsetImage offsetimage1)
    {
        stage = stage1;
        match = match1;
        item = compositeitem;
        actorOne = offsetimage;
        actorTwo = offsetimage1;
    }

    @Override
    public void run()
    {
        // The match is marked first, then both images leave the composite. Turning continuous
        // emission off on both effects lets them run out rather than loop.
        stage.markMatched(match);
        item.removeActor(actorOne);
        item.removeActor(actorTwo);
        stage.firstFlyTrail.setEmittersContinuous(Boolean.valueOf(false));
        stage.secondFlyTrail.setEmittersContinuous(Boolean.valueOf(false));
    }
}
