/*
 * Connects the game's GameCallback hooks to Umeng game analytics and to the launcher's billing
 * flow. A purchase starts in handleResult, which stores the chosen index in the static
 * purchaseIndex, sets the static pending flag and calls AndroidLauncher.buySku. The result comes
 * back through showStage, which grants the reward for that index and reports the payment, or
 * through setStage, which handles index 0 without a reward. Both end in clearBusy, so pending is
 * released only by one of those two calls. The string and int arrays are read by purchase index.
 */
package com.elvano.oceanPartyHW.android;

import com.umeng.analytics.game.UMGameAgent;
import com.elvano.data.GameData;
import com.elvano.game.MainGame;
import com.elvano.layout.GameCallback;
import com.elvano.layout.SoundManager;
import com.elvano.screen.SplashScreen;
import com.elvano.stage.ShopScreen;
import com.elvano.stage.StageManager;

public class UmengGameBridge implements GameCallback{
	/**
	 * Static, so shared across instances; it is true from markBusy until clearBusy, and while it
	 * is true handleResult ignores new requests.
	 */
	public static boolean pending = false;
	
	/**
	 * Sends a pay event plus a use event with zero price for the item, and sends nothing when
	 * MainGame.autoPlayEnabled is true.
	 */
	public static void reportPayment(int amountYuan, String itemName, int quantity, int unitPriceYuan, int gamePaymentId)
	 {
	     if (!MainGame.autoPlayEnabled)
	     {
	         UMGameAgent.pay(amountYuan, itemName, quantity, unitPriceYuan, gamePaymentId);
	         UMGameAgent.use(itemName, quantity, 0.0d);
	     }
	 }
	
	/**
	 * Index of the purchase in flight, written by setPurchaseIndex and read by setStage and
	 * showStage to choose the outcome.
	 */
	static int purchaseIndex;
	
	String[] itemCodes = new String[]
			{
				"001",
				"002",
				"003",
				"004",
				"005",
				"006",
				"007",
				"008",
				"009"
			};

	//计费点参数
	int[] prices = new int[]{
		3,
		6,
		12,
		28,
		30,
		28,
		30,
		2,
		2,
		2,
		2,
		2
	};

	String[] descriptions = new String[] {
			"增加5步/15秒（步数模式/时间模式）。只需支付信息费3元，发送1条短信，3元/条（不含通信费）。",
			"获得63钻石（其中3钻为赠送）只需支付信息费6元，发送1条短信，6元/条（不含通信费）。",
			"获得132钻石（其中12钻为赠送）只需支付信息费12元，发送1条短信，12元/条（不含通信费）。",
			"获得322钻石（其中42钻为赠送）只需支付信息费28元，发送1条短信，28元/条（不含通信费）。",
			"立即解锁“国民女神”和“战争雅典娜”，另外赠送：加5步×1、魔法锤×2、金币×3000。只需支付信息费30元，发送1条短信，30元/条（不含通信费）",
			"计费点6描述",
			"计费点7描述",
			"计费点8描述",
			"计费点9描述"
	};

	String[] titles = new String[] {
			"获得复活加5步",
			"获得钻石*63",
			"获得钻石*132",
			"获得钻石*322",
			"超值礼包",
			"计费点6标题",
			"计费点7标题",
			"计费点8标题",
			"计费点9标题"
	};
	
	String[] payIds = new String[]{
		"pay1",
		"pay2",
		"pay3",
		"pay4",
		"pay5",
		"计费点6标题",
		"计费点7标题",
		"计费点8标题",
		"计费点9标题"
	};
	
	/**
	 * Passed as the unit-price argument of reportPayment in showStage; it starts as all zeros.
	 */
	int[] purchaseCounts = new int[9];
	
	public void markBusy() { pending = true; }
	/**
	 * Besides clearing pending, this sets ShopScreen.inputLocked to false, so shop input is
	 * unlocked only when a purchase ends.
	 */
	public void clearBusy() { pending = false; ShopScreen.inputLocked = false; }

	@Override
	public void refresh() {}
	
	@Override
	public void setStage(int stage) {
		// For index 0 the game stage is marked purchaseDone and its lose screen is shown; any
		// other index only releases the busy state.
		switch ( this.purchaseIndex) {
		case 0:
			StageManager.instance.getGameStage().purchaseDone = true;
		      StageManager.instance.getGameStage().showLose();
			break;
		}
		clearBusy();
	}

	@Override
	public boolean applyAudioSettings() {
		boolean musicStarted = false;
		if (SoundManager.musicOn) {
			SplashScreen.soundManager.setMusicEnabled(true);
			SplashScreen.soundManager.playMusic(0);
			musicStarted = true;
		}
		if (SoundManager.soundOn ) {
			SplashScreen.soundManager.setSoundEnabled(true);
		}
		return musicStarted;
	}

	@Override
	public void reportItemUsed(String item, int number, float price) {
	    UMGameAgent.use(item, number, price);
	}

	@Override
	public void showStage(int stageIndex) {
		 // Grants the reward for the stored index. Index 0 finishes the turn. Indices 1 to 3 add
		 // 60, 130 or 350 diamonds and save the new total. Index 4 unlocks both outfits, adds
		 // items and 3000 gold. Any other index grants nothing here but is still reported below.
		 switch (purchaseIndex) {
         case 0:
        	 StageManager.instance.getGameStage().finishTurn();
        	 StageManager.instance.getGameStage().purchaseDone = true;
	    	break;

	        case 1:
	        	GameData.addDiamonds(60);
	        	MainGame.instance.saveManager.putInt("diamond", GameData.getDiamonds());
	            if(StageManager.instance != null)
	                StageManager.instance.getShopStage().refreshDiamondLabel();
	        	break;

	        case 2:
	        	GameData.addDiamonds(130);
	        	MainGame.instance.saveManager.putInt("diamond", GameData.getDiamonds());
	            if(StageManager.instance != null)
	                StageManager.instance.getShopStage().refreshDiamondLabel();
				break;

	        case 3:
	        	GameData.addDiamonds(350);
	        	MainGame.instance.saveManager.putInt("diamond", GameData.getDiamonds());
	            if(StageManager.instance != null)
	                StageManager.instance.getShopStage().refreshDiamondLabel();
				break;

	        case 4:
	            GameData.nvshenClothIsBuy[1][0] = 1;
				GameData.nvshenClothIsBuy[2][0] = 1;
				for (int i = 0; i < GameData.nvshenClothIsBuy.length; i++) {
				for (int j = 0; j < GameData.nvshenClothIsBuy[i].length; j++) {
					// The key is built by string concatenation, so the text of length*i is
					// followed by the text of j; with rows of length 2, i=1 and j=0 give
					// "nvshenClothIsBuy20".
					MainGame.instance.saveManager.putInt("nvshenClothIsBuy" + GameData.nvshenClothIsBuy[i].length * i + j, GameData.nvshenClothIsBuy[i][j]);
					}
				}
				GameData.addItemCount(2, 0);
				MainGame.instance.saveManager.putInt("item0", GameData.getItemCount(0));
				GameData.addItemCount(1, 1);
				MainGame.instance.saveManager.putInt("item1", GameData.getItemCount(1));
				GameData.addGold(3000);
				MainGame.instance.saveManager.putInt("gold", GameData.getGold());
		        MainGame.instance.saveManager.preferences.flush();
		        
		        StageManager.instance.getUiStage().refreshGold();
		        StageManager.instance.getUiStage().refreshGoddesses();
				break;
	        }
			// Example: index 2 reports amount 12 with id "pay3", quantity 1 and the unit price
			// from purchaseCounts[2].
			UmengGameBridge.reportPayment(prices[purchaseIndex], payIds[purchaseIndex], 1, purchaseCounts[purchaseIndex], 1);
		    MainGame.instance.saveManager.preferences.flush();
		    clearBusy();
	}

	@Override
	public void reportLevelFailed(String level) {
	    UMGameAgent.failLevel(level);
	}

	@Override
	public void exitGame() {
		AndroidLauncher.instance.exitGame();
	}

	@Override
	public void reportLevelFinished(String level) {
	    UMGameAgent.finishLevel(level);
	}

	@Override
	public void shareGame() {
	      StageManager.instance.getGameStage().shareRequested = true;
	      AndroidLauncher.instance.shareGame(0);
	}

	@Override
	public boolean handleResult(int buttonIndex, boolean authorized, boolean paid) {
		if (!pending) {
			markBusy();
			setPurchaseIndex(buttonIndex, authorized, paid);
		}
		return false;
	}

	public void setPurchaseIndex(int index, boolean authorized, boolean paid) {
		purchaseIndex = index;
		AndroidLauncher.instance.buySku(index);
	}

	@Override
	public void reportItemBought(String item, int number, float price) {
	    UMGameAgent.buy(item, number, price);
	}

	@Override
	public void reportLevelStarted(String level) {
	    UMGameAgent.startLevel(level);	
	}
}
