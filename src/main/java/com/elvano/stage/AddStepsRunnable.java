/*
 * Finishes a step-bonus animation. Depending on the board's level mode and unlock flag 1, it may
 * add moves or seconds to the stage. It then refreshes the step label, removes the flying image
 * from its composite and switches the first fly trail off continuous emission.
 */
package com.elvano.stage;

import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.elvano.data.GameData;
import com.elvano.logic.GameWorld;
import com.elvano.ui.widget.OffsetImage;

class AddStepsRunnable implements Runnable {
	final GameStage stage;

    private final CompositeItem item;
    private final OffsetImage actor;


	AddStepsRunnable(GameStage stage, CompositeItem item, OffsetImage actor) {
		this.stage = stage;
		this.item = item;
		this.actor = actor;
	}

	public void run() {

        // With unlock flag 1, levelMode 0 adds 3 to movesLeft and levelMode 1 adds 9 to
        // secondsLeft; other values add nothing.
        if (GameWorld.getBoard().levelMode == 0) {
            if (GameData.unlockFlags[1]) {
                stage.movesLeft += 3;
            }
        } else if (GameWorld.getBoard().levelMode == 1) {
            if (GameData.unlockFlags[1]) {
                stage.secondsLeft += 9;
            }
        }

        // The label is refreshed on every run, including when neither budget changed.
        stage.refreshStepLabel();


        this.item.removeActor(this.actor);
        stage.firstFlyTrail.setEmittersContinuous(Boolean.valueOf(false));
    }
}
