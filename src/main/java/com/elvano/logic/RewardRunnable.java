/*
 * Ends the flight of a reward image by dispatching on the selection's rewardCode: 99 closes the
 * shop and removes the image from panel 3, and 999 removes it from the UI scene, pops the star
 * reward layer and marks the reward claimed. Any other code counts one collected quest item in
 * that column and removes the image from panel 2. Every path first resets the stage's static
 * flyCount to zero.
 */
package com.elvano.logic;

import com.elvano.layout.ActionEffects;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

class RewardRunnable implements Runnable {
	final FlyAnimator animator;
	private final Selection selection;

	RewardRunnable(FlyAnimator flyAnimator, Selection flySelection) {
		animator = flyAnimator;
		selection = flySelection;
	}

	public void run() {
		// Read before the switch so the default branch can use it as the quest index.
		int column = selection.rewardCode;
		GameStage.flyCount = 0;
		switch (selection.rewardCode) {
			case 99:
				StageManager.instance.getGameStage().onShopClosed();
				StageManager.instance
						.getGameStage()
						.getPanel(3)
						.removeActor(selection.imageActor);
				StageManager.instance.getGameStage().emptyHook();
				break;
			case 999:
				StageManager.instance
						.getUiStage()
						.sceneLoader
						.getRoot()
						.removeActor(selection.imageActor);
				ActionEffects.popOutGroupLayer(
						StageManager
								.instance
								.getUiStage()
								.sceneLoader
								.getRoot()
								.getCompositeById("starReward"),
						"stars_giftget", StageManager.instance
								.getUiStage().sceneLoader);
				StageManager.instance.getUiStage().onRewardClaimed();
				// Cleared only after onRewardClaimed has run, so that call still sees the flag
				// set.
				StageManager.instance.getUiStage().rewardPending = false;
				break;
			default:
				// The code indexes questCollected directly, so it must be a valid column. The entry is
				// incremented before its quest target pulses.
				StageManager.instance.getGameStage().questCollected[column]++;
				StageManager.instance.getGameStage().pulseQuestTarget(column);
				StageManager.instance.getGameStage().updateQuestTargets();
				StageManager.instance
						.getGameStage()
						.getPanel(2)
						.removeActor(selection.imageActor);
				break;
		}
	}
}
