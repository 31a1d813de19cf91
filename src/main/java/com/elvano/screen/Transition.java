package com.elvano.screen;

/**
 * A Screen Transition interface.
 *
 */
public interface Transition {

    // returns the duration of the transition in seconds
    // after this time has passed, the transition is considered done
    float getDuration();

    // Resets the transition state for the given next screen
    void start(BaseScreen aNextScreen);
}
