package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.data.GameData;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;

/**
 * The wardrobe button acts on the cloth on the centre slot as its layer shows (updateSlotState):
 * coinunlock and diamondunlock buy it, equip chooses it, godnesslocked and pitch do nothing. Short
 * of the price, the shop opens on the tab that sells it and returns here (mode 2).
 */
class WardrobeButtonListener extends ClickListener {
	final WardrobeStage stage;

	WardrobeButtonListener(WardrobeStage stage) {
		this.stage = stage;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		return super.touchDown(event, x, y, pointer, button);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		int row = WardrobeStage.currentIndex;
		int cloth = 4 - stage.selectedSlots[row];
		if (GameData.nvshenClothIsBuy[row][0] == 0 && cloth != 0) {
			SplashScreen.soundManager.playSound(12);
		} else if (GameData.nvshenClothIsBuy[row][cloth] == 0) {
			int coin = WardrobeStage.coinPrices[row][cloth];
			int diamond = WardrobeStage.diamondPrices[row][cloth];
			if (coin != 0 && GameData.getGold() >= coin) {
				GameData.addGold(-coin);
				MainGame.instance.saveManager.putInt("gold", GameData.getGold());
				buy(row, cloth);
			} else if (coin == 0 && diamond != 0 && GameData.getDiamonds() >= diamond) {
				GameData.addDiamonds(-diamond);
				MainGame.instance.saveManager.putInt("diamond", GameData.getDiamonds());
				buy(row, cloth);
			} else if (coin != 0 || diamond != 0) {
				// Gold is sold on the item tab, diamonds on the diamond tab.
				SplashScreen.soundManager.playSound(12);
				ShopScreen.mode = 2;
				ShopScreen.defaultTab = coin != 0 ? 1 : 2;
				MainGame.instance.setScreen(MainGame.instance.screens.shop);
			}
		} else if (cloth != WardrobeStage.chosenIndex[row]) {
			SplashScreen.soundManager.playSound(45);
			WardrobeStage.chosenIndex[row] = cloth;
			MainGame.instance.saveManager.putInt("curNsClothIndex" + row, cloth);
			MainGame.instance.saveManager.preferences.flush();
			stage.selectClothes(cloth);
		}
		super.touchUp(event, x, y, pointer, button);
	}

	/** Saved under the key SaveManager reads back, e.g. row 1 cloth 2 is "nvshenClothIsBuy52". */
	void buy(int row, int cloth) {
		SplashScreen.soundManager.playSound(0);
		GameData.nvshenClothIsBuy[row][cloth] = 1;
		MainGame.instance.saveManager.putInt("nvshenClothIsBuy" + GameData.nvshenClothIsBuy[row].length * row + cloth, 1);
		MainGame.instance.saveManager.preferences.flush();
		stage.selectClothes(cloth);
	}
}
