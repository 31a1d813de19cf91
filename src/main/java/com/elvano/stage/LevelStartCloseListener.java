/*
 * Close button of the level-start panel. On release it stops the tapping hand, closes the panel,
 * saves the chosen goddess and the currencies, and returns to the bare map.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;

class LevelStartCloseListener extends ClickListener {
	final MainStage stage;

	LevelStartCloseListener(MainStage stage) {
		this.stage = stage;
	}

	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		// Returning true without calling super still makes the stage send the release here, but
		// ClickListener itself records no press.
		return true;
	}

	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		// The hand's tracks are cleared before the panel pops out, so its looping animation does
		// not keep firing the particle.
		stage.stopEffects();
		stage.hideMenu();
		SplashScreen.soundManager.playSound(12);
		// The goddess is stored under "leftindex" before saveState flushes gold, diamonds, vit and
		// item counts.
		MainGame.instance.saveManager.putInt(
				"leftindex", MainStage.goddessIndex);
		MainGame.instance.saveManager.preferences.flush();
		stage.saveState();
		// showLevelMap fades the overlay out and redraws the stars after the panel closes.
		stage.showLevelMap();
		super.touchUp(event, x, y, pointer, button);
	}
}
