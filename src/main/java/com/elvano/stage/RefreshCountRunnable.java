/*
 * Finishes a skill-count animation. It sets the stage's skill capacity from unlock flag 2 and
 * pushes that value to the skill counter. It then removes the flying image from its item and turns
 * off continuous emission of the first fly trail.
 */
package com.elvano.stage;

import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.elvano.data.GameData;
import com.elvano.ui.widget.OffsetImage;

class RefreshCountRunnable implements Runnable {
	final GameStage stage;

    private final CompositeItem item;
    private final OffsetImage actor;


	RefreshCountRunnable(GameStage stage, CompositeItem item, OffsetImage actor) {
		this.stage = stage;
		this.item = item;
		this.actor = actor;
	}

	public void run() {
        // Sets skillCapacity to 50 or 0 from unlock flag 2, then applies it on every run, even when
        // unchanged.
        if (GameData.unlockFlags[2]) {
            stage.skillCapacity = 50;
        } else {
            stage.skillCapacity = 0;
        }
        stage.setSkillCount(stage.skillCapacity);

        // This is the same cleanup as in AddStepsRunnable: the image leaves the item and the trail
        // stops emitting continuously.
        this.item.removeActor(this.actor);
        stage.firstFlyTrail.setEmittersContinuous(Boolean.valueOf(false));
    }
}
