/*
 * Marks the stage's combo text as showing; HideComboTextRunnable clears the same flag.
 */
package com.elvano.stage;

class EnableComboFlagRunnable implements Runnable {
	final GameStage stage;


	EnableComboFlagRunnable(GameStage stage) {
		this.stage = stage;
	}

	public void run() {
    	stage.comboTextShowing = true;
    }
}
