package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;

class BuyGiftListener extends ClickListener {
	final ShopScreen owner;
	BuyGiftListener(ShopScreen owner) { this.owner = owner; }
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return super.touchDown(event, x, y, pointer, button);
	}


	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		// The gift pack is bought for real money: the shop stays locked until the platform
		// answers (UmengGameBridge.clearBusy unlocks it). pendingIndex is read before hideConfirm
		// clears it.
		SplashScreen.soundManager.playSound(0);
		ShopScreen.inputLocked = true;
		MainGame.callback.handleResult(owner.pendingIndex, true, true);
		owner.hideConfirm();
		super.touchUp(event, x, y, pointer, button);
	}
}
