package com.elvano.screen;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.elvano.game.MainGame;
import com.elvano.layout.VitalityTimer;

/**
 * A non-null next means a switch is pending. render() advances it each frame until next becomes null
 * again.
 */
public abstract class TransitionGame implements ApplicationListener
{
	private BaseScreen current;
	private BaseScreen next;

	private static Batch batch;
	public static boolean transitionRunning = false;
	private boolean batchReady = false;
	private boolean buffersReady;

	private FrameBuffer frameBufferA;
	private FrameBuffer frameBufferB;
	private float elapsed;		// the total time elapsed between the screens

	private float transitionElapsed;    // total time elapsed for this transition
	private Transition transition;
	boolean transitionDone = false;
	boolean firstRender = false;
	float alpha = 0.0f;

	@Override
	public void resize(int width, int height)
	{
		if (current != null) current.resize(width, height);
		if (next != null) next.resize(width, height);

	}

	public void setScreen(BaseScreen aScreen)
	{
		setScreenWithFade(aScreen);
	}


	public void startTransition(BaseScreen aNextScreen, Transition aTransition)
	{
		int w = Gdx.graphics.getWidth();
		int h = Gdx.graphics.getHeight();

		// The batch is static, so it is created once and shared by every instance.
		if (!batchReady && batch == null)
		{
			batch = new SpriteBatch();
			batchReady = true;
		}
		// Buffers are created once at the size at that moment, and resize does not recreate them.
		// dispose() clears buffersReady so the next transition builds them again.
		if (!buffersReady)
		{
			try {
				frameBufferA = new FrameBuffer(Pixmap.Format.RGB565, w, h, false);
			} catch (Exception e) {
				frameBufferA = new FrameBuffer(Pixmap.Format.RGB565, w, h, false);
			}

			try {
				frameBufferB = new FrameBuffer(Pixmap.Format.RGB565, w, h, false);
			} catch (Exception e) {
				frameBufferB = new FrameBuffer(Pixmap.Format.RGB565, w, h, false);
			}

			buffersReady = true;
		}

		this.next = aNextScreen;
		// Without a transition, next is shown, sized and rendered at once. With one, show() is
		// deferred until the fade-in finishes in render().
		if (aTransition != null)
		{
			aTransition.start(next);
		}
		else
		{
			next.show();
			next.resize(w, h);
			next.render(0f);
		}

		// Both the outgoing and the incoming screen get pause().
		if (current != null)
		{
			current.pause();
		}
		next.pause();

		// Passed null here. render() passes MainGame.getInputMultiplexer() again once the switch
		// completes.
		Gdx.input.setInputProcessor(null);

		transition = aTransition;

		// All progress is reset, so starting during another transition begins again from zero.
		elapsed = 0;
		transitionElapsed = 0;
		transitionDone = false;
		firstRender = false;
		alpha = 0;

		transitionRunning = true;
	}


	@Override
	public void render()
	{

		float delta = Gdx.graphics.getDeltaTime();
		VitalityTimer.tick(Gdx.graphics.getDeltaTime());

		// With nothing pending, only the current screen renders.
		if (next == null)
		{
			// nothing to transition to any more so
			// we can assume transition is done
			if (current != null)
				current.render(delta);

			transitionRunning = false;

		}
		else
		{
			float duration = (transition != null) ? transition.getDuration() : 0;

			// Clamped, e.g. duration 0.33 and delta 0.5 give 0.33, so alpha never exceeds 1.
			elapsed = Math.min(elapsed + delta, duration);
			// Swaps on the first frame, and no screen renders during that frame.
			if (transition == null) {
				// do basic transition
				if (current != null)
					current.hide();
				next.resume();
				Gdx.input.setInputProcessor(MainGame.getInputMultiplexer());
				current = next;
				next = null;
				transition = null;
			}
			// the fade-out has finished
			else if (transitionElapsed >= duration)
			{
				next.resume();
				Gdx.input.setInputProcessor(MainGame.getInputMultiplexer());
				current = next;
				next = null;
				transition = null;

				if (current != null) current.render(delta);
			}
			else
			{
				if (current != null) current.render(delta);

				batch.begin();

				// render the contents of the first FBO to the screen, fading as we go
				if (elapsed < duration)
				{
					// Ramps 0 to 1, e.g. elapsed 0.11 of 0.33 gives about 0.33.
					alpha = elapsed / duration;
					batch.setColor(1, 1, 1, alpha);
					batch.draw(frameBufferA.getColorBufferTexture(), 0, 0);
				}
				else
				{
					// switch to the next screen once the fade-in has finished
					if (!transitionDone)
					{
						if (current != null)
							current.hide();
						current = next;
						next.show();
						next.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
						next.pause();
						current.pause();

						transitionDone = true;

						transitionElapsed = 0;
					}

					transitionElapsed = Math.min(transitionElapsed + delta, duration);

					// Ramps 1 to 0, e.g. 0.11 of 0.33 gives about 0.67.
					alpha = 1 - (transitionElapsed / duration);

					// render the contents of the first FBO again, fading out
					alpha = Math.max(0, alpha);
					batch.setColor(1, 1, 1, alpha);
					batch.draw(frameBufferA.getColorBufferTexture(), 0, 0);

				}
				batch.end();
			}
		}

	}

	public void setScreenWithFade(BaseScreen aScreen)
	{
		// Each half lasts 0.33 s, so a switch takes about 0.66 s.
		startTransition(aScreen, FadeTransition.withDuration(0.33f));
	}


	// forwards to the current screen's pause()
	@Override
	public void pause()
	{
		if (current != null)
		{
			current.pause();
		}
	}

	// forwards to the current screen's resume()
	@Override
	public void resume()
	{
		if (current != null)
		{
			current.resume();
		}
	}

	// hides both screens and releases the frame buffers
	@Override
	public void dispose()
	{
		if (current != null)
		{
			current.hide();
		}
		if (next != null)
		{
			next.hide();
		}
		// Screens are cleared only if the buffers were ready. Otherwise current and next stay set
		// after hide().
		if (buffersReady)
		{
			frameBufferA.dispose();
			current = null;
			frameBufferB.dispose();
			next = null;

			buffersReady = false;
		}
	}
}
