/*
 * Screen for the StageManager's stage view: show() registers it for input and resets it, render()
 * draws and then advances it each frame, and hide() unregisters and disposes it.
 */
package com.elvano.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.elvano.game.MainGame;
import com.elvano.stage.StageManager;

public class HelpScreen extends BaseScreen {

	public HelpScreen(TransitionGame aGame) {
		super(aGame);
	}

	@Override
	public void resume() 
	{
	}

	@Override
	public void show() 
	{
		// 将 根stage容器作为输入源 也就是说，只有 根container 中的 父类控件是可以接受输入事件的
		MainGame.getInputMultiplexer().addProcessor(StageManager.instance.getStageView());
		// Paired with hide(), which removes this stage from the multiplexer and disposes it.
		StageManager.instance.getStageView().reset();
	}

	@Override
	public void hide() 
	{
		// Undoes show(); without this the stage would still get input after hiding.
		MainGame.getInputMultiplexer().removeProcessor(StageManager.instance.getStageView());
		StageManager.instance.getStageView().dispose();		
	}

	@Override public void pause() 
	{
	}

	@Override
	public void render(float delta) 
	{
		Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		StageManager.instance.getStageView().draw(); 
		StageManager.instance.getStageView().act();
    }

	@Override public void resize(int width, int height)
	{	// 这里要保持界面缩放比例，游戏设计时的描点必须和配置时对齐
		// Only the viewport is updated; unlike MainMenuScreen, no scale factors are recomputed.
		StageManager.instance.getStageView().getViewport().update(width, height);
	}

}
