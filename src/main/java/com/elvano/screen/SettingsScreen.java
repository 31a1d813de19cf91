/*
 * Screen that plays the StageManager's Manhua stage: show() registers it for input and starts its
 * animation, render() draws then advances it each frame, and hide() unregisters and disposes it.
 */
package com.elvano.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.elvano.game.MainGame;
import com.elvano.stage.StageManager;

public class SettingsScreen extends BaseScreen {

	public SettingsScreen(TransitionGame aGame) {
		super(aGame);
	}

	@Override
	public void resume() 
	{
	}

	@Override
	public void show() 
	{
		// show() adds the effects stage and hide() removes and disposes it, so the two must stay paired.
		MainGame.getInputMultiplexer().addProcessor(StageManager.instance.getManhuaStage());
		StageManager.instance.getManhuaStage().startAnimation();
	}

	@Override
	public void hide() 
	{
		MainGame.getInputMultiplexer().removeProcessor(StageManager.instance.getManhuaStage());
		StageManager.instance.getManhuaStage().dispose();		
	}

	@Override public void pause() 
	{
	}

	@Override
	public void render(float delta) 
	{
		Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Only this one stage is drawn and advanced, so it alone fills the display.
		StageManager.instance.getManhuaStage().draw(); 
		StageManager.instance.getManhuaStage().act();
    }

	@Override public void resize(int width, int height)
	{	// 这里要保持界面缩放比例，游戏设计时的描点必须和配置时对齐
		// Only the viewport follows the new size; no scale factors are recomputed here.
		StageManager.instance.getManhuaStage().getViewport().update(width, height);
	}

}
