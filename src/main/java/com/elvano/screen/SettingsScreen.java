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
	public void a() 
	{
	}

	@Override
	public void c() 
	{
		// c() adds the effects stage and d() removes and disposes it, so the two must stay paired.
		MainGame.getInputMultiplexer().a(StageManager.instance.getEffects());
		StageManager.instance.getEffects().enter();
	}

	@Override
	public void d() 
	{
		MainGame.getInputMultiplexer().b(StageManager.instance.getEffects());
		StageManager.instance.getEffects().dispose();		
	}

	@Override public void e() 
	{
	}

	@Override
	public void render(float delta) 
	{
		Gdx.g.glClearColor(0f, 0f, 0f, 1);
		Gdx.g.glClear(GL20.GL_COLOR_BUFFER_BIT);

		StageManager.instance.getEffects().draw(); 
		StageManager.instance.getEffects().act();
    }

	@Override public void resize(int width, int height)
	{	// 这里要保持界面缩放比例，游戏设计时的描点必须和配置时对齐
		// Only the viewport is updated here, no rescale().
		StageManager.instance.getEffects().getViewport().a(width, height);
	}

}
