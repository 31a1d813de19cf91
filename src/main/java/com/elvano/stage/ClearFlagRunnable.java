/*
 * Resets the stage's feverStarted flag to false each time it runs.
 */
package com.elvano.stage;

class ClearFlagRunnable implements Runnable {
    final GameStage stage;

    ClearFlagRunnable(GameStage stage) {
        this.stage = stage;
    }

    public void run() {
        stage.feverStarted = false;
    }
}
