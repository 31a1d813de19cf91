package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class ShortagePopupBuyListener extends ClickListener {
	final ShopScreen owner;
	ShortagePopupBuyListener(ShopScreen owner) { this.owner = owner; }
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return super.touchDown(event, x, y, pointer, button);
	}


	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		// Short of diamonds: the shortage popup closes and the diamond tab opens. The item popup
		// was already closed by purchaseItem.
		SplashScreen.soundManager.playSound(0);
		owner.closeShortagePopup();
		owner.switchTab(2);
		super.touchUp(event, x, y, pointer, button);
	}
}
