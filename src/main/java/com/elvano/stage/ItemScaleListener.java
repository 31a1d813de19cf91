package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.elvano.screen.SplashScreen;

class ItemScaleListener extends ClickListener {
	final ShopScreen owner;
	final CompositeItem item;
	final int index;
	ItemScaleListener(ShopScreen owner, CompositeItem item, int index) {
		this.owner = owner;
		this.item = item;
		this.index = index;
	}
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// The item shrinks around its centred origin while pressed.
		item.setScale(0.9f);
		return super.touchDown(event, x, y, pointer, button);
	}


	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		// A release that ended a drag of the list opens nothing.
		item.setScale(1f);
		if (!owner.dragged) {
			SplashScreen.soundManager.playSound(0);
			owner.showItemPopup(index);
		}
		super.touchUp(event, x, y, pointer, button);
	}
}
