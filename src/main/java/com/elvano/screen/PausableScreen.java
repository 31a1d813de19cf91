package com.elvano.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.elvano.game.MainGame;
import com.elvano.stage.StageManager;

public class PausableScreen extends BaseScreen 
{
	/**
	 * Set by e() and cleared by a(). startTransition calls e() on the incoming screen, so it reads
	 * paused until the transition completes.
	 */
	private boolean paused;

	public PausableScreen(TransitionGame aGame) 
	{
		super(aGame);
	}

	@Override
	public void a()
	{
		paused = false;
	}

	@Override
	public void c() 
	{
		MainGame.getInputMultiplexer().a(StageManager.instance.getGameStage());
		StageManager.instance.getGameStage().enter();

		// The dialog stage is added after the game stage, and d() removes both.
		MainGame.getInputMultiplexer().a(StageManager.instance.getDialogStage());
	}

	@Override 
	public void d() 
	{
		Gdx.d.b(false);

		// Tidy up stage inputs
		MainGame.getInputMultiplexer().b(StageManager.instance.getGameStage());
		// The game stage is left, not disposed, unlike the stages of the other screens.
		StageManager.instance.getGameStage().leave();

		MainGame.getInputMultiplexer().b(StageManager.instance.getDialogStage());
	}

	@Override
	public void e() 
	{
		paused = true;
	}

	@Override 
	public void render(float delta) 
	{
		Gdx.g.glClearColor(0f, 0f, 0f, 1);
		Gdx.g.glClear(GL20.GL_COLOR_BUFFER_BIT);

		StageManager.instance.getGameStage().draw(); 
		StageManager.instance.getGameStage().act();

		// Drawn after the game stage, so dialogs appear on top of it.
		StageManager.instance.getDialogStage().draw();
		StageManager.instance.getDialogStage().act();

		// Stats refresh once per frame, and only while this screen renders.
		updateStats();
    }

	@Override
	public void resize(int width, int height)
	{	// 这里要保持界面缩放比例，游戏设计时的描点必须和配置时对齐
		StageManager.instance.getGameStage().getViewport().a(width, height);
		StageManager.instance.getDialogStage().getViewport().a(width, height);

		// Only the game stage rescales. The dialog stage just gets its viewport resized.
		StageManager.instance.getGameStage().rescale();
	}

	public boolean isPaused() 
	{
		return paused;
	}

}
