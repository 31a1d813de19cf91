package com.elvano.stage;

import com.elvano.logic.GameWorld;

class UnlockLayerRunnable implements Runnable {
	final GameStage stage;

	UnlockLayerRunnable(GameStage stage) {
		this.stage = stage;
	}

	public void run() {
        stage.sceneLoader.getRoot().setLayerLock("game_ui", false);

        // With levelMode 1 the celebration plays, and isStarted and clearingBoard stay as they
        // were.
        if (GameWorld.getBoard().levelMode == 1) {
            stage.playCelebration();
        } else {
            GameStage.isStarted = true;
            stage.clearingBoard = false;
        }

    }
}
