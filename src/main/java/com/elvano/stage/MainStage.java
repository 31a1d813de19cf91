/*
 * Runs the main menu scene loaded from "mainscene": a vertically scrolled level map with one star
 * widget per reachable level, and modal panels that open over it. openPanel centres and pops in a
 * composite, unlocks its layer, locks "Default" and fades in an overlay. closePanel and
 * restoreUnder undo that, giving the overlay back to a vitality or level-start panel still open
 * underneath, or unlocking the map. Boolean flags record which panel is up; hide() clears them,
 * and panelOpen() and isBusy() read them to stop scrolling and input. Listeners are bound in the
 * constructor, buildMap runs on the first enter(), and act() drives the tutorial, flights and
 * scrolling each frame.
 */
package com.elvano.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;
import com.elvano.data.GameData;
import com.elvano.data.ItemDataLoader;
import com.elvano.data.StarTable;
import com.elvano.game.MainGame;
import com.elvano.layout.ActionEffects;
import com.elvano.layout.DragScroller;
import com.elvano.layout.OverlayManager;
import com.elvano.layout.ScaledResourceManager;
import com.elvano.layout.SceneUtils;
import com.elvano.layout.ScreenConstants;
import com.elvano.layout.VitalityTimer;
import com.elvano.logic.FlyAnimator;
import com.elvano.logic.TeachGuide;
import com.elvano.particle.ParticleActor;
import com.elvano.screen.SplashScreen;
import com.elvano.sprite.SpineActor2;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.ui.widget.RankStarWidget;

/**
 * Main menu: the level map, the level-start panel ("rankstart"), the vitality panel ("recover"),
 * the star rewards ("starReward"), the shortage dialog ("popup02"), the goddess tip and offer, the
 * slide-in item layer and the exit panel.
 */
public class MainStage extends BaseStage {

	/** True while the menu is the shown stage. */
	public static boolean active = false;
	/**
	 * Set and cleared together with active. GameInputMultiplexer opens the exit panel on the back
	 * key only while this is set and handleBackKey returns true.
	 */
	public static boolean guideActive = false;
	/** Set by the win panel's next button: open the level-start panel for the next level. */
	public static boolean nextLevelPending = false;
	/** Chosen goddess, 0..2. */
	public static int goddessIndex = 0;
	/**
	 * prepareLevel copies goddessIndex here and into gameMode; selectedLevel is that index plus
	 * one, so goddess 2 gives 3.
	 */
	public static int heroIndex = 0;
	public static int gameMode = 0;
	public static int selectedLevel = 0;
	public static int selectedTarget = 0;
	public static int soundSetting = 0;
	/**
	 * Set once every star level has been claimed. The star button then shows "max", and
	 * starClaimable stays false without reading past the end of starLevels.
	 */
	public static boolean starBonusEnded = false;

	/** Vitality spent to start a level; three stars pay it back (GameStage rewardSteps 1 + 2 + 2). */
	static final int VIT_COST = 5;

	// panel flags read by MainGame.handleBackKey
	public boolean touchDisabled, reviveReady, rewardReady, levelEndPending, tipPending,
			shopPending, helpPending, exitPending, guidePending, purchasePending, rankPending,
			dailyPending;
	/**
	 * Set by claimStarReward. While it is set, starClaimable is false and isBusy is true, so a
	 * second tap during the star's flight cannot claim again. hide() leaves it as it is.
	 */
	public boolean rewardPending;
	/** True while the star-reward panel is open. */
	public boolean starPanelOpen;

	/**
	 * Set during a star claim and while the item layer slides back; it stops map scrolling in
	 * act().
	 */
	boolean inputLocked;
	/**
	 * Also stops scrolling; dispose() clears it.
	 */
	boolean buttonPressed;
	/**
	 * Set by enterLevel for the heart flight; onLevelTapped and hide() clear it.
	 */
	boolean buttonsLocked;
	/**
	 * True while the recover panel is up. restoreUnder checks it first.
	 */
	boolean vitPanelVisible;
	/**
	 * refreshGoddesses reopens the level-start panel only when this is set.
	 */
	boolean goddessSelectPending;
	int shortageType;

	// level map
	CompositeItem map;
	/**
	 * Built in buildMap. It only moves the map in frames when no panel, press or lock is active.
	 */
	DragScroller scroller;
	/**
	 * Stays null until the first enter(), which uses that to run buildMap once.
	 */
	RankStarWidget[] rankWidgets;
	/**
	 * Sized count by 2 in buildMap, one pair per level widget.
	 */
	float[][] touchStart;
	boolean levelTouched;
	int touchTarget;
	/**
	 * Set by dispose and cleared by scheduleUnlock. enter() runs the unlock sequence only while it
	 * is false.
	 */
	boolean levelStopped;
	/**
	 * Set by scheduleUnlock after a win. enter() clears it when no unlock sequence is started.
	 */
	boolean updatePending;
	LevelMarker levelMarker;
	/**
	 * Position of the current level widget. The marker sits 70 to the right of it and 70 below.
	 */
	float markerX, markerY;
	float currentLevelX, currentLevelY;
	/**
	 * The centre of a just-unlocked level or of the vit button, filled in just before a
	 * PositionUpdateRunnable is queued for an effect.
	 */
	float targetX, targetY;

	/**
	 * act() calls its updateFlyItems, so the star flown by claimStarReward moves one curve point
	 * per frame.
	 */
	FlyAnimator effectPlayer;
	ParticleActor unlockEffect;
	ParticleActor vitEffect;
	SpineActor2 tapHand;
	/**
	 * X of the item layer after it is slid off screen. hide() snaps the layer back here.
	 */
	float itemParkedX;
	/**
	 * Half the extra world width, used to centre the scene in a wider viewport.
	 */
	float offsetX;
	ScaledResourceManager resourceManager;

	public MainStage(ScaledResourceManager resourceManager, Batch batch) {
		// ExtendViewport keeps the design size and may widen the world on other aspect ratios.
		super(new ExtendViewport(resourceManager.resolution.width, resourceManager.resolution.height), batch);
		this.resourceManager = resourceManager;
		// The loader must be set up before the resolution is chosen and the scene is loaded.
		initScene(resourceManager);
		sceneLoader.setResolution(resourceManager.resolution.name);
		sceneLoader.loadScene("mainscene");
		addActor(sceneLoader.getRoot());
		bindButtons();
		// Example: world width 1200 with a 1080-wide resolution gives offsetX 60, so the 1080
		// scene sits centred with 60 on each side.
		offsetX = (getViewport().getWorldWidth() - resourceManager.resolution.width) / 2f;
		sceneLoader.getRoot().setPosition(offsetX, 0);
	}

	CompositeItem root() {
		return sceneLoader.getRoot();
	}

	/**
	 * Binds each scene button once. PanelButtonListener's number is the case that runs in
	 * onButton.
	 */
	void bindButtons() {
		CompositeItem rankstart = root().getCompositeById("rankstart");
		SimpleButtonScript start = SimpleButtonScript.selfInit(rankstart.getCompositeById("bn_start"));
		start.addListener(new StartButtonListener(this, start));
		SimpleButtonScript.selfInit(rankstart.getCompositeById("bn_close")).addListener(new LevelStartCloseListener(this));
		// The two toggles get plain listeners that are given the composite, so the listener can
		// work on it.
		rankstart.getCompositeById("item1").addListener(new GoldToggleListener(this, rankstart.getCompositeById("item1")));
		rankstart.getCompositeById("item2").addListener(new SecondToggleListener(this, rankstart.getCompositeById("item2")));
		// bn_left is action 5 and bn_right is action 6, which step goddessIndex down or up in
		// onButton.
		SimpleButtonScript.selfInit(rankstart.getCompositeById("bn_left")).addListener(new PanelButtonListener(this, 5));
		SimpleButtonScript.selfInit(rankstart.getCompositeById("bn_right")).addListener(new PanelButtonListener(this, 6));

		CompositeItem recover = root().getCompositeById("recover");
		SimpleButtonScript.selfInit(recover.getCompositeById("useitem1")).addListener(new SmallVitItemListener(this));
		SimpleButtonScript.selfInit(recover.getCompositeById("useitem2")).addListener(new LargeVitItemListener(this));
		CompositeItem buyVit = recover.getCompositeById("bn_buy");
		// The listener is given the button's starting scale along with the button.
		buyVit.addListener(new VitalityBuyListener(this, buyVit, buyVit.getScaleX(), buyVit.getScaleY()));
		SimpleButtonScript.selfInit(recover.getCompositeById("bn_start")).addListener(new RetryButtonListener(this));
		SimpleButtonScript.selfInit(recover.getCompositeById("bn_close")).addListener(new VitPanelCloseListener(this));

		SimpleButtonScript.selfInit(root().getCompositeById("bn_star")).addListener(new StarButtonClickListener(this));
		// bn_get is action 0, which runs claimStarReward.
		SimpleButtonScript.selfInit(root().getCompositeById("starReward").getCompositeById("bn_get")).addListener(new PanelButtonListener(this, 0));

		CompositeItem shortageDialog = root().getCompositeById("popup02");
		SimpleButtonScript.selfInit(shortageDialog.getCompositeById("bn_buydiamond")).addListener(new ShortageDialogBuyListener(this));
		SimpleButtonScript.selfInit(shortageDialog.getCompositeById("bn_nobuy")).addListener(new ShortageDialogCloseListener(this));

		CompositeItem exit = root().getCompositeById("exitpopup");
		// Action 1 leaves the game through MainGame.callback.exitGame.
		SimpleButtonScript.selfInit(exit.getCompositeById("bn_exityes")).addListener(new PanelButtonListener(this, 1));
		SimpleButtonScript.selfInit(exit.getCompositeById("bn_exitno")).addListener(new ExitButtonListener(this));

		CompositeItem giftpack = root().getCompositeById("giftpack");
		// Action 2 asks the callback for purchase point 4, action 3 closes the offer, and a tap on
		// the tips panel (action 4) closes it.
		SimpleButtonScript.selfInit(giftpack.getCompositeById("bn_buy")).addListener(new PanelButtonListener(this, 2));
		SimpleButtonScript.selfInit(giftpack.getCompositeById("bn_close")).addListener(new PanelButtonListener(this, 3));
		root().getCompositeById("tips").addListener(new PanelButtonListener(this, 4));

		// The item layer waits off screen, 1080 to the right, until bn_item slides it in.
		CompositeItem item = root().getCompositeById("item");
		new SlideItemOutTask(this, item).run();
		// Read after the slide-out task has run, so it holds the parked position.
		itemParkedX = item.getX();
		SimpleButtonScript.selfInit(item.getCompositeById("bn_close")).addListener(new ItemHideClickListener(this, item.getCompositeById("bn_close")));
		// bn_item is action 7, which slides the item layer in; bn_godness is action 8, which opens
		// the wardrobe.
		SimpleButtonScript.selfInit(root().getCompositeById("bn_item")).addListener(new PanelButtonListener(this, 7));
		SimpleButtonScript.selfInit(root().getCompositeById("bn_godness")).addListener(new PanelButtonListener(this, 8));
	}

	/**
	 * Builds what needs the loaded resources: map background, level buttons, marker and effects.
	 */
	void buildMap() {
		map = root().getCompositeById("map");
		float y = 0;
		// Backgrounds stack bottom up, each placed at the running height. Three 1920-high regions
		// land at 0, 1920 and 3840, for a total of 5760. addActorAt(0) keeps each behind the level
		// buttons.
		for (TextureRegion region : MainGame.getResourceLoader().mapBackgroundRegions) {
			OffsetImage bg = new OffsetImage(region);
			bg.setPosition(0, y);
			y += bg.getHeight();
			map.addActorAt(0, bg);
		}
		// The map is at least as tall as the stacked backgrounds, so scrollTo's clamp reaches the
		// top one.
		map.setHeight(Math.max(map.getHeight(), y));
		// One widget per level, capped by maxRankPass. rankPassData[i] is negative for a locked
		// level; otherwise it is the star count.
		int count = Math.min(GameData.levelTypes.length, GameData.maxRankPass);
		rankWidgets = new RankStarWidget[count];
		touchStart = new float[count][2];
		for (int i = 0; i < count; i++) {
			CompositeItem button = map.getCompositeById("rank" + (i + 1));
			rankWidgets[i] = new RankStarWidget(button, GameData.rankPassData[i] >= 0 ? 1 : 0, i, map);
			// The editor's button is hidden, and the widget drawn in its place takes the touches.
			button.setVisible(false);
			map.addActor(rankWidgets[i]);
			rankWidgets[i].addListener(new DragInputListener(this, i, rankWidgets[i]));
		}
		levelMarker = new LevelMarker(MainGame.getResourceLoader().newRankMapRegion);
		map.addActor(levelMarker);
		scroller = new DragScroller(map, map.getX(), 0, 0, 0, ScreenConstants.designWidth, ScreenConstants.designHeight, true);
		effectPlayer = new FlyAnimator();
		unlockEffect = new ParticleActor(MainGame.getResourceLoader().levelUnlockEffect);
		// unlockEffect is a child of the map, so it scrolls with the levels. vitEffect sits on the
		// root, over the HUD.
		map.addActor(unlockEffect);
		vitEffect = new ParticleActor(MainGame.getResourceLoader().superHeartEffect);
		root().addActor(vitEffect);
		// The tapping hand on the start button starts the panel's particle on each of its events.
		CompositeItem rankstart = root().getCompositeById("rankstart");
		tapHand = MainGame.getResourceLoader().tapSpine;
		// The hand stands on bn_start in rankstart's coordinates, because it is added to that
		// panel.
		tapHand.setPosition(rankstart.getCompositeById("bn_start").getX(), rankstart.getCompositeById("bn_start").getY());
		rankstart.addActor(tapHand);
		tapHand.getAnimationState().addListener(new ParticleAnimationListener(this, rankstart.getParticleById("lizi")));
	}

	public void enter() {
		// Both flags are cleared again in dispose, prepareLevel and openGodness.
		active = guideActive = true;
		if (rankWidgets == null) {
			buildMap();
		}
		TeachGuide.attachTo(root());
		StarTable.computeTotal();
		// Every panel is closed and each flag cleared before the map is laid out.
		hide();
		// The frontier is the last unlocked level.
		GameData.frontierLevel = 0;
		// Example: rankPassData 3, 2, 0, -1 gives frontier 2. If no level is unlocked, it stays 0.
		for (int i = 0; i < rankWidgets.length; i++) {
			if (GameData.rankPassData[i] >= 0) GameData.frontierLevel = i;
		}
		setCurrentLevel(GameData.frontierLevel);
		levelMarker.show();
		levelMarker.setPosition(70F + markerX, -70F + markerY);
		// Puts the current level in the middle of the screen height. With designHeight 1920 and
		// the level at y 3000, y becomes -2040, which scrollTo then clamps.
		scrollTo((int) currentLevelX, (int) (ScreenConstants.designHeight / 2 - currentLevelY), false);
		refreshHud();
		refreshMap();
		// Drops any unlock sequence still queued from an earlier visit.
		map.clearActions();
		// After winning the frontier level: unlock the next one, scroll to it, then move the marker.
		if (updatePending && !levelStopped && GameData.levelIndex == GameData.frontierLevel && GameData.frontierLevel < rankWidgets.length - 1) {
			int level = GameData.frontierLevel + 1;
			map.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new LevelUnlockTask(this, level)),
					Actions.delay(0.5f), Actions.run(new LevelScrollTask(this, level)),
					Actions.delay(0.8f), Actions.run(new DelayedUpdateTask(this, level))));
		} else {
			// Cleared here so an old win cannot start the sequence on a later visit.
			updatePending = false;
		}
		if (nextLevelPending) {
			nextLevelPending = false;
			// Moves to the next level unless this is the last one; for example, 4 becomes 5 out of
			// 20. The same level opens again at the end of the map.
			if (GameData.levelIndex < rankWidgets.length - 1) GameData.levelIndex++;
			onLevelTapped();
			updateLayout();
		}
	}

	public void rescale() {
		// Called after a resize, with the same centring as the constructor.
		offsetX = (getViewport().getWorldWidth() - resourceManager.resolution.width) / 2f;
		root().setPosition(offsetX, 0);
	}

	@Override
	public void act() {
		super.act(Gdx.graphics.getDeltaTime());
		TeachGuide.update();
		if (effectPlayer != null) effectPlayer.updateFlyItems();
		// The map scrolls only when no panel is open, no button is pressed, no level is touched
		// and input is not locked.
		if (scroller != null && !panelOpen() && !buttonPressed && !levelTouched && !inputLocked) {
			scroller.update();
		}
	}

	/**
	 * The stage is reused, so leaving the menu only resets its state; the scene stays.
	 */
	@Override
	public void dispose() {
		active = guideActive = false;
		// This keeps a pending unlock from running until scheduleUnlock clears it.
		levelStopped = true;
		buttonPressed = false;
		levelTouched = false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Tutorial states 1 and 7 pass the touch to TeachGuide and go on. Every other state except
		// 99 refuses the touch by returning false.
		if (TeachGuide.state == 1 || TeachGuide.state == 7) {
			TeachGuide.onTouch(screenX, screenY);
		} else if (TeachGuide.state != 99) {
			return false;
		}
		if (TeachGuide.state == 4 || TeachGuide.state == 5 || TeachGuide.state == 6) return false;
		boolean handled = super.touchDown(screenX, screenY, pointer, button);
		// Remembers the level selected when the touch began.
		touchTarget = GameData.levelIndex;
		return handled;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// In states 4 to 6, a release only moves the tutorial step forward, and the stage does not
		// handle it.
		if (TeachGuide.state == 4 || TeachGuide.state == 5 || TeachGuide.state == 6) {
			TeachGuide.updateStepProgress();
			return false;
		}
		return super.touchUp(screenX, screenY, pointer, button);
	}

	// ---------------------------------------------------------------- panels

	void openPanel(String id, String layer) {
		CompositeItem panel = root().getCompositeById(id);
		SceneUtils.centerItem(panel);
		ActionEffects.popInCentered(panel);
		// The panel's layer becomes visible and touchable, and "Default" is locked so map buttons
		// ignore taps behind the panel.
		root().setLayerVisibilty(layer, true);
		root().setLayerLock(layer, false);
		root().setLayerLock("Default", true);
		OverlayManager.showOverlayFading(root(), panel, 0, 0.5f, 0.2f);
	}

	void closePanel(String id, String layer) {
		// The layer is locked first, so the panel takes no taps while it pops out.
		root().setLayerLock(layer, true);
		ActionEffects.popOutGroupLayer(root().getCompositeById(id), layer, sceneLoader);
	}

	/** Back to the bare map: Default unlocked and the overlay faded out. */
	void unlockMap() {
		root().setLayerLock("Default", false);
		OverlayManager.fadeAndRemove(0, 0.2f);
	}

	boolean panelOpen() {
		// Any of these flags stops map scrolling. The star panel counts through rewardReady.
		return rankPending || vitPanelVisible || rewardReady || shopPending || tipPending || purchasePending || exitPending;
	}

	/** After a dialog closes: the panel under it gets the overlay back, or the map is unlocked. */
	void restoreUnder() {
		// The recover panel is checked before rankstart because enterLevel opens it on top of the
		// level-start panel. With both up, the recover panel gets the overlay back.
		if (vitPanelVisible) {
			root().setLayerLock("recover", false);
			OverlayManager.showOverlay(root(), root().getCompositeById("recover"), 0.5f);
		} else if (rankPending) {
			root().setLayerLock("rankstart", false);
			OverlayManager.showOverlay(root(), root().getCompositeById("rankstart"), 0.5f);
		} else {
			unlockMap();
		}
	}

	/**
	 * Closes every panel at once without sound and clears the panel flags.
	 */
	public void hide() {
		String[] layers = { "rankstart", "recover", "stars_giftget", "popup02", "exitpopup", "tips", "giftpack", "item" };
		for (String layer : layers) {
			root().setLayerVisibilty(layer, false);
			root().setLayerLock(layer, true);
		}
		// Stops a slide in progress and parks the item layer off screen again.
		root().getCompositeById("item").clearActions();
		root().getCompositeById("item").setX(itemParkedX);
		root().setLayerVisibilty("Default", true);
		root().setLayerLock("Default", false);
		// Clears every panel and lock flag in one place. rewardPending keeps its value.
		reviveReady = rewardReady = levelEndPending = tipPending = shopPending = helpPending = false;
		exitPending = guidePending = purchasePending = rankPending = dailyPending = false;
		vitPanelVisible = goddessSelectPending = starPanelOpen = false;
		buttonsLocked = inputLocked = touchDisabled = false;
	}

	// ---------------------------------------------------------------- level map

	void setCurrentLevel(int level) {
		// The marker point and the current level point both come from the widget's position on the
		// map.
		currentLevelX = markerX = rankWidgets[level].getX();
		currentLevelY = markerY = rankWidgets[level].getY();
	}

	public void refreshMap() {
		for (int i = 0; i < rankWidgets.length; i++) {
			rankWidgets[i].setState(GameData.rankPassData[i] >= 0 ? 1 : 0);
			// A locked level has -1, which is shown as 0 stars.
			rankWidgets[i].setStarCount(Math.max(GameData.rankPassData[i], 0));
		}
		StarTable.computeTotal();
	}

	/**
	 * Puts the map at content y, clamped to the map; x is not used by the vertical map.
	 */
	public void scrollTo(int x, int y, boolean animate) {
		// Example: a map 5760 high with designHeight 1920 gives top -3840, so y -5000 becomes
		// -3840 and y 200 becomes 0. A map shorter than the screen always sits at 0.
		float top = -Math.max(map.getHeight() - ScreenConstants.designHeight, 0);
		float toY = Math.max(top, Math.min(0, y));
		if (animate) {
			map.addAction(Actions.moveTo(map.getX(), toY, 0.5f));
		} else {
			map.setPosition(map.getX(), toY);
		}
	}

	/**
	 * Unlocks the level after the frontier and saves it.
	 */
	public void unlockLevel() {
		// The callers must keep frontier + 1 inside the arrays; enter() checks this before queuing
		// the sequence.
		int level = GameData.frontierLevel + 1;
		// Only a locked level is set to 0 and saved as "rankPassData" plus its index, so stars
		// already won are never reset.
		if (GameData.rankPassData[level] < 0) {
			GameData.rankPassData[level] = 0;
			MainGame.instance.saveManager.putInt("rankPassData" + level, 0);
			MainGame.instance.saveManager.preferences.flush();
		}
		rankWidgets[level].setState(1);
		SplashScreen.soundManager.playSound(46);
		setCurrentLevel(level);
		// The effect is aimed at the centre of the new level widget.
		targetX = currentLevelX + rankWidgets[level].getWidth() / 2;
		targetY = currentLevelY + rankWidgets[level].getHeight() / 2;
		// Queued as a stage action, so the effect moves on the next act().
		addAction(Actions.run(new PositionUpdateRunnable(this, unlockEffect)));
	}

	/** Called on a win: the next enter() runs the unlock sequence. */
	public void scheduleUnlock() {
		updatePending = true;
		levelStopped = false;
	}

	public void refreshStatus() {
		refreshMap();
		refreshStarButton();
	}

	public void finishTutorial() {
		TeachGuide.syncFlags();
	}

	public void showTutorialHint() {
		// The hint appears once level 6 has stars, step 28 has not been taught, and the guide is
		// idle in state 99.
		if (GameData.rankPassData[5] > 0 && TeachGuide.teachFlags[28] == 0 && TeachGuide.state == 99) {
			TeachGuide.startStep(28);
		}
	}

	// ---------------------------------------------------------------- level-start panel

	public void onLevelTapped() {
		openPanel("rankstart", "rankstart");
		// The label is one-based, so levelIndex 0 shows "1".
		root().getCompositeById("rankstart").getLabelById("ranknum").setText((GameData.levelIndex + 1) + "");
		rankPending = true;
		buttonsLocked = false;
		tapHand.setVisible(true);
		// The loop runs on track 0 until stopEffects clears the tracks.
		tapHand.playAnimation(0, "animation", true);
	}

	public void updateLayout() {
		CompositeItem panel = root().getCompositeById("rankstart");
		setToggle(panel.getCompositeById("item1"), GameData.unlockFlags[0]);
		setToggle(panel.getCompositeById("item2"), GameData.unlockFlags[1]);
		for (int i = 0; i < 3; i++) {
			// Only the layer of the chosen goddess is visible: goddessIndex 1 shows "godness2".
			panel.setLayerVisibilty("godness" + (i + 1), i == goddessIndex);
		}
		updateGoldLabel();
	}

	void setToggle(CompositeItem toggle, boolean checked) {
		toggle.setLayerVisibilty("Default", true);
		// Exactly one of "normal" and "checked" is visible, matching the unlock flag.
		toggle.setLayerVisibilty("normal", !checked);
		toggle.setLayerVisibilty("checked", checked);
	}

	public void hideMenu() {
		closePanel("rankstart", "rankstart");
		// "Default" is unlocked at once. The overlay stays until showLevelMap or unlockMap fades
		// it.
		root().setLayerLock("Default", false);
		rankPending = false;
	}

	public void showLevelMap() {
		unlockMap();
		rankPending = false;
		refreshMap();
	}

	public void stopEffects() {
		tapHand.getAnimationState().clearTracks();
		tapHand.setVisible(false);
	}

	/**
	 * Spends the vitality and flies a heart to the start button; GetHeartTask then starts the
	 * level. Without enough vitality the recover panel opens instead.
	 */
	public void enterLevel() {
		// VIT_COST is 5, so with 4 vit the recover panel opens with reviveReady set, and no vit is
		// spent.
		if (GameData.getVit() < VIT_COST) {
			openPanel("recover", "recover");
			refreshItemLabels();
			vitPanelVisible = reviveReady = true;
			return;
		}
		// Vit is spent before the flight. The flags and both layer locks keep taps out during the
		// 0.5 s move.
		GameData.addVitAndUpdate(-VIT_COST);
		buttonsLocked = touchDisabled = true;
		root().setLayerLock("rankstart", true);
		root().setLayerLock("Default", true);
		CompositeItem vit = root().getCompositeById("bn_vit");
		// The start button's position is converted to root coordinates, because the heart is a
		// child of the root.
		Vector2 to = root().getCompositeById("rankstart").getCompositeById("bn_start").localToAscendantCoordinates(root(), new Vector2());
		OffsetImage heart = new OffsetImage(MainGame.getResourceLoader().iconRegions[1]);
		heart.setPosition(vit.getX(), vit.getY());
		root().addActor(heart);
		// The heart is hidden before GetHeartTask runs and removed after it.
		heart.addAction(Actions.sequence(Actions.moveTo(to.x, to.y, 0.5f), Actions.hide(), Actions.run(new GetHeartTask(this)), Actions.removeActor()));
	}

	public void prepareLevel() {
		// goddessIndex is copied into both heroIndex and gameMode.
		heroIndex = goddessIndex;
		gameMode = goddessIndex;
		selectedLevel = heroIndex + 1;
		active = guideActive = false;
		hide();
	}

	public void retryLevel() {
		enterLevel();
	}

	public void showGoddessLockedTip() {
		openPanel("tips", "tips");
		tipPending = true;
	}

	public void closeTip() {
		closePanel("tips", "tips");
		tipPending = false;
		// The overlay returns to the panel under the tip, or the map is unlocked.
		restoreUnder();
	}

	public void showGoddessSelect() {
		openPanel("giftpack", "giftpack");
		purchasePending = true;
	}

	public void closeGoddessOffer() {
		closePanel("giftpack", "giftpack");
		// Unlocks the map directly instead of calling restoreUnder.
		unlockMap();
		purchasePending = goddessSelectPending = false;
	}

	/** After the goddess pack is bought: back to the level-start panel that waited on it. */
	public void refreshGoddesses() {
		// Only when the offer was opened while waiting on the goddess does it close and the
		// level-start panel reopen.
		if (goddessSelectPending) {
			closeGoddessOffer();
			onLevelTapped();
		}
		updateLayout();
	}

	public void openGodness() {
		// Every panel is closed and the hand stopped before the screen changes.
		hide();
		stopEffects();
		active = guideActive = false;
		// The wardrobe shows the goddess picked on the level-start panel.
		WardrobeStage.currentIndex = goddessIndex;
		WardrobeStage.loaded = false;
	}

	public void saveState() {
		MainGame.instance.saveManager.putInt("gold", GameData.getGold());
		MainGame.instance.saveManager.putInt("diamond", GameData.getDiamonds());
		MainGame.instance.saveManager.putInt("vit", GameData.getVit());
		// Keys are "item" plus the index, so item 3 uses "item3", the same key
		// LargeVitItemListener writes.
		for (int i = 0; i < GameData.itemCounts.length; i++) {
			MainGame.instance.saveManager.putInt("item" + i, GameData.getItemCount(i));
		}
		MainGame.instance.saveManager.preferences.flush();
	}

	// ---------------------------------------------------------------- HUD and vitality

	void refreshHud() {
		updateGoldLabel();
		updateDiamondLabel();
		refreshVitality();
		refreshRestoreTime();
		refreshTimerState();
		refreshItemLabels();
		refreshStarButton();
	}

	public void refreshVitality() {
		root().getCompositeById("bn_vit").getLabelById("vitNum").setText(GameData.getVit() + "/" + GameData.maxVit);
	}

	public void updateVitDisplay() {
		refreshVitality();
	}

	public void updateVitLabel() {
		refreshVitality();
	}

	public void refreshVitLabel() {
		refreshVitality();
	}

	public void refreshRestoreTime() {
		int seconds = (int) VitalityTimer.secondsTxt;
		// Seconds are padded to two digits: 4 minutes 7 seconds shows "4:07".
		root().getCompositeById("bn_vit").getLabelById("timeNum").setText((int) VitalityTimer.minutesTxt + ":" + (seconds < 10 ? "0" : "") + seconds);
	}

	public void refreshTimerState() {
		// The countdown shows only while vit is below the maximum.
		root().getCompositeById("bn_vit").getLabelById("timeNum").setVisible(GameData.getVit() < GameData.maxVit);
	}

	public void saveVit() {
		MainGame.instance.saveManager.putInt("vit", GameData.getVit());
		MainGame.instance.saveManager.preferences.flush();
	}

	public void playVitRefillEffect() {
		CompositeItem vit = root().getCompositeById("bn_vit");
		// The effect is aimed at the centre of the vit button.
		targetX = vit.getX() + vit.getWidth() / 2;
		targetY = vit.getY() + vit.getHeight() / 2;
		addAction(Actions.run(new PositionUpdateRunnable(this, vitEffect)));
		ActionEffects.pulse(vit);
	}

	public void hideVitPanel() {
		closePanel("recover", "recover");
		// reviveReady is cleared together with the panel flag that enterLevel set along with it.
		vitPanelVisible = reviveReady = false;
		restoreUnder();
	}

	public void refreshItemLabels() {
		CompositeItem recover = root().getCompositeById("recover");
		// Item 2 is shown on the first use button and item 3 on the second.
		recover.getCompositeById("useitem1").getLabelById("5plusaddnum").setText(GameData.getItemCount(2) + "");
		recover.getCompositeById("useitem2").getLabelById("30plusaddnum").setText(GameData.getItemCount(3) + "");
	}

	public boolean isBusy() {
		return touchDisabled || rewardPending || inputLocked;
	}

	public void updateGoldLabel() {
		root().getCompositeById("bn_coin").getLabelById("coinNum").setText(GameData.getGold() + "");
	}

	public void updateGoldDisplay() {
		updateGoldLabel();
	}

	public void refreshGold() {
		updateGoldLabel();
	}

	public void updateDiamondLabel() {
		root().getCompositeById("bn_diamond").getLabelById("diamondNum").setText(GameData.getDiamonds() + "");
	}

	public void updateDiamondDisplay() {
		updateDiamondLabel();
	}

	/**
	 * Leaves for the shop; the caller picks the tab and switches the screen. The back key calls it
	 * with the shortage dialog up: then it only closes the dialog.
	 */
	public void openShop() {
		if (shopPending) {
			closeShortageDialog();
			return;
		}
		// The recover panel closes before the menu is left for the shop.
		if (vitPanelVisible) hideVitPanel();
		stopEffects();
		shopPending = false;
		active = guideActive = false;
	}

	// ---------------------------------------------------------------- star rewards

	boolean starClaimable() {
		// The !starBonusEnded test comes first, so starLevels is never indexed past its end.
		// Example: threshold 30 and totalStars 32 means the reward can be claimed.
		return !rewardPending && !starBonusEnded && StarTable.totalStars >= StarTable.starLevels[StarTable.rewardsClaimed];
	}

	void refreshStarButton() {
		// "max" avoids indexing starLevels after the last claim.
		String text = starBonusEnded ? "max" : StarTable.totalStars + "/" + StarTable.starLevels[StarTable.rewardsClaimed];
		root().getCompositeById("bn_star").getLabelById("starNum").setText(text);
	}

	public void showStarPanel() {
		openPanel("starReward", "stars_giftget");
		rewardReady = true;
	}

	public void setPanelOpen(boolean open) {
		starPanelOpen = open;
	}

	public void refreshUI() {
		StarTable.computeTotal();
		CompositeItem panel = root().getCompositeById("starReward");
		refreshStarButton();
		panel.setLayerVisibilty("max", starBonusEnded);
		panel.getCompositeById("bn_get").setLayerVisibilty("max", !starClaimable());
		// Returns before indexing starTable with a rewardsClaimed that has run off the end.
		if (starBonusEnded) return;
		int[] row = StarTable.starTable[StarTable.rewardsClaimed];
		// Each row holds pairs from index 1: for k = 1 the icon is row[3] and the amount is
		// row[4]. row[0] is not read here.
		for (int k = 0; k < 3; k++) {
			panel.getImageById("icon" + (k + 1)).setDrawable(new TextureRegionDrawable(MainGame.getResourceLoader().iconRegions[row[1 + 2 * k]]));
			panel.getLabelById("num" + (k + 1)).setText(row[2 + 2 * k] + "");
		}
	}

	public void openStarReward() {
		showStarPanel();
		setPanelOpen(true);
		refreshUI();
	}

	/**
	 * bn_get: grants the row's three rewards at once, saves the claim, then flies the star to
	 * bn_star; RewardRunnable (code 999) closes the panel when it lands.
	 */
	void claimStarReward() {
		if (!starClaimable()) {
			closeStarPanel();
			return;
		}
		rewardPending = inputLocked = touchDisabled = true;
		int[] row = StarTable.starTable[StarTable.rewardsClaimed];
		// k = 1, 3, 5 applies the same three (item, amount) pairs that refreshUI shows.
		for (int k = 1; k < 7; k += 2) {
			ItemDataLoader.applyItemEffect(row[k], row[k + 1]);
		}
		// The claim is counted and saved before the star flies, so it is already stored once the
		// flight starts.
		StarTable.rewardsClaimed++;
		MainGame.instance.saveManager.putInt("getStarRewardLev", StarTable.rewardsClaimed);
		if (StarTable.rewardsClaimed >= StarTable.starLevels.length) {
			starBonusEnded = true;
			MainGame.instance.saveManager.preferences.putBoolean("isGetStarBounsEnd", true);
		}
		MainGame.instance.saveManager.preferences.flush();
		CompositeItem panel = root().getCompositeById("starReward");
		CompositeItem get = panel.getCompositeById("bn_get");
		CompositeItem star = root().getCompositeById("bn_star");
		// The start point adds the panel's offset to bn_get's, giving root coordinates. Slot 999
		// marks the landing for RewardRunnable.
		effectPlayer.flyTo(new OffsetImage(MainGame.getResourceLoader().mapGiftStarRegion), panel.getX() + get.getX(), panel.getY() + get.getY(), star.getX(), star.getY(), 999, root());
	}

	public void onRewardClaimed() {
		setPanelOpen(false);
		// Clears the locks set by claimStarReward and redraws the HUD with the granted goods.
		rewardReady = inputLocked = touchDisabled = false;
		unlockMap();
		refreshHud();
	}

	public void closeStarPanel() {
		closePanel("starReward", "stars_giftget");
		setPanelOpen(false);
		rewardReady = false;
		unlockMap();
	}

	// ---------------------------------------------------------------- dialogs

	/** type 0: not enough gold, 1: not enough diamonds. */
	public void showShortageDialog(int type) {
		shortageType = type;
		// Both panels under the dialog are locked so only the dialog takes taps. restoreUnder
		// unlocks the one that is open.
		root().setLayerLock("rankstart", true);
		root().setLayerLock("recover", true);
		openPanel("popup02", "popup02");
		root().getCompositeById("popup02").setLayerVisibilty("gold", type == 0);
		root().getCompositeById("popup02").setLayerVisibilty("diamond", type == 1);
		// shopPending marks the dialog as up, which openShop checks on the back key.
		shopPending = true;
	}

	public void closeShortageDialog() {
		closePanel("popup02", "popup02");
		shopPending = false;
		restoreUnder();
	}

	/** The retry button sits on the recover panel. */
	public void hideResultPanel() {
		hideVitPanel();
	}

	public void closeLevelEnd() {
		levelEndPending = false;
	}

	public void showLevelEnd() {
		levelEndPending = false;
	}

	/** Back key: opens the exit panel, or closes it when it is up. */
	public void showExit() {
		// A second back key while the panel is up closes it and unlocks the map.
		if (exitPending) {
			hideExitPanel();
			resumeGame();
			return;
		}
		openPanel("exitpopup", "exitpopup");
		exitPending = true;
	}

	public void hideExitPanel() {
		closePanel("exitpopup", "exitpopup");
		exitPending = false;
	}

	public void resumeGame() {
		unlockMap();
		// Clears the lock that enterLevel sets.
		touchDisabled = false;
	}

	public void closeVitPanel() {
		hideVitPanel();
	}

	public void showHelp() {
		helpPending = false;
	}

	public void showGuide() {
		guidePending = false;
	}

	public void hideRankTips() {
		stopEffects();
		hideMenu();
	}

	public void showRankTips() {
		showLevelMap();
	}

	public void showDaily() {
		dailyPending = false;
	}

	// ---------------------------------------------------------------- item layer

	void showItemLayer() {
		CompositeItem item = root().getCompositeById("item");
		// ShowItemLayerTask runs first. The layer then moves 1080 left over 0.5 s from its parked
		// x, and ActorActionTask runs once it arrives.
		item.addAction(Actions.sequence(Actions.run(new ShowItemLayerTask(this)), Actions.moveBy(-1080, 0, 0.5f),
				Actions.run(new ActorActionTask(this, item))));
	}

	public void hideItemLayer() {
		// Input stays locked during the 0.5 s slide back until onItemLayerHidden clears it.
		inputLocked = true;
		root().setLayerLock("item", true);
		root().getCompositeById("item").addAction(Actions.moveBy(1080, 0, 0.5f));
	}

	public void onItemLayerHidden() {
		root().setLayerVisibilty("item", false);
		inputLocked = false;
	}

	// ---------------------------------------------------------------- statics

	public static void centerItem(CompositeItem item) {
		SceneUtils.centerItem(item);
	}

	public static void preparePopup(CompositeItem popup) {
		SceneUtils.centerItem(popup);
		popup.setVisible(true);
	}

	/** Button actions that have no listener class of their own. */
	void onButton(int action) {
		switch (action) {
		case 0:
			claimStarReward();
			break;
		case 1:
			MainGame.callback.exitGame();
			break;
		case 2:
			// Purchase point 4 is the same one GiftPack1Listener offers.
			MainGame.callback.handleResult(4, true, true);
			break;
		case 3:
			closeGoddessOffer();
			break;
		case 4:
			closeTip();
			break;
		case 5:
		case 6:
			// Adding 2 modulo 3 steps back without going negative: action 5 takes 0 to 2, and
			// action 6 takes 2 to 0.
			goddessIndex = (goddessIndex + (action == 5 ? 2 : 1)) % 3;
			updateLayout();
			break;
		case 7:
			showItemLayer();
			break;
		case 8:
			// Flags and the wardrobe index are set before setScreen shows the wardrobe.
			openGodness();
			MainGame.instance.setScreen(MainGame.instance.screens.wardrobeScreen);
			break;
		}
	}

	static class PanelButtonListener extends ClickListener {
		final MainStage stage;
		final int action;

		PanelButtonListener(MainStage stage, int action) {
			this.stage = stage;
			this.action = action;
		}

		/**
		 * Only touchUp is overridden, so ClickListener's own touchDown accepts the press. Sound 0
		 * plays before the action.
		 */
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			SplashScreen.soundManager.playSound(0);
			stage.onButton(action);
			super.touchUp(event, x, y, pointer, button);
		}
	}

	/** The "you are here" mark on the frontier level. */
	static class LevelMarker extends OffsetImage {
		LevelMarker(TextureRegion region) {
			super(region);
			// Stays hidden until enter() shows it on the frontier level.
			setVisible(false);
		}

		void show() {
			setVisible(true);
		}

		void moveTo(float x, float y) {
			// Animates to the new spot over 0.5 s rather than jumping.
			addAction(Actions.moveTo(x, y, 0.5f));
		}
	}
}
