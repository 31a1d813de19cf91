package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;

class RewardClaimListener extends ClickListener {
	final ShopScreen owner;
	final int index;
	RewardClaimListener(ShopScreen owner, int index) {
		this.owner = owner;
		this.index = index;
	}
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return super.touchDown(event, x, y, pointer, button);
	}


	@Override
	public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
		// Diamond pack 1 to 3 is purchase point 1 to 3, bought for real money. The shop stays
		// locked until the platform answers (UmengGameBridge.clearBusy unlocks it).
		SplashScreen.soundManager.playSound(0);
		ShopScreen.inputLocked = true;
		MainGame.callback.handleResult(index, true, true);
		super.touchUp(event, x, y, pointer, button);
	}
}
