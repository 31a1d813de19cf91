package com.elvano.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.elvano.game.MainGame;

/**
 * TransitionGame drives the show(), hide(), pause() and resume() calls. pause() also reaches a screen
 * being transitioned in, before it is shown.
 */
public abstract class BaseScreen implements Screen
{
	protected TransitionGame game;


	public static int fps;              // frames per second
	public static int maxTrianglesInBatch;
	public static int renderCalls;
	public static int totalRenderCalls;
	public static long javaHeapKb;
	public static long nativeHeapKb;

	public BaseScreen(TransitionGame aGame)
	{
		this.game = aGame;
	}


	// 取出游戏状态数据的时机
	public static void updateStats()
	{
		// Some stats
		if (MainGame.statsEnabled) {
			// Only refreshed while MainGame.statsEnabled is set, otherwise the fields keep their
			// last values.
			fps = Gdx.graphics.getFramesPerSecond();
			maxTrianglesInBatch = SplashScreen.spriteBatch.maxTrianglesInBatch;
			renderCalls = SplashScreen.spriteBatch.renderCalls;
			totalRenderCalls = SplashScreen.spriteBatch.totalRenderCalls;
			// Integer division truncates, e.g. 3000 / 1024 gives 2.
			javaHeapKb = Gdx.app.getJavaHeap() / 1024;
			nativeHeapKb = Gdx.app.getNativeHeap() / 1024;
		}
	}

	public abstract void render(float delta);

	public abstract void resize(int width, int height);

	// called when the screen is about to be displayed
	public abstract void show();

	// called when the screen is replaced or the game is disposed
	public abstract void hide();

	// called after the screen is shown and when the game pauses
	public abstract void pause();

	public void resume()
	{
	}

	public void dispose()
	{
	}

}
