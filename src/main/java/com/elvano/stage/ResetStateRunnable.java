/*
 * Marks the game as started, in both the static isStarted and the stage's hasStarted, and clears
 * clearingBoard.
 */
package com.elvano.stage;


class ResetStateRunnable implements Runnable {
    final GameStage stage;

    ResetStateRunnable(GameStage stage) {
        this.stage = stage;
    }

    public void run() {
        GameStage.isStarted = true;
        stage.clearingBoard = false;
        stage.hasStarted = true;
    }
}
