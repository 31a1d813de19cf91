/*
 * One listener class serves both wardrobe arrows. The direction is fixed at construction, and each
 * release plays sound 0 and passes that flag to WardrobeStage.swipeSlot, which does the stepping.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

/**
 * Steps the clothes one slot; bn_secletright steps backward (hidden at slot 0), bn_secletleft
 * forward (hidden at slot 4).
 */
class WardrobeArrowListener extends ClickListener {
	final WardrobeStage stage;
	/**
	 * Chosen by the caller per button and final, so an instance always steps the same way.
	 */
	final boolean backward;

	WardrobeArrowListener(WardrobeStage stage, boolean backward) {
		this.stage = stage;
		this.backward = backward;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return super.touchDown(event, x, y, pointer, button);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		SplashScreen.soundManager.playSound(0);
		stage.swipeSlot(backward);
		super.touchUp(event, x, y, pointer, button);
	}
}
