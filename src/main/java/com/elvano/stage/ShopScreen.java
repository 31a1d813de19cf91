/*
 * Runs the shop stage: a loaded "shop" scene with three tabs (gift packs, items, diamonds), an
 * item detail popup with a quantity picker held between 1 and 9, a purchase flow that spends
 * diamonds and credits gold or item counts, and popups for shortage, confirmation and buy results.
 * The constructor loads the scene and binds its buttons to small listener classes that call back
 * into the public methods here. Popups are shown by making their named layer on the scene root
 * visible and unlocked while "Default" is locked, and closing them unlocks "Default" again. The
 * shop is entered either full-screen through enterShop or over the game stage through initShop and
 * showGiftMode, and the static shopMode flag records which, steering the arrows and the closing
 * and post-purchase steps. act runs each frame, applying the static input lock, timing out the
 * buy-result popup and driving the item list's drag scroller.
 */
package com.elvano.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.Image9patchItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.actor.SpineActor;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;
import com.elvano.game.MainGame;
import com.elvano.data.GameData;
import com.elvano.data.ShopData;
import com.elvano.data.ItemDataLoader;
import com.elvano.layout.ActionEffects;
import com.elvano.layout.DragScroller;
import com.elvano.layout.OverlayManager;
import com.elvano.layout.SceneUtils;
import com.elvano.layout.ScaledResourceManager;
import com.elvano.layout.ScreenConstants;
import com.elvano.screen.SplashScreen;

public class ShopScreen extends BaseStage{

	/** Is the shop shown inside the stage (gift mode)? */
	public boolean giftModeShown = false;

	/** Is the item popup visible? */
	public boolean popupShown = false;

	/** Index of the item selected for purchase */
	int selectedItem = 0;

	/** Is the insufficient-currency popup visible? */
	public boolean shortagePopupShown = false;

	/** Current sub-tab on the shop (0=giftpack, 1=items, 2=diamond) */
	int currentTab = 0;

	boolean pendingRefresh = false;

	/** Input lock — when true, all input is disabled */
	public static boolean inputLocked = false;

	/** Cached shop item composite reference */
	CompositeItem shopItemArea;

	/** Tab shown when the shop opens */
	public static int defaultTab = 1;

	/** Drag scrolling of the item list */
	DragScroller scrollHelper;

	/** Original Y position of the item list before drag-scrolling */
	float baseY;

	/** Horizontal centering offset for cross-resolution support */
	float offsetX;

	/** Touch tracking */
	int touchDownX, touchDownY;
	boolean touchHeld = false;
	int lastTouched = -1;

	/** Buy result popup visible */
	public boolean resultShown = false;
	/**
	 * Counts act calls, not seconds, while resultShown is set; tickResultTimer resets it to 0 when
	 * it hides the popup.
	 */
	int resultTimer = 0;

	/** Is the yes/no confirmation dialog visible? */
	public boolean confirmShown = false;

	public static final int[] itemOffsets = new int[] { 188, 288, 388 };
	/**
	 * Picks the exit target in handleModeAction: 0 the main menu, 1 folding the in-stage shelf, 2
	 * the wardrobe; any other value does nothing.
	 */
	public static int mode = 0;
	/**
	 * Set true by initShop and showGiftMode and false by enterShop.
	 */
	public static boolean shopMode = false; // shop opened from inside the stage
	/**
	 * Set by enterShop and cleared by dispose.
	 */
	public static boolean ready = false;
	/**
	 * Created lazily by showConfirmDialog, so hideConfirm and bindConfirmButtons require that
	 * method to have run at least once.
	 */
	CompositeItem confirmDialog;

	/** Index handed to the confirmation dialog */
	public int pendingIndex = 0;

	/** Current purchase quantity and total cost (transient state for the buy popup) */
	int buyCount;
	int totalCost;

	/** Drag position and gesture tracking */
	boolean dragged;
	float dragX;
	float dragY;


	public ShopScreen(ScaledResourceManager shopRes, Batch sharedBatch) {
		// ExtendViewport keeps the design size as the minimum world and extends one axis for other
		// aspect ratios, which is why offsetX is derived from the world width afterwards.
		super(new ExtendViewport(shopRes.resolution.width, shopRes.resolution.height), sharedBatch);
		initScene(shopRes);
		sceneLoader.setResolution(shopRes.resolution.name);
		sceneLoader.loadScene("shop");
		addActor(sceneLoader.getRoot());
		// Buttons are looked up by id in the loaded scene, so binding has to follow loadScene and
		// addActor.
		bindAllButtons();
		CompositeItem shopComp=sceneLoader.getRoot().getCompositeById("cliparea").getCompositeById("range").getCompositeById("shop_item");
		baseY= shopComp.getY();
		// Measured against the design width, so it stays 0 when the world is not widened
		// horizontally.
		offsetX = (getViewport().getWorldWidth() - shopRes.resolution.width) / 2f;
		sceneLoader.getRoot().setPosition(offsetX, 0);

	}

	/**
	 * Dismiss the confirmation dialog. Also resets the pending index
	 * and returns to the gift pack tab.
	 */
	public void hideConfirm() {
		confirmShown = false;
		// -1 means no pack is pending; showConfirmDialog sets a real index again on the next
		// opening.
		pendingIndex = -1;
		sceneLoader.getRoot().setLayerLock("Default", false);
		confirmDialog.setVisible(false);
		confirmDialog.clearActions();
		// The dialog actor is kept and reused, so its actions and listeners are cleared here and
		// again when it reopens.
		confirmDialog.clearListeners();
		// Back to the gift pack tab
		switchTab(0);
		// Pairs with the showOverlayFading call in showConfirmDialog that added the dimming
		// overlay.
		OverlayManager.fadeAndRemove(0, 0.2f);
	}

	/**
	 * Wire the Yes/No buttons on the confirmation dialog.
	 */
	public void bindConfirmButtons() {
		CompositeItem yesBtn = confirmDialog.getCompositeById("bn_buyyes");
		// Clearing before adding keeps one listener per button, since each reopening of the reused
		// dialog calls this again.
		yesBtn.clearListeners();
		yesBtn.addListener(new BuyGiftListener(this));

		CompositeItem noBtn = confirmDialog.getCompositeById("bn_buyno");
		noBtn.clearListeners();
		noBtn.addListener(new DeclineGiftListener(this));
	}

	/**
	 * Stretch the shop background image to fill the whole viewport.
	 */
	public void resizeBackground() {
		sceneLoader.getRoot().getNinePatchById("shopmap").setSize(getViewport().getWorldWidth(), getViewport().getWorldHeight());
	}

	/**
	 * Open the item detail popup for the specified item. Populates the
	 * popup with item info (name, icon, description, price) and locks
	 * the layer underneath.
	 */
	public void showItemPopup(int index) {
		popupShown = true;
	    // Fills the icon, texts, count and price before the popup is animated in, so it never
	    // appears with the previous item's data.
	    setSelectedItem(index);

		CompositeItem popup = SceneUtils.findComposite(sceneLoader, "popup");
		MainStage.preparePopup(popup);
	    ActionEffects.popInCentered(popup);
	    sceneLoader.getRoot().setLayerVisibilty("popup", true);
	    sceneLoader.getRoot().setLayerLock("popup", false);
	    // Locking "Default" keeps the shop list underneath from taking taps while the popup is
	    // open.
	    sceneLoader.getRoot().setLayerLock("Default", true);
	    OverlayManager.showOverlayFading(sceneLoader.getRoot(), popup, 0, 0.5f, 0.2f);

	    // act skips its arrow refresh while popupShown is set, so the arrows are updated once
	    // here.
	    updateArrows();
	}

	/**
	 * Per-frame logic — handles lock, scroller updates and arrow refresh.
	 */
	@Override
	public void act() {
		// Reapplied every frame, so changing the static flag takes effect on the next act call.
		if(inputLocked){
            sceneLoader.getRoot().setTouchable(Touchable.disabled);
        }else {
            sceneLoader.getRoot().setTouchable(Touchable.enabled);
        }
		// Runs before the actors act, so the popout started by hideBuyResult advances in this same
		// frame.
		tickResultTimer();
		// The no-argument act uses the global frame delta instead of a caller-supplied one.
		super.act(Gdx.graphics.getDeltaTime());

		// The scroller only moves on the items tab and is frozen while the item or shortage popup
		// is open.
		if(scrollHelper!=null&&currentTab==1&&!popupShown&&!shortagePopupShown){
			scrollHelper.update();
			shopItemArea = sceneLoader.getRoot().getCompositeById("cliparea").getCompositeById("range").getCompositeById("shop_item");
			updateArrows();
		}
	}

	/**
	 * Center the shop background on the screen.
	 */
	public void centerBackground() {
		ImageItem bgImage = sceneLoader.getRoot().getNinePatchById("shopmap");
		bgImage.setSize(getViewport().getWorldWidth(), getViewport().getWorldHeight());
		// With a scaled width of 1200 this gives -(1200 - 1080) / 2 = -60, so the wider image
		// hangs 60 units past each side of the 1080 span; the height works the same way against
		// 1920.
		float bgX = -((bgImage.getWidth() * bgImage.getScaleX() - 1080)/2);
		float bgY = -((bgImage.getHeight() * bgImage.getScaleY() - 1920)/2);
		bgImage.setPosition(bgX, bgY);
	}

	/**
	 * Set the selected item and update the popup UI accordingly.
	 * @param index index of the item in ShopData arrays
	 */
	public void setSelectedItem(int index) {
		selectedItem = index;
		CompositeItem popup = sceneLoader.getRoot().getCompositeById("popup");
		CompositeItem icon = popup.getCompositeById("itemicon");
		// Entry k is the icon for item index k, so this order must match the item buttons and the
		// ShopData arrays; an index of 10 or more throws on the lookup below.
		String[] iconLayers = {"item01", "item02", "item03", "item04", "item06", "item07", "item08", "item10", "item11", "item13"};
		for (String layer : iconLayers) {
			icon.setLayerVisibilty(layer, false);
		}
		icon.setLayerVisibilty(iconLayers[selectedItem], true);
		SceneUtils.setImageTitle(popup, "itemname", ShopData.names[selectedItem], MainGame.getResourceLoader().fontMain, 0);
		SceneUtils.setImageLabel(popup, "iteminstrucation", ShopData.descriptions[selectedItem], MainGame.getResourceLoader().fontMain);
		// Starting from 0 and calling incrementCount yields a count of 1 and also fills in the
		// price labels for one unit.
		buyCount = 0;
		incrementCount(selectedItem);
		CompositeItem reduce = popup.getCompositeById("reduce");
		// Runs after incrementCount, which hides this plate, so the reduce button shows its "max"
		// plate for the starting count of 1.
		reduce.setLayerVisibilty("max", true);
	}


	/**
	 * Leave the shop, depending on where it was opened from.
	 */
	public void handleModeAction() {
		switch (mode) {
		case 0:
			MainGame.instance.setScreen(MainGame.instance.screens.mainMenu);
			break;
		case 1:
			// In-stage gift mode — just fold the shelf
			exitGiftMode();
			break;
		case 2:
			WardrobeStage.loaded = false;
			MainGame.instance.setScreen(MainGame.instance.screens.wardrobeScreen);
			break;
		default:
			break;
		}
	}

	/**
	 * Increase the purchase quantity for the specified item (capped at 9).
	 * When at max, shows the "max" plate.
	 *
	 * @param i item index
	 */
	public void incrementCount(int i) {
		CompositeItem popup = sceneLoader.getRoot().getCompositeById("popup");
		CompositeItem add = popup.getCompositeById("add");
		SimpleButtonScript.selfInit(add);
		buyCount++;
		// From 8 the count reaches 9 with sound 0 and the plate shown; from 9 it reaches 10, plays
		// sound 12 and is pulled back to 9, so the displayed count never exceeds 9.
		if (buyCount >= 9) {
			// At purchase ceiling — show "max" and lock further increments
			if (buyCount < 10) {
				SplashScreen.soundManager.playSound(0);
			} else {
				SplashScreen.soundManager.playSound(12);
			}
			buyCount = 9; // hard cap
			add.setLayerVisibilty("max", true);
		} else {
			add.setLayerVisibilty("max", false);
			SplashScreen.soundManager.playSound(0);
		}
		CompositeItem reduce= popup.getCompositeById("reduce");
		// Any increment leaves the minimum, so the reduce button's plate is cleared.
		reduce.setLayerVisibilty("max", false);
		LabelItem addnum = popup.getLabelById("addnum");
		addnum.setText(buyCount + "");
		// Recompute total cost and stamp it onto both idle and pressed
		// layers of the purchase button so the label reads correct in
		// every visual state.
		totalCost=ShopData.currentPrices[i]*buyCount;
		CompositeItem btncom=popup.getCompositeById("bn_buy");
		LabelItem costLabel=btncom.getLabelById("itemcostnum");
		costLabel.setText(totalCost+"");
		LabelItem pressedCostLabel=btncom.getCompositeById("pressed").getLabelById("itemcostnum");
		pressedCostLabel.setText(totalCost+"");
	}

	/**
	 * Reset all UI layers to default state. Used before opening the shop
	 * screen to ensure a clean starting state.
	 */
	public void resetLayers() {
		// "Default" is shown and unlocked while every popup layer and the border are hidden and
		// locked, the reverse of initShop for "Default".
		sceneLoader.getRoot().setLayerVisibilty("Default", true);
		sceneLoader.getRoot().setLayerLock("Default", false);
		sceneLoader.getRoot().setLayerVisibilty("popup", false);
		sceneLoader.getRoot().setLayerLock("popup", true);
		sceneLoader.getRoot().setLayerVisibilty("popup02", false);
		sceneLoader.getRoot().setLayerLock("popup02", true);
		sceneLoader.getRoot().setLayerVisibilty("buypopup", false);
		sceneLoader.getRoot().setLayerLock("buypopup", true);
		sceneLoader.getRoot().setLayerVisibilty("border", false);
		sceneLoader.getRoot().setLayerLock("border", true);
	}

	/**
	 * Decrease the purchase quantity (minimum 1). Mirrors incrementCount
	 * but in reverse, showing/hiding the appropriate "max" plate.
	 *
	 * @param i item index
	 */
	public void decrementCount(int i) {
		CompositeItem popup = sceneLoader.getRoot().getCompositeById("popup");
		CompositeItem minus= popup.getCompositeById("reduce");
		SimpleButtonScript.selfInit(minus);
		buyCount--;
		// From 2 the count reaches 1 with sound 0; from 1 it reaches 0, plays sound 12 and is set
		// back to 1, so it never drops below 1.
		if (buyCount <= 1) {
			if (buyCount > 0) {
				SplashScreen.soundManager.playSound(0);
			} else {
				SplashScreen.soundManager.playSound(12);
			}
			buyCount = 1;// 最小值
			minus.setLayerVisibilty("max", true);
		} else {
			minus.setLayerVisibilty("max", false);
			SplashScreen.soundManager.playSound(0);
		}
		CompositeItem add=popup.getCompositeById("add");
		// Any decrement leaves the maximum, so the add button's plate is cleared.
		add.setLayerVisibilty("max", false);
		LabelItem addnum = popup.getLabelById("addnum");
		addnum.setText(buyCount + "");
		totalCost=ShopData.currentPrices[i]*buyCount;
		CompositeItem buybtn=popup.getCompositeById("bn_buy");
		LabelItem costLabel=buybtn.getLabelById("itemcostnum");
		costLabel.setText(totalCost+"");
		LabelItem pressedCostLabel=buybtn.getCompositeById("pressed").getLabelById("itemcostnum");
		pressedCostLabel.setText(totalCost+"");
	}

	@Override
	public void dispose() {
		// Leaving the shop screen: the back key stops acting on the shop. The stage is reused on
		// the next visit, so nothing is released.
		ready = false;
	}

	/**
	 * Open the shop on the default tab.
	 */
	public void enterShop() {
		// Layers are reset first so a popup left open on the previous visit is hidden before the
		// tab and arrows are rebuilt.
		resetLayers();
		// resetLayers hid a result still shown when the shop was left, so the back key must not close it.
		resultShown = false;
		// Puts the item list back at baseY and replaces the scroller, discarding the previous
		// visit's scroll position.
		setupScroller(1);
		switchTab(defaultTab);
		// Full-screen mode; updateArrows only shows arrows while this is false.
		shopMode = false;
		ready = true;
		refreshCurrency();
		// The texture is placed before resizeBackground stretches the nine-patch to the world
		// size.
		loadBackground();
		updateArrows();
		resizeBackground();
	}

	/**
	 * Execute a purchase for the specified item. Deducts diamonds,
	 * awards the item/gold to the player and shows the result popup.
	 * Without enough diamonds, the insufficient-currency popup is shown.
	 *
	 * @param i item index
	 */
	public void purchaseItem(final int i) {
		// Recomputed from buyCount here, so the result does not depend on the labels having been
		// refreshed.
		totalCost=ShopData.currentPrices[i]*buyCount;
	    // The comparison is inclusive, so a balance exactly equal to the cost still buys.
	    if(GameData.getDiamonds()>=totalCost){
	    	GameData.addDiamonds(-totalCost);
	    	closePopup();
	    	// The new balance is stored and flushed before the item is credited, so the spend
	    	// persists even if a later step fails.
	    	MainGame.instance.saveManager.putInt("diamond", GameData.getDiamonds());
	    	refreshDiamondLabel();
	    	MainGame.instance.saveManager.preferences.flush();
	    	if (ShopScreen.shopMode) {
	    		exitGiftMode();
	    	}

	    	int item_type=ShopData.itemIds[selectedItem];
	    	// The per-unit amount times the count, for example 5 per unit bought 3 times credits
	    	// 15.
	    	int amount=ShopData.itemAmounts[selectedItem]*buyCount;
	    		ItemDataLoader.itemEffects[item_type][1]+=amount;

	    		// Reporting is skipped while autoplay is on.
	    		if (! MainGame.autoPlayEnabled) {
	            	MainGame.callback.reportItemBought("shop"+selectedItem, buyCount, ShopData.currentPrices[selectedItem]);
	    		}

	    		// Type 0 credits gold and types 3, 4, 8 and 9 credit item slots 0 to 3, each saved
	    		// under its own key; any other type only changes itemEffects and shows no result
	    		// popup.
	    		switch(item_type){
	    		case 0:
	    			GameData.addGold(amount);
	    			MainGame.instance.saveManager.putInt("gold", GameData.getGold());
	    	    	MainGame.instance.saveManager.preferences.flush();
	    	    	showBuySuccess();
	    			break;
	    		case 3:
	    			GameData.addItemCount(amount, 0);
	    			MainGame.instance.saveManager.putInt("item0", GameData.getItemCount(0));
	    	    	MainGame.instance.saveManager.preferences.flush();
	    	    	// Keeps the game stage's hammer counter in step with the new count.
	    	    	StageManager.instance.getGameStage().refreshHammerCount();
	    	    	showBuySuccess();
	    			break;
	    		case 4:
	    			GameData.addItemCount(amount, 1);
	    			MainGame.instance.saveManager.putInt("item1", GameData.getItemCount(1));
	    	    	MainGame.instance.saveManager.preferences.flush();
	    			showBuySuccess();
	    			StageManager.instance.getGameStage().refreshAddStepsCount();
	    			break;
	    		case 8:
	    			GameData.addItemCount(amount, 2);
	    			MainGame.instance.saveManager.putInt("item2", GameData.getItemCount(2));
	    	    	MainGame.instance.saveManager.preferences.flush();
	    			showBuySuccess();
	    			break;
	    		case 9:
	    			GameData.addItemCount(amount, 3);
	    			MainGame.instance.saveManager.putInt("item3", GameData.getItemCount(3));
	    			MainGame.instance.saveManager.preferences.flush();
	    			showBuySuccess();
	    			break;
	    		}
	    }else {
	    	// Insufficient funds — close the item detail panel and offer
	    	// diamond purchase to the player.
	    	closePopup();
	    	showShortagePopup();			//红色钻石不足
	    }
	}

	/**
	 * Show the scroll arrows while the item list can still scroll.
	 */
	public void updateArrows() {
		SpineActor arrowLeft = sceneLoader.getRoot().getSpineActorById("jiantou1");
		SpineActor arrowRight = sceneLoader.getRoot().getSpineActorById("jiantou2");
		// Both arrows are hidden first, so in shop mode or on other tabs they stay hidden.
		arrowLeft.setVisible(false);
		arrowRight.setVisible(false);
		if(!shopMode){
			if(currentTab==1){

				shopItemArea = sceneLoader.getRoot().getCompositeById("cliparea").getCompositeById("range").getCompositeById("shop_item");
				// At y = 0 both conditions hold and both arrows show; at y = -600 only the left
				// arrow shows and at y = 500 only the right one.
				if(shopItemArea.getY()>-590){	//箭头
					arrowRight.setVisible(true);
				}
				if(shopItemArea.getY()<400){
					arrowLeft.setVisible(true);
				}
			}else{
				arrowLeft.setVisible(false);
				arrowRight.setVisible(false);
			}
		}
	}

	public void setCurrentTab(int tab) {
		currentTab = tab;
	}
	/** 显示商店背景图 */
	public void loadBackground() {
		Texture texture = MainGame.getResourceLoader().shopBackground;
		TextureRegion textRegion = new TextureRegion(texture);
		SceneUtils.setNinePatchRegion(sceneLoader.getRoot(), "shopmap", textRegion, 0);
	}
	public void switchTab(int tabindex) {

		SimpleButtonScript giftBtn = SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("bn_giftpack"));//卡包
		SimpleButtonScript diamondBtn = SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("bn_diamondgift"));//钻石
		SimpleButtonScript itemBtn = SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("bn_item"));//道具
		CompositeItem clipped = sceneLoader.getRoot().getCompositeById("cliparea").getCompositeById("range");
		// Each case toggles exactly one tab button on and shows and unlocks its layer while the
		// other two are hidden and locked; any other index changes no layers but is still stored
		// as currentTab.
		switch (tabindex) {
		case 0:
			itemBtn.setToggle(false);
			diamondBtn.setToggle(false);
			giftBtn.setToggle(true);
			clipped.setLayerVisibilty("giftpack", true);
			clipped.setLayerVisibilty("diamond", false);
			clipped.setLayerVisibilty("item", false);
			clipped.setLayerLock("item", true);
			clipped.setLayerLock("giftpack", false);
			clipped.setLayerLock("diamond", true);
			break;
		case 1:
			itemBtn.setToggle(true);
			diamondBtn.setToggle(false);
			giftBtn.setToggle(false);
			clipped.setLayerVisibilty("giftpack", false);
			clipped.setLayerVisibilty("diamond", false);
			clipped.setLayerVisibilty("item", true);
			clipped.setLayerLock("item", false);
			clipped.setLayerLock("giftpack", true);
			clipped.setLayerLock("diamond", true);
			break;
		case 2:
			itemBtn.setToggle(false);
			diamondBtn.setToggle(true);
			giftBtn.setToggle(false);
			clipped.setLayerVisibilty("giftpack", false);
			clipped.setLayerVisibilty("diamond", true);
			clipped.setLayerVisibilty("item", false);
			clipped.setLayerLock("item", true);
			clipped.setLayerLock("giftpack", true);
			clipped.setLayerLock("diamond", false);
			break;
		}
		setCurrentTab(tabindex);
		updateArrows();
	}
	/**
	 * 初始化商店界面
	 *
	 */

		public void initShop() {
		// Unlike resetLayers, this hides and locks "Default", leaving the shop invisible until
		// showGiftMode shows it.
		sceneLoader.getRoot().setLayerVisibilty("Default", false);
		sceneLoader.getRoot().setLayerLock("Default", true);
        sceneLoader.getRoot().setLayerVisibilty("popup", false);
        sceneLoader.getRoot().setLayerLock("popup", true);
        sceneLoader.getRoot().setLayerVisibilty("popup02", false);
        sceneLoader.getRoot().setLayerLock("popup02", true);
        sceneLoader.getRoot().setLayerVisibilty("buypopup", false);
        sceneLoader.getRoot().setLayerLock("buypopup", true);
        sceneLoader.getRoot().setLayerVisibilty("border", false);
        sceneLoader.getRoot().setLayerLock("border", true);

        // Set before updateArrows so the arrows stay hidden in the in-stage shop.
        shopMode=true;

        setupScroller(1);
        switchTab(defaultTab);
        refreshCurrency();
		resizeBackground();
		// centerBackground resizes again and then offsets the image, so it has to come after
		// resizeBackground to keep its position.
		centerBackground();

        System.out.println("init2");
        updateArrows();
	}

		public void setupScroller(int tab){
			CompositeItem shopItem=sceneLoader.getRoot().getCompositeById("cliparea");
			// The list is moved back to baseY before the scroller is built, so the new scroller
			// starts from the resting position.
			shopItemArea = sceneLoader.getRoot().getCompositeById("cliparea").getCompositeById("range").getCompositeById("shop_item");
			shopItemArea.setPosition(shopItemArea.getX(), baseY);
			// A new scroller replaces any previous one; the vertical span passed is the clip
			// area's height plus 2000.
			scrollHelper = new DragScroller(shopItemArea,shopItemArea.getX(), shopItemArea.getY(), 0, 0, shopItem.getWidth(), 2000+shopItem.getHeight(), false);
		}

	/**
	 * 刷新货币显示
	 */
	public void refreshCurrency() {
		refreshCoinLabel();
		refreshDiamondLabel();
	}

	/**
	 * 显示确认购买界面
	 */
	public void showConfirmDialog(int index) {
        confirmShown = true;
        // The dialog is built from the "twoyes" library item only on first use and given z-index
        // 999 so it draws above the other root children.
        if (confirmDialog == null) {
            confirmDialog = sceneLoader.getLibraryAsActor("twoyes");
            sceneLoader.getRoot().addActor(confirmDialog);
            confirmDialog.setZIndex(999);
        } else {
            confirmDialog.setVisible(true);
            confirmDialog.clearActions();
            confirmDialog.clearListeners();
        }

        MainStage.preparePopup(confirmDialog);
        ActionEffects.popInCentered(confirmDialog);

        // Stored before the buttons are bound, so the listeners that read it see this opening's
        // index.
        pendingIndex = index;
        bindConfirmButtons();
        sceneLoader.getRoot().setLayerLock("Default", true);
        // Removed again by the fadeAndRemove call in hideConfirm.
        OverlayManager.showOverlayFading(sceneLoader.getRoot(), confirmDialog, 0, 0.5f, 0.2f);

	}


	/**
	 * 刷新金币个数标签
	 */
	public void refreshCoinLabel() {
		CompositeItem data = sceneLoader.getRoot().getCompositeById("bn_coin");
		LabelItem label = data.getLabelById("coinNum");
		label.setText(GameData.getGold() + "");
	}
	/**
	 * 刷新钻石个数标签
	 */
	public void refreshDiamondLabel() {
		CompositeItem data = sceneLoader.getRoot().getCompositeById("bn_diamond");
		LabelItem labNumber = data.getLabelById("diamondNum");
		labNumber.setText(GameData.getDiamonds() + "");
	}

	public void showGiftMode() {
		giftModeShown = true;
		// Shows the shop over the game stage; exitGiftMode hides and locks these layers again.
		sceneLoader.getRoot().setLayerVisibilty("Default", true);
		sceneLoader.getRoot().setLayerVisibilty("border", true);
	    sceneLoader.getRoot().setLayerLock("Default", false);

	    shopMode=true;

	    // Hiding the gift pack and item tab buttons leaves the diamond tab as the only tab button
	    // in this mode.
	    sceneLoader.getRoot().getCompositeById("bn_giftpack").setVisible(false);
	    sceneLoader.getRoot().getCompositeById("bn_item").setVisible(false);


		}

	/** 关闭商店界面 */
	public void exitGiftMode() {
		giftModeShown = false;
		sceneLoader.getRoot().setLayerVisibilty("Default", false);
	    sceneLoader.getRoot().setLayerVisibilty("border", false);
	    sceneLoader.getRoot().setLayerLock("Default", true);

        // Lets the game stage react to the shelf being folded.
        StageManager.instance.getGameStage().onShopClosed();

	}

	/** 关闭道具详情界面 */
	public void closePopup() {
		popupShown = false;
		// The popout animates the popup and its layer away, while unlocking "Default" right after
		// lets the list take taps again straight away.
		ActionEffects.popOutGroupLayer(sceneLoader.getRoot().getCompositeById("popup"), "popup", sceneLoader);
	    sceneLoader.getRoot().setLayerLock("Default", false);

	    OverlayManager.fadeAndRemove(0, 0.2f);
	}

	/**
	 * 显示购买货币不足界面
	 */
	public void showShortagePopup() {
		shortagePopupShown = true;
		CompositeItem shortagePopup = SceneUtils.findComposite(sceneLoader, "popup02");
		MainStage.preparePopup(shortagePopup);
		ActionEffects.popInCentered(shortagePopup);
		sceneLoader.getRoot().setLayerVisibilty("popup02", true);
	    sceneLoader.getRoot().setLayerLock("popup02", false);
	    sceneLoader.getRoot().setLayerLock("Default", true);
	    // Uses showOverlay without a fade, unlike the item and confirm popups.
	    OverlayManager.showOverlay(sceneLoader.getRoot(), shortagePopup, 0.5f);

	}

	/**
	 * 关闭购买货币不足界面
	 */
	public void closeShortagePopup() {
		shortagePopupShown = false;
		ActionEffects.popOutGroupLayer(sceneLoader.getRoot().getCompositeById("popup02"), "popup02", sceneLoader);
		sceneLoader.getRoot().setLayerLock("Default", false);
		// In the in-stage shop the game stage is told the shop closed, the same notice
		// exitGiftMode gives.
		if(shopMode){
			StageManager.instance.getGameStage().onShopClosed();
		}

		OverlayManager.fadeAndRemove(0, 0.2f);
	}

	/**
	 * 绑定所有UI按钮事件
	 */
	public void bindAllButtons() {
		// All binders look up buttons by id in the loaded scene, so this runs once from the
		// constructor after loadScene.
		bindItemButtons();
		bindDiamondButtons();
		bindGiftButtons();
		bindTopButtons();
		bindPopupButtons();
		bindShortageButtons();
	}


	public void bindShortageButtons() {
		// The decline button leads to NoBuyListener and the buy-diamond button to
		// ShortagePopupBuyListener.
		SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("popup02").getCompositeById("bn_nobuy"))
				.addListener(new NoBuyListener(this));

        SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("popup02").getCompositeById("bn_buydiamond"))
        .addListener(new ShortagePopupBuyListener(this));
    }
	/**
	 * 绑定详情框按钮的方法
	 */

	public void bindPopupButtons() {
		SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("popup").getCompositeById("bn_popupend"))
				.addListener(new ItemPopupCloseListener(this));
		SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("popup").getCompositeById("reduce"))
				.addListener(new DecreaseCountListener(this));
		SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("popup").getCompositeById("add"))
				.addListener(new IncreaseCountListener(this));

		SimpleButtonScript buyButton=SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("popup").getCompositeById("bn_buy"));
		buyButton.addListener(new ItemBuyListener(this));
    }

	/**
	 * 绑定道具点击
	 */
	public void bindItemButtons() {


		CompositeItem btnClip = sceneLoader.getRoot().getCompositeById("cliparea").getCompositeById("range").getCompositeById("shop_item");
		final String[] itemButtonIds = new String[] {
		    "bn_shop_item01",

		    "bn_shop_item02",

		    "bn_shop_item03",

		    "bn_shop_item04",

		    "bn_shop_item05",
		    "bn_shop_item06",

		    "bn_shop_item07",

		    "bn_shop_item08",
		    "bn_shop_item09",
		    "bn_shop_item10"
		};
		for (int i = 0; i < itemButtonIds.length; ++i) {
			CompositeItem clickItem = btnClip.getCompositeById(itemButtonIds[i]);
			// Centering the origin makes any scaling of the button happen around its middle rather
			// than its lower-left corner.
			clickItem.setOrigin(clickItem.getWidth() / 2, clickItem.getHeight() / 2);

			// The index i (0..9) is what showItemPopup and the ShopData arrays are indexed with,
			// so this order must match iconLayers.
			clickItem.addListener(new ItemScaleListener(this, clickItem, i));

		}
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (inputLocked) {
			// 输入被锁定时返回false，阻止后续事件处理
			return false;
		}
		touchDownX = screenX;
		dragX = screenX;
		touchDownY=screenY;
		dragY = screenY;
		touchHeld=true;
		dragged =false;
		// Screen y grows downward, so with a scale of 1.5 touches above y = 669 disable the item
		// list for this gesture and lower touches enable it.
		float screenH = 446 * ScreenConstants.viewHeightScaled;

		if(screenY<screenH){
			CompositeItem clicked=sceneLoader.getRoot().getCompositeById("cliparea").getCompositeById("range").getCompositeById("shop_item");
			clicked.setTouchable(Touchable.disabled);
		}else{
			CompositeItem clicked=sceneLoader.getRoot().getCompositeById("cliparea").getCompositeById("range").getCompositeById("shop_item");
			clicked.setTouchable(Touchable.enabled);
		}
		// The list's touchability is set before dispatch so this same touch is already routed with
		// it.
		return super.touchDown(screenX, screenY, pointer, button);
	}


	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
	    // 如果 input 已锁定，禁止处理后续事件
	    if (inputLocked) {
	        return false;
	    }
		// 滚动处理
		if (Math.abs(screenX - touchDownX) > 10 || Math.abs(screenY - touchDownY) > 10) {
			dragged = true;
		}
		// Drag coordinates are only followed on the items tab, the one tab with a scroller.
		if(currentTab==1){
			dragX = screenX;
			dragY = screenY;
		}
		return super.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// 如果 input 已锁定，禁止处理后续事件
		if (inputLocked) {
			// 输入被锁定时返回false，阻止后续事件处理
			return false;
		}


		// Cleared before dispatch, so listeners reached from super.touchUp already see the touch
		// as released.
		touchHeld=false;

		return super.touchUp(screenX, screenY, pointer, button);
	}


	/**
	 * 绑定钻石点击
	 */
	public void bindDiamondButtons() {
		final int[] rewardAmounts = new int[] { 60, 180, 300, 1280 };
		CompositeItem btnClip = sceneLoader.getRoot().getCompositeById("cliparea").getCompositeById("range").getCompositeById("shop_diamond");
		// Only buttons 01 to 03 are bound, and each listener receives its 1-based index.
		for (int i = 1; i < 4; ++i) {
			CompositeItem clickItem = btnClip.getCompositeById("bn_diamondbuy0" + i);
			clickItem.setOrigin(clickItem.getWidth() / 2, clickItem.getHeight() / 2);

			// 按钮初始化, 添加监听事件
			SimpleButtonScript button = SimpleButtonScript.selfInit(clickItem);
			button.addListener(new RewardClaimListener(this, i));
		}

	}
	/**
	 * 绑定礼包子面板点击
	 */
	public void bindGiftButtons() {
	    CompositeItem btnClip = sceneLoader.getRoot().getCompositeById("cliparea").getCompositeById("range");

	    SimpleButtonScript.selfInit(btnClip.getCompositeById("bn_giftpack01"))
	            .addListener(new GiftPack1Listener(this));

	    SimpleButtonScript giftPack2Button = SimpleButtonScript.selfInit(btnClip.getCompositeById("bn_giftpack02"));
	    giftPack2Button.addListener(new GiftPack2Listener(this));

	    SimpleButtonScript giftPack3Button = SimpleButtonScript.selfInit(btnClip.getCompositeById("bn_giftpack03"));
	    giftPack3Button.addListener(new GiftPack3Listener(this));
	}

	/**
	 * 绑定商城主界面上方按钮,切换标签,以及退出商城
	 */
	public void bindTopButtons() {
		SimpleButtonScript quitBtn = SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("bn_shopexit"));
		quitBtn.addListener(new ShopExitListener(this));
		//礼包
		SimpleButtonScript giftBtn = SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("bn_giftpack"));//卡包
		SimpleButtonScript diamondBtn = SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("bn_diamondgift"));//钻石
		SimpleButtonScript itemBtn = SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("bn_item"));
		CompositeItem clipped = sceneLoader.getRoot().getCompositeById("cliparea").getCompositeById("range");

		// The "range" nine-patch is hidden and kept only as a rectangle to clip the tab contents
		// to.
		Image9patchItem range=clipped.getNinePatchById("range");
		range.setVisible(false);
		clipped.setScissors(range.getX(), range.getY(), range.getWidth(), range.getHeight());
		giftBtn.addListener(new ShopTab0Listener(this));//卡包
		diamondBtn.addListener(new ShopTab2Listener(this));//钻石
		itemBtn.addListener(new ShopTab1Listener(this));
	}



	/** 显示购买成功 */
	public void showBuySuccess() {
		// Setting this starts tickResultTimer counting, which hides the popup after 51 act calls.
		resultShown = true;
		CompositeItem buyMessage = sceneLoader.getRoot().getCompositeById("buypopup");
		buyMessage.setLayerVisibilty("fail", false);
		buyMessage.setLayerVisibilty("success", true);
		SceneUtils.centerItem(buyMessage);
		ActionEffects.popInCentered(buyMessage);
		sceneLoader.getRoot().setLayerVisibilty("buypopup", true);
	    sceneLoader.getRoot().setLayerLock("buypopup", false);
	    sceneLoader.getRoot().setLayerLock("Default", true);
	    // Refreshes gold and diamonds because the purchase may have changed either.
	    refreshCurrency();
	}

	/**
	 * 隐藏购买结果
	 */
	public void hideBuyResult() {
		resultShown = false;
		// Unlocking "Default" here is what re-enables the shop after the result popup times out.
		ActionEffects.popOutGroupLayer(sceneLoader.getRoot().getCompositeById("buypopup"), "buypopup", sceneLoader);
	    sceneLoader.getRoot().setLayerLock("Default", false);
	}
	/**
	 * 购买结果显示超过50帧后隐藏购买提示界面
	 */
	public void tickResultTimer() {
		if (resultShown) {
			resultTimer++;
			// The popup hides on the 51st act call; at 60 frames per second that is about 0.85
			// seconds, and longer at lower frame rates.
			if (resultTimer > 50) {
				resultTimer = 0;
				hideBuyResult();
			}
		}
	}


}
