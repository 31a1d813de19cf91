package com.elvano.sprite;

import com.elvano.ui.widget.DigitDisplay;

class PositionLabel implements Runnable {
    private final DigitDisplay label;
    private final float x;
    private final float y;
    private final int points;

    /**
     * Argument order is x, points, y.
     */
    PositionLabel(DigitDisplay label, float x, int points, float y) {
        this.label = label;
        this.x = x;
        this.points = points;
        this.y = y;
    }

    @Override
    public void run() {
        // Shifts left by 15 per point, e.g. points 3 at x 100 gives 100 - 45 = 55. 30 * points is
        // always even, so nothing is lost to integer division.
        label.setPosition(x - 30 * points / 2, y - label.getDigitHeight() / 2);
        label.setVisible(true);
    }
}
