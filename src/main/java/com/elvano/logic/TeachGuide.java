/*
 * Runs a step-based tutorial overlay for a board game and its menu screens, with all state kept in
 * static fields. checkStepTriggers picks a step id from the current level, screen and saved flags,
 * and startStep draws that step's first tip. After that, updateStepTimer, updateStepProgress and
 * onTouch move the step through its phases, sharing the state code, waitTimer and touchAreas. The
 * dim layer, holed mask, finger, tap animation and speech panel live in root, while tip text and
 * the bobbing star live in the game scene's "edu" composite. endCurrentStep saves the step's flag,
 * tears the overlay down and returns state to 99, the only state in which checkStepTriggers starts
 * another step.
 */
package com.elvano.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.elvano.game.MainGame;
import com.elvano.data.GameData;
import com.elvano.data.StarTable;
import com.elvano.stage.GameStage;
import com.elvano.stage.MainStage;
import com.elvano.stage.StageManager;
import com.elvano.stage.WardrobeStage;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.layout.OverlayManager;
import com.elvano.layout.SceneUtils;
import com.elvano.layout.ScreenConstants;
import com.elvano.screen.SplashScreen;
import com.elvano.sprite.SpineActor2;

/**
 * State codes used below: 99 stopped, 0 started but not yet launched, 1 waiting for a touch inside
 * touchAreas, 4, 5 and 6 timed phases of at least one second each, 7 waiting for the final touch,
 * and 2 ends the step on the next updateStepTimer. Change the state only through setState, which
 * enforces the 99 rule and resets waitTimer.
 */
public class TeachGuide
{

	/**
	 * Holds every overlay actor this class adds. Clearing it with clear or clearChildren is how a
	 * step's overlay is torn down; endCurrentStep hides it on the game screen and startStep makes
	 * it visible again.
	 */
	public static Group root = new Group();
	/** 当前教学状态 */
	public static int state = 99;

	/**
	 * Id of the active or last step, -1 after attachTo. It also indexes teachFlags in
	 * saveTeachFlags, so it must be 0..39 when a step ends; teachFlags has 40 entries, one per
	 * step id, set to 1 once that step has ended.
	 */
	public static int currentId = -1;

	/** 标记数目数据 */
	public static int flagCount = 40;

	/** 教程状态数据，初始化为0 */
	public static int[] teachFlags = new int[flagCount];

	/**
	 * Read once from Gdx.graphics when the class loads, so a later resize does not change it.
	 * Every mask texture is built with this value and then placed at x = -halfWidth.
	 */
	static final int halfWidth = Gdx.graphics.getWidth() / 2;
	/**
	 * Full-screen dim layer with no holes. showBackground and the three mask setters remove both
	 * the dim layer and the mask before adding their own, so through them root holds at most one
	 * of the two.
	 */
	static OffsetImage background;
	static OffsetImage mask;

	/**
	 * Base position of the "edu" composite captured by readEduPosition. positionEdu offsets from
	 * it, so it stays 0,0 until readEduPosition has run.
	 */
	static float eduPosX, eduPosY;
	/**
	 * Original y of the edu pointstar, captured once by readStarY; -1 means not yet read.
	 * showEduTip resets the star to it because clearing the bob actions mid-move would otherwise
	 * leave the star up to 5 px off.
	 */
	public static float starY = -1;
	/**
	 * Seconds since the last setState call. updateStepTimer adds frame time only in states 4, 5
	 * and 6, and updateStepProgress compares the total against 1 to pace the timed phases.
	 */
	static float waitTimer;

	/**
	 * Current speech panel built from the "godnesstips" library. On the menu and wardrobe screens,
	 * updateStepTimer reveals its pointstar.
	 */
	static CompositeItem tipsItem;
	/**
	 * Most recent finger image; showFinger replaces this reference on each call.
	 */
	static OffsetImage finger;
	/**
	 * Shared tap animation actor, taken lazily from the resource loader's tapSpine.
	 */
	static SpineActor2 animActor;

	/**
	 * Touch rectangles in design coordinates, scaled by the view scale inside isTouchInside. While
	 * this is null, no touch counts as inside.
	 */
	public static Rectangle[] touchAreas;

	/**
	 * Step 1's first phase puts a full dim layer and tip 1 up in state 4. After one second
	 * updateStepProgress case 1 swaps in tip 2 (state 5), and after another second it shows the
	 * masked board with a finger and touch area (state 1).
	 */
	public static void showTeachTip1()
	{
		showBackground();
		resetTeachState();
		showEduTip(111, 1);
		setState(4);
	}

	/**
	 * updateStepTimer launches this for step 10 once the board is idle. Both holes use the same
	 * single cell, and after a second in state 4 updateStepProgress case 10 moves on to tip 26
	 * with a finger.
	 */
	public static void showTeachTip3()
	{
		setMaskRect(5, 5, 1, 1, 5, 5, 1, 1);
		resetTeachState();
		showEduTip(111, 3);
		setState(4);
	}

	/**
	 * Launched for step 11 by updateStepTimer; after a second updateStepProgress case 11 replaces
	 * it with tip 28.
	 */
	public static void showTeachTip4()
	{
		setMaskRect(5, 3, 1, 1, 5, 3, 1, 1);
		resetTeachState();
		showEduTip(111, 4);
		setState(4);
	}

	/**
	 * Used for step 4. Unlike the timed tips it ends in state 1 through setTouchAreas, so the step
	 * waits for a touch on a 240x120 rectangle, two cells wide and one high, starting at
	 * getCellX(4), getCellY(3).
	 */
	public static void showTeachTip5()
	{
		setMaskRect(1, 4, 1, 5, 3, 5, 1, 1);
		resetTeachState();
		showEduTip(111, 5);
		showFinger(4, 4, 4, 5);

		setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(4), GameStage.getCellY(3), 120 * 2, 120 * 1) });
	}

	/**
	 * Launched for step 12 by updateStepTimer; updateStepProgress case 12 later removes the dim
	 * layer and shows tip 29.
	 */
	public static void showTeachTip6()
	{
		setMaskRect(5, 4, 1, 1, 5, 4, 1, 1);
		resetTeachState();
		showEduTip(111, 6);
		setState(4);
	}

	/**
	 * Step 7's first phase. After a second in state 4, updateStepProgress case 7 switches to the
	 * masked board with tip 10 and a touch area.
	 */
	public static void showTeachTip9()
	{
		showBackground();
		resetTeachState();
		showEduTip(111, 9);
		setState(4);
	}

	/**
	 * Step 8: the tip, mask, finger and a one-by-two cell touch area appear together, ending in
	 * state 1.
	 */
	public static void showTeachTip11()
	{
		setMaskRect(3, 3, 3, 1, 2, 5, 1, 1);
		resetTeachState();
		showEduTip(111, 11);
		showFinger(3, 5, 4, 5);

		setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(5), GameStage.getCellY(2), 120 * 1, 120 * 2) });
	}

	public static void showTeachTip12()
	{
		setMaskRect(1, 4, 1, 1, 2, 2, 4, 1);
		resetTeachState();
		showEduTip(111, 12);
		showFinger(2, 4, 3, 4);

		setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(4), GameStage.getCellY(1), 120 * 1, 120 * 2) });
	}

	/**
	 * Launched for step 13 on level 63 by updateStepTimer; it ends in state 1 like the other
	 * finger tips.
	 */
	public static void showTeachTip13()
	{
		setMaskRect(3, 3, 3, 1, 2, 4, 1, 1);
		resetTeachState();
		showEduTip(111, 13);
		showFinger(3, 4, 4, 4);

		setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(4), GameStage.getCellY(2), 120 * 1, 120 * 2) });

	}

	/**
	 * Step 18's first phase. After a second, updateStepProgress case 18 removes the dim layer and
	 * shows tip 15 with a finger and touch area.
	 */
	public static void showTeachTip14()
	{
		showBackground();
		showEduTip(111, 14);
		setState(4);
	}

	/**
	 * Step 19 reaches this from startStep. The updateStepTimer case 19 that also names it fires
	 * only while state is still 0.
	 */
	public static void showTeachTip16()
	{
		setMaskRect(0, 4, 1, 1, 0, 4, 1, 1);
		resetTeachState();
		showEduTip(111, 16);

		setState(4);
	}

	public static void showTeachTip18()
	{
		setMaskRect(7, 2, 4, 1, 7, 2, 1, 1);
		resetTeachState();
		showEduTip(111, 18);
		showFinger(8, 4, 8, 5);

		setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(4), GameStage.getCellY(7), 120 * 2, 120 * 1) });
	}

	/**
	 * Launched for step 25 by updateStepTimer; updateStepProgress case 25 ends the step after one
	 * second in state 4.
	 */
	public static void showTeachTip19()
	{
		showBackground();
		resetTeachState();
		showEduTip(111, 19);
		setState(4);
	}

	/**
	 * Step 20's first phase; updateStepProgress case 20 follows with tip 21, a finger and a touch
	 * area.
	 */
	public static void showTeachTip20()
	{
		setMaskRect(3, 6, 1, 1, 3, 6, 1, 1);
		resetTeachState();
		showEduTip(111, 20);
		setState(4);
	}

	/**
	 * Shows tip text 22, not 21. The setState(4) here is overridden by setTouchAreas, so the step
	 * ends up in state 1 waiting for a touch.
	 */
	public static void showTeachTip21()
	{
		setMaskRect(1, 5, 1, 4, 1, 5, 1, 1);
		resetTeachState();
		showEduTip(111, 22);
		setState(4);
		showFinger(2, 5, 3, 5);

		setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(5), GameStage.getCellY(1), 120 * 1, 120 * 2) });
	}

	/**
	 * Step 22's board highlight makes no showEduTip call, so whatever edu text is already visible
	 * stays; it ends in state 1 through setTouchAreas.
	 */
	public static void showHighlightArea()
	{
		setMaskRect(2, 5, 1, 4, 2, 5, 1, 1);
		resetTeachState();

		showFinger(5, 5, 6, 5);

		setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(5), GameStage.getCellY(4), 120 * 1, 120 * 2) });
	}

	public static void showTeachTip23()
	{
		showBackground();
		resetTeachState();
		showEduTip(111, 23);
		setState(4);
	}

	public static void showTeachTip25()
	{
		setMaskRect(2, 5, 1, 4, 4, 6, 1, 1);
		resetTeachState();
		showEduTip(111, 25);
		showFinger(5, 5, 5, 6);

		setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(5), GameStage.getCellY(4), 120 * 2, 120 * 1) });
	}

	public static void showTeachTip27()
	{
		setMaskRect(3, 2, 4, 1, 4, 3, 1, 2);
		resetTeachState();
		showEduTip(111, 27);
		showFinger(4, 2, 4, 3);

		setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(2), GameStage.getCellY(3), 120 * 2, 120 * 1) });
	}

	public static void showTeachTip30()
	{
		setMaskRect(3, 3, 1, 1, 3, 4, 1, 1);
		resetTeachState();
		showEduTip(111, 30);
		showFinger(4, 3, 4, 4);

		setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(3), GameStage.getCellY(3), 120 * 2, 120 * 1) });
	}

	/**
	 * Launched for step 17. The "diamondpopup" layer it shows is hidden again in endCurrentStep
	 * case 17, and updateStepProgress case 17 ends the step after one second in state 4.
	 */
	public static void showTeachTip31()
	{
		showBackground();
		resetTeachState();
		showEduTip(111, 31);
		StageManager.instance.getGameStage().sceneLoader.getRoot().setLayerVisibilty("diamondpopup", true);
		setState(4);
	}

	public static void showTeachTip32()
	{
		showBackground();
		resetTeachState();
		showEduTip(111, 32);
		setState(4);
	}

	public static void showTeachTip34()
	{
		setMaskRect(5, 3, 4, 1, 5, 3, 1, 1);
		resetTeachState();
		showEduTip(111, 34);
		showFinger(6, 5, 6, 6);

		setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(5), GameStage.getCellY(5), 120 * 2, 120 * 1) });
	}

	public static void showTeachTip35()
	{
		setMaskRect(3, 3, 2, 1, 4, 3, 1, 2);
		resetTeachState();
		showEduTip(111, 35);
		showFinger(4, 4, 4, 3);

		setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(3), GameStage.getCellY(3), 120 * 2, 120 * 1) });
	}

	/**
	 * Opens help page 1 over a dim layer for step 37; updateStepProgress case 37 closes the help
	 * popup and ends the step after a second in state 4. The hooks for 38 and 39 differ only in
	 * the page number.
	 */
	public static void showTeachTip37Hook()
	{
		showBackground();
		resetTeachState();
		setState(4);

		StageManager.instance.getGameStage().openHelp(1);
	}

	public static void showTeachTip38Hook()
	{
		showBackground();
		resetTeachState();
		setState(4);

		StageManager.instance.getGameStage().openHelp(5);
	}

	public static void showTeachTip39Hook()
	{
		showBackground();
		resetTeachState();
		setState(4);

		StageManager.instance.getGameStage().openHelp(3);
	}

	public static void showTeachTip56()
	{
		showBackground();
		resetTeachState();
		showEduTip(111, 56);

		setState(4);
	}

	/**
	 * Step 34 cuts a circular hole around the hammer button, centred on the button centre plus the
	 * gameui offset. For example, a 140x140 button at (100,50) in gameui at (0,0) gives cx=170 and
	 * cy=120; the hole's y flips to designHeight - cy and its radius (w+100)/2 = 120 leaves a 50
	 * px margin. A touch there in state 1 is handled by onTouch case 34.
	 */
	public static void showTeachTip58()
	{
		CompositeItem gameUI = StageManager.instance.getGameStage().sceneLoader.getRoot().getCompositeById("gameui");
		CompositeItem bn_item01hammer = gameUI.getCompositeById("bn_item01hammer");

		float w = bn_item01hammer.getWidth();
		float h = bn_item01hammer.getHeight();
		float cx = bn_item01hammer.getX() + w / 2 + gameUI.getX();
		float cy = bn_item01hammer.getY() + h / 2 + gameUI.getY();

		setMaskCircle(0, 0, 0, 0, cx, ScreenConstants.designHeight - cy, (w + 100) / 2);

		showEduTip(111, 58);

		// showAnimation adds 100 to y, so the tap animation lands at cy + 20, above the button
		// centre.
		showAnimation(cx, cy - 80, cx, cy - 100);

		// Unlike the mask, the touch area is shifted by boardScreenOrigin.x to match touch space.
		setTouchAreas(new Rectangle[] { new Rectangle(cx - w / 2 + ScreenConstants.boardScreenOrigin.x, cy - h / 2, w, h) });
	}

	/**
	 * Step 35 arms the hammer and locks the "game_ui" layer while the tip is up. endCurrentStep
	 * case 35 unlocks the layer, and disableGameButtons case 35 leaves the hammer button
	 * touchable.
	 */
	public static void showTeachTip59()
	{
		StageManager.instance.getGameStage().hammerArmed = true;
		StageManager.instance.getGameStage().sceneLoader.getRoot().setLayerLock("game_ui", true);

		setMaskRect(2, 4, 1, 1, 2, 4, 1, 1);
		resetTeachState();
		showEduTip(111, 59);
		showFinger(3, 4, 3, 4);

		setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(4), GameStage.getCellY(2), 120 * 1, 120 * 1) });
	}

	public static void showTeachTip60()
	{
		showBackground();
		resetTeachState();
		showEduTip(111, 60);
		setState(4);
	}

	/**
	 * Shows the "edu" layer with its Default and txt layers, then resets and restarts the
	 * pointstar bob. For level 111 it fills the txt layer with the label keyed "jq" plus tipId, so
	 * tip 24 gives "jq24"; any other level leaves the text as it was. The star stays hidden until
	 * updateStepTimer reveals it after one second in state 4, 5 or 6.
	 */
	public static void showEduTip(int level, int tipId)
	{
		StageManager.instance.getGameStage().sceneLoader.getRoot().setLayerVisibilty("edu", true);

		CompositeItem edu = StageManager.instance.getGameStage().sceneLoader.getRoot().getCompositeById("edu");
		edu.setLayerVisibilty("Default", true);
		edu.setLayerVisibilty("txt", true);

		ImageItem pointstar = edu.getImageById("pointstar");

		// Depends on readStarY having run; before that starY is -1 and the star is moved to y =
		// -1.
		pointstar.setY(starY);

		pointstar.setOrigin(pointstar.getWidth() / 2, pointstar.getHeight() / 2);
		// Clearing before adding keeps repeated calls from stacking bob actions, which would
		// multiply the star's travel.
		pointstar.clearActions();
		// repeat(-1) loops forever: 5 px down in 0.5 s, then back up in 0.5 s.
		pointstar.addAction(Actions.repeat(-1, Actions.sequence(Actions.moveBy(0, -5, 0.5f), Actions.moveBy(0, 5, 0.5f))));
		pointstar.setVisible(false);

		switch (level)
		{
		case 111:
			String stepTag = "jq" + tipId;
			SceneUtils.setImageLabelOption(edu, "txt", stepTag, MainGame.getResourceLoader().fontThird, true);
			break;

		}
	}

	/**
	 * Builds a new finger image and loops it between two cells, one second each way. X is the slot
	 * x plus 60, half of a 120 px cell, so the finger sits on the cell centre; y flips the slot y
	 * against designHeight and subtracts half the finger height. Each end is given as row then
	 * column, and an earlier finger stays in root until root is cleared.
	 */
	public static void showFinger(int startRow, int startCol, int endRow, int endCol)
	{
		finger = null;

		finger = new OffsetImage(MainGame.getResourceLoader().tapSpine.getAtlas().findRegion("educationfinger"));

		float fingerStartX = GameStage.getSlotX(startCol) + 60;
		float fingerStartY = ScreenConstants.designHeight - GameStage.getSlotY(startRow) - finger.getHeight() / 2;

		float fingerEndX = GameStage.getSlotX(endCol) + 60;
		float fingerEndY = ScreenConstants.designHeight - GameStage.getSlotY(endRow) - finger.getHeight() / 2;

		finger.setPosition(fingerStartX, fingerStartY);

		showActor(finger);

		Action act = Actions.moveTo(fingerEndX, fingerEndY, 1f);
		Action back = Actions.moveTo(fingerStartX, fingerStartY, 1f);

		// move back and forth between the start and end cell forever
		finger.addAction(Actions.repeat(-1, Actions.sequence(act, back)));
	}

	/**
	 * Resets origin to the centre, alpha to 1 and scale to 1, so a reused actor appears at full
	 * size and opacity. Adding an actor that is already in root moves it rather than duplicating
	 * it.
	 */
	public static void showActor(Actor actor)
	{
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
		actor.setColor(actor.getColor().r, actor.getColor().g, actor.getColor().b, 1f);
		actor.setScale(1f);

		actor.setVisible(true);

		root.addActor(actor);
	}

	/**
	 * Attaches the overlay to a screen's group and resets to the stopped state. A z-index of 99
	 * puts root on top of its siblings, because scene2d clamps the index to the last position. Edu
	 * layers are hidden unless MainStage is active, and readStarY caches the star's y only on the
	 * first call.
	 */
	public static void attachTo(Group screen)
	{
		currentId = -1;
		setState(99);

		if (root != null)
		{
			screen.addActor(root);
			root.setZIndex(99);
		}

		if (!MainStage.active)
		{
			hideEduLayers();
		}

		readStarY();
	}

	/**
	 * Caches the edu composite's layout position, so positionEdu places it from a fixed base
	 * instead of adding offsets on each call.
	 */
	public static void readEduPosition(SceneLoader stage)
	{
		CompositeItem eduGroup = stage.getRoot().<CompositeItem> getCompositeById("edu");
		eduPosX = eduGroup.getX();
		eduPosY = eduGroup.getY();
	}

	/**
	 * Replaces the current speech panel with a fresh "godnesstips" instance, centred horizontally
	 * at half the design height; designWidth 1080 and a panel 800 wide give x = 140. Its pointstar
	 * starts hidden and bobbing, and for level 111 the "godnesssay" label is keyed "jq" plus
	 * tipId.
	 */
	public static void showTipsPanel(SceneLoader tipsStage, int level, int tipId)
	{
		removeTipsActor();
		tipsItem = null;

		tipsItem = tipsStage.getLibraryAsActor("godnesstips");
		root.addActor(tipsItem);

		tipsItem.setPosition((ScreenConstants.designWidth - tipsItem.getWidth()) / 2, ScreenConstants.designHeight / 2);

		tipsItem.getImageById("pointstar").setVisible(false);
		tipsItem.getImageById("pointstar").setOrigin(tipsItem.getImageById("pointstar").getWidth() / 2, tipsItem.getImageById("pointstar").getHeight()
				/ 2);
		tipsItem.getImageById("pointstar").addAction(Actions.repeat(-1, Actions.sequence(Actions.moveBy(0, -5, 0.5f), Actions.moveBy(0, 5, 0.5f))));

		switch (level)
		{
		case 111:
			String stepTag = "jq" + tipId;
			SceneUtils.setImageLabelOption(tipsItem, "godnesssay", stepTag, MainGame.getResourceLoader().fontFourth, true);
			break;
		}
	}

	/**
	 * Works like showTipsPanel with y shifted by the last argument (-1000 and -400 in the shown
	 * callers), but does not remove the previous panel. Both callers clear root shortly before
	 * calling it.
	 */
	public static void showTipsPanelAt(SceneLoader tipsStage, int level, int tipId, int y)
	{
		tipsItem = null;

		tipsItem = tipsStage.getLibraryAsActor("godnesstips");
		root.addActor(tipsItem);
		tipsItem.setPosition((ScreenConstants.designWidth - tipsItem.getWidth()) / 2, ScreenConstants.designHeight / 2 + y);

		tipsItem.getImageById("pointstar").setVisible(false);
		tipsItem.getImageById("pointstar").setOrigin(tipsItem.getImageById("pointstar").getWidth() / 2, tipsItem.getImageById("pointstar").getHeight()
				/ 2);
		tipsItem.getImageById("pointstar").addAction(Actions.repeat(-1, Actions.sequence(Actions.moveBy(0, -5, 0.5f), Actions.moveBy(0, 5, 0.5f))));

		switch (level)
		{
		case 111:
			String stepTag = "jq" + tipId;
			SceneUtils.setImageLabelOption(tipsItem, "godnesssay", stepTag, MainGame.getResourceLoader().fontFourth, true);
			break;
		}
	}

	/**
	 * Copies the rectangles into a new array and moves to state 1, where onTouch acts on touches
	 * inside them. Called while state is 99, it stores the areas but the state stays 99, because
	 * setState accepts only 0 from 99.
	 */
	public static void setTouchAreas(Rectangle... rects)
	{
		touchAreas = new Rectangle[rects.length];
		for (int i = 0; i < rects.length; i++)
		{
			touchAreas[i] = rects[i];
		}

		setState(1);
	}

	/** Same as setTouchAreas, but a touch inside ends the current step. */
	public static void setFinalTouchAreas(Rectangle... rects)
	{
		touchAreas = new Rectangle[rects.length];
		for (int i = 0; i < rects.length; i++)
		{
			touchAreas[i] = rects[i];
		}

		// onTouch checks state 7 only in its step 26 case.
		setState(7);
	}

	/**
	 * Only detaches the panel; tipsItem keeps its reference, so updateStepTimer can still set that
	 * panel's star visible.
	 */
	public static void removeTipsActor()
	{
		root.removeActor(tipsItem);
	}

	/**
	 * After this, isTouchInside returns false for every touch until new areas are set.
	 */
	public static void clearTouchAreas()
	{
		touchAreas = null;
	}

	public static void waitStep31()
	{
	}

	public static void waitStep32()
	{
	}

	public static void waitStep29()
	{
	}

	/**
	 * Only sets state 4 and leaves any finger actor in root. Step 30 starts here, and
	 * updateStepProgress case 30 moves it to state 1 after one second.
	 */
	public static void hideFinger()
	{
		setState(4);
	}

	/**
	 * Resets waitTimer on every call, even when the change is refused, so each timed phase counts
	 * from the latest request. From 99 only 0 is accepted: setState(4) while stopped leaves state
	 * at 99, and startStep's setState(0) is what lets the following show call take effect.
	 */
	public static void setState(int state)
	{
		waitTimer = 0;

		// while stopped (99), only the ready state (0) may start a new step
		if (TeachGuide.state == 99)
		{
			if (state == 0)
			{
				TeachGuide.state = state;
			}

			return;
		}

		TeachGuide.state = state;
	}

	/**
	 * Marks currentId done, writes all 40 flags as "teachIsComplete0" through "teachIsComplete39",
	 * then flushes the preferences. currentId must be 0..39; its post-attachTo value of -1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static void saveTeachFlags()
	{
		teachFlags[currentId] = 1;
		for (int i = 0; i < teachFlags.length; i++)
		{
			MainGame.instance.saveManager.putInt("teachIsComplete" + i, teachFlags[i]);
		}
		MainGame.instance.saveManager.preferences.flush();
	}

	/**
	 * Handles a touch for steps that wait on one; x and y are screen coordinates, and
	 * isTouchInside flips y against screenHeight. Only steps 26, 28, 29, 30, 31 and 34 have cases
	 * here.
	 */
	public static void onTouch(float x, float y)
	{
		switch (currentId)
		{
		case 26:
			if (state == 1 && isTouchInside(x, y))
			{
				// Step 26's second phase clears the star-button overlay and opens the reward
				// popup. It then moves the hole and touch area onto the popup's get button and
				// switches to state 7.
				root.clear();
				SplashScreen.soundManager.playSound(0);
				StageManager.instance.getUiStage().openStarReward();

				CompositeItem starReward = StageManager.instance.getUiStage().sceneLoader.getRoot().getCompositeById("starReward");
				CompositeItem bn_get = starReward.getCompositeById("bn_get");

				float w = bn_get.getWidth();
				float h = bn_get.getHeight();
				float bx = bn_get.getX() + starReward.getX();
				float by = bn_get.getY() + starReward.getY();

				setMaskCircle(0, 0, 0, 0, w / 2 + bx + 30, ScreenConstants.designHeight - by - h / 2, w / 2);

				showTipsPanelAt(StageManager.instance.getUiStage().sceneLoader, 111, 39, -1000);

				showAnimation(bx + 20 + w / 2, by, bx + 20 + w / 2, by - 20);

				setFinalTouchAreas(new Rectangle[] { new Rectangle(bx + 20, by, w, h) });
				// This break stops the same touch from also being tested against the new final
				// area and ending the step at once.
				break;
			}
			if (state == 7 && isTouchInside(x, y))
			{
				endCurrentStep();
			}
			break;

		case 28:
			if (state == 1 && isTouchInside(x, y))
			{
				// The step ends before the screen switch, so its flag is saved and state is back
				// at 99 when the wardrobe screen takes over.
				StageManager.instance.getUiStage().openGodness();
				endCurrentStep();
				MainGame.instance.setScreen(MainGame.instance.screens.wardrobeScreen);
			}
			break;

		case 29:
			if (state == 1)
			{
				isTouchInside(x, y);
			}
			break;

		case 30:
			if (state == 1)
			{
				isTouchInside(x, y);
			}
			break;

		case 31:
			if (state == 1 && isTouchInside(x, y))
			{
				endCurrentStep();
			}
			break;

		case 34:
			if (state == 1 && isTouchInside(x, y))
			{
				SplashScreen.soundManager.playSound(0);
				endCurrentStep();
				// Step 34's flag is 1 by now, which lets checkStepTriggers start step 35 on level
				// 10; showTeachTip59 arms the hammer again.
				StageManager.instance.getGameStage().hammerArmed = true;
			}
			break;
		}
	}

	/**
	 * Tests the touch against each rectangle scaled by viewWidthScaled and viewHeightScaled. Edges
	 * count as inside, except that the top 2 px of each rectangle are trimmed. For example, a
	 * rectangle at x 240 and width 120 spans x 120..180 at scale 0.5.
	 */
	private static boolean isTouchInside(float x, float y)
	{
		// The touch y is flipped against screenHeight so it grows the same way as the design
		// rectangles.
		y = ScreenConstants.screenHeight - y;

		boolean isInside = false;

		if (touchAreas != null)
		{
			for (int i = 0; i < touchAreas.length; i++)
			{
				if (x <= (touchAreas[i].x * ScreenConstants.viewWidthScaled + touchAreas[i].width * ScreenConstants.viewWidthScaled)
						&& x >= (touchAreas[i].x * ScreenConstants.viewWidthScaled)
						&& (y >= (touchAreas[i].y * ScreenConstants.viewHeightScaled) && y <= (touchAreas[i].y * ScreenConstants.viewHeightScaled
								+ touchAreas[i].height * ScreenConstants.viewHeightScaled - 2)))
				{
					isInside = true;
				}
			}
			return isInside;
		}

		return false;
	}

	/**
	 * Called at the end of startStep and acts only while a level is started. Step 35 keeps the
	 * hammer button touchable; every other id, including 15, disables all three buttons.
	 */
	public static void disableGameButtons()
	{
		if (GameStage.isStarted)
		{
			CompositeItem gameUI = StageManager.instance.getGameStage().sceneLoader.getRoot().getCompositeById("gameui");
			CompositeItem bn_item02add = gameUI.getCompositeById("bn_item02add");
			CompositeItem bn_item01hammer = gameUI.getCompositeById("bn_item01hammer");
			CompositeItem bn_stop = gameUI.getCompositeById("bn_stop");

			switch (currentId)
			{
			case 35:
				bn_item02add.setTouchable(Touchable.disabled);
				bn_stop.setTouchable(Touchable.disabled);
				break;

			case 15:
				bn_item02add.setTouchable(Touchable.disabled);
				bn_item01hammer.setTouchable(Touchable.disabled);
				bn_stop.setTouchable(Touchable.disabled);
				break;

			default:
				bn_item02add.setTouchable(Touchable.disabled);
				bn_item01hammer.setTouchable(Touchable.disabled);
				bn_stop.setTouchable(Touchable.disabled);
				break;
			}
		}
	}

	/**
	 * Hides the whole edu layer plus its "rank"+n and "Default"+n sublayers. endCurrentStep maps
	 * step ids to these numbers, so step 10 hides rank21 and Default21.
	 */
	public static void hideEduRank(int rank)
	{
		StageManager.instance.getGameStage().sceneLoader.getRoot().setLayerVisibilty("edu", false);

		CompositeItem edu = StageManager.instance.getGameStage().sceneLoader.getRoot().getCompositeById("edu");
		edu.setLayerVisibilty("rank" + rank, false);
		edu.setLayerVisibilty("Default" + rank, false);
	}

	/**
	 * Re-enables all three buttons, but only while a level is started; endCurrentStep calls it
	 * last.
	 */
	public static void enableGameButtons()
	{
		if (GameStage.isStarted)
		{
			CompositeItem gameUI = StageManager.instance.getGameStage().sceneLoader.getRoot().getCompositeById("gameui");

			CompositeItem bn_item02add = gameUI.getCompositeById("bn_item02add");
			CompositeItem bn_item01hammer = gameUI.getCompositeById("bn_item01hammer");
			CompositeItem bn_stop = gameUI.getCompositeById("bn_stop");

			bn_item02add.setTouchable(Touchable.enabled);
			bn_item01hammer.setTouchable(Touchable.enabled);
			bn_stop.setTouchable(Touchable.enabled);
		}
	}

	/**
	 * Per-frame entry point. Triggers run before the timer, so a deferred step started in this
	 * call can be launched by updateStepTimer in the same call. updateStepProgress is a separate
	 * entry point.
	 */
	public static void update()
	{
		checkStepTriggers();

		updateStepTimer();
	}

	/**
	 * Launches deferred steps, grows waitTimer and reveals pointstars, and ends a step in state 2.
	 * Ids with no case in startStep stay in state 0; the switch below shows their first tip once
	 * the board is in Wait, no FlyAnimator items remain and the flag is still 0. Step 27 skips the
	 * Wait check and is triggered only while MainStage is active.
	 */
	public static void updateStepTimer()
	{
		switch (currentId)
		{
		case 10:
			if (StageManager.instance.getGameStage().state == GameStage.State.Wait && FlyAnimator.flyItems.size() <= 0 && state == 0 && teachFlags[10] == 0)
			{
				showTeachTip3();
			}
			break;

		case 11:
			if (StageManager.instance.getGameStage().state == GameStage.State.Wait && FlyAnimator.flyItems.size() <= 0 && state == 0 && teachFlags[11] == 0)
			{
				showTeachTip4();
			}
			break;

		case 12:
			if (StageManager.instance.getGameStage().state == GameStage.State.Wait && FlyAnimator.flyItems.size() <= 0 && state == 0 && teachFlags[12] == 0)
			{
				showTeachTip6();
			}
			break;

		case 13:
			if (StageManager.instance.getGameStage().state == GameStage.State.Wait && FlyAnimator.flyItems.size() <= 0 && state == 0 && teachFlags[13] == 0)
			{
				showTeachTip13();
			}
			break;

		case 17:
			if (StageManager.instance.getGameStage().state == GameStage.State.Wait && FlyAnimator.flyItems.size() <= 0 && state == 0 && teachFlags[17] == 0)
			{
				showTeachTip31();
			}
			break;

		case 19:
			if (StageManager.instance.getGameStage().state == GameStage.State.Wait && FlyAnimator.flyItems.size() <= 0 && state == 0 && teachFlags[19] == 0)
			{
				showTeachTip16();
			}
			break;

		case 21:
			if (StageManager.instance.getGameStage().state == GameStage.State.Wait && FlyAnimator.flyItems.size() <= 0 && state == 0 && teachFlags[21] == 0)
			{
				showTeachTip21();
			}
			break;

		case 22:
			if (StageManager.instance.getGameStage().state == GameStage.State.Wait && FlyAnimator.flyItems.size() <= 0 && state == 0 && teachFlags[22] == 0)
			{
				showHighlightArea();
			}
			break;

		case 23:
			if (StageManager.instance.getGameStage().state == GameStage.State.Wait && FlyAnimator.flyItems.size() <= 0 && state == 0 && teachFlags[23] == 0)
			{
				showTeachTip23();
			}
			break;

		case 24:
			if (StageManager.instance.getGameStage().state == GameStage.State.Wait && FlyAnimator.flyItems.size() <= 0 && state == 0 && teachFlags[24] == 0)
			{
				showTeachTip18();
			}
			break;

		case 25:
			if (StageManager.instance.getGameStage().state == GameStage.State.Wait && FlyAnimator.flyItems.size() <= 0 && state == 0 && teachFlags[25] == 0)
			{
				showTeachTip19();
			}
			break;

		case 27:
			if (FlyAnimator.flyItems.size() <= 0 && state == 0 && teachFlags[27] == 0)
			{
				showTeachTip40();
			}
			break;

		case 36:
			if (StageManager.instance.getGameStage().state == GameStage.State.Wait && FlyAnimator.flyItems.size() <= 0 && state == 0 && teachFlags[36] == 0)
			{
				showTeachTip60();
			}
			break;

		}

		// After one second in a timed phase the bobbing star appears: the panel's star on the menu
		// or wardrobe screens, otherwise the edu star, except during step 15's state 4.
		if (state == 5 || state == 6 || state == 4)
		{
			waitTimer += Gdx.graphics.getDeltaTime();

			if (MainStage.active || WardrobeStage.active)
			{
				if (waitTimer > 1)
				{
					if (tipsItem != null)
					{
						tipsItem.getImageById("pointstar").setVisible(true);
					}
				}
			}
			else
			{
				if (waitTimer > 1)
				{
					if (currentId != 15 || state != 4)
					{
						StageManager.instance.getGameStage().sceneLoader.getRoot().getCompositeById("edu").getImageById("pointstar").setVisible(true);
					}
				}
			}
		}

		// State 2 ends the step on this call.
		if (state == 2)
		{
			endCurrentStep();
		}
	}

	/**
	 * Advances timed phases. It depends on updateStepTimer to grow waitTimer, so each branch fires
	 * at least one second after the last setState. A branch that sets the state and breaks waits
	 * another second; where no break follows, as in steps 26 and 28 going from 5 to 6, the state 6
	 * branch runs in the same call.
	 */
	public static void updateStepProgress()
	{
		switch (currentId)
		{
		case 1:
			if (waitTimer >= 1)
			{
				if (state == 4)
				{
					hideEduText();

					showEduTip(111, 2);

					setState(5);
					// Without this break the state 5 branch below would run in the same call,
					// because waitTimer was checked once before setState reset it.
					break;
				}
				if (state == 5)
				{
					hideEduText();

					setMaskRect(3, 2, 3, 1, 4, 4, 1, 1);
					resetTeachAnim();

					showEduTip(111, 24);
					showFinger(4, 4, 5, 4);

					// Ends in state 1, so step 1 then waits on this touch area.
					setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(4), GameStage.getCellY(3), 120 * 1, 120 * 2) });
				}
			}
			break;

		case 7:
			if (waitTimer >= 1 && state == 4)
			{
				hideEduText();
				root.removeActor(background);
				setMaskRect(2, 5, 1, 1, 3, 5, 3, 1);
				resetTeachAnim();

				showEduTip(111, 10);
				showFinger(3, 5, 4, 5);

				setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(5), GameStage.getCellY(2), 120 * 1, 120 * 2) });
			}
			break;

		case 10:
			if (waitTimer >= 1 && state == 4)
			{
				hideEduText();
				setMaskRect(5, 2, 4, 1, 5, 5, 1, 1);
				resetTeachAnim();

				showEduTip(111, 26);
				showFinger(6, 4, 6, 5);

				setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(4), GameStage.getCellY(5), 120 * 2, 120 * 1) });
			}
			break;

		case 11:
			if (waitTimer >= 1 && state == 4)
			{
				hideEduText();

				setMaskRect(5, 3, 4, 1, 5, 3, 1, 1);
				resetTeachAnim();

				showEduTip(111, 28);
				showFinger(6, 3, 6, 4);

				setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(3), GameStage.getCellY(5), 120 * 2, 120 * 1) });
			}
			break;

		case 12:
			if (waitTimer >= 1 && state == 4)
			{
				hideEduText();

				root.removeActor(background);
				setMaskRect(5, 3, 2, 1, 5, 3, 1, 1);
				resetTeachAnim();

				showEduTip(111, 29);
				showFinger(6, 3, 6, 4);

				setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(3), GameStage.getCellY(5), 120 * 2, 120 * 1) });
			}
			break;

		case 14:
			if (waitTimer >= 1 && state == 4)
			{
				hideEduText();

				setMaskRect(4, 3, 2, 1, 4, 3, 1, 1);
				resetTeachAnim();

				showEduTip(111, 33);
				showFinger(5, 4, 5, 3);

				setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(3), GameStage.getCellY(4), 120 * 2, 120 * 1) });
			}
			break;

		case 15:
			if (waitTimer >= 1 && state == 5)
			{
				endCurrentStep();
			}
			break;

		case 17:
			if (waitTimer >= 1 && state == 4)
			{
				endCurrentStep();
			}
			break;

		case 18:
			if (waitTimer >= 1 && state == 4)
			{
				hideEduText();
				root.removeActor(background);

				setMaskRect(3, 2, 3, 1, 3, 5, 1, 1);
				resetTeachAnim();

				showEduTip(111, 15);
				showFinger(4, 4, 4, 5);

				setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(4), GameStage.getCellY(3), 120 * 2, 120 * 1) });
			}
			break;

		case 19:
			if (waitTimer >= 1 && state == 4)
			{
				hideEduText();

				setMaskRect(1, 4, 1, 4, 1, 4, 1, 1);
				resetTeachAnim();

				showEduTip(111, 17);
				showFinger(4, 4, 5, 4);

				setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(4), GameStage.getCellY(3), 120 * 1, 120 * 2) });
			}
			break;

		case 20:
			if (waitTimer >= 1 && state == 4)
			{
				hideEduText();
				setMaskRect(2, 3, 4, 1, 2, 3, 1, 1);
				resetTeachAnim();
				showEduTip(111, 21);
				showFinger(3, 3, 3, 4);

				setTouchAreas(new Rectangle[] { new Rectangle(GameStage.getCellX(3), GameStage.getCellY(2), 120 * 2, 120 * 1) });
			}
			break;

		case 23:
			if (waitTimer >= 1 && state == 4)
			{
				hideEduText();

				endCurrentStep();
			}
			break;

		case 25:
			if (waitTimer >= 1 && state == 4)
			{
				endCurrentStep();
			}
			break;

		case 26:
			// Step 26 phases: in state 4 the dimmed panel gives way to a circular hole on the star
			// button with its touch area (state 1), and onTouch case 26 continues from there.
			if (waitTimer >= 1)
			{
				if (state == 4)
				{
					removeTipsActor();

					CompositeItem bn_star = StageManager.instance.getUiStage().sceneLoader.getRoot().getCompositeById("bn_star");

					float w = bn_star.getWidth();
					float h = bn_star.getHeight();
					float cx = bn_star.getX() + w / 2;
					float cy = bn_star.getY() + h / 2;

					// The hole's y is flipped into mask space, while the touch area keeps cy
					// unflipped because isTouchInside flips the touch instead.
					setMaskCircle(0, 0, 0, 0, cx, ScreenConstants.designHeight - cy, w / 2);

					showTipsPanel(StageManager.instance.getUiStage().sceneLoader, 111, 38);

					showAnimation(cx, cy - 80, cx, cy - 100);

					setTouchAreas(new Rectangle[] { new Rectangle(cx - w / 2, cy - h / 2, w, h) });
					break;
				}
				if (state == 5)
				{
					CompositeItem bn_star = StageManager.instance.getUiStage().sceneLoader.getRoot().getCompositeById("bn_star");

					float w = bn_star.getWidth();
					float h = bn_star.getHeight();
					float cx = bn_star.getX() + w / 2;
					float cy = bn_star.getY() + h / 2;

					setMaskCircle(0, 0, 0, 0, cx, ScreenConstants.designHeight - cy, w / 2);

					showTipsPanel(StageManager.instance.getUiStage().sceneLoader, 111, 41);

					setState(6);
				}
				if (state == 6)
				{
					endCurrentStep();
				}
			}
			break;

		// Step 27 is launched by updateStepTimer through showTeachTip40. After a second it dims
		// the screen and shows panel 41, and after another second it ends.
		case 27:
			if (waitTimer >= 1)
			{
				if (state == 4)
				{
					showBackground();

					showTipsPanel(StageManager.instance.getUiStage().sceneLoader, 111, 41);

					setState(5);
					break;
				}
				if (state == 5)
				{
					endCurrentStep();
				}
			}
			break;

		case 28:
			if (waitTimer >= 1)
			{
				if (state == 4)
				{
					showTipsPanel(StageManager.instance.getUiStage().sceneLoader, 111, 43);

					setState(5);
					break;
				}
				if (state == 5)
				{
					showTipsPanel(StageManager.instance.getUiStage().sceneLoader, 111, 44);

					setState(6);
				}
				if (state == 6)
				{
					// Root is emptied before the hole on the godness button is drawn; onTouch case
					// 28 then handles the touch in state 1.
					root.clearChildren();

					CompositeItem bn_godness = StageManager.instance.getUiStage().sceneLoader.getRoot().getCompositeById("bn_godness");

					float w = bn_godness.getWidth();
					float h = bn_godness.getHeight();
					float cx = bn_godness.getX() + w / 2;
					float cy = bn_godness.getY() + h / 2;

					setMaskCircle(0, 0, 0, 0, cx, ScreenConstants.designHeight - cy, w / 2);

					showTipsPanelAt(StageManager.instance.getUiStage().sceneLoader, 111, 45, -400);

					showAnimation(cx, cy - 80, cx, cy - 100);

					setTouchAreas(new Rectangle[] { new Rectangle(cx - w / 2, cy - h / 2, w, h) });
				}
			}
			break;

		case 29:
			if (waitTimer >= 1 && state == 4)
			{

			}
			break;

		case 30:
			if (waitTimer >= 1 && state == 4)
			{
				setState(1);
			}
			break;

		// Two timed phases: after one second state 5; after another, root is cleared and state 1
		// waits for onTouch case 31.
		case 31:
			if (waitTimer >= 1)
			{
				if (state == 4)
				{
					setState(5);
					break;
				}
				if (state == 5)
				{
					root.clear();

					setState(1);
				}
			}
			break;

		case 32:
			if (waitTimer >= 1)
			{
				if (state == 4)
				{
					root.clear();
					showBackground();

					setState(5);
					break;
				}
				if (state == 5)
				{
					endCurrentStep();
				}
			}
			break;

		// Step 33 on level 10: after one second it shows tip 57 over a dim layer. The next phase
		// flies a shop icon from the screen centre to the hammer button over one second, running
		// ClearPointStarTask first and RemoveBannerTask last, and the state stays 5.
		case 33:
			if (waitTimer >= 1)
			{
				if (state == 4)
				{
					showBackground();
					resetTeachState();

					showEduTip(111, 57);

					setState(5);
					break;
				}
				if (state == 5)
				{
					hideEduText();

					OffsetImage banner = new OffsetImage(StageManager.instance.assets.getTextureRegion("shopitem02iconprop2"));
					banner.setPosition(ScreenConstants.designWidth / 2, ScreenConstants.designHeight / 2);
					root.addActor(banner);

					RunnableAction runnableAction = Actions.run(new ClearPointStarTask());

					CompositeItem gameUI = StageManager.instance.getGameStage().sceneLoader.getRoot().getCompositeById("gameui");
					CompositeItem bn_item01hammer = gameUI.getCompositeById("bn_item01hammer");
					// fly the item icon onto the hammer button, then remove it
					banner.addAction(Actions.sequence(runnableAction, Actions.moveTo(gameUI.getX() + bn_item01hammer.getX() + bn_item01hammer.getWidth() / 2 - 20, gameUI
							.getY()
							+ bn_item01hammer.getY() + bn_item01hammer.getHeight() / 2, 1f), Actions.run(new RemoveBannerTask(banner))));
				}
			}
			break;

		case 36:
			if (waitTimer >= 1 && state == 4)
			{
				endCurrentStep();
			}
			break;

		case 37:
			if (waitTimer >= 1 && state == 4)
			{
				StageManager.instance.getGameStage().hideHelpPopup();

				endCurrentStep();
			}
			break;

		case 38:
			if (waitTimer >= 1 && state == 4)
			{
				StageManager.instance.getGameStage().hideHelpPopup();

				endCurrentStep();
			}
			break;

		case 39:
			if (waitTimer >= 1 && state == 4)
			{
				StageManager.instance.getGameStage().hideHelpPopup();

				endCurrentStep();
			}
			break;

		}
	}

	public static void resetTeachState()
	{
	}

	public static void resetTeachAnim()
	{

	}

	/**
	 * Plays the shared tap animation looped at (x, y + 100) and adds it to root through showActor,
	 * which moves it if it is already there.
	 */
	public static void showAnimation(float x, float y, float x2, float y2)
	{
		if (animActor == null)
		{
			animActor = MainGame.getResourceLoader().tapSpine;
		}

		animActor.playAnimation(0, "animation", true);

		animActor.setPosition(x, 100 + y);

		showActor(animActor);
	}

	/**
	 * Closes the active step. It first undoes step-specific scene changes: edu rank layers, the
	 * diamond popup for step 17 and the game_ui lock for step 35. It then saves the flag, returns
	 * to 99, clears touch areas, disposes the dim texture and re-enables the game buttons. On the
	 * game screen it also hides edu text and root, which startStep shows again.
	 */
	public static void endCurrentStep()
	{
		switch (currentId)
		{
		case 1:
			hideEduRank(1);
			break;

		case 2:
			hideEduRank(2);
			break;

		case 3:
			hideEduRank(3);
			break;

		case 5:
			hideEduRank(7);
			break;

		case 6:
			hideEduRank(8);
			break;

		case 7:
			hideEduRank(1);
			break;

		case 10:
			hideEduRank(21);
			break;

		case 11:
			hideEduRank(31);
			break;

		case 12:
			hideEduRank(4);
			break;

		case 14:
			hideEduRank(5);
			break;

		case 16:
			hideEduRank(6);
			break;

		case 17:
			StageManager.instance.getGameStage().sceneLoader.getRoot().setLayerVisibilty("diamondpopup", false);
			break;

		case 35:
			StageManager.instance.getGameStage().sceneLoader.getRoot().setLayerLock("game_ui", false);
			break;
		}

		// 记录新手指引步骤ID
		if (MainStage.active || WardrobeStage.active)
		{
			// On the menu and wardrobe screens only the overlay actors are cleared; root stays
			// visible.
			root.clear();

			saveTeachFlags();
			setState(99);

			clearTouchAreas();
			OverlayManager.disposeDimTexture();
		}
		else
		{
			hideEduText();

			saveTeachFlags();
			root.setVisible(false);
			setState(99);
			root.clear();

			clearTouchAreas();
			OverlayManager.disposeDimTexture();
		}

		// 游戏界面按钮可点

		enableGameButtons();

	}

	/**
	 * Begins a step: state moves from 99 to 0, the edu composite is placed and the matching show
	 * method runs. Ids with no case here, such as 10, 17 or 27, stay at 0 until updateStepTimer
	 * launches them; disableGameButtons runs for every id.
	 */
	public static void startStep(int tipId)
	{
		currentId = tipId;

		root.setVisible(true);

		// Must come before the show call, whose setState(4) or setTouchAreas would be refused
		// while state is still 99.
		setState(0);

		positionEdu();

		switch (currentId)
		{
		case 1:
			showTeachTip1();
			break;

		case 2:
			showTeachTip25();
			break;

		case 3:
			showTeachTip27();
			break;

		case 4:
			showTeachTip5();
			break;

		case 5:
			showTeachTip34();
			break;

		case 6:
			showTeachTip35();
			break;

		case 7:
			showTeachTip9();
			break;

		case 8:
			showTeachTip11();
			break;

		case 9:
			showTeachTip12();
			break;

		case 14:
			showTeachTip32();
			break;

		case 16:
			showTeachTip30();
			break;

		case 18:
			showTeachTip14();
			break;

		case 19:
			showTeachTip16();
			break;

		case 20:
			showTeachTip20();
			break;

		case 26:
			showTeachTip37();
			break;

		case 28:
			showTeachTip42();
			break;

		case 29:
			waitStep29();
			break;

		case 30:
			hideFinger();
			break;

		case 31:
			waitStep31();
			break;

		case 32:
			waitStep32();
			break;

		case 33:
			showTeachTip56();
			break;

		case 34:
			showTeachTip58();
			break;

		case 35:
			showTeachTip59();
			break;

		case 37:
			showTeachTip37Hook();
			break;

		case 38:
			showTeachTip38Hook();
			break;

		case 39:
			showTeachTip39Hook();
			break;
		}

		disableGameButtons();
	}

	/**
	 * Replaces the dim layer and mask with one holed texture whose hole is the given rectangle. y
	 * uses the same top-down sense as the other mask callers, which is why showTeachTip40 passes
	 * designHeight - y - h.
	 */
	public static void setMaskArea(float startX, float startY, float width, float height)
	{
		TeachGuide.root.removeActor(background);
		TeachGuide.root.removeActor(mask);

		mask = new OffsetImage(OverlayManager.createHolesTexture(halfWidth, new Rectangle[] { new Rectangle(startX, startY, width, height) }));
		mask.setPosition(-halfWidth, 0);

		TeachGuide.root.addActor(mask);
	}

	/**
	 * Cuts two rectangular holes at board slots, each span counted in 120 px cells; (3, 2, 3, 1,
	 * ...) opens a 360x120 hole at slot row 3, column 2. Rows map to getSlotY and columns to
	 * getSlotX.
	 */
	public static void setMaskRect(int startRow, int startCol, int startSpanX, int startSpanY, int endRow, int endCol, int endSpanX, int endSpanY)
	{
		TeachGuide.root.removeActor(background);
		TeachGuide.root.removeActor(mask);

		mask = new OffsetImage(OverlayManager.createHolesTexture(halfWidth, new Rectangle(GameStage.getSlotX(startCol), GameStage
				.getSlotY(startRow), startSpanX * 120, startSpanY * 120), new Rectangle(GameStage.getSlotX(endCol), GameStage.getSlotY(endRow), endSpanX * 120, endSpanY * 120)));

		mask.setPosition(-halfWidth, 0);

		TeachGuide.root.addActor(mask);
	}

	/**
	 * One rectangular hole from the slot arguments plus a circular hole. The shown callers pass
	 * zero spans and a cy already flipped against designHeight.
	 */
	public static void setMaskCircle(int startRow, int startCol, int startSpanX, int startSpanY, float cx, float cy, float radius)
	{
		TeachGuide.root.removeActor(background);
		TeachGuide.root.removeActor(mask);

		mask = new OffsetImage(OverlayManager.createHoleTexture(halfWidth, new Rectangle(GameStage.getSlotX(startCol), GameStage.getSlotY(startRow),
				startSpanX * 120, startSpanY * 120), new Circle(cx, cy, radius)));

		mask.setPosition(-halfWidth, 0);
		TeachGuide.root.addActor(mask);
	}

	/**
	 * Sizes the dim layer to the game viewport's world size and centres it over the design area.
	 */
	public static void showBackground()
	{
		TeachGuide.root.removeActor(background);
		TeachGuide.root.removeActor(mask);

		background = new OffsetImage(OverlayManager.createDimTexture());
		background.setSize(StageManager.instance.getGameStage().getViewport().getWorldWidth(), StageManager.instance.getGameStage().getViewport().getWorldHeight());

		float w = background.getWidth() * background.getScaleX();
		float h = background.getHeight() * background.getScaleY();

		// center the dim layer on the 1080x1920 design area
		float offx = (w - 1080) / 2;
		// A world of 1200x2100 gives offsets 60 and 90, so the layer starts at (-60, -90) and
		// overhangs the design area equally on both sides.
		float offy = (h - 1920) / 2;

		background.setPosition(-offx, -offy);

		TeachGuide.root.addActor(background);
	}

	/**
	 * Hides every rank layer that endCurrentStep passes to hideEduRank, plus the txt layer; the
	 * edu layer and its Default layer are left as they are.
	 */
	public static void hideEduLayers()
	{
		CompositeItem edu = StageManager.instance.getGameStage().sceneLoader.getRoot().getCompositeById("edu");

		edu.setLayerVisibilty("rank1", false);
		edu.setLayerVisibilty("rank2", false);
		edu.setLayerVisibilty("rank21", false);
		edu.setLayerVisibilty("rank3", false);

		edu.setLayerVisibilty("rank31", false);
		edu.setLayerVisibilty("rank4", false);
		edu.setLayerVisibilty("rank5", false);
		edu.setLayerVisibilty("rank6", false);

		edu.setLayerVisibilty("rank7", false);
		edu.setLayerVisibilty("rank8", false);

		edu.setLayerVisibilty("txt", false);
	}

	/**
	 * Places edu from the cached base on every step, so calls do not accumulate: step 15 sits 200
	 * below the base, all other ids 10 above it.
	 */
	public static void positionEdu()
	{
		CompositeItem edu = StageManager.instance.getGameStage().sceneLoader.getRoot().<CompositeItem> getCompositeById("edu");

		if (currentId == 15)
		{
			edu.setPosition(eduPosX, eduPosY - 200);
		}
		else
		{

			edu.setPosition(eduPosX, eduPosY + 10);
		}
	}

	/**
	 * Only the first call reads the position; the -1 sentinel stops later calls from capturing a y
	 * that the bob actions have already moved.
	 */
	public static void readStarY()
	{
		ImageItem launcher = StageManager.instance.getGameStage().sceneLoader.getRoot().<CompositeItem> getCompositeById("edu").getImageById("pointstar");

		if (starY == -1)
		{
			starY = launcher.getY();
		}
	}

	/**
	 * Hides the txt and Default layers and passes "txt" to SceneUtils.removeChildrenByName;
	 * updateStepProgress calls it before putting up each new tip text.
	 */
	public static void hideEduText()
	{
		CompositeItem edu = StageManager.instance.getGameStage().sceneLoader.getRoot().<CompositeItem> getCompositeById("edu");

		edu.setLayerVisibilty("txt", false);
		SceneUtils.removeChildrenByName(edu, "txt");
		edu.setLayerVisibilty("Default", false);
	}

	/**
	 * Starts at most one step per call: every condition requires state 99, and startStep moves
	 * state off 99. It returns at once in state 0 so a deferred step is not restarted. A level's
	 * first step mostly requires the level to be unpassed (rankPassData < 1), and follow-up steps
	 * chain on the previous flag, so on level 1 step 10 waits for flag 2.
	 */
	public static void checkStepTriggers()
	{
		if (state == 0)
		{
			return;
		}

		if (MainStage.active)
		{
			// Step 27 can only follow a finished step 26. Step 26 starts once StarTable.totalStars
			// reaches 30.
			if (!StageManager.instance.getUiStage().starPanelOpen && teachFlags[26] == 1 && teachFlags[27] == 0 && state == 99)
			{
				// Later in this same call, state is no longer 99, so the step 26 check below
				// cannot fire too.
				startStep(27);
			}

			if (StarTable.totalStars >= 30 && teachFlags[26] == 0 && state == 99)
			{
				startStep(26);
			}
		}

		// Level 10 chain 33, 34, 35, 36: only step 33 checks that the level is unpassed; each
		// later link needs just the previous flag.
		if (GameStage.isStarted && GameData.levelIndex == 10 && teachFlags[35] == 1 && teachFlags[36] == 0 && state == 99)
		{
			startStep(36);
		}

		if (GameStage.isStarted && GameData.levelIndex == 10 && teachFlags[34] == 1 && teachFlags[35] == 0 && state == 99)
		{
			startStep(35);
		}

		if (GameStage.isStarted && GameData.levelIndex == 10 && teachFlags[33] == 1 && teachFlags[34] == 0 && state == 99)
		{
			startStep(34);
		}

		if (GameStage.isStarted && GameData.levelIndex == 10 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[33] == 0 && state == 99)
		{
			startStep(33);
		}

		if (GameStage.isStarted && GameData.levelIndex == 0 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[1] == 0 && state == 99)
		{
			startStep(1);
		}

		if (GameStage.isStarted && GameData.levelIndex == 1 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[2] == 0 && state == 99)
		{
			startStep(2);
		}

		if (GameStage.isStarted && GameData.levelIndex == 1 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[2] == 1 && teachFlags[10] == 0
				&& state == 99)
		{
			startStep(10);
		}

		if (GameStage.isStarted && GameData.levelIndex == 2 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[3] == 0 && state == 99)
		{
			startStep(3);
		}

		if (GameStage.isStarted && GameData.levelIndex == 2 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[3] == 1 && teachFlags[11] == 0
				&& state == 99)
		{
			startStep(11);
		}

		if (GameStage.isStarted && GameData.levelIndex == 3 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[4] == 0 && state == 99)
		{
			startStep(4);
		}

		if (GameStage.isStarted && GameData.levelIndex == 3 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[4] == 1 && teachFlags[12] == 0
				&& state == 99)
		{
			startStep(12);
		}

		if (GameStage.isStarted && GameData.levelIndex == 4 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[16] == 0 && state == 99)
		{
			startStep(16);
		}

		if (GameStage.isStarted && GameData.levelIndex == 4 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[16] == 1 && teachFlags[17] == 0
				&& state == 99)
		{
			startStep(17);
		}

		if (GameStage.isStarted && GameData.levelIndex == 6 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[5] == 0 && state == 99)
		{
			startStep(5);
		}

		if (GameStage.isStarted && GameData.levelIndex == 7 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[6] == 0 && state == 99)
		{
			startStep(6);
		}

		if (GameStage.isStarted && GameData.levelIndex == 14 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[20] == 0 && state == 99)
		{
			startStep(20);
		}

		if (GameStage.isStarted && GameData.levelIndex == 14 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[20] == 1 && teachFlags[21] == 0
				&& state == 99)
		{
			startStep(21);
		}

		if (GameStage.isStarted && GameData.levelIndex == 14 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[21] == 1 && teachFlags[22] == 0
				&& state == 99)
		{
			startStep(22);
		}

		if (GameStage.isStarted && GameData.levelIndex == 14 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[22] == 1 && teachFlags[23] == 0
				&& state == 99)
		{
			startStep(23);
		}

		if (GameStage.isStarted && GameData.levelIndex == 21 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[19] == 0 && state == 99)
		{
			startStep(19);
		}

		if (GameStage.isStarted && GameData.levelIndex == 21 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[19] == 1 && teachFlags[24] == 0
				&& state == 99)
		{
			startStep(24);
		}

		if (GameStage.isStarted && GameData.levelIndex == 21 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[24] == 1 && teachFlags[25] == 0
				&& state == 99)
		{
			startStep(25);
		}

		if (GameStage.isStarted && GameData.levelIndex == 39 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[7] == 0 && state == 99)
		{
			startStep(7);
		}

		if (GameStage.isStarted && GameData.levelIndex == 54 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[8] == 0 && state == 99)
		{
			startStep(8);
		}

		if (GameStage.isStarted && GameData.levelIndex == 63 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[9] == 0 && state == 99)
		{
			startStep(9);
		}

		if (GameStage.isStarted && GameData.levelIndex == 63 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[9] == 1 && teachFlags[13] == 0
				&& state == 99)
		{
			startStep(13);
		}

		if (GameStage.isStarted && GameData.levelIndex == 63 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[9] == 0 && state == 99)
		{
			startStep(13);
		}

		if (GameStage.isStarted && GameData.levelIndex == 71 && GameData.rankPassData[GameData.levelIndex] < 1 && teachFlags[18] == 0 && state == 99)
		{
			startStep(18);
		}
	}

	/** 初始化开始关卡的标识 */
	public static void initFlags()
	{
		// Initialize teachFlags. If GameData.rankPassData[index]>0,it means the
		// level is passed.
		int[] flagIndexs = { 0, 1, 2, 3, 4, 5, 6, 7, 10, 14, 21, 39, 54, 63, 71, 22, 90, 91 };
		// Parallel to flagIndexs: row i lists the step flags reset when level flagIndexs[i] is
		// unpassed. An unpassed level 10, for example, clears flags 33 to 36, reopening that
		// chain's triggers. Flags are only cleared here, never set.
		int[][] index = { { 1 }, { 2, 10 }, { 3, 11 }, { 4, 12 }, { 16, 17 }, { 14, 15 }, { 5 }, { 6 }, { 33, 34, 35, 36 },
				{ 20, 21, 22, 23 }, { 19, 24, 25 }, { 7 }, { 8 }, { 9, 13 }, { 18 }, { 37 }, { 38 }, { 39 } };

		for (int i = 0; i < flagIndexs.length; i++)
		{
			if (GameData.rankPassData[flagIndexs[i]] < 1)
			{
				for (int j = 0; j < index[i].length; j++)
				{
					teachFlags[index[i][j]] = 0;
				}
			}
		}

		for (int i = 0; i < teachFlags.length; i++)
		{
		}

	}

	/**
	 * With level 5 passed, level 6 not passed and flag 30 still 0, flags 28 to 31 are cleared and
	 * one nvshenClothIsBuy entry is reset. Once flag 30 is 1, flags 31 and 32 are set as well.
	 */
	public static void syncFlags()
	{
		if (GameData.rankPassData[5] > 0 && GameData.rankPassData[6] == 0 && TeachGuide.teachFlags[30] == 0)
		{
			TeachGuide.teachFlags[28] = 0;
			for (int i = 29; i < 32; i++)
			{
				TeachGuide.teachFlags[i] = 0;
			}

			GameData.nvshenClothIsBuy[0][1] = 0;
		}

		if (TeachGuide.teachFlags[30] == 1)
		{
			TeachGuide.teachFlags[31] = 1;
			TeachGuide.teachFlags[32] = 1;
		}

		for (int i = 0; i < teachFlags.length; i++)
		{
		}

	}

	/**
	 * Step 26's first phase on the UI stage shows a dim layer and panel 37 in state 4;
	 * updateStepProgress case 26 moves on after a second.
	 */
	public static void showTeachTip37()
	{
		showBackground();

		showTipsPanel(StageManager.instance.getUiStage().sceneLoader, 111, 37);

		setState(4);
	}

	/**
	 * Step 27 opens a rectangular hole as wide as the star button and h tall, at y = designHeight
	 * - getY - h. h is a quarter of the button's height plus 20, so a 160 px button gives 60.
	 */
	public static void showTeachTip40()
	{
		CompositeItem bn_star = StageManager.instance.getUiStage().sceneLoader.getRoot().getCompositeById("bn_star");

		float w = bn_star.getWidth();
		float h = bn_star.getHeight() / 4 + 20;

		float x = bn_star.getX();
		float y = ScreenConstants.designHeight - bn_star.getY() - h;

		setMaskArea(x, y, w, h);

		showTipsPanel(StageManager.instance.getUiStage().sceneLoader, 111, 40);

		setState(4);
	}

	/**
	 * Step 28's first phase shows a dim layer and panel 42. updateStepProgress case 28 then shows
	 * panels 43 and 44 before the hole on the godness button.
	 */
	public static void showTeachTip42()
	{
		showBackground();

		showTipsPanel(StageManager.instance.getUiStage().sceneLoader, 111, 42);

		setState(4);
	}

}
