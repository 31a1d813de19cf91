/*
 * Screen for the StageManager's shop stage: show() registers it for input and enters the shop,
 * render() draws and advances it, and hide() unregisters and disposes it. With autoplay off,
 * pause() and resume() take the stage off and back onto the input multiplexer.
 */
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
	public void resume() 
	{
		// TransitionGame calls pause() right after show() and calls resume() when the transition completes.
		// With autoplay off, the dialog stage therefore takes input only once the switch finishes.
		if(!MainGame.autoPlayEnabled){
			MainGame.getInputMultiplexer().addProcessor(StageManager.instance.getShopStage());
		}
	}

	@Override
	public void show() 
	{
		MainGame.getInputMultiplexer().addProcessor(StageManager.instance.getShopStage());
		StageManager.instance.getShopStage().enterShop();
	}

	@Override
	public void hide() 
	{
		MainGame.getInputMultiplexer().removeProcessor(StageManager.instance.getShopStage());
		StageManager.instance.getShopStage().dispose();
	}

	@Override
	public void pause()
	{
		// With autoplay on, the stage stays on the multiplexer while paused.
		if(!MainGame.autoPlayEnabled){
			MainGame.getInputMultiplexer().removeProcessor(StageManager.instance.getShopStage());
		}
	}

	@Override
	public void render(float delta) 
	{
		Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		StageManager.instance.getShopStage().draw(); 
		StageManager.instance.getShopStage().act();
    }

	@Override
	public void resize(int width, int height)
	{	// 这里要保持界面缩放比例，游戏设计时的描点必须和配置时对齐
		StageManager.instance.getShopStage().getViewport().update(width, height);
		// Unlike the other stage screens, this one also resizes its background after the viewport
		// update.
		StageManager.instance.getShopStage().resizeBackground();
	}

}
