package com.elvano.stage;

import com.elvano.game.MainGame;

class ResetStateRunnable implements Runnable {
    final GameStage stage;

    ResetStateRunnable(GameStage stage) {
        this.stage = stage;
    }

    public void run() {
        GameStage.isStarted = true;
        stage.clearingBoard = false;
        stage.hasStarted = true;
        // Removing reviveActor does nothing if it is not in the board's root group.
        stage.board.getRootGroup().removeActor(MainGame.getInstance().reviveActor);
    }
}
