/*
 * Hides the "comboo_txt" layer of the scene root and clears comboTextShowing, undoing the flag
 * EnableComboFlagRunnable sets.
 */
package com.elvano.stage;

class HideComboTextRunnable implements Runnable {
	final GameStage stage;


	HideComboTextRunnable(GameStage stage) {
		this.stage = stage;
	}

	public void run() {
        stage.sceneLoader.getRoot().setLayerVisibilty("comboo_txt", false);
        stage.comboTextShowing = false;
    }
}
