/*
 * Refills vitality to GameData.maxVit in exchange for diamonds. A press shrinks the item to 95% of
 * its base scale. A release restores the scale and, if it falls inside the item's bounds, charges
 * 3 diamonds per missing point, reports the purchase, updates labels, saves vit and diamonds and
 * flushes preferences.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.elvano.data.GameData;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;

class VitalityBuyListener extends InputListener {
	final MainStage stage;
	private final CompositeItem layerItem;
	private final float baseScaleX;
	private final float baseScaleY;

	VitalityBuyListener(MainStage stage, CompositeItem layerItem,
			float baseScaleX, float baseScaleY) {
		this.stage = stage;
		this.layerItem = layerItem;
		this.baseScaleX = baseScaleX;
		this.baseScaleY = baseScaleY;
	}

	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		this.layerItem.setScale(this.baseScaleX * 0.95f, this.baseScaleY * 0.95f);
		return true;
	}

	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		this.layerItem.setScale(this.baseScaleX, this.baseScaleY);
		SplashScreen.soundManager.playSound(0);
		super.touchUp(event, x, y, pointer, button);
		// The coordinates are local to the item, so a release outside 0..width by 0..height
		// cancels the buy after the scale and sound are restored.
		if ((x < 0.0F) || (x > this.layerItem.getWidth()) || (y < 0.0F)
				|| (y > this.layerItem.getHeight())) {
			return;
		}
		// With vitality already full nothing is charged, and the panel is simply closed.
		if (GameData.getVit() >= GameData.maxVit) {
			stage.hideVitPanel();
			return;
		}
		// Example: maxVit 30 and vit 25 give a cost of 15; a cost of 0 cannot occur here because
		// of the check above.
		int diamondCost = 3 * (GameData.maxVit - GameData.getVit());
		if (GameData.getDiamonds() >= diamondCost) {
			GameData.addDiamonds(-diamondCost);
			// Through MainGame.callback these reach UmengGameBridge as UMGameAgent buy and use
			// events, with the cost as the price.
			if (!(MainGame.autoPlayEnabled)) {
				MainGame.callback.reportItemBought("buyVitMax", 1, diamondCost);
				MainGame.callback.reportItemUsed("buyVitMax", 1, diamondCost);
			}
			stage.updateDiamondLabel();

			GameData.setVit(GameData.maxVit);

			stage.updateVitLabel();
			stage.saveVit();
			stage.playVitRefillEffect();

			MainGame.instance.saveManager.putInt(
					"diamond", GameData.getDiamonds());

			MainGame.instance.saveManager.preferences.flush();
		} else {
			// With too few diamonds nothing is charged and shortage dialog 1 opens.
			stage.showShortageDialog(1);
		}
	}
}
