package com.elvano.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.elvano.game.MainGame;
import com.elvano.stage.StageManager;

public class PausableScreen extends BaseScreen 
{
	/**
	 * Set by pause() and cleared by resume(). startTransition calls pause() on the incoming screen, so it reads
	 * paused until the transition completes.
	 */
	private boolean paused;

	public PausableScreen(TransitionGame aGame) 
	{
		super(aGame);
	}

	@Override
	public void resume()
	{
		paused = false;
	}

	@Override
	public void show() 
	{
		MainGame.getInputMultiplexer().addProcessor(StageManager.instance.getGameStage());
		StageManager.instance.getGameStage().startLevel();

		// The dialog stage is added after the game stage, and hide() removes both.
		MainGame.getInputMultiplexer().addProcessor(StageManager.instance.getShopStage());
	}

	@Override 
	public void hide() 
	{
		Gdx.input.setCatchBackKey(false);

		// Tidy up stage inputs
		MainGame.getInputMultiplexer().removeProcessor(StageManager.instance.getGameStage());
		// The game stage is left, not disposed, unlike the stages of the other screens.
		StageManager.instance.getGameStage().leaveLevel();

		MainGame.getInputMultiplexer().removeProcessor(StageManager.instance.getShopStage());
	}

	@Override
	public void pause() 
	{
		paused = true;
	}

	@Override 
	public void render(float delta) 
	{
		Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		StageManager.instance.getGameStage().draw(); 
		StageManager.instance.getGameStage().act();

		// Drawn after the game stage, so dialogs appear on top of it.
		StageManager.instance.getShopStage().draw();
		StageManager.instance.getShopStage().act();

		// Stats refresh once per frame, and only while this screen renders.
		updateStats();
    }

	@Override
	public void resize(int width, int height)
	{	// 这里要保持界面缩放比例，游戏设计时的描点必须和配置时对齐
		StageManager.instance.getGameStage().getViewport().update(width, height);
		StageManager.instance.getShopStage().getViewport().update(width, height);

		// Only the game stage rescales. The dialog stage just gets its viewport resized.
		StageManager.instance.getGameStage().updateViewport();
	}

	public boolean isPaused() 
	{
		return paused;
	}

}
