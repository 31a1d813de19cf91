package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.data.GameData;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;

/**
 * Handles taps on the smaller vitality item. With at least one item 2 in stock and vitality below
 * the maximum, it uses one, updates the item's label and saves the new count. It then adds 5
 * vitality and refreshes the owner's labels. With none in stock it opens the shop on tab 1 in mode
 * 0.
 */
class SmallVitItemListener extends ClickListener {
	final MainStage owner;


	SmallVitItemListener(MainStage owner) {
		this.owner = owner;

	}

	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {

		return super.touchDown(event, x, y, pointer, button);
	}

	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		SplashScreen.soundManager.playSound(0);
		// Item 2 is the stock checked here and saved as "item2"; LargeVitItemListener uses item 3.
		if (GameData.getItemCount(2) > 0) {
			// Vitality must be strictly below maxVit; at the maximum, a tap with stock uses
			// nothing.
			if (GameData.getVit() < GameData.maxVit) {
				GameData.addItemCount(-1, 2);
				if (!MainGame.autoPlayEnabled) {
					MainGame.callback.reportItemBought("item_smallvit", 1, 15.0F);
				}

				owner.sceneLoader.getRoot().getCompositeById("recover").getCompositeById("useitem1").getLabelById("5plusaddnum")
						.setText(GameData.getItemCount(2) + "");

				// The count is saved and flushed at once, before vitality is added.
				MainGame.instance.saveManager.putInt("item2", GameData.getItemCount(2));
				MainGame.instance.saveManager.preferences.flush();

				GameData.addVitAndUpdate(5);
				owner.refreshItemLabels();
				owner.refreshVitLabel();
				owner.isBusy();

			}
		} else {
			owner.openShop();
			// The shop's static fields are set before setScreen, so the shop screen sees tab 1 and
			// mode 0 when it is shown.
			ShopScreen.defaultTab = 1;
			ShopScreen.mode = 0;
			MainGame.instance.setScreen(MainGame.instance.screens.shop);
		}
		super.touchUp(event, x, y, pointer, button);
	}
}
