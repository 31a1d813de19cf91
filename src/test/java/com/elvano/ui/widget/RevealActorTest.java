/*
 * Times RevealActor's crop with Gdx.graphics swapped for a mock that reports 0.004 s frames,
 * restoring the real one afterwards. A region 10 px wide must reach a width of 20 after ten such
 * frames, which is 0.04 s in total.
 */
package com.elvano.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/** The crop grows each frame until it reaches the limit. */
public class RevealActorTest {

    @Test
    public void theRevealCompletesAt250FramesASecond() {
        Texture texture = mock(Texture.class);
        doReturn(641).when(texture).getWidth();
        doReturn(20).when(texture).getHeight();
        RevealActor actor = new RevealActor(new TextureRegion(texture, 0, 0, 10, 20));
        actor.setRevealRange(20, 0);
        Graphics graphics = Gdx.graphics;
        Gdx.graphics = mock(Graphics.class);
        // Both the delta passed to act and getDeltaTime report 0.004, so the result is the same
        // whichever one the actor reads.
        doReturn(0.004f).when(Gdx.graphics).getDeltaTime();
        try {
            for (int i = 0; i < 10; i++) {
                actor.act(0.004f);
            }
        } finally {
            // The restore sits in a finally block, so a throwing act cannot leave the mock in
            // place for later tests.
            Gdx.graphics = graphics;
        }
        assertEquals(20, actor.getRegionWidth());
    }
}
