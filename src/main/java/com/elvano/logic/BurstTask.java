/*
 * Runs as the action step of a burst. It plays sound 10 once while the shared flag is unset,
 * spawns a vines particle effect near the burst and queues ActorRemover 2.5 s later, then scores
 * 100 points and refreshes the progress bar.
 */
package com.elvano.logic;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elvano.particle.ParticleActor;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;
import com.elvano.layout.ScreenConstants;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

class BurstTask implements Runnable
{
	final BurstActor burst;

	BurstTask(BurstActor burst)
	{
		this.burst = burst;
	}

	@Override
	public void run()
	{
		// This task only sets the flag and never clears it.
		if (!BurstActor.burstSoundPlayed)
		{
			SplashScreen.soundManager.playSound(10);
			BurstActor.burstSoundPlayed = true;
		}
		ParticleActor effect = new ParticleActor(MainGame.getResourceLoader().vinesEffect);
		burst.boardView.getEffectGroup().addActor(effect);
		// The effect sits 60 view-scaled units right of and above the burst's origin; with both
		// scales at 1 that is (x + 60, y + 60).
		effect.spawn(burst.getX() + (ScreenConstants.viewScaleX * 60), burst.getY() + (ScreenConstants.viewScaleY * 60));
		effect.addAction(Actions.sequence(
				Actions.delay(2.5f), Actions.run(new ActorRemover(this, effect))));
		// Give score
		GameStage stage = StageManager.instance.getGameStage();
		// The popup is skipped when a gem sprite on this cell is in state 2. The 100 points are
		// added either way.
		if (burst.boardView.getGemSprite(burst.getCol(), burst.getRow()) == null
				|| burst.boardView.getGemSprite(burst.getCol(), burst.getRow()).getActionState() != 2)
			stage.spawnScoreEffect(burst.getCol(), burst.getRow(), 100);
		stage.score += 100;
		stage.updateProgressBar();
	}
}
