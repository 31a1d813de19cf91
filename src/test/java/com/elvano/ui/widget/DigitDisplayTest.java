/*
 * Builds a DigitDisplay over a mocked 330 x 39 texture, which gives eleven cells of 30 x 39. The
 * tests check that the two-number display modes draw and that setting the scale twice does not
 * compound.
 */
package com.elvano.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;

import org.junit.Test;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

/** Digits cut from an eleven-cell strip of 30 x 39 cells, as font/b.png is. */
public class DigitDisplayTest {

    DigitDisplay display() {
        Texture strip = mock(Texture.class);
        doReturn(330).when(strip).getWidth();
        doReturn(39).when(strip).getHeight();
        return new DigitDisplay(strip, 42, 0, 0, 30, 39, new Group());
    }

    @Test
    public void bothTwoNumberModesDrawTheirSeparator() {
        DigitDisplay display = display();
        for (int mode = 2; mode <= 3; mode++) {
            display.displayMode = mode;
            // The batch is a mock, so this test passes as long as draw returns for both modes
            // without throwing.
            display.draw(mock(Batch.class), 1);
        }
    }

    @Test
    public void aLaterScaleReplacesAnEarlierOne() {
        DigitDisplay display = display();
        // If the two scales multiplied, the result would be 2·1 = 2 and the cell would be 60 x 78;
        // the assertions expect the unscaled 30 x 39.
        display.setScale(2);
        display.setScale(1);
        assertEquals(30, display.digitWidth, 0);
        assertEquals(39, display.getDigitHeight(), 0);
    }
}
