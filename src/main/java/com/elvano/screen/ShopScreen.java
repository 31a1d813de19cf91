package com.elvano.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.elvano.game.MainGame;
import com.elvano.stage.StageManager;

public class ShopScreen extends BaseScreen {

	public ShopScreen(TransitionGame aGame) {
		super(aGame);
	}

	@Override
	public void a() 
	{
		// TransitionGame calls e() right after c() and calls a() when the transition completes.
		// With autoplay off, the dialog stage therefore takes input only once the switch finishes.
		if(!MainGame.autoPlayEnabled){
			MainGame.getInputMultiplexer().a(StageManager.instance.getDialogStage());
		}
	}

	@Override
	public void c() 
	{
		MainGame.getInputMultiplexer().a(StageManager.instance.getDialogStage());
		StageManager.instance.getDialogStage().enter();
	}

	@Override
	public void d() 
	{
		// Removed before dispose, so the multiplexer never keeps a disposed stage.
		MainGame.getInputMultiplexer().b(StageManager.instance.getDialogStage());
		StageManager.instance.getDialogStage().dispose();
	}

	@Override
	public void e()
	{
		if(!MainGame.autoPlayEnabled){
			MainGame.getInputMultiplexer().b(StageManager.instance.getDialogStage());
		}
	}

	@Override
	public void render(float delta) 
	{
		Gdx.g.glClearColor(0f, 0f, 0f, 1);
		Gdx.g.glClear(GL20.GL_COLOR_BUFFER_BIT);

		StageManager.instance.getDialogStage().draw(); 
		StageManager.instance.getDialogStage().act();
    }

	@Override
	public void resize(int width, int height)
	{	// 这里要保持界面缩放比例，游戏设计时的描点必须和配置时对齐
		StageManager.instance.getDialogStage().getViewport().a(width, height);
		StageManager.instance.getDialogStage().rescale();
	}

}
