package com.elvano.stage;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;
import com.elvano.assets.AssetStore;
import com.elvano.data.GameData;
import com.elvano.particle.ParticleActor;
import com.elvano.game.MainGame;
import com.elvano.layout.OverlayManager;
import com.elvano.layout.ScaledResourceManager;
import com.elvano.layout.SceneUtils;
import com.elvano.layout.ScreenConstants;
import com.elvano.logic.BlockActor;
import com.elvano.logic.BoardLogic;
import com.elvano.logic.BoardView;
import com.elvano.logic.Cell;
import com.elvano.logic.FlyAnimator;
import com.elvano.logic.GameWorld;
import com.elvano.logic.Match;
import com.elvano.logic.MatchPiece;
import com.elvano.logic.MultipleMatch;
import com.elvano.logic.Square;
import com.elvano.logic.TeachGuide;
import com.elvano.sprite.BlockSprite;
import com.elvano.sprite.SpineActor2;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.ui.widget.RevealActor;

public class GameStage extends BaseStage {

	// ==================== Static Fields ====================
	public static int currentLevel;
	public static boolean initialized2;
	public static boolean isPaused = false;
	public static Vector3 touchPoint = null;
	public static boolean initialized = false;
	public static boolean bonusApplied = false;
	public static int bonusCounter = 0;
	public static boolean isHelpShowing = false;
	static float[][] cellCoords = new float[8][2];
	public static boolean isGameOver = false;
	public static int modeNone = 0;
	public static int modeFirst = 1;
	public static int modeSecond = 2;

	// ==================== Instance Fields ====================
	boolean hasCascade;
	int moveCount;
	int scoreGained;
	boolean dirty;
	boolean animating;
	boolean stepWarning;
	public int levelCount;
	public int topLevelTarget;
	public int eduType;
	public boolean newLevel;
	public boolean animating2;
	public float devilTimer;
	public float animSpeed;
	public boolean flashPending;
	public boolean highlightPending;
	public Match pendingMatch;
	public int rewardValue;
	public int scoreValue;
	public int coinValue;
	public int bonusCount2;
	public boolean comboActive;
	OffsetImage background;
	CompositeItem gameTopGroup;     // top layer
	CompositeItem effectGroup;      // effect layer
	float progressX;
	CompositeItem overlayItem;
	boolean levelStarted;
	boolean isWaitingEnd;
	boolean bonusActive;
	boolean levelCleared;
	Action stepAction;
	float overlayTimer;
	float overlayDelay;
	Match candidateSquares;
	int idleFrames;
	float delayTimer;
	public float boardOffsetX;
	public float boardOffsetY;
	float dragStartX;
	float dragStartY;
	int[] gemTypes;
	ParticleActor particleActor;
	ParticleActor bonusEffect;
	SpineActor2 hintGroup;
	SpineActor2 comboGroup;
	SpineActor2 rightStarActor;
	ImageItem hintImage;
	ImageItem star2Image;
	ImageItem bgImage;
	CompositeItem hudPanel;
	CompositeItem pausePanel;
	CompositeItem star3Item;
	SimpleButtonScript buttonScript;
	public BoardView board;
	CompositeItem gameBottomGroup;  // bottom layer (board background)
	CompositeItem gameSpriteGroup;  // sprite layer (gems)
	float helpImageX;
	float helpImageY;
	float countdownTimer;
	CompositeItem helpPopup;
	float effectTimer;
	float effectStartTime;
	private MultipleMatch pendingMatches;
	public int helpStep;
	RevealActor bonusActor;
	RevealActor hintOverlay;
	OffsetImage backdrop;
	LabelItem countLabel;
	float noStepTimer;
	int noStepCount;
	public boolean showTutorial;
	BoardLogic swapResolver;
	private Match lastMatch;
	public State state;
	public Cell firstSelected;
	public Cell cursor;
	public boolean finished2;
	public int score;
	float animTimer;
	boolean finished3;
	int devilSteps;
	public boolean allQuestsDone;
	public Match hintMatch;
	boolean settleActive;
	boolean turnReady;
	int step;
	boolean comboReady;
	public float questProgress;
	int pendingCount;
	public boolean blocked;
	boolean movedThisTurn;
	boolean reshuffle;
	private int selectedIndex = 0;
	int modeZeroCount = 0;
	int modeOneCount = 0;
	boolean modeCountFlag = false;
	float fallTimer = 0.0F;
	float dropTimer = 0.0F;
	Match emptyMatch = new Match();
	String[] bonusItemNames = {
			"hwboomitem112", "hw32176jiasanbu2", "hw32176jiasanbu2"};
	public boolean feverStarted = false;
	public boolean isFalling = false;
	int passedThresholds = 0;
	boolean tutorialShown = false;
	public boolean finishedA = false;
	public boolean finishedB = false;
	boolean animating3 = false;
	boolean isDirty = false;
	boolean[] starFlags = new boolean[3];
	OffsetImage effectGroup2 = new OffsetImage(OverlayManager.createDimTexture());
	public int boardSize = 8;
	public float actionTimer = 0.0F;
	boolean feverFlag = false;
	public float[][] boardPositions = new float[4][2];
	public int[] targetTypes = new int[4];
	public int[] targetCounts = new int[4];
	public int[] thresholds = new int[4];
	public int boardSubState = 0;
	int bonusCount4 = 50;
	boolean bonusEnabled = false;
	ImageItem[] starImages = new ImageItem[6];
	public boolean countdownRunning = false;
	boolean specialFlagA = false;
	boolean specialFlagB = false;
	boolean helpShown = false;
	public boolean countdownActive = false;
	int moves = 0;
	public boolean moveValid = true;
	public int moves2 = 0;
	public boolean finished6 = false;
	float bonusTimer = 0.0F;
	boolean hintPlaying = false;
	boolean effectPlaying = false;
	public boolean finished4 = false;

	// ==================== Help tooltip coordinates & text ====================
	float[][] helpCoords = new float[7][2];
	String[] helpTitles = new String[]{"ht01", "ht02", "ht03", "ht04", "ht05", "ht06", "ht07", "ht08"};
	String[] helpTexts = new String[]{"tec01", "tec02", "tec03", "tec04", "tec05", "tec06", "tec07", "tec08"};
	String[] helpImageNames = new String[]{"tec", "tec02", "tec03", "tec04", "tec05", "tec06", "tec07", "tec08"};

	// ==================== Booster usage counts ====================
	public int hammerUses = 0;
	public int addUses = 0;
	public int shuffleUses = 0;
	public int bonusCount = 0;

	public boolean emptyState = false;
	public FlyAnimator effectPlayer;
	public float blinkTimer;


	public GameStage(
			ScaledResourceManager resourceManager, Batch batch) {
		super(new ExtendViewport(resourceManager.resolution.width,
				resourceManager.resolution.height), batch);
		initScene(resourceManager);
		sceneLoader.setResolution(resourceManager.resolution.name);
		sceneLoader.loadScene("game");
		addActor(sceneLoader.getRoot());
		initUi();
		effectPlayer = new FlyAnimator();
		TeachGuide.readEduPosition(sceneLoader);
		animating3 = false;

		// The ExtendViewport can be wider than the design resolution, so the scene root is shifted
		// right by half the extra width to keep it centred. For example, a value of 1280 against a
		// design width of 1080 gives an offset of 100.
		float blinkWidth = (float) (getViewport().b() - resourceManager.resolution.width);
		blinkTimer = blinkWidth / 2.0F;
		sceneLoader.getRoot().setPosition(blinkTimer, 0.0F);
	}

	/**
	 * Groups characters in threes from the right by reversing, chunking and reversing back. For
	 * example, "1234567" becomes "7654321", then "765,432,1", then "1,234,567". When the length is
	 * a multiple of 3, the last chunk is empty and leaves a trailing comma, which the endsWith
	 * check removes. Empty input returns "".
	 */
	private static String formatWithCommas(String input) {
		String reversed = new StringBuilder(input).reverse().toString();
		String result = "";
		for (int i = 0; i < reversed.length(); i++) {
			if (i * 3 + 3 > reversed.length()) {
				result = result + reversed.substring(i * 3, reversed.length());
				break;
			}
			result = result + reversed.substring(i * 3, i * 3 + 3) + ",";
		}
		if (result.endsWith(",")) {
			result = result.substring(0, result.length() - 1);
		}
		return new StringBuilder(result).reverse().toString();
	}

	/**
	 * Counts a turn against whichever mode BoardLogic.maxMoves selects, 0 or 1. Any other value
	 * counts nothing, and the steps are then clamped and redisplayed.
	 */
	public void recordTurn() {
		GameWorld.getBoard();
		if (BoardLogic.maxMoves == 0) {
			modeZeroCount++;
		} else if (GameWorld.getBoard().maxMoves == 1) {
			modeOneCount++;
		}
		clampAndRefreshSteps();
	}

	/**
	 * Centres the item in the design size, 20 units lower than true centre. The origin is set to
	 * its middle so scaling and rotation pivot there.
	 */
	public static void centerItem(CompositeItem item) {
		float x = (ScreenConstants.designWidth - item.getWidth()) / 2.0F;
		float y = (ScreenConstants.designHeight - item.getHeight()) / 2.0F - 20.0F;
		item.setPosition(x, y);
		item.setOrigin(item.getWidth() / 2.0F, item.getHeight() / 2.0F);
	}


	/**
	 * Resets all per-turn and per-level state for a new attempt. It includes statics such as
	 * isPaused and initialized2, which outlive any single stage instance. The move counter for the
	 * current maxMoves mode, 0 or 1, is reloaded from GameWorld.count. unlockGameUi runs last,
	 * after the state is consistent.
	 */
	public void resetLevel() {
		state = State.Wait;
		touchPoint = GameWorld.tmpVector;
		score = 0;
		GameWorld.getBoard();
		if (BoardLogic.maxMoves == 0) {
			modeZeroCount = GameWorld.count;
		} else if (GameWorld.getBoard().maxMoves == 1) {
			modeOneCount = GameWorld.count;
		}
		modeCountFlag = false;
		finished2 = false;
		isPaused = false;
		animTimer = 0.0F;
		hintMatch = new Match();
		firstSelected = GameWorld.pointA;
		cursor = GameWorld.pointB;
		isWaitingEnd = false;
		bonusActive = false;
		levelCleared = false;
		turnReady = true;
		settleActive = false;
		pendingCount = 0;
		idleFrames = 0;
		delayTimer = 0.0F;
		devilSteps = 0;
		allQuestsDone = false;
		comboReady = true;
		moveCount = 0;
		scoreGained = 0;
		hasCascade = false;
		hintGroup = MainGame.getGameLogic().hintSpine;
		comboGroup = MainGame.getGameLogic().comboSpine;
		rightStarActor = MainGame.getGameLogic().starSpine;
		passedThresholds = 0;
		dirty = false;
		animating = true;
		stepWarning = true;
		animating2 = false;
		devilTimer = 0.0F;
		animSpeed = 0.0F;
		flashPending = true;
		highlightPending = false;
		pendingMatch = new Match();
		for (int i = 0; i < starFlags.length; i++) {
			starFlags[i] = false;
		}
		reshuffle = false;

		rewardValue = 0;
		scoreValue = 0;
		coinValue = 0;
		bonusCount2 = 0;
		comboActive = false;
		initialized2 = false;
		unlockGameUi();
	}

	/**
	 * Scans the full 8x8 board. Only squares that have a sprite and hold stone, snow, pull-turnip
	 * or bunny get state 10.
	 */
	public void markSpecialSquares() {
		for (int z = 0; z < 8; ++z) {
			for (int y = 0; y < 8; ++y) {
				BlockSprite module = this.board.findActivePullTurnip(z, y);
				if (module != null && (GameWorld.getBoard().getSquare(z, y).hasStone()
						|| GameWorld.getBoard().getSquare(z, y).hasSnow()
						|| GameWorld.getBoard().getSquare(z, y).hasPullturnip()
						|| GameWorld.getBoard().getSquare(z, y).hasBunny())) {
					module.applyState(10);
				}
			}
		}

	}

	/**
	 * The layer groups are null until initStageGroups runs, so each clear is guarded. The loader
	 * is released and the board view reset before resetDisplay.
	 */
	public void clearStage() {
		if (gameBottomGroup != null) {
			gameBottomGroup.clear();
		}
		if (gameSpriteGroup != null) {
			gameSpriteGroup.clear();
		}
		if (gameTopGroup != null) {
			gameTopGroup.clear();
		}
		if (effectGroup != null) {
			effectGroup.clear();
		}
		if (FlyAnimator.flyItems != null) {
			FlyAnimator.flyItems.clear();
		}
		levelStarted = false;
		AssetStore assetStore = MainGame.instance.resources.assets;
		AssetStore.loader.release();
		if (board != null) {
			board.reset();
		}
		resetDisplay();
	}

	/**
	 * The four layer groups must exist in the "game" scene, because they are dereferenced without
	 * null checks. Each group's first loaded child is hidden, and every group is moved to the
	 * origin so the board's cell coordinates line up across layers. TeachGuide is attached to the
	 * top layer before BoardView is built on these layers.
	 */
	public void initStageGroups() {
		gameBottomGroup = sceneLoader.getRoot().getCompositeById("gamebottomgroup");
		gameSpriteGroup = sceneLoader.getRoot().getCompositeById("gamespritegroup");
		effectGroup = sceneLoader.getRoot().getCompositeById("eff");
		gameTopGroup = sceneLoader.getRoot().getCompositeById("gametopgroup");
		if (gameBottomGroup.getChildren().b > 0) {
			((Actor) gameBottomGroup.getChildren().a(0)).setVisible(false);
		}
		if (gameSpriteGroup.getChildren().b > 0) {
			((Actor) gameSpriteGroup.getChildren().a(0)).setVisible(false);
		}
		if (effectGroup.getChildren().b > 0) {
			((Actor) effectGroup.getChildren().a(0)).setVisible(false);
		}
		if (gameTopGroup.getChildren().b > 0) {
			((Actor) gameTopGroup.getChildren().a(0)).setVisible(false);
		}

		gameBottomGroup.setPosition(0.0F, 0.0F);
		gameSpriteGroup.setPosition(0.0F, 0.0F);
		effectGroup.setPosition(0.0F, 0.0F);
		gameTopGroup.setPosition(0.0F, 0.0F);
		TeachGuide.attachTo(gameTopGroup);
		board = new BoardView(gameBottomGroup, gameSpriteGroup, gameTopGroup, effectGroup);
		board.build();
		if (!animating3) {
			animating3 = true;
		}
	}

	/**
	 * Slot positions start from originVector, while cell positions start from centerVector and use
	 * the width and height scales. Each step is 120 units, so with viewScaleX 1, col 3 sits 360
	 * units right of the origin.
	 */
	public static float getSlotX(int col) {
		return ScreenConstants.originVector.x + col * 120 * ScreenConstants.viewScaleX;
	}

	public static float getCellX(int col) {
		return ScreenConstants.centerVector.x + (float) col * (120.0F * ScreenConstants.viewWidthScaled);
	}

	/**
	 * Slot rows start at a fixed 510 units, not at a vector like the other position helpers.
	 */
	public static float getSlotY(int row) {
		return 510.0F + row * 120 * ScreenConstants.viewScaleY;
	}

	public static float getCellY(int row) {
		return ScreenConstants.centerVector.y + (float) row * (120.0F * ScreenConstants.viewHeightScaled);
	}

	/**
	 * When TeachGuide.touchAreas is set, only those areas accept touches, each trimmed by 5 px
	 * left and right and 3 px top and bottom. Area x and y are used unscaled, while width and
	 * height are scaled. Without areas, the accepted region is the 8x8 board of 120 scaled units
	 * from centerVector, minus 5 px at the far edges.
	 */
	private boolean isTouchOnBoard(int screenX, int screenY) {
		if (TeachGuide.touchAreas != null) {
			System.out.println("MyState.touchScaleX:" + ScreenConstants.viewWidthScaled);
			boolean inArea = false;
			for (int i = 0; i < TeachGuide.touchAreas.length; i++) {
				if (screenX <= TeachGuide.touchAreas[i].x + TeachGuide.touchAreas[i].width * ScreenConstants.viewWidthScaled - 5.0F
						&& screenX >= TeachGuide.touchAreas[i].x + 5.0F
						&& screenY >= TeachGuide.touchAreas[i].y + 3.0F
						&& screenY <= TeachGuide.touchAreas[i].y + TeachGuide.touchAreas[i].height * ScreenConstants.viewHeightScaled - 3.0F) {
					inArea = true;
				}
			}
			return inArea;
		} else {
			return screenX > ScreenConstants.centerVector.x
					&& screenX < ScreenConstants.centerVector.x + ScreenConstants.viewWidthScaled * 120.0F * 8.0F - 5.0F
					&& screenY > ScreenConstants.centerVector.y
					&& screenY < ScreenConstants.centerVector.y + ScreenConstants.viewHeightScaled * 120.0F * 8.0F - 5.0F;
		}
	}

	/**
	 * Cell size is 120 scaled units, truncated to an int before dividing. For example, with
	 * viewWidthScaled 0.5 a cell is 60 px, so a touch 130 px right of centerVector.x gives col 2.
	 * Integer division truncates toward zero, so a point up to one cell left of or below the board
	 * still maps to 0. isTouchOnBoard excludes those points.
	 */
	private Cell screenToCell(int screenX, int screenY) {
		int col = (screenX - (int) ScreenConstants.centerVector.x) / (int) (ScreenConstants.viewWidthScaled * 120.0F);
		int row = (screenY - (int) ScreenConstants.centerVector.y) / (int) (ScreenConstants.viewHeightScaled * 120.0F);
		return new Cell(col, row);
	}

	// Swaps the selected cell with the touched neighbour when neither is locked; returns false if the swap is not allowed.
	private boolean trySwap(int screenX, int screenY) {
		boolean swapAllowed = true;
		cursor = screenToCell(screenX, screenY);
		// The Manhattan distance must be exactly 1, so diagonal pairs and a tap on the selected
		// cell itself are rejected. Neither cell may hold an obstruct, stone, snow, pull-turnip or
		// empty square, nor a blocker of kind 2, 3 or 5. The whole test fails while blocked is
		// set.
		if (Math.abs(firstSelected.col - cursor.col) + Math.abs(firstSelected.row - cursor.row) == 1
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).hasType(Square.Type.sqObstruct)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).hasType(Square.Type.sqObstruct)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).hasType(Square.Type.sqStoneBlock)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).hasType(Square.Type.sqStoneBlock)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).hasType(Square.Type.sqStoneBlock2)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).hasType(Square.Type.sqStoneBlock2)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).hasType(Square.Type.sqStoneBlock3)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).hasType(Square.Type.sqStoneBlock3)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).hasType(Square.Type.sqSnowBlock)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).hasType(Square.Type.sqSnowBlock)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).hasType(Square.Type.sqSnowBlock2)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).hasType(Square.Type.sqSnowBlock2)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).hasType(Square.Type.sqSnowBlock3)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).hasType(Square.Type.sqSnowBlock3)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).hasType(Square.Type.sqPullturnip)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).hasType(Square.Type.sqPullturnip)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).hasType(Square.Type.sqPullturnip2)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).hasType(Square.Type.sqPullturnip2)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).hasType(Square.Type.sqPullturnip3)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).hasType(Square.Type.sqPullturnip3)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).hasType(Square.Type.sqPullturnip4)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).hasType(Square.Type.sqPullturnip4)
				&& GameWorld.getBoard().getBlockerAt(firstSelected.col, firstSelected.row) != 2
				&& GameWorld.getBoard().getBlockerAt(cursor.col, cursor.row) != 2
				&& GameWorld.getBoard().getBlockerAt(firstSelected.col, firstSelected.row) != 3
				&& GameWorld.getBoard().getBlockerAt(cursor.col, cursor.row) != 3
				&& GameWorld.getBoard().getBlockerAt(firstSelected.col, firstSelected.row) != 5
				&& GameWorld.getBoard().getBlockerAt(cursor.col, cursor.row) != 5
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).hasType(Square.Type.sqEmpty)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).hasType(Square.Type.sqEmpty)
				&& !blocked) {
			resetBoardViews();
			swapResolver = new BoardLogic(GameWorld.board);
			swapResolver.swapSquares(firstSelected.col, firstSelected.row, cursor.col, cursor.row);
			swapResolver.resolveSwap(firstSelected.col, firstSelected.row, cursor.col, cursor.row);
			pendingMatches = swapResolver.generateMoves();
			// An empty generateMoves result means the trial swap made no match, so the live board
			// is left as it was.
			if (!pendingMatches.isEmpty()) {
				GameWorld.getBoard().swapSquares(firstSelected.col, firstSelected.row, cursor.col, cursor.row);
				GameWorld.board = swapResolver;
				swapSquares(firstSelected.col, firstSelected.row, cursor.col, cursor.row);
				animating2 = false;
				TeachGuide.setState(2);
				state = State.ChangingGems;
			} else {
				animateSwap(firstSelected.col, firstSelected.row, cursor.col, cursor.row);
				state = State.Wait;
			}
		} else {
			swapAllowed = false;
		}
		return swapAllowed;
	}

	public void bindLoseButtons() {
		SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("LoseUI").getCompositeById("bn_exitrank"))
				.addListener(new ExitLevelClickListener(this));
		SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("LoseUI").getCompositeById("bn_again"))
				.addListener(new QuitClickListener(this));

	}

	public void bindStopButton() {
		SimpleButtonScript b = SimpleButtonScript.selfInit(SceneUtils.findComposite(sceneLoader, "gameui", "bn_stop"));
		b.addListener(new GameStartClickListener(this));
	}

	public void bindAddItemButton() {
		SimpleButtonScript b2 = SimpleButtonScript.selfInit(SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add"));
		b2.addListener(new BoosterClickListener(this, b2));
	}

	/**
	 * Item index 0 feeds the hammer label and index 1 the add-moves label.
	 */
	public void updateItemLabels() {
		CompositeItem hammerButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_item01hammer");
		LabelItem hammerLabel = hammerButton.getLabelById("game_item01Num");
		hammerLabel.setText("" + GameData.getItemCount(0));
		CompositeItem addButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add");
		LabelItem addLabel = addButton.getLabelById("game_item02Num");
		addLabel.setText("" + GameData.getItemCount(1));
	}

	/**
	 * applyBonus(0) runs before the hammer button gets its listener.
	 */
	public void bindHammerButton() {
		applyBonus(0);
		buttonScript = SimpleButtonScript.selfInit(SceneUtils.findComposite(sceneLoader, "gameui", "bn_item01hammer"));
		buttonScript.addListener(new ToggleClickListener(this));
	}

	/**
	 * hintMatch is never left null: it becomes the first group from findSwapMoves, or an empty
	 * Match when no swap move exists.
	 */
	private void loadCurrentMatch() {
		GameWorld.getBoard().findSwapMoves();
		if (GameWorld.getBoard().cellGroups.size() > 0) {
			hintMatch = new Match();
			hintMatch = GameWorld.getBoard().cellGroups.get(0);
			return;
		}
		hintMatch = new Match();
	}

	/**
	 * Returns false when no board view exists, even though the lists scanned are static on
	 * BoardView. The state numbers checked differ per list: 7 for blocks, 8 for effects and
	 * badges.
	 */
	public boolean hasPendingSpecial() {
		if (board != null) {
			for (int i = 0; i < BoardView.effects.size(); i++) {
				BlockSprite module = BoardView.effects.get(i);
				if (module.getActionState() == 3 || module.getActionState() == 5 || module.getActionState() == 8) {
					return true;
				}
			}
			for (int i = 0; i < BoardView.blocks.size(); i++) {
				BlockActor block = BoardView.blocks.get(i);
				if (block.getState() == 3 || block.getState() == 5 || block.getState() == 7) {
					return true;
				}
			}
			for (int i = 0; i < BoardView.numberBadges.size(); i++) {
				MatchPiece actor = BoardView.numberBadges.get(i);
				if (actor.getState() == 3 || actor.getState() == 5 || actor.getState() == 8) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Scans the whole list and leaves the result in isDirty as well as returning it.
	 */
	public boolean hasLineEffectQueued() {
		isDirty = false;
		for (int i = 0; i < BoardView.gfxList.size(); i++) {
			if (BoardView.gfxList.get(i).getActionState() == 3) {
				isDirty = true;
			}
		}
		return isDirty;
	}

	/**
	 * Unlike hasPendingSpecial, this calls board.getTurnips() without a null check, so it needs
	 * initStageGroups to have run.
	 */
	public boolean hasBombQueued() {
		for (int i = 0; i < board.getTurnips().size(); i++) {
			BlockSprite module = (BlockSprite) board.getTurnips().get(i);
			if (module.getActionState() == 2) {
				return true;
			}
		}
		for (int i = 0; i < BoardView.blocks.size(); i++) {
			BlockActor block = BoardView.blocks.get(i);
			if (block.getState() == 1) {
				return true;
			}
		}
		for (int i = 0; i < BoardView.gfxList.size(); i++) {
			if (BoardView.gfxList.get(i).getActionState() == 2) {
				return true;
			}
		}
		for (int i = 0; i < BoardView.numberBadges.size(); i++) {
			MatchPiece actor = BoardView.numberBadges.get(i);
			if (actor.getState() == 2) {
				return true;
			}
		}
		return false;
	}
}
