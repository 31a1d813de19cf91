package com.elvano.layout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.elvano.game.MainGame;

/**
 * The game's input multiplexer. The screens add and remove their stages; the back key closes the
 * top popup through MainGame.autoPlayStep().
 */
public class GameInputMultiplexer extends InputMultiplexer {

	public GameInputMultiplexer() {
		Gdx.input.setCatchKey(Keys.BACK, true);
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			MainGame.instance.autoPlayStep();
			return true;
		}
		return super.keyDown(keycode);
	}
}
