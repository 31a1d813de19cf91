/*
 * Screen wrapper around the shared wardrobe stage from StageManager. show adds the stage to the
 * game's input multiplexer and enters it. render clears to black, then draws and acts it each
 * frame. hide takes it off input and disposes it, and resize passes the new size to its viewport.
 */
package com.elvano.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.elvano.game.MainGame;
import com.elvano.stage.StageManager;

/**
 * Shows the wardrobe stage, as MainMenuScreen shows the menu stage.
 */
public class WardrobeScreen extends BaseScreen 
{

	public WardrobeScreen(TransitionGame aGame) 
	{
		super(aGame);
	}

	@Override
	public void show()
	{
		MainGame.getInputMultiplexer().addProcessor(StageManager.instance.getWardrobeStage());
		StageManager.instance.getWardrobeStage().enter();
	}

	@Override
	public void hide()
	{
		// Removed from the multiplexer before dispose, undoing show().
		MainGame.getInputMultiplexer().removeProcessor(StageManager.instance.getWardrobeStage());
		StageManager.instance.getWardrobeStage().dispose();
	}

	@Override public void pause()
	{
	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Drawing comes before act, so each frame shows the state left by the previous frame's
		// act.
		StageManager.instance.getWardrobeStage().draw();
		StageManager.instance.getWardrobeStage().act();
    }

	@Override public void resize(int width, int height)
	{
		// The two-argument update leaves the camera uncentred.
		StageManager.instance.getWardrobeStage().getViewport().update(width, height);
	}
}
