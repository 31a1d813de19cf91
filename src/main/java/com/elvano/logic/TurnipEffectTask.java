/*
 * First step of a turnip pull. It plays sound 52 once while the shared flag is unset, starts the
 * stage's break animation, and spawns a particle effect that TurnipEffectCleanupTask removes 2.5 s
 * later.
 */
package com.elvano.logic;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elvano.particle.ParticleActor;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;

class TurnipEffectTask implements Runnable
{
	final TurnipActor turnip;

	TurnipEffectTask(TurnipActor turnip)
	{
		this.turnip = turnip;
	}

	@Override
	public void run()
	{
		// Played only on the first pull by any turnip.
		if (!TurnipActor.pullSoundPlayed)
		{
			SplashScreen.soundManager.playSound(52);
			TurnipActor.pullSoundPlayed = true;
		}
		turnip.playBrokenAnim();
		final ParticleActor effect = new ParticleActor(MainGame.getResourceLoader().zadanEffect);
		turnip.boardView.getEffectGroup().addActor(effect);
		// The +60 and -60 cancel, so the effect starts at the turnip's own position.
		effect.spawn(turnip.getX() + 60 - 60, turnip.getY() + 60 - 60);

		effect.addAction(Actions.sequence(
				Actions.delay(2.5f), Actions.run(new TurnipEffectCleanupTask(this, effect))));
	}
}
