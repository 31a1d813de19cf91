package com.elvano.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class EmptyScreen extends BaseScreen 
{
	public EmptyScreen(TransitionGame aGame)
	{
		super(aGame);
	}

	@Override public void a() 
	{
	}

	@Override public void c() 
	{
	}

	@Override public void d() 
	{
	}

	@Override public void e() 
	{
	}

	/**
	 * Only clears to opaque black, and every lifecycle call does nothing.
	 */
	@Override public void render(float delta) 
	{
        Gdx.g.glClearColor(0, 0, 0, 1);
        Gdx.g.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

	@Override public void resize(int width, int height) { }
}
