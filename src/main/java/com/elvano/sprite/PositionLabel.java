package com.elvano.sprite;

import com.elvano.ui.widget.DigitDisplay;

class PositionLabel implements Runnable {
    private final DigitDisplay label;
    private final float x;
    private final float y;
    private final int digits;

    /**
     * Argument order is x, digits, y.
     */
    PositionLabel(DigitDisplay label, float x, int digits, float y) {
        this.label = label;
        this.x = x;
        this.digits = digits;
        this.y = y;
    }

    @Override
    public void run() {
        // Shifts left by 15 per digit, e.g. digits 3 at x 100 gives 100 - 45 = 55. 30 * digits is
        // always even, so nothing is lost to integer division.
        label.setPosition(x - 30 * digits / 2, y - label.getDigitHeight() / 2);
        label.setVisible(true);
    }
}
