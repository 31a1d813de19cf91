/*
 * Fakes a 540 by 960 screen and checks the scale initResolution computes; 0.5 means the resolution
 * it picks for that screen is 1080 wide.
 */
package com.elvano.layout;

import static org.junit.Assert.assertEquals;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;

import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.elvano.Headless;

/** The resolution scale is the screen width over the chosen resolution's width. */
public class ScaledResourceManagerTest {

    @Test
    public void aHalfWidthScreenGivesScaleOneHalf() {
        Headless.start(new ApplicationAdapter() { });
        Headless.run(() -> {
            Graphics graphics = Gdx.graphics;
            // A delegating mock keeps every other Graphics call real; only width and height are
            // stubbed below.
            Gdx.graphics = mock(Graphics.class, delegatesTo(graphics));
            doReturn(540).when(Gdx.graphics).getWidth();
            doReturn(960).when(Gdx.graphics).getHeight();
            ScaledResourceManager manager = new ScaledResourceManager();
            try {
                manager.initResolution();
            } finally {
                // Restored in finally, before the assertion, so a failure cannot leave the fake
                // screen installed.
                Gdx.graphics = graphics;
            }
            assertEquals(0.5f, manager.scale, 0.0001f);
        });
    }
}
