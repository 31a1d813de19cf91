/*
 * Placeholder screen that ignores input and lifecycle calls and clears the display to opaque black
 * each frame.
 */
package com.elvano.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

public class EmptyScreen extends BaseScreen 
{
	public EmptyScreen(TransitionGame aGame)
	{
		super(aGame);
	}

	@Override public void resume() 
	{
	}

	@Override public void show() 
	{
	}

	@Override public void hide() 
	{
	}

	@Override public void pause() 
	{
	}

	@Override public void render(float delta) 
	{
        // Nothing else is drawn, so the frame stays plain black.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

	@Override public void resize(int width, int height) { }
}
