/*
 * Tests a skeleton actor built from an atlas and a binary skeleton file. Before each test the
 * headless application is started and a fresh actor is built; each case then runs on that
 * application's thread and checks the actor's animation state, skeleton colour or atlas.
 */
package com.elvano.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.graphics.Color;
import com.elvano.Headless;

/** A skeleton actor loaded from the shipped gem spine, as the binary constructor loads it. */
public class SpineActor2Test {

    SpineActor2 actor;

    @Before
    public void load() {
        Headless.start(new ApplicationAdapter() { });
        // The actor is built inside Headless.run, like every use of it below, rather than on the
        // test thread.
        Headless.run(() -> actor = new SpineActor2("spine/zhuli/zhuzi.atlas", "spine/zhuli/zhuzi.skel", 1f));
    }

    @Test
    public void aQueuedAnimationKeepsItsLoopFlag() {
        Headless.run(() -> {
            actor.queueAnimation(0, "gfx_choose", false);
            assertFalse(actor.getAnimationState().getCurrent(0).getLoop());
        });
    }

    @Test
    public void aTintOutlastsTheNextAct() {
        Headless.run(() -> {
            actor.setColor(1, 0, 0, 1);
            // A zero-length act still runs the per-frame update, and the red set just above must
            // survive it.
            actor.act(0);
            assertEquals(Color.RED, actor.getSkeleton().getColor());
        });
    }

    @Test
    public void disposeReleasesTheAtlasTheActorLoaded() {
        Headless.run(() -> {
            actor.dispose();
            assertEquals(0, actor.getAtlas().getTextures().size);
        });
    }
}
