/*
 * Checks that both ways of showing the dim overlay put it directly under the given panel inside
 * its parent. If nothing is running yet, only the headless backend is started here, with an empty
 * application, so no game has to load.
 */
package com.elvano.layout;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;

import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.elvano.Headless;

/** The dim overlay goes directly below the group it is shown for. */
public class OverlayManagerTest {

    @Test
    public void theOverlaySitsDirectlyBelowTheGroupAndAboveItsOtherSiblings() {
        Headless.start(new ApplicationAdapter() { });
        Headless.run(() -> {
            // A mocked Batch lets the Stage be built without real drawing.
            OverlayManager.initOverlay(new Stage(new ScreenViewport(), mock(Batch.class)));
            Group parent = new Group();
            Group below = new Group();
            Group panel = new Group();
            parent.addActor(below);
            parent.addActor(panel);
            OverlayManager.showOverlay(parent, panel, 0.5f);
            // The children start as below 0 and panel 1; the overlay enters at 1 and pushes the
            // panel to 2.
            assertEquals(1, OverlayManager.overlayImage.getZIndex());
            assertEquals(2, panel.getZIndex());
            // The overlay is removed so the fading call starts from the same two children.
            OverlayManager.overlayImage.remove();
            OverlayManager.showOverlayFading(parent, panel, 0, 0.5f, 0.2f);
            assertEquals(1, OverlayManager.overlayImage.getZIndex());
            assertEquals(2, panel.getZIndex());
        });
    }
}
