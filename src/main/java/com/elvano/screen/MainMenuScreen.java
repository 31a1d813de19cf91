/*
 * Main menu built on the StageManager's UI stage: show() registers it for input, enters it and
 * starts background music 0, render() draws and advances it, and hide() unregisters and disposes
 * it. resume() restarts the same music, so it plays again when a transition completes or the app
 * resumes.
 */
package com.elvano.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.elvano.game.MainGame;
import com.elvano.layout.ScreenConstants;
import com.elvano.stage.StageManager;

public class MainMenuScreen extends BaseScreen 
{

	public MainMenuScreen(TransitionGame aGame) 
	{
		super(aGame);
	}

	@Override
	public void resume()
	{
		// 保持进入主界面时的bgm的播放
		SplashScreen.soundManager.playMusic(0);    // 游戏的背景乐
	}

	@Override
	public void show()
	{
		// 将 根stage容器作为输入源 也就是说，只有 根container 中的 父类控件是可以接受输入事件的
		MainGame.getInputMultiplexer().addProcessor(StageManager.instance.getUiStage());
		StageManager.instance.getUiStage().enter();

		// 保持进入主界面时的bgm的播放
		SplashScreen.soundManager.playMusic(0);    // 游戏的背景乐
	}

	@Override
	public void hide()
	{
		// Removed from the multiplexer before dispose, undoing show(). Each show() needs a matching hide().
		MainGame.getInputMultiplexer().removeProcessor(StageManager.instance.getUiStage());
		StageManager.instance.getUiStage().dispose();
	}

	@Override public void pause()
	{
	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		StageManager.instance.getUiStage().draw();
		// Drawn before act(), so each frame shows the state left by the previous update.
		StageManager.instance.getUiStage().act();
    }

	@Override public void resize(int width, int height)
	{	// 这里要保持界面缩放比例，游戏设计时的描点必须和配置时对齐
		StageManager.instance.getUiStage().getViewport().update(width, height);

		// Scale is actual size over design size, e.g. a 1280-wide window with a 640 design width
		// gives 2.0; rescale() then applies the new factors.
		ScreenConstants.viewWidthScaled = Gdx.graphics.getWidth() / ScreenConstants.designWidthF;
		ScreenConstants.viewHeightScaled = Gdx.graphics.getHeight() / ScreenConstants.designHeightF;
		StageManager.instance.getUiStage().rescale();
	}
}
