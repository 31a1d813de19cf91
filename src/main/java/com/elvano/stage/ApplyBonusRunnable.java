/*
 * Ends a level by unlocking the game UI, then either applies the wardrobe bonuses and shows the
 * win screen or shows the lose screen, clearing GameStage.initialized2 in both cases.
 */
package com.elvano.stage;

import com.elvano.data.GameData;

class ApplyBonusRunnable implements Runnable {
	final GameStage stage;


	ApplyBonusRunnable(GameStage stage) {
		this.stage = stage;
	}

	public void run() {

        stage.unlockGameUi();

        if (stage.allGoalsMet) {
            // A score of 1000 with a 10 percent bonus becomes round(1000 × 1.1) = 1100; the star
            // reward is scaled the same way by the coin bonus.
            stage.score = Math.round(stage.score * (1.0F + WardrobeStage.scoreBonusPercent() / 100.0F));
            GameData.starRewardAmount = Math.round(GameData.starRewardAmount * (1.0F + WardrobeStage.coinBonusPercent() / 100.0F));

            stage.showWin();
            GameStage.initialized2 = false;
        } else {
            stage.showLose();
            GameStage.initialized2 = false;
        }
    }
}
