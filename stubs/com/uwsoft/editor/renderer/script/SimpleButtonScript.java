package com.uwsoft.editor.renderer.script;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.uwsoft.editor.renderer.actor.CompositeItem;

/**
 * Stand-in for the Overlap2D runtime's SimpleButtonScript, written from the project's callers:
 * makes a composite a button. While it is pressed or toggled on its "pressed" layer shows,
 * otherwise its "normal" layer. selfInit on a composite that is already a button gives back the
 * script it has, so handlers never stack.
 */
public class SimpleButtonScript {
	private final CompositeItem item;
	private boolean isDown;
	private boolean isToggled;

	private SimpleButtonScript(CompositeItem item) {
		this.item = item;
		item.addListener(new Press());
		showState();
	}

	public static SimpleButtonScript selfInit(CompositeItem item) {
		for (EventListener listener : item.getListeners()) {
			if (listener instanceof Press) {
				return ((Press) listener).script();
			}
		}
		return new SimpleButtonScript(item);
	}

	public void addListener(ClickListener listener) {
		item.addListener(listener);
	}

	public void setToggle(boolean toggled) {
		isToggled = toggled;
		showState();
	}

	public void setIsDown(boolean down) {
		isDown = down;
		showState();
	}

	private void showState() {
		boolean pressed = isDown || isToggled;
		item.setLayerVisibilty("normal", !pressed);
		item.setLayerVisibilty("pressed", pressed);
	}

	private class Press extends InputListener {
		SimpleButtonScript script() {
			return SimpleButtonScript.this;
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			setIsDown(true);
			return true;
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			setIsDown(false);
		}
	}
}
