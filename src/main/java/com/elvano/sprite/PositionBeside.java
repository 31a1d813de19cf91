/*
 * When run, places the image 30 units left of the reference display at the same y, then shows it.
 * Because visibility comes second, it never appears at its old position.
 */
package com.elvano.sprite;

import com.elvano.ui.widget.DigitDisplay;
import com.elvano.ui.widget.OffsetImage;

class PositionBeside implements Runnable {
    private final OffsetImage image;
    private final DigitDisplay reference;

    PositionBeside(OffsetImage image, DigitDisplay reference) {
        this.image = image;
        this.reference = reference;
    }

    @Override
    public void run() {
        image.setPosition(reference.getX() - 30.0f, reference.getY());
        image.setVisible(true);
    }
}
