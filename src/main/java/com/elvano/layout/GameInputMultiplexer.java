package com.elvano.layout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.elvano.game.MainGame;
import com.elvano.stage.MainStage;
import com.elvano.stage.StageManager;

/**
 * The game's input multiplexer. The screens add and remove their stages; the back key closes the
 * top popup through MainGame.handleBackKey(); with none open on the menu it asks to leave the game.
 */
public class GameInputMultiplexer extends InputMultiplexer {

	public GameInputMultiplexer() {
		Gdx.input.setCatchKey(Keys.BACK, true);
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			if (MainGame.instance.handleBackKey() && MainStage.guideActive) {
				StageManager.instance.getUiStage().showExit();
			}
			return true;
		}
		return super.keyDown(keycode);
	}
}
