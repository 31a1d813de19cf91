/*
 * Toggle that spends or refunds 1500 gold against GameData.unlockFlags[0] and swaps the item's
 * "normal" and "checked" layers to match. The change happens on press, not release;
 * stage.buttonPressed stays true from press to release.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.elvano.data.GameData;
import com.elvano.screen.SplashScreen;

class GoldToggleListener extends InputListener {
	final MainStage stage;
	private final CompositeItem layerItem;

	GoldToggleListener(MainStage stage, CompositeItem layerItem) {
		this.stage = stage;
		this.layerItem = layerItem;
	}

	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		stage.buttonPressed = true;

		// When the flag is already set, clearing it refunds the full 1500, so two presses leave
		// gold unchanged; for example 2000 goes to 500 and then back to 2000.
		if (GameData.unlockFlags[0] == true) {
			GameData.unlockFlags[0] = false;
			GameData.addGold(1500);
			stage.updateGoldLabel();

			this.layerItem.setLayerVisibilty("Default", true);
			this.layerItem.setLayerVisibilty("normal", true);
			this.layerItem.setLayerVisibilty("checked", false);
			SplashScreen.soundManager.playSound(12);
		} else if (GameData.getGold() >= 1500) {
			SplashScreen.soundManager.playSound(0);
			GameData.addGold(-1500);
			stage.updateGoldLabel();

			GameData.unlockFlags[0] = true;
			this.layerItem.setLayerVisibilty("Default", true);
			this.layerItem.setLayerVisibilty("normal", false);
			this.layerItem.setLayerVisibilty("checked", true);
		} else {
			SplashScreen.soundManager.playSound(0);
			// With too little gold and the flag clear, neither flag nor gold changes; only sound 0
			// plays and shortage dialog 0 opens.
			stage.showShortageDialog(0);
		}

		return true;
	}

	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		stage.buttonPressed = false;
		super.touchUp(event, x, y, pointer, button);
	}
}
