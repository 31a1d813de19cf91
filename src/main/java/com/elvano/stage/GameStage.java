/*
 * Runs one level of match-three play on a single stage. touchDown, touchDragged and touchUp pick
 * cells, then call trySwap or fire the hammer, and act moves state through ChangingGems,
 * DisappearingGems, FallingGems, Continue and DevilMove until the board is still and input is back
 * in Wait. Each DisappearingGems pass chains specials with runMultiMatchSteps, scores cells with
 * resolveMultipleMatch and clears them in refreshSquareStates; the fill methods then move and
 * spawn actors. The model and the static actor lists of BoardView are read and written by many
 * methods, so the call order inside act is what keeps them in step. When the budget runs out,
 * updateTimer and updateState choose between a settle that fires leftover specials, the revive
 * popup and the lose panel. startLevel must run first, because it builds the board view, step
 * panel and quest slots the rest of the class relies on.
 */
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
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.elvano.logic.SquareType;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.utils.SnapshotArray;
import com.elvano.logic.TurnipActor;
import java.util.ArrayList;
import java.util.Collections;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.uwsoft.editor.renderer.actor.ParticleItem;
import com.elvano.layout.ActionEffects;
import com.elvano.layout.SoundManager;
import com.elvano.screen.SplashScreen;
import com.badlogic.gdx.math.Vector2;
import com.elvano.logic.BurstActor;
import com.elvano.logic.PieceActor;
import com.elvano.logic.SwitchActor;
import com.uwsoft.editor.renderer.actor.Image9patchItem;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.elvano.ui.widget.DigitDisplay;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;

/**
 * 主游戏舞台
 *
 * Board stage for a match game on an 8x8 grid, with cell coordinates 0 to 7. It drives one level:
 * the move and time counters with their HUD label, end-of-level checks, the settle and fever
 * phases, and the win tally. Board data is read through GameWorld.getBoard() on every call. The
 * quest slot arrays are parallel and indexed by slot number. The static flags are
 * shared by every instance, so the revive state in isGameOver outlives any single stage.
 */
public class GameStage extends BaseStage {

	/**
	 * States that act() moves through once per frame. The touch handlers only work in Wait and
	 * SelectedGem. A swap that matches sets ChangingGems, and act then steps through
	 * DisappearingGems, FallingGems, Continue and DevilMove before it settles back in Wait.
	 * updateTimer sets TimeFinished once a budget is spent, and updateState drives GameSettle at
	 * the end of a level.
	 */
	public enum State
	{
	    /**
	     * Idle board. A tap on a free cell selects it, and updateTimer and updateState only end
	     * the level from this state or SelectedGem.
	     */
	    Wait,
	    /**
	     * A first cell is held in firstSelected. The next tap, drag or release on a neighbour
	     * calls trySwap with it.
	     */
	    SelectedGem,
	    /**
	     * Set by trySwap after a swap that matches. act waits until hasPendingSpecial is false,
	     * raises comboLevel, spends one move and moves on.
	     */
	    ChangingGems,
	    /**
	     * Handled within one act frame: chaining, scoring, effects and clearing. State then
	     * becomes FallingGems.
	     */
	    DisappearingGems,
	    /**
	     * act waits here until hasBombQueued is false, so every clear animation has ended before
	     * the columns refill.
	     */
	    FallingGems,
	    DisappearingBoard,
	    /**
	     * Set by updateTimer when the budget is spent. Because the end check there needs Wait or
	     * SelectedGem, this keeps the check from running twice.
	     */
	    TimeFinished,
	    /**
	     * updateState runs each frame in this state. It fires leftover specials, or picks
	     * candidate squares and waits for their flights.
	     */
	    GameSettle,
	    /**
	     * Reached after a fill. Drops repeat while findNextMove reports more, then the board is
	     * searched for cascades.
	     */
	    Continue,
	    /**
	     * Entered after resolveMatches has moved the kind-3 and kind-5 blockers. act waits for
	     * their animations, checks for matches they made and then returns to Wait.
	     */
	    DevilMove;
	}


	// ==================== Static Fields ====================
	public static int currentLevel;
	public static boolean initialized2;
	/**
	 * While false, isBusy reports busy, so act stops after the win tally and the touch handlers
	 * pass events straight to the actors. resetLevel clears it, and updateState and updateTimer
	 * set it when a fever settle starts.
	 */
	public static boolean isStarted = false;
	/**
	 * Null until resetLevel points it at GameWorld.tmpVector. act overwrites it with the raw
	 * pointer each frame and the touch handlers with event coordinates, so it holds the last
	 * pointer position seen.
	 */
	public static Vector3 touchPoint = null;
	public static boolean initialized = false;
	public static boolean bonusApplied = false;
	/**
	 * Counts spawnFlyEffect calls. initLevelState sets it back to 0 for each level.
	 */
	public static int flyCount = 0;
	public static boolean isHelpShowing = false;
	/**
	 * Saved home position of each HUD item, with [i][0] as x and [i][1] as y. saveUiPositions
	 * writes rows 0 to 5 and 7, and initQuestTargets reads row 6 for the skill button position.
	 * Being static, the saved values are shared by every stage.
	 */
	static float[][] uiHomePositions = new float[8][2];
	/**
	 * True from showRevivePopup until hideRevivePopup. updateCountdown does nothing unless it is
	 * set.
	 */
	public static boolean isGameOver = false;
	public static int modeNone = 0;
	public static int modeFirst = 1;
	public static int modeSecond = 2;

	// ==================== Instance Fields ====================
	boolean hasCascade;
	/**
	 * Calls since the last added step, counted by tickStepCounter. A step is added when it reaches
	 * 2, and it then restarts from 0.
	 */
	int stepAddTicks;
	/**
	 * Steps already added during the current blink. The blink ends after index 4 in mode 0 or
	 * index 14 in mode 1, that is after five or fifteen steps.
	 */
	int stepsAdded;
	/**
	 * Set on every GameSettle frame and cleared by collectMatches. While it is set,
	 * runMultiMatchSteps does not seed its start cells with distance 1.
	 */
	boolean dirty;
	/**
	 * One-shot trigger for the step-label pulse. updateStepEffects starts the pulse and clears
	 * this once the budget reaches the warning level. resumeGame, tickStepCounter and resetLevel
	 * arm it again.
	 */
	boolean stepPulseArmed;
	/**
	 * One-shot trigger for the low-budget warning sound in updateStepEffects. resetLevel arms it
	 * again for each level.
	 */
	boolean stepWarning;
	public int levelCount;
	public int topLevelTarget;
	public int eduType;
	public boolean newLevel;
	/**
	 * Lets resolveMatches run its spreading pass once. trySwap clears it each time a new swap is
	 * accepted, so blockers spread at most once per swap.
	 */
	public boolean spreadPassDone;
	/**
	 * Seconds spent in the current Wait period. It is reset when act returns to Wait and by
	 * resetBoardViews, and a hint shows once it passes 3.
	 */
	public float hintTimer;
	/**
	 * Seconds since returning to Wait. The possible-move check in updateHighlights runs once this
	 * passes 0.1.
	 */
	public float moveCheckTimer;
	public boolean flashPending;
	/**
	 * Set when act returns to Wait with TeachGuide.state 99. Until updateHighlights has checked
	 * for a possible move, touches on the board are ignored.
	 */
	public boolean highlightPending;
	/** 当前匹配 */
	public Match pendingMatch;
	public int rewardValue;
	/**
	 * Running totals shown on the win panel. advanceWinTally raises them by a sixtieth per call,
	 * and resetLevel zeroes them.
	 */
	public int scoreValue;
	public int coinValue;
	/**
	 * Number of tally calls so far. At 60 the totals snap to the exact score and reward, which
	 * removes the remainder lost to integer division.
	 */
	public int tallySteps;
	/**
	 * While true, moving or releasing off the board does not disarm the hammer. touchDragged and
	 * touchUp clear it after each event.
	 */
	public boolean comboActive;
	OffsetImage background;
	CompositeItem gameTopGroup;     // top layer
	CompositeItem effectGroup;      // effect layer
	float progressX;
	CompositeItem stepPanel;
	boolean levelStarted;
	/**
	 * Set while the end-of-level candidates fly out. updateState calls animatePendingGems each
	 * frame it is set, and the low-budget warning sound is skipped meanwhile.
	 */
	boolean isWaitingEnd;
	/**
	 * Raised by animatePendingGems 2.5 s after the last candidate flight. updateState consumes it
	 * by making candidateSquares the next match.
	 */
	boolean bonusActive;
	boolean levelCleared;
	/**
	 * The pulse action running on the step label. It is kept so that pauseGame, updateTimer and
	 * the other step methods can remove it by reference.
	 */
	Action stepAction;
	float overlayTimer;
	float overlayDelay;
	/** 候选地块 */
	private Match candidateSquares;
	int idleFrames;
	/**
	 * Seconds since the last candidate flight. The closing burst plays once it reaches 2.5.
	 */
	float delayTimer;
	public float boardOffsetX;
	public float boardOffsetY;
	float bgOverflowX;
	float bgOverflowY;
	int[] unlockedItems;
	/**
	 * Trail particles added by playMatchEffect. Each call replaces the previous reference.
	 */
	ParticleActor firstFlyTrail;
	ParticleActor secondFlyTrail;
	/**
	 * Win-panel star actors, taken from the resource loader by resetLevel and placed and
	 * re-parented by playWinStars.
	 */
	SpineActor2 firstStarActor;
	SpineActor2 secondStarActor;
	SpineActor2 thirdStarActor;
	ImageItem firstStarImage;
	ImageItem secondStarImage;
	ImageItem thirdStarImage;
	CompositeItem firstStarSlot;
	CompositeItem secondStarSlot;
	CompositeItem thirdStarSlot;
	/**
	 * Toggle of the hammer button. It is switched off whenever the hammer is disarmed or used.
	 */
	SimpleButtonScript hammerToggle;
	/** 棋盘视图 */
	public BoardView board;
	CompositeItem gameBottomGroup;  // bottom layer (board background)
	CompositeItem gameSpriteGroup;  // sprite layer (gems)
	float helpImageX;
	float helpImageY;
	float countdownTimer;
	/**
	 * Built by showHelpPopup from the helppopup library item. bindHelpButtons does nothing while
	 * it is null.
	 */
	CompositeItem helpPopup;
	/**
	 * Seconds accumulated in time mode. Each full second costs one of secondsLeft once play has
	 * started.
	 */
	float secondTimer;
	/**
	 * Start time that animatePendingGems compares animTimer against. updateState sets it to 0 each
	 * frame before that call.
	 */
	float effectStartTime;
	/** 匹配组列表 */
	private MultipleMatch pendingMatches;
	public int helpStep;
	RevealActor skillGauge;
	/**
	 * Reveal bar under the star group. updateProgressBar sets its visible width, and
	 * checkStarThresholds reads the width back to decide which stars to show.
	 */
	RevealActor scoreBar;
	/**
	 * Dim image created by initBackground and scaled with the background by updateZoom.
	 * playEndAnimation sets its alpha to 0.
	 */
	OffsetImage backdrop;
	/**
	 * Countdown label of the revive popup, found by initRevive. updateCountdown returns while it
	 * is null.
	 */
	LabelItem reviveCountLabel;
	/**
	 * Seconds the no-step popup has been open. updateNoStepTimer closes the popup after one
	 * second.
	 */
	float noStepTimer;
	int noStepCount;
	public boolean showTutorial;
	/**
	 * BoardLogic built from GameWorld.board for each trial swap. When the swap matches, it becomes
	 * GameWorld.board.
	 */
	BoardLogic swapResolver;
	Match lastMatch;
	/** 当前游戏状态 */
	public State state;
	/**
	 * After resetLevel both refer to GameWorld.pointA and pointB, so writing their col and row
	 * also writes those shared cells. -1 in both means no swap, and resolveMultipleMatch then
	 * scores the pass without swap bonuses.
	 */
	public Cell firstSelected;
	public Cell cursor;
	/**
	 * Set once the budget is gone or, in mode 0, once every quest is met. Touches then go straight
	 * to the actors and no pulse starts. finishTurn and resetLevel clear it.
	 */
	public boolean playEnded;
	public int score;
	/**
	 * Shared by animatePendingGems and updateCountdown, which both add frame time to it and reset
	 * it.
	 */
	float animTimer;
	boolean finished3;
	/**
	 * Frame counter in updateTimer that wraps from 65 back to 0. The end-of-budget check only runs
	 * on a frame where it is 0.
	 */
	int devilSteps;
	/**
	 * Set by updateQuestTargets when every slot is met. updateState consumes it once input is
	 * idle.
	 */
	public boolean allQuestsDone;
	/**
	 * First possible swap found by loadCurrentMatch. It is empty when the board has none.
	 */
	public Match hintMatch;
	/**
	 * True while the GameSettle phase is still resolving. It is cleared once the last specials are
	 * fired and the candidates are picked.
	 */
	boolean settleActive;
	boolean turnReady;
	int step;
	/**
	 * Cleared on every GameSettle frame. updateTimer starts the time-mode fever only while it is
	 * still set, so a settle does not start a second one.
	 */
	boolean comboReady;
	public float questProgress;
	/**
	 * Candidates still to fly in animatePendingGems, counted down from candidateSquares.size().
	 */
	int pendingCount;
	/**
	 * While armed, trySwap refuses swaps and the selection marker stays hidden. The next release
	 * on a cell that is not a rabbit baby spends a hammer.
	 */
	public boolean hammerArmed;
	/**
	 * Checked and cleared in act when a turn ends. rabbitCountdown only drops on a turn where it
	 * is false.
	 */
	public boolean movedThisTurn;
	boolean reshuffle;
	private int selectedIndex = 0;
	boolean modeCountFlag = false;
	float fallTimer = 0.0F;
	float dropTimer = 0.0F;
	/** 空匹配列表 */
	Match emptyMatch = new Match();
	/**
	 * Texture names indexed by the values stored in unlockedItems.
	 */
	String[] bonusItemNames = {
			"hwboomitem112", "hw32176jiasanbu2", "hw32176jiasanbu2"};
	/**
	 * startFeverTime runs its effect only while this is false, and then sets it.
	 */
	boolean feverStarted;
	boolean comboTextShowing;
	/**
	 * Number of star thresholds the score is strictly above, set by saveLevelResult. playWinStars
	 * plays one, two or three stars from it.
	 */
	int passedThresholds = 0;
	boolean tutorialShown = false;
	public boolean finishedA = false;
	public boolean finishedB = false;
	boolean boardBuilt = false;
	boolean isDirty = false;
	/**
	 * Records which of the three HUD stars have shown, so showStar plays each one once per level.
	 */
	boolean[] starFlags = new boolean[3];
	OffsetImage effectGroup2 = new OffsetImage(OverlayManager.createDimTexture());
	/**
	 * Divisor used by animateScore, counting from 8 down to 1.
	 */
	public int scoreStepDivisor = 8;
	/**
	 * Seconds since the last animateScore call.
	 */
	public float scoreAnimTimer = 0.0F;
	/**
	 * Per-cell result of the lastCandidates scan in resolveMultipleMatch.
	 */
	boolean candidateHit = false;
	/**
	 * Screen position of each visible quest slot, with [i][0] as x and [i][1] as y, set by
	 * initQuestTargets. Flying pieces from spawnFlyEffect aim at these points.
	 */
	public float[][] questSlotPositions = new float[4][2];
	// target type per quest slot
	// 目标类型
	public int[] targetTypes = new int[4];
	// required amount per quest slot
	public int[] targetCounts = new int[4];
	public int[] thresholds = new int[4];
	public int boardSubState = 0;
	/**
	 * Skill count set by initSkillCount from MainStage.gameMode and shown by setSkillCount.
	 */
	public int skillCount = 50;
	boolean bonusEnabled;
	/**
	 * Images star1 to star6 of the star group. Only the first three are shown by showStar.
	 */
	ImageItem[] starImages = new ImageItem[6];
	/**
	 * Set by finishTurn. updateCountdown only counts while it is set.
	 */
	public boolean countdownRunning;
	boolean specialFlagA = false;
	boolean specialFlagB = false;
	public static boolean helpShown = false;
	public boolean countdownActive = false;
	/**
	 * Holds the action code passed to showExitPopup.
	 */
	public int moves;
	public boolean moveValid = true;
	public int moves2 = 0;
	public boolean finished6 = false;
	float bonusTimer = 0.0F;
	boolean hintPlaying = false;
	boolean effectPlaying = false;
	public boolean finished4 = false;

	// ==================== Help tooltip coordinates & text ====================
	float[][] helpCoords = new float[7][2];
	/**
	 * Help page arrays. Each holds eight names and is indexed by helpPage.
	 */
	String[] helpTitles = new String[]{"ht01", "ht02", "ht03", "ht04", "ht05", "ht06", "ht07", "ht08"};
	String[] helpTexts = new String[]{"tec01", "tec02", "tec03", "tec04", "tec05", "tec06", "tec07", "tec08"};
	String[] helpImageNames = new String[]{"tec", "tec02", "tec03", "tec04", "tec05", "tec06", "tec07", "tec08"};

	// ==================== Booster usage counts ====================
	public int hammerUses = 0;
	public int addUses = 0;
	public int shuffleUses = 0;
	/**
	 * Turns left before a rabbit may spawn beside an existing one. It is refilled from
	 * rabbitCountdownMax when a rabbit spawns at 1.
	 */
	public int rabbitCountdown;

	public boolean emptyState = false;
	/**
	 * Flight animator for pieces and particles. act updates its flying items each frame.
	 */
	public FlyAnimator effectPlayer;
	/**
	 * Half of the extra world width, used to centre the scene root.
	 */
	public float rootOffsetX;

    public static boolean active = false;

    /**
     * When set, refreshSquareStates flags each hit actor with its delay field.
     */
    boolean markSprites;
    /**
     * When set, updateHighlights marks a possible swap after 3 seconds and then clears the flag.
     */
    public boolean thunderPending;
    /**
     * Frontier of specials being chained by runMultiMatchSteps.
     */
    public Match match;
    /**
     * Score currently on the label. animateScore moves it toward score.
     */
    public int animatedScore;
    public boolean settled;
    float idleTime;
    /**
     * Result of checkGoalsMet: every slot met and the first star score reached.
     */
    boolean allGoalsMet;
    /**
     * While set, a settle waits at least 100 ticks and for every effect to finish before it
     * resolves the board.
     */
    boolean bonusPhase;
    /**
     * GameSettle frames counted while settleActive is set.
     */
    int settleTicks;
    /**
     * While set, tickStepCounter adds bought steps. It is cleared when the last one is added.
     */
    boolean stepBlinking;
    boolean stepBlinkQueued;
    /** 连击计数器 */
    private int comboLevel = 0;
    /**
     * Move budget in levelMode 0 and second budget in levelMode 1. clampAndRefreshSteps floors
     * both at 0.
     */
    int movesLeft = 0;
    int secondsLeft = 0;

    String[] itemEffectNames = new String[] { "hwboomitem112", "hw32176jiasanbu2", "hw32176jiasanbu2" };

    /**
     * Set by openGiftShop and cleared by onShopClosed. isBusy and the touch handlers stop while it
     * is set.
     */
    public boolean shopShown = false;
    /**
     * Enables advanceWinTally.
     */
    public boolean tallyActive = false;
    // collected amount per quest slot
    public int[] questCollected = new int[4];
    public boolean uiLocked;
    public float elapsedTime;
	/**
	 * Current help page. showHelpPopup indexes the help arrays with it, and moveHelpPage keeps it
	 * between 1 and 6.
	 */
	public int helpPage;
	/**
	 * True while the buy popup is shown. updateBuyPopupTimer closes the popup.
	 */
	public boolean buyPopupShown;
	int buyPopupTimer;
	/**
	 * Seconds left on the revive popup, starting at 9 in initRevive.
	 */
	int reviveCountdown;
	
	// shared flag of the list comparison loops
	boolean matched = false;
	public boolean stopped;
	boolean hasStarted = false;
	/**
	 * While set, the touch handlers ignore the board.
	 */
	boolean clearingBoard;
	/**
	 * Set by pauseGame and cleared by resumeGame. isBusy reports busy while it is set.
	 */
	public boolean pausePanelShown;

    /**
     * Set while the win panel is up. isBusy reports busy while it is set.
     */
    public boolean boardLocked = false;

    /**
     * Seconds since the last cascade ended. act calls updateState only when this is at least 0.5.
     */
    public float fadeTime;

    public int[] valueTable;

    boolean tipVisible;

    boolean tipClosed;

    public float sideOffset;
    /**
     * Set while the no-step popup shows. isBusy reports busy while it is set.
     */
    public boolean noStepPopupShown;
    public int rabbitGoal;           // required rabbit total
    /**
     * Turns between rabbit spawns: movesLeft / 3 at level start, or 0 when the level has no rabbit
     * goal.
     */
    public int rabbitCountdownMax;
    public boolean noTouchPopupShown;
    public boolean exitPopupShown;
    /**
     * Set by showLose and cleared by hideLose and initLevelState. isBusy reports busy while it is
     * set.
     */
    public boolean losePanelShown = false;
    CompositeItem panelItem;
    boolean touched;
    public float timer;
    ImageItem imageItem;
    CompositeItem dialogItem;
    CompositeItem menuItem;
    float elapsed;
    boolean moved;
    float delay = 0.0F;
    boolean done = false;
    boolean[] flags = new boolean[3];
    /**
     * Level whose hero sounds are loaded. startLevel reloads them only when
     * MainStage.selectedLevel differs.
     */
    public static int lastLevel;

    CompositeItem gameUi;
    CompositeItem timePanel;

    public int stepCount;

    public boolean skillSelected = false;

    public int visibleTargetCount;

    public boolean timeLimited = false;

    /**
     * Per-slot counts compared with targetCounts by checkQuestComplete.
     */
    public int[] collectedCounts;

    public static boolean justInitialized = false;

    public Match currentMatch;

    /**
     * Result of explodeArea: one group of deduplicated blast cells.
     */
    private MultipleMatch areaMatches;

    boolean touchLocked = false;

    float zoom;

    public boolean gameOver = false;

    /**
     * Gate for checkQuestComplete. startLevel clears it.
     */
    public static boolean questCheckEnabled = false;

    /**
     * Count compared with a type-7 slot in checkQuestComplete.
     */
    public int specialTargetCount;

    public boolean allTargetsMet;

    /**
     * Skill button position, set by initQuestTargets from the game UI position.
     */
    public float skillButtonX;

    public float skillButtonY;

    /**
     * Set by checkQuestComplete when every target is met in levelMode 0.
     */
    public boolean questCompleted = false;

    public boolean autoPlaying = false;
  /**
   * Divisor of the skill gauge height in setSkillCount. It must not be 0.
   */
  public int skillCapacity;
  boolean isPlaced;
  boolean steppingenabled;
    /**
     * Direction codes that moveHelpPage compares against: next adds a page and prev removes one.
     */
    public static int nextButtonId = 1;
    public static int prevButtonId = 2;
    float dropDelay = 0;
    boolean busy;
    public static boolean locked = false;
    boolean loseShown = false;
    public boolean levelFinished = false;
    public static int leftIndex;
    public static int stayButtonId = 0;
    // Help-page swipe state, used only by StageSwipeInputListener.
    float touchStartX, touchStartY, lastTouchX;
    boolean swiping, dragged;
    // Written by the platform bridge after a revive purchase answer or a share request.
    public boolean purchaseDone;
    public boolean shareRequested;


	/**
	 * Builds the stage on an ExtendViewport sized to the resource resolution, loads the "game"
	 * scene, binds every button and reads the tutorial positions. The order matters: initButtons
	 * looks up composites in the loaded scene, so loadScene and addActor must come first.
	 */
	public GameStage(
			ScaledResourceManager resourceManager, Batch batch) {
		super(new ExtendViewport(resourceManager.resolution.width,
				resourceManager.resolution.height), batch);
		initScene(resourceManager);
		sceneLoader.setResolution(resourceManager.resolution.name);
		sceneLoader.loadScene("game");
		addActor(sceneLoader.getRoot());
		initButtons();
		effectPlayer = new FlyAnimator();
		TeachGuide.readEduPosition(sceneLoader);
		boardBuilt = false;

		// The viewport may widen the world beyond the resolution. Shifting the root by half the
		// extra keeps the scene centred: a world 1200 wide over a 1080 resolution gives
		// rootOffsetX 60.
		float extraWidth = getViewport().getWorldWidth() - resourceManager.resolution.width;
		rootOffsetX = extraWidth / 2.0F;
		sceneLoader.getRoot().setPosition(rootOffsetX, 0.0F);
	}

	/**
	 * Inserts a comma every three digits counted from the right. It reverses the string, cuts
	 * three-character chunks and reverses back, so "1234567" reverses to "7654321", is cut to
	 * "765,432,1" and comes back as "1,234,567". An empty string stays empty.
	 */
	private static String formatWithCommas(String input) {
		String reversed = new StringBuilder(input).reverse().toString();
		String result = "";
		for (int i = 0; i < reversed.length(); i++) {
			// The last chunk may be shorter than three. It is taken whole and the loop stops.
			if (i * 3 + 3 > reversed.length()) {
				result = result + reversed.substring(i * 3, reversed.length());
				break;
			}
			result = result + reversed.substring(i * 3, i * 3 + 3) + ",";
		}
		// When the length is a multiple of three, the loop ends with a trailing comma. "123456"
		// builds "654,321,", and the comma is removed here.
		if (result.endsWith(",")) {
			result = result.substring(0, result.length() - 1);
		}
		return new StringBuilder(result).reverse().toString();
	}

	/**
	 * Counts a turn against whichever mode BoardLogic.levelMode selects, 0 or 1. Any other value
	 * counts nothing, and the steps are then clamped and redisplayed.
	 */
	public void recordTurn() {
		GameWorld.getBoard();
		// Each call adds one to the active budget. The five calls tickStepCounter makes in mode 0
		// therefore add five moves, and its fifteen calls in mode 1 add fifteen seconds.
		if (BoardLogic.levelMode == 0) {
			movesLeft++;
		} else if (GameWorld.getBoard().levelMode == 1) {
			secondsLeft++;
		}
		clampAndRefreshSteps();
	}

	/**
	 * Centres item on the design size, 20 units below true centre, and moves its origin to the
	 * middle so scale actions pivot around the centre. With a 1080 by 1920 design, a 400 by 300
	 * item lands at 340, 790.
	 */
	public static void centerItem(CompositeItem item) {
		float x = (ScreenConstants.designWidth - item.getWidth()) / 2.0F;
		float y = (ScreenConstants.designHeight - item.getHeight()) / 2.0F - 20.0F;
		item.setPosition(x, y);
		item.setOrigin(item.getWidth() / 2.0F, item.getHeight() / 2.0F);
	}


	/**
	 * Resets all per-turn and per-level state for a new attempt. It includes statics such as
	 * isStarted and initialized2, which outlive any single stage instance. The move counter for the
	 * current levelMode mode, 0 or 1, is reloaded from GameWorld.count. unlockGameUi runs last,
	 * after the state is consistent.
	 */
	public void resetLevel() {
		state = State.Wait;
		// The level shares GameWorld's vector, cells and board, so touchPoint and the selection
		// cells below are the same objects GameWorld holds.
		touchPoint = GameWorld.tmpVector;
		score = 0;
		GameWorld.getBoard();
		if (BoardLogic.levelMode == 0) {
			movesLeft = GameWorld.count;
		} else if (GameWorld.getBoard().levelMode == 1) {
			secondsLeft = GameWorld.count;
		}
		modeCountFlag = false;
		playEnded = false;
		isStarted = false;
		animTimer = 0.0F;
		hintMatch = new Match();
		// Both become the shared GameWorld cells, so later writes to their col and row change
		// GameWorld.pointA and pointB too.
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
		stepAddTicks = 0;
		stepsAdded = 0;
		hasCascade = false;
		// The same three Spine actors are reused on every level. playWinStars repositions and
		// re-parents them.
		firstStarActor = MainGame.getResourceLoader().starsSpineA;
		secondStarActor = MainGame.getResourceLoader().starsSpineB;
		thirdStarActor = MainGame.getResourceLoader().starsSpineC;
		passedThresholds = 0;
		dirty = false;
		stepPulseArmed = true;
		stepWarning = true;
		spreadPassDone = false;
		hintTimer = 0.0F;
		moveCheckTimer = 0.0F;
		flashPending = true;
		highlightPending = false;
		pendingMatch = new Match();
		// Cleared so that showStar can play every star again.
		for (int i = 0; i < starFlags.length; i++) {
			starFlags[i] = false;
		}
		reshuffle = false;

		rewardValue = 0;
		scoreValue = 0;
		coinValue = 0;
		tallySteps = 0;
		comboActive = false;
		initialized2 = false;
		// Unlocking comes last, so the game_ui layer is only given back once all the state above
		// is consistent.
		unlockGameUi();
	}

	/**
	 * Puts every gem sprite that sits on a stone, snow, pull-turnip or bunny square into sprite
	 * state 10, the same state markMatched and resetBoardViews use. Cells without an active gem
	 * sprite are skipped.
	 */
	public void markSpecialSquares() {
		for (int z = 0; z < 8; ++z) {
			for (int y = 0; y < 8; ++y) {
				BlockSprite module = this.board.getActiveGemSprite(z, y);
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
	 * Empties the four layer groups, the flying items and the board view, stops sounds and puts
	 * the HUD back in place. Each group is null-checked because this can run before
	 * initStageGroups has assigned them.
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
		SplashScreen.soundManager.stopSounds();
		if (board != null) {
			board.reset();
		}
		// Runs last so the HUD returns home after the groups are emptied. On the first call it
		// only records the positions.
		restoreUiPositions();
	}

	/**
	 * Finds the four layer composites, hides the first child of each, pins them at 0,0 and builds
	 * a fresh BoardView over them. The composites must exist in the loaded scene, because the
	 * lookups are not checked for null.
	 */
	public void initStageGroups() {
		gameBottomGroup = sceneLoader.getRoot().getCompositeById("gamebottomgroup");
		gameSpriteGroup = sceneLoader.getRoot().getCompositeById("gamespritegroup");
		effectGroup = sceneLoader.getRoot().getCompositeById("eff");
		gameTopGroup = sceneLoader.getRoot().getCompositeById("gametopgroup");
		// The first child of each group is hidden before the board adds its own actors.
		if (gameBottomGroup.getChildren().size > 0) {
			gameBottomGroup.getChildren().get(0).setVisible(false);
		}
		if (gameSpriteGroup.getChildren().size > 0) {
			gameSpriteGroup.getChildren().get(0).setVisible(false);
		}
		if (effectGroup.getChildren().size > 0) {
			effectGroup.getChildren().get(0).setVisible(false);
		}
		if (gameTopGroup.getChildren().size > 0) {
			gameTopGroup.getChildren().get(0).setVisible(false);
		}

		gameBottomGroup.setPosition(0.0F, 0.0F);
		gameSpriteGroup.setPosition(0.0F, 0.0F);
		effectGroup.setPosition(0.0F, 0.0F);
		gameTopGroup.setPosition(0.0F, 0.0F);
		// The tutorial layer attaches to the top group before the board is built, so it is in
		// place when guide steps start.
		TeachGuide.attachTo(gameTopGroup);
		board = new BoardView(gameBottomGroup, gameSpriteGroup, gameTopGroup, effectGroup);
		board.buildBoard();
		if (!boardBuilt) {
			boardBuilt = true;
		}
	}

	/**
	 * Slot positions start from boardOrigin, while cell positions start from boardScreenOrigin and use
	 * the width and height scales. Each step is 120 units, so with viewScaleX 1, col 3 sits 360
	 * units right of the origin.
	 */
	public static float getSlotX(int col) {
		return ScreenConstants.boardOrigin.x + col * 120 * ScreenConstants.viewScaleX;
	}

	/**
	 * Cell positions scale by viewWidthScaled from boardScreenOrigin. This is the same grid that
	 * screenToCell inverts for touches.
	 */
	public static float getCellX(int col) {
		return ScreenConstants.boardScreenOrigin.x + (float) col * (120.0F * ScreenConstants.viewWidthScaled);
	}

	/**
	 * Rows count upward from a fixed 510 rather than from boardOrigin.y. With viewScaleY 1, row 2
	 * sits at 750.
	 */
	public static float getSlotY(int row) {
		return 510.0F + row * 120 * ScreenConstants.viewScaleY;
	}

	/**
	 * Row 0 starts at boardScreenOrigin.y, which updateViewport sets to 510 scaled by
	 * viewHeightScaled.
	 */
	public static float getCellY(int row) {
		return ScreenConstants.boardScreenOrigin.y + (float) row * (120.0F * ScreenConstants.viewHeightScaled);
	}

	/**
	 * When TeachGuide.touchAreas is set, only those areas accept touches, each trimmed by 5 px
	 * left and right and 3 px top and bottom. Area x and y are used unscaled, while width and
	 * height are scaled. Without areas, the accepted region is the 8x8 board of 120 scaled units
	 * from boardScreenOrigin, minus 5 px at the far edges.
	 */
	private boolean isTouchOnBoard(int screenX, int screenY) {
		if (TeachGuide.touchAreas != null) {
			System.out.println("MyState.touchScaleX:" + ScreenConstants.viewWidthScaled);
			boolean inArea = false;
			// Every area is tested with no early exit. A point inside any one of them is accepted.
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
			return screenX > ScreenConstants.boardScreenOrigin.x
					&& screenX < ScreenConstants.boardScreenOrigin.x + ScreenConstants.viewWidthScaled * 120.0F * 8.0F - 5.0F
					&& screenY > ScreenConstants.boardScreenOrigin.y
					&& screenY < ScreenConstants.boardScreenOrigin.y + ScreenConstants.viewHeightScaled * 120.0F * 8.0F - 5.0F;
		}
	}

	/**
	 * Cell size is 120 scaled units, truncated to an int before dividing. For example, with
	 * viewWidthScaled 0.5 a cell is 60 px, so a touch 130 px right of boardScreenOrigin.x gives col 2.
	 * Integer division truncates toward zero, so a point up to one cell left of or below the board
	 * still maps to 0. isTouchOnBoard excludes those points.
	 */
	private Cell screenToCell(int screenX, int screenY) {
		int col = (screenX - (int) ScreenConstants.boardScreenOrigin.x) / (int) (ScreenConstants.viewWidthScaled * 120.0F);
		int row = (screenY - (int) ScreenConstants.boardScreenOrigin.y) / (int) (ScreenConstants.viewHeightScaled * 120.0F);
		return new Cell(col, row);
	}

	// Swaps the selected cell with the touched neighbour when neither is locked; returns false if the swap is not allowed.
	private boolean trySwap(int screenX, int screenY) {
		boolean swapAllowed = true;
		cursor = screenToCell(screenX, screenY);
		// The Manhattan distance must be exactly 1, so diagonal pairs and a tap on the selected
		// cell itself are rejected. Neither cell may hold an obstruct, stone, snow, pull-turnip or
		// empty square, nor a blocker of kind 2, 3 or 5. The whole test fails while hammerArmed is
		// set.
		if (Math.abs(firstSelected.col - cursor.col) + Math.abs(firstSelected.row - cursor.row) == 1
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).isType(SquareType.sqObstruct)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).isType(SquareType.sqObstruct)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).isType(SquareType.sqStoneBlock)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).isType(SquareType.sqStoneBlock)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).isType(SquareType.sqStoneBlock2)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).isType(SquareType.sqStoneBlock2)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).isType(SquareType.sqStoneBlock3)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).isType(SquareType.sqStoneBlock3)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).isType(SquareType.sqSnowBlock)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).isType(SquareType.sqSnowBlock)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).isType(SquareType.sqSnowBlock2)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).isType(SquareType.sqSnowBlock2)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).isType(SquareType.sqSnowBlock3)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).isType(SquareType.sqSnowBlock3)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).isType(SquareType.sqPullturnip)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).isType(SquareType.sqPullturnip)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).isType(SquareType.sqPullturnip2)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).isType(SquareType.sqPullturnip2)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).isType(SquareType.sqPullturnip3)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).isType(SquareType.sqPullturnip3)
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).isType(SquareType.sqPullturnip4)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).isType(SquareType.sqPullturnip4)
				&& GameWorld.getBoard().getBlockerAt(firstSelected.col, firstSelected.row) != 2
				&& GameWorld.getBoard().getBlockerAt(cursor.col, cursor.row) != 2
				&& GameWorld.getBoard().getBlockerAt(firstSelected.col, firstSelected.row) != 3
				&& GameWorld.getBoard().getBlockerAt(cursor.col, cursor.row) != 3
				&& GameWorld.getBoard().getBlockerAt(firstSelected.col, firstSelected.row) != 5
				&& GameWorld.getBoard().getBlockerAt(cursor.col, cursor.row) != 5
				&& !GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).isType(SquareType.sqEmpty)
				&& !GameWorld.getBoard().getSquare(cursor.col, cursor.row).isType(SquareType.sqEmpty)
				&& !hammerArmed) {
			// Hint and selection marks are cleared before the trial, so no old mark survives the
			// swap.
			resetBoardViews();
			// The swap is tried on a BoardLogic built from GameWorld.board. generateMoves on it
			// returns the groups the swap would clear, and classifySwap records its swap kind
			// there.
			swapResolver = new BoardLogic(GameWorld.board);
			swapResolver.swapSquares(firstSelected.col, firstSelected.row, cursor.col, cursor.row);
			swapResolver.classifySwap(firstSelected.col, firstSelected.row, cursor.col, cursor.row);
			pendingMatches = swapResolver.generateMoves();
			// A swap that clears anything is committed. It is made through GameWorld.getBoard(),
			// then swapResolver becomes GameWorld.board so later passes see its swapKind, and the
			// actors animate into place.
			if (!pendingMatches.isEmpty()) {
				GameWorld.getBoard().swapSquares(firstSelected.col, firstSelected.row, cursor.col, cursor.row);
				GameWorld.board = swapResolver;
				swapSquares(firstSelected.col, firstSelected.row, cursor.col, cursor.row);
				spreadPassDone = false;
				TeachGuide.setState(2);
				state = State.ChangingGems;
			} else {
				animateSwap(firstSelected.col, firstSelected.row, cursor.col, cursor.row);
				state = State.Wait;
			}
		} else {
			swapAllowed = false;
		}
		// True means the pair was adjacent and swappable, whether or not it matched. False means
		// the touched cell was no valid partner, and touchDown then reselects.
		return swapAllowed;
	}

	/**
	 * Binds the exit and again buttons of the lose panel to their listeners.
	 */
	public void bindLoseButtons() {
		SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("LoseUI").getCompositeById("bn_exitrank"))
				.addListener(new ExitLevelClickListener(this));
		SimpleButtonScript.selfInit(sceneLoader.getRoot().getCompositeById("LoseUI").getCompositeById("bn_again"))
				.addListener(new QuitClickListener(this));

	}

	/**
	 * Binds the stop button of the game UI to its listener.
	 */
	public void bindStopButton() {
		SimpleButtonScript b = SimpleButtonScript.selfInit(SceneUtils.findComposite(sceneLoader, "gameui", "bn_stop"));
		b.addListener(new GameStartClickListener(this));
	}

	/**
	 * The add-steps listener receives the button itself so it can read and change the button's
	 * state.
	 */
	public void bindAddItemButton() {
		SimpleButtonScript addStepsButton = SimpleButtonScript.selfInit(SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add"));
		addStepsButton.addListener(new BoosterClickListener(this, addStepsButton));
	}

	/**
	 * Writes the current item counts into the two booster labels: item 0 to the hammer button and
	 * item 1 to the add-steps button.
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
	 * applyBonus(0) clamps the hammer count and refreshes its label before the toggle is bound.
	 */
	public void bindHammerButton() {
		applyBonus(0);
		hammerToggle = SimpleButtonScript.selfInit(SceneUtils.findComposite(sceneLoader, "gameui", "bn_item01hammer"));
		hammerToggle.addListener(new ToggleClickListener(this));
	}

	/**
	 * Asks the board for every possible swap and keeps the first group as hintMatch. With no
	 * group, hintMatch is an empty Match, so callers test its size rather than null.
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
	 * BoardView. The state numbers checked differ per list: 7 for blocks, 8 for gem sprites and
	 * ball pieces.
	 */
	public boolean hasPendingSpecial() {
		if (board != null) {
			// Gem sprites in state 3, 5 or 8 are in the move states that swapSquares, animateSwap
			// and the fill set, and any one of them makes the method return at once. act waits on
			// this in ChangingGems, Continue and DevilMove, and touches are refused while it
			// holds.
			for (int i = 0; i < BoardView.gemSprites.size(); i++) {
				BlockSprite module = BoardView.gemSprites.get(i);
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
			for (int i = 0; i < BoardView.ballPieces.size(); i++) {
				MatchPiece actor = BoardView.ballPieces.get(i);
				if (actor.getState() == 3 || actor.getState() == 5 || actor.getState() == 8) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Scans every devil for state 3, the move state resolveMatches sets. The answer is kept in
	 * isDirty as well as returned, and there is no early exit. Both the settle and DevilMove wait
	 * until it is false.
	 */
	public boolean hasLineEffectQueued() {
		isDirty = false;
		for (int i = 0; i < BoardView.devils.size(); i++) {
			if (BoardView.devils.get(i).getState() == 3) {
				isDirty = true;
			}
		}
		return isDirty;
	}

	/**
	 * Unlike hasPendingSpecial, this calls board.getGemSprites() without a null check, so it needs
	 * initStageGroups to have run.
	 */
	public boolean hasBombQueued() {
		// State 2 on sprites, devils and ball pieces and state 1 on blocks are the clear states
		// refreshSquareStates sets, so true means a clear animation is still running. act leaves
		// FallingGems only once this is false.
		for (int i = 0; i < board.getGemSprites().size(); i++) {
			BlockSprite module = board.getGemSprites().get(i);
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
		for (int i = 0; i < BoardView.devils.size(); i++) {
			if (BoardView.devils.get(i).getState() == 2) {
				return true;
			}
		}
		for (int i = 0; i < BoardView.ballPieces.size(); i++) {
			MatchPiece actor = BoardView.ballPieces.get(i);
			if (actor.getState() == 2) {
				return true;
			}
		}
		return false;
	}

    public void refreshStepLabel() {
        // stepPanel is only assigned here, and the other step methods read it, so this must run
        // before them.
        stepPanel = SceneUtils.findComposite(sceneLoader, "gameui", "step");
        // The checked icon of the add-steps button is hidden on each refresh, and
        // updateStepEffects shows it again when the budget runs low. In mode 1 the add-steps
        // button is hidden and cannot be touched.
        CompositeItem item = SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add");
        item.setLayerVisibilty("checkedicon", false);
        // levelMode works as a mode switch: 0 shows the moves layer with movesLeft, and 1 shows
        // the times layer with secondsLeft. Any other value leaves the label text unchanged.
        if (GameWorld.getBoard().levelMode == 0) {
            stepPanel.getCompositeById("rankstyle").setLayerVisibilty("moves", true);
            stepPanel.getCompositeById("rankstyle").setLayerVisibilty("times", false);
            stepPanel.getLabelById("stepNum").setText("" + movesLeft);
            item.setVisible(true);
            item.setTouchable(Touchable.enabled);
        } else if (GameWorld.getBoard().levelMode == 1) {
            stepPanel.getCompositeById("rankstyle").setLayerVisibilty("moves", false);
            stepPanel.getCompositeById("rankstyle").setLayerVisibilty("times", true);
            stepPanel.getLabelById("stepNum").setText("" + secondsLeft);
            item.setVisible(false);
            item.setTouchable(Touchable.disabled);
        }
        // Removing stepAction stops any low-budget pulse. updateStepEffects adds a new one only
        // when stepPulseArmed is set again.
        if (stepPanel.getLabelById("stepNum").getActions() != null) {
            stepPanel.getLabelById("stepNum").removeAction(stepAction);
        }
    }

    /**
     * Floors both budgets at 0 and writes the active one to the step label. stepPanel must already
     * be set by refreshStepLabel.
     */
    public void clampAndRefreshSteps() {
        if (movesLeft <= 0) {
            movesLeft = 0;
        }
        if (secondsLeft <= 0) {
            secondsLeft = 0;
        }
        if (GameWorld.getBoard().levelMode == 0) {
            stepPanel.getLabelById("stepNum").setText("" + movesLeft);
        } else if (GameWorld.getBoard().levelMode == 1) {
            stepPanel.getLabelById("stepNum").setText("" + secondsLeft);
        }
    }

    // Picks at least two distinct random cells, dropping any that hold blockers or special squares.
    public Match buildValidMatch() {
        Match m = new Match();
        // The loop only ends once two qualifying cells are held, so the board must contain at
        // least two of them.
        do {
            Cell newEntry = new Cell(MathUtils.random(0, 7), MathUtils.random(0, 7));
            // A drawn cell already in the list is dropped. The first draw goes in unchecked and is
            // tested in the pass below.
            if (m.size() != 0) {
                boolean unique = true;
                for (int i = 0; i < m.size(); i++) {
                    if (newEntry.col == m.get(i).col && newEntry.row == m.get(i).row) {
                        unique = false;
                    }
                }
                if (unique) {
                    m.add(newEntry);
                }
            } else {
                m.add(newEntry);
            }
            // Every pass rechecks the whole list and removes disqualified cells, stepping i back
            // after a removal so the next cell is not skipped.
            for (int i = 0; i < m.size(); i++) {
                if (GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isType(SquareType.sqObstruct) ||
                    GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isType(SquareType.sqEmpty) ||
                    GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isType(SquareType.sqSnowBlock) ||
                    GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isType(SquareType.sqSnowBlock2) ||
                    GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isType(SquareType.sqSnowBlock3) ||
                    GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isType(SquareType.sqStoneBlock) ||
                    GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isType(SquareType.sqStoneBlock2) ||
                    GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isType(SquareType.sqStoneBlock3) ||
                    GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isType(SquareType.sqPullturnip) ||
                    GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isType(SquareType.sqPullturnip2) ||
                    GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isType(SquareType.sqPullturnip3) ||
                    GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isType(SquareType.sqPullturnip4) ||
                    GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isType(SquareType.sqRabbitBaby) ||
                    GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isType(SquareType.sqball) ||
                    GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isType(SquareType.sqball2) ||
                    containsPosition(m.get(i).col, m.get(i).row) ||
                    GameWorld.getBoard().getBlockerAt(m.get(i).col, m.get(i).row) == 2 ||
                    GameWorld.getBoard().getBlockerAt(m.get(i).col, m.get(i).row) == 3 ||
                    GameWorld.getBoard().getBlockerAt(m.get(i).col, m.get(i).row) == 5) {
                    m.remove(i);
                    i--;
                }
            }
        } while (m.size() < 2);
        return m;
    }

    /**
     * Counts the win panel up over 60 calls, adding a sixtieth of score and of starRewardAmount
     * each time, then snaps both to the exact totals. With score 1000, each step adds 16 and
     * reaches 960 after 60 steps; the next call sets 1000. act calls this before its isBusy check,
     * so it keeps running while the win panel is up.
     */
    public void advanceWinTally() {
        if (tallyActive) {
            if (tallySteps >= 60) {
                scoreValue = score;
                coinValue = GameData.starRewardAmount;
                updateWinLabels();
                return;
            }
            tallySteps++;
            int scoreBonus = score / 60;
            int coinBonus = GameData.starRewardAmount / 60;
            scoreValue = scoreBonus + scoreValue;
            coinValue += coinBonus;
            updateWinLabels();
        }
    }

    /**
     * Shows scoreValue with thousands commas and coinValue plainly on the WinUI panel.
     */
    public void updateWinLabels() {
        CompositeItem winUI = SceneUtils.findComposite(sceneLoader, "WinUI");
        LabelItem scoreLabel = winUI.getLabelById("scoreNum");
        LabelItem coinLabel = winUI.getLabelById("getcoinNum");
        scoreLabel.setText("" + formatWithCommas("" + scoreValue));
        coinLabel.setText("" + coinValue);
    }

    public void animateScore() {
        if (animatedScore < score) {
            // Closes a fraction of the remaining gap, using scoreStepDivisor as a divisor that counts
            // down 8..1 and then restarts. From 0 toward 800, each step adds 100 (800/8, 700/7,
            // ...). The divisor of 1 closes any gap left by integer division, so the display
            // catches up within eight calls.
            animatedScore = (score - animatedScore) / scoreStepDivisor + animatedScore;
            scoreStepDivisor--;
            if (scoreStepDivisor <= 0) {
                scoreStepDivisor = 8;
            }
        } else {
            animatedScore = score;
            scoreStepDivisor = 8;
        }
        updateTotalScoreLabel();
    }

    /**
     * Adds bought steps one at a time while stepBlinking is set: one step on every second call.
     * Five moves therefore take ten calls in mode 0, and fifteen seconds take thirty calls in mode
     * 1. act calls it once per frame.
     */
    public void tickStepCounter() {
        if (stepBlinking) {
            stepAddTicks++;
            if (GameWorld.getBoard().levelMode == 0) {
                // stepAddTicks counts calls, so a turn is recorded on every second call.
                if (stepAddTicks == 2) {
                    recordTurn();
                    // The blink ends on the fifth recorded turn in mode 0, or the fifteenth in
                    // mode 1 below. If the budget is still above the warning level, stepPulseArmed is
                    // set so updateStepEffects starts the pulse once the count falls to that
                    // level.
                    if (stepsAdded == 4) {
                        stepBlinking = false;
                        stepBlinkQueued = false;
                        if (movesLeft > 5) {
                            stepPulseArmed = true;
                            if (stepPanel.getLabelById("stepNum").getActions() != null) {
                                stepPanel.getLabelById("stepNum").removeAction(stepAction);
                            }
                        }
                        SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add").setLayerVisibilty("checkedicon", false);
                    }
                    stepsAdded++;
                    stepAddTicks = 0;
                }
            } else if (GameWorld.getBoard().levelMode == 1 && stepAddTicks == 2) {
                recordTurn();
                if (stepsAdded == 14) {
                    stepBlinking = false;
                    stepBlinkQueued = false;
                    if (secondsLeft > 15) {
                        stepPulseArmed = true;
                        if (stepPanel.getLabelById("stepNum").getActions() != null) {
                            stepPanel.getLabelById("stepNum").removeAction(stepAction);
                        }
                    }
                    SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add").setLayerVisibilty("checkedicon", false);
                }
                stepsAdded++;
                stepAddTicks = 0;
            }
        }
    }

    /**
     * Handles the end of a level in two parts. The first turns allQuestsDone into a settle, a last
     * clear of specials or a plain Wait. The second runs every frame in GameSettle: it fires
     * leftover specials, then picks candidate squares and waits for their flights.
     */
    public void updateState() {
        // Only acts while input is idle, so a cascade in progress finishes first.
        if (allQuestsDone && (state == State.Wait || state == State.SelectedGem)) {
            allQuestsDone = false;
            GameWorld.getBoard().allMatches = new Match();
            // Only for levels whose first entry in GameData.levelInitParams is 0. Other levels do
            // not react to allQuestsDone here.
            if (GameData.levelInitParams[GameData.levelIndex][0] == 0) {
                // With no moves left, leftover specials are fired once. Without any, the board
                // stays in Wait for updateTimer to end the level.
                if (movesLeft == 0) {
                    if (hasActiveSquares()) {
                        comboLevel = 1;
                        collectMatches();
                        state = State.DisappearingGems;
                    } else {
                        state = State.Wait;
                    }
                } else {
                    // With moves left the level settles. In the bonus phase the fever effect
                    // starts and the step pulse is removed first.
                    if (bonusPhase) {
                        isStarted = true;
                        lockGameUi();
                        SplashScreen.soundManager.playSound(20);
                        SplashScreen.soundManager.playSound(29);
                        StageManager.instance.getGameStage().startFeverTime();
                        stepPanel.getLabelById("stepNum").removeAction(stepAction);
                    }
                    state = State.GameSettle;
                    settleActive = true;
                    settleTicks = 0;
                }
            }
        }
        if (state == State.GameSettle) {
            // dirty keeps runMultiMatchSteps from reseeding its start cells, and clearing
            // comboReady stops updateTimer from starting a second fever.
            dirty = true;
            comboReady = false;
            if (settleActive) {
                settleTicks++;
                if (bonusPhase) {
                    // In the bonus phase, settling waits for at least 100 ticks, then until no line
                    // effect is queued and no special is pending, before it resolves the board.
                    if (settleTicks >= 100 && !hasLineEffectQueued() && !hasPendingSpecial()) {
                        settleTicks = 0;
                        bonusPhase = false;
                        if (hasActiveSquares()) {
                            comboLevel = 1;
                            collectMatches();
                            state = State.DisappearingGems;
                        } else {
                            isWaitingEnd = true;
                            pickCandidateSquares();
                            settleActive = false;
                        }
                    }
                } else if (hasActiveSquares()) {
                    comboLevel = 1;
                    collectMatches();
                    state = State.DisappearingGems;
                } else {
                    isWaitingEnd = true;
                    pickCandidateSquares();
                    settleActive = false;
                }
            }
            // While candidates fly out, effectStartTime is reset every frame, so
            // animatePendingGems compares animTimer with 0.
            if (isWaitingEnd) {
                effectStartTime = 0.0f;
                animatePendingGems();
            }
            // Once the last flight and the 2.5 s wait are done, the candidate cells become the
            // next match and are scored at combo level 1.
            if (bonusActive) {
                bonusActive = false;
                highlightMatch(candidateSquares);
                comboLevel = 1;
                state = State.DisappearingGems;
            }
        }
    }

    /**
     * Runs from act only in Wait or SelectedGem with TeachGuide.state 99. Both timers grow by
     * frame time and are reset when act returns to Wait.
     */
    public void updateHighlights() {
        hintTimer += Gdx.graphics.getDeltaTime();
        moveCheckTimer += Gdx.graphics.getDeltaTime();
        // About 0.1 s after returning to Wait, the board is checked once for a possible swap. With
        // none it is reshuffled, and markColoredSquares opens the no-step popup and replays state
        // 9 on the colour gems.
        if (moveCheckTimer > 0.1f && highlightPending) {
            highlightPending = false;
            loadCurrentMatch();
            if (hintMatch.size() <= 0) {
                GameWorld.getBoard().reshuffleUntilValid();
                // If reshuffleCount is above 30 after a reshuffle, the game ends instead of
                // re-marking squares.
                if (GameWorld.getBoard().reshuffleCount > 30) {
                    playStartAnimation();
                } else {
                    markColoredSquares();
                }
            }
        }
        // After 3 s idle, each cell of the first possible swap is put in sprite state 4.
        // resetBoardViews and refreshSpecialActors later turn that state into 10.
        if (hintTimer > 3.0f && thunderPending) {
            thunderPending = false;
            loadCurrentMatch();
            if (board != null && hintMatch.size() > 0) {
                for (int i = 0; i < hintMatch.size(); i++) {
                    int col = hintMatch.get(i).col;
                    int row = hintMatch.get(i).row;
                    BlockSprite sprite = board.getActiveGemSprite(col, row);
                    if (sprite != null) {
                        sprite.applyState(4);
                    }
                }
            }
        }
        // Resets comboLevel on every call, so a new turn starts counting from zero.
        comboLevel = 0;
    }

    /**
     * Two one-shot triggers fire when the active budget falls to 5 moves in mode 0 or 15 seconds
     * in mode 1. The first plays a warning sound, which is skipped during the end sequence. The
     * second starts a pulse on the step label and shows the add-steps icon.
     */
    public void updateStepEffects() {
        if (stepWarning) {
            if (GameWorld.getBoard().levelMode == 0 && movesLeft <= 5) {
                stepWarning = false;
                if (!isWaitingEnd) {
                    SplashScreen.soundManager.playSound(18);
                }
            } else if (GameWorld.getBoard().levelMode == 1 && secondsLeft <= 15) {
                stepWarning = false;
                if (!isWaitingEnd) {
                    SplashScreen.soundManager.playSound(18);
                }
            }
        }
        if (stepPulseArmed) {
            if (GameWorld.getBoard().levelMode == 0 && movesLeft <= 5) {
                stepPulseArmed = false;
                if (!playEnded) {
                    // Each pulse squeezes only the x scale, through seven 0.07 s steps or 0.49 s
                    // in all. With the 0.2 s delay one cycle takes 0.69 s, and repeat(-1) loops it
                    // until it is removed.
                    SequenceAction seq2 = Actions.sequence(Actions.scaleTo(0.90f, 1.0f, 0.07f), Actions.scaleTo(1.12f, 1.0f, 0.07f), Actions.scaleTo(0.91f, 1.0f, 0.07f), Actions.scaleTo(1.11f, 1.0f, 0.07f), Actions.scaleTo(0.93f, 1.0f, 0.07f), Actions.scaleTo(1.055f, 1.0f, 0.07f), Actions.scaleTo(1.0f, 1.0f, 0.07f));
                    // The action is kept in stepAction because the other methods remove the pulse
                    // by that reference. Nothing is added once playEnded is set, so no pulse
                    // starts after the budget is gone.
                    stepAction = Actions.sequence(Actions.repeat(-1, Actions.sequence(Actions.delay(0.2f), seq2)));
                    stepPanel.getLabelById("stepNum").addAction(stepAction);
                    SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add").setLayerVisibilty("checkedicon", true);
                }
            } else if (GameWorld.getBoard().levelMode == 1 && secondsLeft <= 15) {
                stepPulseArmed = false;
                if (!playEnded) {
                    SequenceAction sequence = Actions.sequence(Actions.scaleTo(0.90f, 1.0f, 0.07f), Actions.scaleTo(1.12f, 1.0f, 0.07f), Actions.scaleTo(0.91f, 1.0f, 0.07f), Actions.scaleTo(1.11f, 1.0f, 0.07f), Actions.scaleTo(0.93f, 1.0f, 0.07f), Actions.scaleTo(1.055f, 1.0f, 0.07f), Actions.scaleTo(1.0f, 1.0f, 0.07f));
                    stepAction = Actions.sequence(Actions.repeat(-1, Actions.sequence(Actions.delay(0.2f), sequence)));
                    stepPanel.getLabelById("stepNum").addAction(stepAction);
                    SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add").setLayerVisibilty("checkedicon", true);
                }
            }
        }
    }

    /**
     * Ends the level once the budget is spent. devilSteps rises on each call and wraps at 65, so
     * the end check below can pass on only one call in 65, and only while input is idle.
     */
    public void updateTimer() {
        devilSteps++;
        if (devilSteps == 65) {
            devilSteps = 0;
        }
        // playEnded is set as soon as the current mode's budget runs out, before the end check
        // runs, so updateStepEffects no longer starts the pulse.
        if ((GameWorld.getBoard().levelMode == 0 && movesLeft <= 0) || (GameWorld.getBoard().levelMode == 1 && secondsLeft <= 0)) {
            playEnded = true;
            if (stepPanel.getLabelById("stepNum").getActions() != null) {
                stepPanel.getLabelById("stepNum").removeAction(stepAction);
            }
        }
        // Setting TimeFinished first keeps this block from running again on the next frame.
        if (((GameWorld.getBoard().levelMode == 0 && movesLeft <= 0) || (GameWorld.getBoard().levelMode == 1 && secondsLeft <= 0)) && state != State.TimeFinished && (state == State.Wait || state == State.SelectedGem) && devilSteps == 0) {
            state = State.TimeFinished;
            checkGoalsMet();
            // In time mode with goals met there are three outcomes. A fever settle starts if
            // comboReady is set and specials remain; a final clear of specials runs if specials
            // remain without comboReady; otherwise the slide sequence of playStartAnimation
            // starts.
            if (GameWorld.getBoard().levelMode == 1 && allGoalsMet) {
                if (comboReady && hasActiveSquares()) {
                    isStarted = true;
                    SplashScreen.soundManager.playSound(20);
                    SplashScreen.soundManager.playSound(29);
                    StageManager.instance.getGameStage().startFeverTime();
                    stepPanel.getLabelById("stepNum").removeAction(stepAction);
                    state = State.GameSettle;
                    settleActive = true;
                    settleTicks = 0;
                } else if (hasActiveSquares()) {
                    comboLevel = 1;
                    collectMatches();
                    state = State.DisappearingGems;
                } else {
                    playStartAnimation();
                }
            } else if (allGoalsMet) {
                playStartAnimation();
            } else {
                System.out.println("12312312312312");
                int bn = GameData.rankPassData[10];
                if (bn > 0) {
                    System.out.println("6575675675756");
                    showRevivePopup();
                } else {
                    MathUtils.random(1, 2);
                    showLose();
                }
            }
            devilSteps = 0;
        }
    }

    /**
     * Starts the hit animation of every obstacle the board lists in pullTurnips, balls,
     * stoneBlocks, snowBlocks, greenBlocks, bunnyCells and ballCells. It then clears every cell of
     * pendingMatches in the model and starts its sprite's clear state. Cells without an actor are
     * skipped. act runs this after scoring and effects, because those read the squares before
     * clearSquare is called here.
     */
    public void refreshSquareStates() {
        if (GameWorld.getBoard().pullTurnips.size() > 0) {
            for (int i = 0; i < GameWorld.getBoard().pullTurnips.size(); i++) {
                int col = GameWorld.getBoard().pullTurnips.get(i).col;
                int row = GameWorld.getBoard().pullTurnips.get(i).row;
                if (board.getPullTurnip(col, row) != null) {
                    if (markSprites) {
                        board.getPullTurnip(col, row).hasPreDelay = true;
                    }
                    board.getPullTurnip(col, row).setState(2);
                }
            }
        }

        if (GameWorld.getBoard().balls.size() > 0) {
            for (int i = 0; i < GameWorld.getBoard().balls.size(); i++) {
                int col = GameWorld.getBoard().balls.get(i).col;
                int row = GameWorld.getBoard().balls.get(i).row;
                if (board.getBallPiece(col, row) != null) {
                    if (markSprites) {
                        board.getBallPiece(col, row).fastMode = true;
                    }
                    // The ball square is cleared in the model before its piece changes state.
                    GameWorld.getBoard().clearSquare(col, row);
                    board.getBallPiece(col, row).setState(2);
                }
            }
        }

        if (GameWorld.getBoard().stoneBlocks.size() > 0) {
            for (int i = 0; i < GameWorld.getBoard().stoneBlocks.size(); i++) {
                int col = GameWorld.getBoard().stoneBlocks.get(i).col;
                int row = GameWorld.getBoard().stoneBlocks.get(i).row;
                if (board.getBlock(col, row) != null) {
                    if (markSprites) {
                        board.getBlock(col, row).delayed = true;
                    }
                    board.getBlock(col, row).playState(1);
                }
            }
        }

        if (GameWorld.getBoard().snowBlocks.size() > 0) {
            for (int i = 0; i < GameWorld.getBoard().snowBlocks.size(); i++) {
                int col = GameWorld.getBoard().snowBlocks.get(i).col;
                int row = GameWorld.getBoard().snowBlocks.get(i).row;
                if (board.getBlock(col, row) != null) {
                    if (markSprites) {
                        board.getBlock(col, row).delayed = true;
                    }
                    board.getBlock(col, row).playState(1);
                }
            }
        }

        if (GameWorld.getBoard().greenBlocks.size() > 0) {
            for (int i = 0; i < GameWorld.getBoard().greenBlocks.size(); i++) {
                int col = GameWorld.getBoard().greenBlocks.get(i).col;
                int row = GameWorld.getBoard().greenBlocks.get(i).row;
                if (board.getIceBlock(col, row) != null) {
                    if (markSprites) {
                        board.getIceBlock(col, row).pending = true;
                    }
                    board.getIceBlock(col, row).playState(0);
                }
            }
        }

        if (GameWorld.getBoard().bunnyCells.size() > 0) {
            for (int i = 0; i < GameWorld.getBoard().bunnyCells.size(); i++) {
                int col = GameWorld.getBoard().bunnyCells.get(i).col;
                int row = GameWorld.getBoard().bunnyCells.get(i).row;
                if (board.getSnowBlock(col, row) != null) {
                    if (markSprites) {
                        board.getSnowBlock(col, row).hasPreDelay = true;
                    }
                    board.getSnowBlock(col, row).setState(0);
                }
            }
        }

        if (GameWorld.getBoard().ballCells.size() > 0) {
            for (int i = 0; i < GameWorld.getBoard().ballCells.size(); i++) {
                int col = GameWorld.getBoard().ballCells.get(i).col;
                int row = GameWorld.getBoard().ballCells.get(i).row;
                if (board.getDevil(col, row) != null) {
                    if (markSprites) {
                        board.getDevil(col, row).hasPreDelay = true;
                    }
                    board.getDevil(col, row).setState(2);
                }
            }
        }

        // Each matched cell is cleared in the model and its sprite put in state 2, the state
        // hasBombQueued waits on.
        for (int i = 0; i < pendingMatches.size(); i++) {
            for (int i1 = 0; i1 < pendingMatches.get(i).size(); i1++) {
                int col = pendingMatches.get(i).get(i1).col;
                int row = pendingMatches.get(i).get(i1).row;
                GameWorld.getBoard().clearSquare(col, row);
                BlockSprite sprite = board.getActiveGemSprite(col, row);
                if (sprite != null) {
                    if (markSprites) {
                        sprite.firstDelay = true;
                    }
                    sprite.applyState(2);
                }
            }
        }
    }

    /**
     * Zero marks a square as not yet reached by the distance spreaders. runMultiMatchSteps calls
     * this first, so distances from an earlier chain do not leak into a new one.
     */
    public void resetSquares() {
        // Fixed 8x8 pass that sets every square's value to 0.
        for (int i = 0; i < 8; i++) {
            for (int i2 = 0; i2 < 8; i2++) {
                GameWorld.getBoard().getSquare(i, i2).setValue(0);
            }
        }
    }
	
	public void reset() {
		
	}
	
	public void openGiftShop(final int level) {
		// The stage is cleared before the shop opens. shopShown is set.
		this.clearStage();
		this.shopShown = true;
		StageManager.instance.getShopStage().initShop();
		ShopScreen.mode = 1;
		StageManager.instance.getShopStage().showGiftMode();
	}
	
	// Updates the distances of the squares in the row on both sides of the column and returns the largest reachable distance.
	public int findMaxReach(final int col, final int row, final int distance) {
		final ArrayList<Integer> list = new ArrayList<Integer>();
		for (int i = 1; i < 8; ++i) {
			if (col + i <= 7) {
				// Each square gets distance plus its offset, keeping the smaller value if one is
				// already set. Obstructed squares get a distance too but do not count as
				// reachable. From col 3 with distance 1 in an open row, cols 4 and 2 get 2, col 0
				// gets 4, col 7 gets 5, and the method returns 5.
				if (GameWorld.getBoard().getSquare(col + i, row).getValue() == 0) {
					GameWorld.getBoard().getSquare(col + i, row).setValue(distance + i);
				}
				else if (distance + i < GameWorld.getBoard().getSquare(col + i, row).getValue()) {
					GameWorld.getBoard().getSquare(col + i, row).setValue(distance + i);
				}
				if (!GameWorld.getBoard().getSquare(col + i, row).isType(SquareType.sqObstruct)) {
					list.add(distance + i);
				}
			}
			if (col - i >= 0) {
				if (GameWorld.getBoard().getSquare(col - i, row).getValue() == 0) {
					GameWorld.getBoard().getSquare(col - i, row).setValue(distance + i);
				}
				else if (distance + i < GameWorld.getBoard().getSquare(col - i, row).getValue()) {
					GameWorld.getBoard().getSquare(col - i, row).setValue(distance + i);
				}
				if (!GameWorld.getBoard().getSquare(col - i, row).isType(SquareType.sqObstruct)) {
					list.add(distance + i);
				}
			}
		}
		Collections.sort(list);
		// The list is sorted only to read its largest entry. If every square beside the cell in
		// this row is obstructed, the list is empty and the cell reaches only its own distance.
		return list.isEmpty() ? distance : list.get(list.size() - 1);
	}
	
	/**
	 * Moves the actors of the two swapped cells to each other's cell after a swap that matched.
	 * Gem sprites and ball pieces aim at the tile centre, scaled by viewScaleX and viewScaleY,
	 * while blocks aim at the tile corner. Every actor found is put in state 3, and skipNext is
	 * set on sprites and ball pieces.
	 */
	public void swapSquares(final int col1, final int row1, final int col2, final int row2) {
		final float targetCenterX = BoardView.tiles[col2][row2].getX() + BoardView.tiles[col2][row2].getWidth() / 2.0f * ScreenConstants.viewScaleX;
		final float targetCenterY = BoardView.tiles[col2][row2].getY() + BoardView.tiles[col2][row2].getHeight() / 2.0f * ScreenConstants.viewScaleY;
		final float x = BoardView.tiles[col2][row2].getX();
		final float y = BoardView.tiles[col2][row2].getY();
		final float sourceCenterX = BoardView.tiles[col1][row1].getX() + BoardView.tiles[col1][row1].getWidth() / 2.0f * ScreenConstants.viewScaleX;
		final float sourceCenterY = BoardView.tiles[col1][row1].getY() + BoardView.tiles[col1][row1].getHeight() / 2.0f * ScreenConstants.viewScaleY;
		final float sourceX = BoardView.tiles[col1][row1].getX();
		final float sourceY = BoardView.tiles[col1][row1].getY();
		final BlockSprite sprite = this.board.getActiveGemSprite(col1, row1);
		if (sprite != null) {
			sprite.setHomePosition(targetCenterX, targetCenterY, col2, row2);
			sprite.skipNext = true;
			sprite.applyState(3);
		}
		final BlockSprite otherSprite = this.board.getActiveGemSprite(col2, row2);
		if (otherSprite != null) {
			otherSprite.setHomePosition(sourceCenterX, sourceCenterY, col1, row1);
			otherSprite.skipNext = true;
			otherSprite.applyState(3);
		}
		final BlockActor blockActor = this.board.getBlock(col1, row1);
		if (blockActor != null) {
			blockActor.rememberPosition(x, y, col2, row2);
			blockActor.playState(3);
		}
		final BlockActor otherBlockActor = this.board.getBlock(col2, row2);
		if (otherBlockActor != null) {
			otherBlockActor.rememberPosition(sourceX, sourceY, col1, row1);
			otherBlockActor.playState(3);
		}
		final MatchPiece piece = this.board.getBallPiece(col1, row1);
		if (piece != null) {
			piece.skipNext = true;
			piece.setHome(targetCenterX, targetCenterY, col2, row2);
			piece.setState(3);
		}
		final MatchPiece otherPiece = this.board.getBallPiece(col2, row2);
		if (otherPiece != null) {
			otherPiece.skipNext = true;
			otherPiece.setHome(sourceCenterX, sourceCenterY, col1, row1);
			otherPiece.setState(3);
		}
	}
	
	/**
	 * Replaces the placeholder image s of a quest slot with an icon for the target type. Types 9
	 * snow, 10 rabbit, 8 ice and 7 gold star get 0.8-scaled region images; 11 gets a paused turnip
	 * Spine actor; 1 to 6 get a gem sprite with the matching skin. Icons are named "task" so the
	 * next call can remove them. Other types add nothing and leave the placeholder visible.
	 */
	public void showTaskIcon(final int type, final CompositeItem compositeItem, final String s) {
		// Indexed by target type. Types 1 to 6 give the gem skin names, in the same order as
		// colorName.
		final String[] array = { "null", "red", "yellow", "blue", "green", "purple", "white", "score", "ice", "snow", "wangdou", "kuangshi" };
		final SnapshotArray<Actor> children = compositeItem.getChildren();
		for (int i = 0; i < children.size; ++i) {
			final Actor actor = children.get(i);
			if (actor.getName() != null && actor.getName().equals("task")) {
				compositeItem.removeActor(actor);
			}
		}
		final float x = compositeItem.getImageById(s).getX();
		final float y = compositeItem.getImageById(s).getY();
		switch (type) {
		case 9: {
			final OffsetImage icon = new OffsetImage(board.snowRegion);
			icon.setName("task");
			compositeItem.getImageById(s).setVisible(false);
			compositeItem.addActor(icon);
			icon.setScale(0.8f, 0.8f);
			// Region icons sit 10 above the placeholder, while the Spine icons use an offset of
			// 48, 54 instead.
			icon.setPosition(x, y + 10.0f);
			break;
		}
		case 11: {
			final TurnipActor template = StageManager.instance.getGameStage().board.pullTurnipFactory;
			final TurnipActor turnip = template.spawn(template.getSkeletonRenderer(), template.getAtlas(), template.getSkeletonBinary(), 1.0f, template.getSkeletonData(), template.getSkinName(), 1.0f, 1.0f);
			turnip.pauseAnimation();
			turnip.playAnimation(0, "fly", false);
			turnip.setScale(0.8f, 0.8f);
			turnip.pauseAnimation();
			turnip.setName("task");
			compositeItem.getImageById(s).setVisible(false);
			compositeItem.addActor(turnip);
			turnip.setPosition(x + 48.0f, y + 54.0f);
			break;
		}
		case 10: {
			final OffsetImage icon = new OffsetImage(board.rabbitBabyRegion);
			icon.setName("task");
			compositeItem.getImageById(s).setVisible(false);
			compositeItem.addActor(icon);
			icon.setScale(0.8f, 0.8f);
			icon.setPosition(x, y + 10.0f);
			break;
		}
		case 8: {
			final OffsetImage icon = new OffsetImage(board.iceRegion);
			icon.setName("task");
			compositeItem.getImageById(s).setVisible(false);
			compositeItem.addActor(icon);
			icon.setScale(0.8f, 0.8f);
			icon.setPosition(x, y + 10.0f);
			break;
		}
		case 7: {
			final OffsetImage icon = new OffsetImage(MainGame.getResourceLoader().goldStarRegion);
			icon.setName("task");
			compositeItem.getImageById(s).setVisible(false);
			compositeItem.addActor(icon);
			icon.setScale(0.8f, 0.8f);
			icon.setPosition(x, y + 10.0f);
			break;
		}
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6: {
			final BoardView gameBoard = StageManager.instance.getGameStage().board;
			final BlockSprite template = BoardView.gemSpriteFactory;
			final BlockSprite sprite = template.copy(template.getSkeletonRenderer(), template.getAtlas(), template.getSkeletonBinary(), 0.8f, template.getSkeletonData(), template.getSkinName(), 0.8f, 0.8f);
			sprite.applySkin(array[type]);
			sprite.playAnimation(0, "gfx_choose", true);
			sprite.setName("task");
			compositeItem.getImageById(s).setVisible(false);
			compositeItem.addActor(sprite);
			sprite.setPosition(x + 48.0f, y + 54.0f);
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Scales back to 1 over 0.3 s, then runs four 0.02 s wobble steps: 0.38 s in all.
	 */
	public void pulse(final Actor actor) {
		actor.addAction((Action)Actions.sequence(new Action[] { Actions.scaleTo(1.0f, 1.0f, 0.3f), Actions.scaleTo(1.05f, 1.05f, 0.02f), Actions.scaleTo(0.98f, 0.98f, 0.02f), Actions.scaleTo(1.02f, 1.02f, 0.02f), Actions.scaleTo(1.0f, 1.0f, 0.02f) }));
	}
	
	/**
	 * Slides actor by distance over 0.4 s with a swingOut ease. Direction 1 is left, 0 down, 3 up
	 * and 2 right; other values do nothing.
	 */
	public void slideActor(final Actor actor, final int distance, final int direction) {
		switch (direction) {
		case 1: {
			actor.addAction((Action)Actions.moveBy((float)(-distance), 0.0f, 0.4f, Interpolation.swingOut));
			break;
		}
		case 0: {
			actor.addAction((Action)Actions.moveBy(0.0f, (float)(-distance), 0.4f, Interpolation.swingOut));
			break;
		}
		case 3: {
			actor.addAction((Action)Actions.moveBy(0.0f, (float)distance, 0.4f, Interpolation.swingOut));
			break;
		}
		case 2: {
			actor.addAction((Action)Actions.moveBy((float)distance, 0.0f, 0.4f, Interpolation.swingOut));
			break;
		}
		default: {}
		}
	}
	/**
	 * Starts the revive countdown at 9 and shows the revive caption for the level's mode.
	 * updateCountdown then counts it down once per second.
	 */
	public void initRevive(final CompositeItem compositeItem) {
		this.reviveCountLabel = compositeItem.getLabelById("countnum");
		this.reviveCountdown = 9;
		this.reviveCountLabel.setText("" + this.reviveCountdown);
		GameWorld.getBoard();
		if (BoardLogic.levelMode == 0) {
			SceneUtils.setImageLabel(compositeItem, "revive", "revive", MainGame.getResourceLoader().fontSecond);
		}
		else {
			GameWorld.getBoard();
			if (BoardLogic.levelMode == 1) {
				SceneUtils.setImageLabel(compositeItem, "revive", "revivetime", MainGame.getResourceLoader().fontSecond);
			}
		}
	}
	
	public void hideNinePatch(final CompositeItem compositeItem, final String name, final int n) {
		compositeItem.getNinePatchById(name).setVisible(false);
	}
	
	public void setTipsMode(final CompositeItem compositeItem, final String title, final String imageName, final String text) {
		// With helpPage at 0, the comic layer is shown and its "txt" and "tips" children are
		// removed. Any other value shows the normal layer.
		if (this.helpPage == 0) {
			compositeItem.getCompositeById("tips").setLayerVisibilty("comic", true);
			compositeItem.getCompositeById("tips").setLayerVisibilty("normal", false);
			final SnapshotArray<Actor> children = compositeItem.getCompositeById("tips").getChildren();
			// The loop runs backward, so removing a child does not shift the children still to be
			// visited.
			for (int i = children.size - 1; i >= 0; --i) {
				final Actor actor = children.get(i);
				if (actor.getName() != null && actor.getName().equals("txt")) {
					compositeItem.getCompositeById("tips").removeActor(actor);
				}
				if (actor.getName() != null && actor.getName().equals("tips")) {
					compositeItem.getCompositeById("tips").removeActor(actor);
				}
			}
		}
		else {
			compositeItem.getCompositeById("tips").setLayerVisibilty("comic", false);
			compositeItem.getCompositeById("tips").setLayerVisibilty("normal", true);
		}
	}
	
	/**
	 * Plays the clear effect that matches the sprite's skin: an hxEffect across its row, an
	 * sxEffect down its column, or a boomEffect on its cell. Each effect is removed by its
	 * runnable after 1.5 s; other skins get no effect.
	 */
	public void spawnClearEffect(final BlockSprite sprite) {
		final int col = sprite.getColumn();
		final int row = sprite.getRow();
		if (sprite != null) {
			final String name = sprite.getSkeleton().getSkin().getName();
			if (name.equals("red-hx") || name.equals("yellow-hx") || name.equals("blue-hx") || name.equals("green-hx") || name.equals("purple-hx") || name.equals("white-hx")) {
				final ParticleActor rowEffect = new ParticleActor(MainGame.getResourceLoader().hxEffect);
				// x at boardOrigin.x + 480 is the middle of the eight columns. y = boardOrigin.y -
				// row * 120 + 60 is the row centre, since rows run down from the origin here, so
				// row 2 sits at boardOrigin.y - 180.
				rowEffect.spawn(ScreenConstants.boardOrigin.x + 480.0f, ScreenConstants.boardOrigin.y - row * 120 + 60.0f);
				this.board.getEffectGroup().addActor((Actor)rowEffect);
				rowEffect.addAction((Action)Actions.sequence(new Action[] { Actions.delay(1.5f), Actions.run((Runnable)new DisposeTrailRunnable(this, rowEffect)) }));
			}
			else if (name.equals("red-sx") || name.equals("yellow-sx") || name.equals("blue-sx") || name.equals("green-sx") || name.equals("purple-sx") || name.equals("white-sx")) {
				final ParticleActor columnEffect = new ParticleActor(MainGame.getResourceLoader().sxEffect);
				// y = boardOrigin.y - 360 is the middle of the eight rows, so the column effect
				// spans the whole board.
				columnEffect.spawn(col * 120 + ScreenConstants.boardOrigin.x + 60.0f, ScreenConstants.boardOrigin.y - 480.0f + 120.0f);
				this.board.getEffectGroup().addActor((Actor)columnEffect);
				columnEffect.addAction((Action)Actions.sequence(new Action[] { Actions.delay(1.5f), Actions.run((Runnable)new DisposeBurstRunnable(this, columnEffect)) }));
			}
			else if (name.equals("red-boom") || name.equals("yellow-boom") || name.equals("blue-boom") || name.equals("green-boom") || name.equals("purple-boom") || name.equals("white-boom")) {
				final ParticleActor cellBurst = new ParticleActor(MainGame.getResourceLoader().boomEffect);
				cellBurst.spawn(col * 120 + ScreenConstants.boardOrigin.x + 60.0f, ScreenConstants.boardOrigin.y - row * 120 + 60.0f);
				this.board.getEffectGroup().addActor((Actor)cellBurst);
				cellBurst.addAction((Action)Actions.sequence(new Action[] { Actions.delay(1.5f), Actions.run((Runnable)new DisposeGlowRunnable(this, cellBurst)) }));
			}
			else {
				name.equals("super");
			}
		}
	}
	
	/**
	 * Counts the flight and sends image toward quest slot 0 or 1, on the top group. Other index
	 * values only raise the count.
	 */
	public void spawnFlyEffect(final OffsetImage image, final float fromX, final float fromY, final int index) {
		++GameStage.flyCount;
		switch (index) {
		case 1: {
			// The index selects the target row in questSlotPositions, with [index][0] as x and
			// [index][1] as y.
			StageManager.instance.getGameStage().effectPlayer.flyTo(image, fromX, fromY, StageManager.instance.getGameStage().questSlotPositions[1][0], StageManager.instance.getGameStage().questSlotPositions[1][1], index, StageManager.instance.getGameStage().getPanel(2));
			break;
		}
		case 0: {
			StageManager.instance.getGameStage().effectPlayer.flyTo(image, fromX, fromY, StageManager.instance.getGameStage().questSlotPositions[0][0], StageManager.instance.getGameStage().questSlotPositions[0][1], index, StageManager.instance.getGameStage().getPanel(2));
			break;
		}
		default: {}
		}
	}
	
	/**
	 * Starts the animation of one unlocked item, whose index 0 to 2 was stored by
	 * initUnlockedItems. Item 0 pops two gem images at the item and flies them to two random cells
	 * from buildValidMatch, which ClearMatchRunnable then handles. Item 1 flies to the step panel,
	 * and item 2 flies to the skill button.
	 */
	public void playMatchEffect(final OffsetImage image, final int index, final boolean flag) {
		final CompositeItem compositeItem = this.sceneLoader.getRoot().getCompositeById("rankitem");
		switch (index) {
		case 0: {
			this.firstFlyTrail = null;
			final ParticleEffect effect = MainGame.getResourceLoader().xdjlEffect;
			this.firstFlyTrail = new ParticleActor(effect);
			compositeItem.addActor((Actor)this.firstFlyTrail);
			this.secondFlyTrail = null;
			final ParticleEffect secondEffect = MainGame.getResourceLoader().xdjlEffect;
			compositeItem.addActor((Actor)(this.secondFlyTrail = new ParticleActor(secondEffect)));
			// Both cells must hold an active gem sprite, since their boom regions are read
			// directly.
			final Match validMatch = this.buildValidMatch();
			final OffsetImage first = new OffsetImage(this.board.getActiveGemSprite(validMatch.get(0).col, validMatch.get(0).row).getBoomRegion());
			compositeItem.addActor((Actor)first);
			first.setPosition(image.getX(), image.getY());
			first.setScale(0.0f);
			final OffsetImage second = new OffsetImage(this.board.getActiveGemSprite(validMatch.get(1).col, validMatch.get(1).row).getBoomRegion());
			compositeItem.addActor((Actor)second);
			second.setPosition(image.getX() - 30.0f, image.getY() + 30.0f);
			second.setScale(0.0f);
			compositeItem.addActor((Actor)second);
			// Tile positions are scaled and made relative to the rankitem group, so the flights
			// stay in that group's coordinates.
			final float firstX = BoardView.tiles[validMatch.get(0).col][validMatch.get(0).row].getX() * ScreenConstants.viewScaleX - this.sceneLoader.getRoot().getCompositeById("rankitem").getX();
			final float firstY = BoardView.tiles[validMatch.get(0).col][validMatch.get(0).row].getY() * ScreenConstants.viewScaleY - this.sceneLoader.getRoot().getCompositeById("rankitem").getY();
			final float secondX = BoardView.tiles[validMatch.get(1).col][validMatch.get(1).row].getX() * ScreenConstants.viewScaleX - this.sceneLoader.getRoot().getCompositeById("rankitem").getX();
			final float secondY = BoardView.tiles[validMatch.get(1).col][validMatch.get(1).row].getY() * ScreenConstants.viewScaleY - this.sceneLoader.getRoot().getCompositeById("rankitem").getY();
			// Pops from 0 to 1.05, 0.95 and then 1 over 0.6 s, and waits 0.3 s before the flight.
			final SequenceAction popAction = Actions.sequence(new Action[] { Actions.scaleTo(0.0f, 0.0f), Actions.scaleTo(1.05f, 1.05f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.2f), Actions.scaleTo(1.0f, 1.0f, 0.2f) });
			final RunnableAction firstFly = Actions.run((Runnable)new ItemFlyRunnable(this, first, firstX, firstY));
			final RunnableAction secondFly = Actions.run((Runnable)new GemFlyRunnable(this, second, secondX, secondY));
			final RunnableAction clearAction = Actions.run((Runnable)new ClearMatchRunnable(this, validMatch, compositeItem, first, second));
			first.addAction((Action)Actions.sequence(new Action[] { (Action)popAction, Actions.delay(0.3f), (Action)firstFly, Actions.delay(0.5f), (Action)clearAction }));
			second.addAction((Action)Actions.sequence(new Action[] { (Action)Actions.sequence(new Action[] { Actions.scaleTo(0.0f, 0.0f), Actions.scaleTo(1.05f, 1.05f, 0.2f), Actions.scaleTo(0.95f, 0.95f, 0.2f), Actions.scaleTo(1.0f, 1.0f, 0.2f) }), Actions.delay(0.3f), (Action)secondFly }));
			break;
		}
		case 1: {
			compositeItem.addActor((Actor)image);
			// The target is the step panel's position in the game UI, made relative to rankitem
			// and moved 100 units right.
			final float targetX = this.sceneLoader.getRoot().getCompositeById("gameui").getX() + this.sceneLoader.getRoot().getCompositeById("gameui").getCompositeById("step").getX() - this.sceneLoader.getRoot().getCompositeById("rankitem").getX() + 100.0f;
			final float targetY = this.sceneLoader.getRoot().getCompositeById("gameui").getY() + this.sceneLoader.getRoot().getCompositeById("gameui").getCompositeById("step").getY() - this.sceneLoader.getRoot().getCompositeById("rankitem").getY();
			this.firstFlyTrail = null;
			final ParticleEffect effect = MainGame.getResourceLoader().xdjlEffect;
			this.firstFlyTrail = new ParticleActor(effect);
			compositeItem.addActor((Actor)this.firstFlyTrail);
			final RunnableAction moveAction = Actions.run((Runnable)new MoveActorsRunnable(this, image, targetX, targetY));
			final SequenceAction popAction = Actions.sequence(new Action[] { Actions.scaleTo(0.0f, 0.0f), Actions.scaleTo(1.55f, 1.55f, 0.2f), Actions.scaleTo(1.45f, 1.45f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f) });
			final ScaleToAction shrinkAction = Actions.scaleTo(0.8f, 0.8f, 0.6f);
			final RunnableAction finishAction = Actions.run((Runnable)new AddStepsRunnable(this, compositeItem, image));
			// The image pops to 1.5 and waits 0.3 s. It then moves and shrinks to 0.8 together
			// over 0.6 s before the steps are added.
			image.addAction((Action)Actions.sequence(new Action[] { (Action)popAction, Actions.delay(0.3f), Actions.parallel((Action)moveAction, (Action)shrinkAction), (Action)finishAction }));
			break;
		}
		case 2: {
			compositeItem.addActor((Actor)image);
			final float targetX = this.sceneLoader.getRoot().getCompositeById("gameui").getX() + this.sceneLoader.getRoot().getCompositeById("gameui").getCompositeById("bn_skill").getX() - this.sceneLoader.getRoot().getCompositeById("rankitem").getX() + 100.0f;
			final float targetY = this.sceneLoader.getRoot().getCompositeById("gameui").getY() + this.sceneLoader.getRoot().getCompositeById("gameui").getCompositeById("bn_skill").getY() - this.sceneLoader.getRoot().getCompositeById("rankitem").getY();
			this.firstFlyTrail = null;
			final ParticleEffect effect = MainGame.getResourceLoader().xdjlEffect;
			this.firstFlyTrail = new ParticleActor(effect);
			compositeItem.addActor((Actor)this.firstFlyTrail);
			final RunnableAction moveAction = Actions.run((Runnable)new MoveItemFlyRunnable(this, image, targetX, targetY));
			final SequenceAction popAction = Actions.sequence(new Action[] { Actions.scaleTo(0.0f, 0.0f), Actions.scaleTo(1.55f, 1.55f, 0.2f), Actions.scaleTo(1.45f, 1.45f, 0.2f), Actions.scaleTo(1.5f, 1.5f, 0.2f) });
			final ScaleToAction shrinkAction = Actions.scaleTo(0.5f, 0.5f, 0.6f);
			final RunnableAction finishAction = Actions.run((Runnable)new RefreshCountRunnable(this, compositeItem, image));
			image.addAction((Action)Actions.sequence(new Action[] { (Action)popAction, Actions.delay(0.3f), Actions.parallel((Action)moveAction, (Action)shrinkAction), (Action)finishAction }));
			break;
		}
		default: {}
		}
	}
	
	/**
	 * Sets the cleared flag on each cell, which collectMatches and buildReachableMatch expand into
	 * a blast area, and puts the cell's gem sprite in state 10.
	 */
	public void markMatched(final Match match) {
		for (int i = 0; i < match.size(); ++i) {
			GameWorld.getBoard().getSquare(match.get(i).col, match.get(i).row).setCleared(true);
			final BlockSprite sprite = this.board.getActiveGemSprite(match.get(i).col, match.get(i).row);
			if (sprite != null) {
				sprite.applyState(10);
			}
		}
	}
	
	
	/**
	 * 判断在该范围内的棋格
	 * @param pendingMatch
	 * @param range
	 */
	public void removeWithinRange(Match pendingMatch,int range){
		// For each frontier cell, runs the spreader for its flag from the cell's own distance,
		// writing distances to the cells it reaches. A cell leaves the frontier once its farthest
		// reach is at most range: a row special at distance 1 in an open row reaches 8, so it
		// stays until range is 8. Cells with no special flag stay.
		for(int i=0;i<pendingMatch.size();i++){
			boolean reach = false;
			if (GameWorld.getBoard().getSquare(pendingMatch.get(i).col,pendingMatch.get(i).row).isSelected() == true) {
				//这个列可以横向消除
					if(findMaxReach(pendingMatch.get(i).col,pendingMatch.get(i).row,GameWorld.getBoard().getSquare(pendingMatch.get(i).col,pendingMatch.get(i).row).getValue()) <= range){
						reach = true;
					}
					
			}else if(GameWorld.getBoard().getSquare(pendingMatch.get(i).col,pendingMatch.get(i).row).isChecked()== true){
				//这个列可以纵向消除
				if(spreadValues(pendingMatch.get(i).col,pendingMatch.get(i).row,GameWorld.getBoard().getSquare(pendingMatch.get(i).col,pendingMatch.get(i).row).getValue()) <= range){
					reach = true;
				}
			}else if(GameWorld.getBoard().getSquare(pendingMatch.get(i).col,pendingMatch.get(i).row).isCleared() == true){
				//这个列可以十字消除
				if(findFarthestMove(pendingMatch.get(i).col,pendingMatch.get(i).row,GameWorld.getBoard().getSquare(pendingMatch.get(i).col,pendingMatch.get(i).row).getValue()) <= range){
					reach = true;
				}
			}else if(GameWorld.getBoard().getSquare(pendingMatch.get(i).col,pendingMatch.get(i).row).isHidden() == true){
				if(spreadTypeValue(pendingMatch.get(i).col,pendingMatch.get(i).row,GameWorld.getBoard().getSquare(pendingMatch.get(i).col,pendingMatch.get(i).row).getValue()) <= range){
					reach = true;
				}
			}
			if(reach==true){
				pendingMatch.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * Removes from count every cell also found in includes, matched by col and row, stepping i
	 * back after each removal.
	 */
	public void excludeMatches(Match count,Match includes){
		for(int i=0;i<count.size();i++){
			matched = false;
			for(int j=0;j<includes.size();j++){
				if(count.get(i).col==includes.get(j).col&&count.get(i).row==includes.get(j).row){
					matched = true;
				}
			}
			if(matched) {
				count.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * Gives each cell in matchCells a tier score times comboMultiplier, which works out to
	 * comboLevel: 25 for area cells, 20 for same-type cells, 15 for line cells and 10 for the
	 * rest. A cell in several lists gets the first tier checked, because it leaves matchCells once
	 * scored. At comboLevel 3 an area cell gets 75.
	 */
	public void assignTierScores(Match matchCells,Match lineCells,Match sameTypeCells,Match areaCells){
		float comboMultiplier = 1 + (comboLevel - 1) * 1.0f;
		//最末端
		for(int i=0;i<matchCells.size();i++){
			matched = false;
			for(int j=0;j<areaCells.size();j++){
				if(matchCells.get(i).col==areaCells.get(j).col&&matchCells.get(i).row==areaCells.get(j).row){
					GameWorld.getBoard().getSquare(matchCells.get(i).col,matchCells.get(i).row).score = (int) (25 * comboMultiplier);
					matched = true;
				}
			}
			if(matched) {
				matchCells.remove(i);
				i--;
			}
		}
		
		for(int i=0;i<matchCells.size();i++){
			matched = false;
			for(int j=0;j<sameTypeCells.size();j++){
				if(matchCells.get(i).col==sameTypeCells.get(j).col&&matchCells.get(i).row==sameTypeCells.get(j).row){
					GameWorld.getBoard().getSquare(matchCells.get(i).col,matchCells.get(i).row).score = (int) (20 * comboMultiplier);
					matched = true;
				}
			}
			if(matched) {
				matchCells.remove(i);
				i--;
			}
		}
		
		for(int i=0;i<matchCells.size();i++){
			matched = false;
			for(int j=0;j<lineCells.size();j++){
				if(matchCells.get(i).col==lineCells.get(j).col&&matchCells.get(i).row==lineCells.get(j).row){
					GameWorld.getBoard().getSquare(matchCells.get(i).col,matchCells.get(i).row).score = (int) (15 * comboMultiplier);
					matched = true;
				}
			}
			if(matched) {
				matchCells.remove(i);
				i--;
			}
		}
		
		//其他棋格，一律10分
		if(matchCells.size()>0){
			for(int i=0;i<matchCells.size();i++){
				GameWorld.getBoard().getSquare(matchCells.get(i).col,matchCells.get(i).row).score = (int) (10 * comboMultiplier);
			}
		}
		
		
	}
	
	/**
	 * Builds the hammer's reach from the first group only. Each cell adds itself, plus its row if
	 * selected, its column if checked, or a 13-cell blast if cleared; a cleared cell at 0,0 adds
	 * 1,0, 2,0, 0,1, 0,2 and 1,1. The deduplicated cells go through expandMatches and
	 * filterMatches, and the result replaces pendingMatches.
	 */
	public void buildReachableMatch(MultipleMatch matches){
		Match represent = new Match();
		MultipleMatch _matches = new MultipleMatch();
		
		for(int i=0;i<matches.get(0).size();i++){
			int col,row;
			col = matches.get(0).get(i).col;
			row = matches.get(0).get(i).row;
			represent.add(new Cell(col,row));
			if(GameWorld.getBoard().getSquare(col,row).isSelected() == true){			
				//可横向连续消除
				for(int j=0;j<8;j++){
					represent.add(new Cell(j,row));
				}
			}else if(GameWorld.getBoard().getSquare(col,row).isChecked() == true){	
				//可纵向连续消除
				for(int j=0;j<8;j++){
					represent.add(new Cell(col,j));
				}
			}else if(GameWorld.getBoard().getSquare(col,row).isCleared() == true){	
				//飞机
				for(int j=1;j<3;j++){
					if(col-j>=0&&col-j<=7){
						represent.add(new Cell(col-j,row));
					}
					if(col+j>=0&&col+j<=7){
						represent.add(new Cell(col+j,row));
					}
					if(row-j>=0&&row-j<=7){
						represent.add(new Cell(col,row-j));
					}
					if(row+j>=0&&row+j<=7){
						represent.add(new Cell(col,row+j));
					}
					
				}

				if(col-1>=0&&col-1<=7&&row-1>=0&&row-1<=7){
					represent.add(new Cell(col-1,row-1));
				}
				if(col-1>=0&&col-1<=7&&row+1>=0&&row+1<=7){
					represent.add(new Cell(col-1,row+1));
				}
				if(col+1>=0&&col+1<=7&&row-1>=0&&row-1<=7){
					represent.add(new Cell(col+1,row-1));
				}
				if(col+1>=0&&col+1<=7&&row+1>=0&&row+1<=7){
					represent.add(new Cell(col+1,row+1));
				}
				
			
			}else if(GameWorld.getBoard().getSquare(col,row).isHidden() == true){
				//全屏
				represent.add(new Cell(col,row));
			}
		}

		//排除含有相同值在represent中
		for(int i=0;i<represent.size()-1;i++){

			// j runs down from the end, so a removal never shifts an index that is still to be
			// compared against i.
			for(int j=represent.size()-1;j>i;j--){
				if(represent.get(j).col==represent.get(i).col&&represent.get(j).row==represent.get(i).row){
					represent.remove(j);
				}
			}
		}
		//现在represent就含有所有可能被消除的棋格
		_matches.add(represent);
		
		Match recMatches = new Match();
		GameWorld.getBoard().expandMatches(_matches,recMatches);
		GameWorld.getBoard().filterMatches(_matches);
		
		pendingMatches = new MultipleMatch();
		pendingMatches = _matches;
	}
	
	
	/**
	 * Chains specials by distance, one round per value of mult. Start cells get distance 1. Each
	 * round the specials in the frontier spread distances to the cells they hit, and specials
	 * whose distance equals mult join the frontier. It stops once the frontier is empty, and it
	 * only runs while pendingMatch is empty.
	 */
	public void runMultiMatchSteps(MultipleMatch matches,Match startCells) {
		resetSquares();
		
		if(pendingMatch.size()<=0){
			match = new Match();
			
			//这个队列包含了所有可能被消除的棋格
			Match allCells = new Match();
			// allCells holds every cell of every group. Cells are removed as rounds reach them, so
			// none joins the frontier twice.
			for(int i=0;i<matches.size();i++){
				for(int j=0;j<matches.get(i).size();j++){
					allCells.add(new Cell(matches.get(i).get(j).col,matches.get(i).get(j).row));
				}
			}
			
			// Only start cells that carry a special flag enter the first frontier.
			for(int i=0;i<startCells.size();i++){
				if(GameWorld.getBoard().getSquare(startCells.get(i).col,startCells.get(i).row).isSelected() == true){
					match.add(new Cell(startCells.get(i).col,startCells.get(i).row));
				}else if(GameWorld.getBoard().getSquare(startCells.get(i).col,startCells.get(i).row).isChecked() == true){
					match.add(new Cell(startCells.get(i).col,startCells.get(i).row));
				}else if(GameWorld.getBoard().getSquare(startCells.get(i).col,startCells.get(i).row).isCleared() == true){
					match.add(new Cell(startCells.get(i).col,startCells.get(i).row));
				}else if(GameWorld.getBoard().getSquare(startCells.get(i).col,startCells.get(i).row).isHidden() == true){
					match.add(new Cell(startCells.get(i).col,startCells.get(i).row));
				}
			}
			
			int mult = 0;
			do {
				mult++;
				if(mult==1){
					for(int i=0;i<startCells.size();i++){
						// During a settle dirty is set, and the start cells keep the distances
						// already written.
						if(!dirty){
							GameWorld.getBoard().getSquare(startCells.get(i).col,startCells.get(i).row).setValue(1);
						}
					}
					excludeMatches(allCells,startCells);
					removeWithinRange(match,mult);
				}else{
					for(int i=0;i<match.size();i++){
						if(GameWorld.getBoard().getSquare(match.get(i).col,match.get(i).row).isSelected() == true){
							//这个列可以横向消除
							findMaxReach(match.get(i).col,match.get(i).row,GameWorld.getBoard().getSquare(match.get(i).col,match.get(i).row).getValue());
						}else if(GameWorld.getBoard().getSquare(match.get(i).col,match.get(i).row).isChecked()== true){
							//这个列可以纵向消除
							spreadValues( (match.get(i).col),(match.get(i).row),GameWorld.getBoard().getSquare(match.get(i).col,match.get(i).row).getValue());
						}else if(GameWorld.getBoard().getSquare(match.get(i).col,match.get(i).row).isCleared() == true){
							//这个列可以十字消除
							findFarthestMove(match.get(i).col,match.get(i).row,GameWorld.getBoard().getSquare(match.get(i).col,match.get(i).row).getValue());
						}else if(GameWorld.getBoard().getSquare(match.get(i).col,match.get(i).row).isHidden() == true){
						}
					}
					Match nextMatch = new Match();
					// Cells whose distance equals this round's number are the ones reached now.
					for(int i=0;i<allCells.size();i++){
						if(GameWorld.getBoard().getSquare(allCells.get(i).col,allCells.get(i).row).getValue() == mult){
							nextMatch.add(new Cell(allCells.get(i).col,allCells.get(i).row));
						}
					}
					for(int i=0;i<nextMatch.size();i++){
						if(GameWorld.getBoard().getSquare(nextMatch.get(i).col,nextMatch.get(i).row).isSelected() == true){
							//这个列可以横向消除
							match.add(new Cell(nextMatch.get(i).col,nextMatch.get(i).row));
						}else if(GameWorld.getBoard().getSquare(nextMatch.get(i).col,nextMatch.get(i).row).isChecked()== true){
							//这个列可以纵向消除
							match.add(new Cell(nextMatch.get(i).col,nextMatch.get(i).row));
						}else if(GameWorld.getBoard().getSquare(nextMatch.get(i).col,nextMatch.get(i).row).isCleared() == true){
							//这个列可以十字消除
							match.add(new Cell(nextMatch.get(i).col,nextMatch.get(i).row));
						}else if(GameWorld.getBoard().getSquare(nextMatch.get(i).col,nextMatch.get(i).row).isHidden() == true){
							// A hidden special reached this round spreads its colour at once, and
							// the reached set is rebuilt so it includes those cells.
							spreadTypeValue((nextMatch.get(i).col),(nextMatch.get(i).row),GameWorld.getBoard().getSquare(nextMatch.get(i).col,nextMatch.get(i).row).getValue());
							nextMatch = new Match();
							for(int ii=0;ii<allCells.size();ii++){
								if(GameWorld.getBoard().getSquare(allCells.get(ii).col,allCells.get(ii).row).getValue() == mult){
									nextMatch.add(new Cell(allCells.get(ii).col,allCells.get(ii).row));
								}
							}
						}
					}
					excludeMatches(allCells,nextMatch);
					removeWithinRange(match,mult);
				}
			} while (match.size() > 0);
			
		}
	}
	
	
	/**
	 * Linear scan of the board's placed list. It stops at the first cell with the same col and
	 * row.
	 */
	public boolean containsPosition(int col, int row) {
		boolean found = false;
		for (int i = 0; i < GameWorld.getBoard().placed.size(); i++) {
			int stateCol = GameWorld.getBoard().placed.get(i).col;
			int stateRow = GameWorld.getBoard().placed.get(i).row;
			if (col == stateCol && row == stateRow) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	/**
	 * Writes what remains of each quest on its slot label and switches a slot to its max layer
	 * once met. It then sets allQuestsDone when every slot is met; empty slots have count 0 and
	 * pass, since 0 is not below 0. Active targets must fill the first slots, because quests only
	 * holds as many as countActiveTargets returns. With no active target nothing changes.
	 */
	public void updateQuestTargets() {
		CompositeItem questTargetGroup = SceneUtils.findComposite(sceneLoader, "gameui",
				"questtarget");
		CompositeItem[] quests = new CompositeItem[4];
		String[][] questTargetNames = {
				{ "quest_11"},
				{ "quest_21", "quest_22" },
				{ "quest_31", "quest_32", "quest_33"  },
				{ "quest_41", "quest_42", "quest_43", "quest_44" } };
		
		int typeNum = countActiveTargets();
		if(typeNum>=1){
		for (int i = 0; i < questTargetNames[typeNum - 1].length; i++) {
			quests[i] = questTargetGroup
					.getCompositeById(questTargetNames[typeNum - 1][i]);
		}
		
		
		String[] labelNames = { "quest01num", "quest02num", "quest03num",
				"quest04num" };
		for (int i = 0; i < targetCounts.length; i++) {
			if (targetCounts[i]>0) {
				LabelItem label = quests[i]
						.getLabelById(labelNames[i]);
				// Target type 7 counts the score, as the check below does.
				int reached = targetTypes[i]==7 ? score : questCollected[i];
				label.setText("" + (targetCounts[i] - reached));
				if(reached>=targetCounts[i]){
					quests[i].setLayerVisibilty("unmax", false);
					quests[i].setLayerVisibilty("max", true);

				}
			}
		}
		allQuestsDone = true;
		for (int i = 0; i < targetCounts.length; i++) {
			// Target type 7 is checked against the score; every other type against questCollected.
			if(targetTypes[i]==7){
				if(score<targetCounts[i]){
					allQuestsDone = false;
				}
			}else{
				if(questCollected[i]<targetCounts[i]){
					allQuestsDone = false;
				}
			}
		}
		if(allQuestsDone){
			// playEnded is set only when all targets are met and levelMode is 0.
			if(GameWorld.getBoard().levelMode==0){
				playEnded = true;
			}
		}
		}
	}
	
	
	
public void initSkillCount(){
		
		// Modes 0, 1 and 2 give 60, 100 and 120; any other mode leaves skillCount unchanged.
		switch(MainStage.gameMode){
		case 0:
			skillCount = 60;
			break;
		case 1:
			skillCount = 100;
			break;
		case 2:
			skillCount = 120;
			break;
		default:
			break;
		}
	}

public void emptyHook(){
	
}

/**
 * Looks up star1 to star6 and hides the first three. showStar reveals them as the score bar passes
 * each threshold.
 */
public void initStarImages() {
	
	CompositeItem gameui = SceneUtils.findComposite(sceneLoader,"gameui");
	CompositeItem starGroup = gameui.getCompositeById("star");

	for(int i=0;i<starImages.length;i++){
		starImages[i] = starGroup.getImageById("star" + (i+1));
		
	}
	starImages[0].setVisible(false);
	starImages[1].setVisible(false);
	starImages[2].setVisible(false);
}

/**
 * Sets the score bar width piecewise. With thresholds 1000, 2000 and 4000, score 500 gives 109,
 * score 1500 gives 218 + 0.5 * 200 = 318, and score 3000 gives 418 + 0.5 * 180 = 508. At or above
 * the third threshold no branch runs, and the width stays at 640.
 */
public void updateProgressBar(){
		
	
	
		CompositeItem gameui = SceneUtils.findComposite(sceneLoader,"gameui");
		CompositeItem starGroup = gameui.getCompositeById("star");
		CompositeItem pointAdd = starGroup.getCompositeById("pointadd");
		float realSize = 640;
		
		float secondSegment = 418 - 218;
		float lastTwoSegments = 598 - 218;
		// Bar segments in pixels: 0 to 218 up to the first star score, 218 to 418 up to the
		// second, and 418 to 598 (thirdSegment = 180) up to the third.
		float thirdSegment = lastTwoSegments - secondSegment;
		
		
		float progress = (float)(score) / GameData.levelStarScores[GameData.levelIndex][0];
		
		if(score<GameData.levelStarScores[GameData.levelIndex][0]){
			
			realSize = (float)(score) / GameData.levelStarScores[GameData.levelIndex][0]
					* 218;
			
		}else if(score<GameData.levelStarScores[GameData.levelIndex][1] && score >= GameData.levelStarScores[GameData.levelIndex][0]){
			
			float scoreRatio = (float)(score-GameData.levelStarScores[GameData.levelIndex][0]) / (GameData.levelStarScores[GameData.levelIndex][1] - GameData.levelStarScores[GameData.levelIndex][0]);
			realSize = 218+scoreRatio*(secondSegment);
			
		}else if(score>=GameData.levelStarScores[GameData.levelIndex][1] && score < GameData.levelStarScores[GameData.levelIndex][2]){
			float scoreRatio = (float)(score-GameData.levelStarScores[GameData.levelIndex][1]) / (GameData.levelStarScores[GameData.levelIndex][2] - GameData.levelStarScores[GameData.levelIndex][1]);
			realSize = Math.min(640, 218+secondSegment+scoreRatio*(thirdSegment));
			
		}
		
		
	
		scoreBar.setRevealRange((int)realSize, (int)scoreBar.getHeight());
	}

	// Shows each star once the score bar has grown past its threshold.
	public void checkStarThresholds() {
		// Stars show when the bar passes 218, 405 and 218 + 187 + 193 = 598 px.
		float firstSpan = 405.0F - 218.0F;
		float secondSpan = 598.0F - 218.0F - firstSpan;
		if (this.scoreBar != null) {
			if (this.scoreBar.getRegionWidth() > 218.0F && !this.starFlags[0]) {
				this.showStar(0);
			}

			if (this.scoreBar.getRegionWidth() > 218.0F + firstSpan && !this.starFlags[1]) {
				this.showStar(1);
			}

			if (this.scoreBar.getRegionWidth() > 218.0F + firstSpan + secondSpan && !this.starFlags[2]) {
				this.showStar(2);
			}
		}

	}

	/**
	 * Replaces any previous score bar with a new RevealActor placed on the hidden template image.
	 * The bar starts at zero width.
	 */
	public void createPointAddActor() {

		CompositeItem stageGroup = SceneUtils.findComposite(sceneLoader, "gameui");
		CompositeItem starGroup = stageGroup.getCompositeById("star");
		CompositeItem pointAddGroup = starGroup.getCompositeById("pointadd");
		ImageItem pointAddImage = pointAddGroup.getImageById("img");
		pointAddImage.setVisible(false);
		if (this.scoreBar != null) {
			pointAddGroup.removeActor(this.scoreBar);
			this.scoreBar = null;
		}
		this.scoreBar = new RevealActor(MainGame.getResourceLoader().rankScoreRegion);
		this.scoreBar.setPosition(pointAddImage.getX(), pointAddImage.getY());
		this.scoreBar.setCrop(0, 0, 0, (int) this.scoreBar.getHeight());
		pointAddGroup.addActor(this.scoreBar);
	}

	public void resetScoreLabel() {
		CompositeItem stageGroup = SceneUtils.findComposite(sceneLoader, "gameui");
		stageGroup.getCompositeById("scorepoint").getLabelById("scorenum").setText("0");
	}

	/**
	 * Scores below 1000 are shown plainly. Larger ones get thousands commas, so 12500 shows as
	 * 12,500.
	 */
	public void updateScoreLabel() {
		CompositeItem stageGroup = SceneUtils.findComposite(sceneLoader, "gameui");
		if (score < 1000) {
			stageGroup.getCompositeById("scorepoint").getLabelById("scorenum").setText(score + "");
		} else {
			String newScoreText = score + "";
			newScoreText = formatWithCommas(newScoreText);
			stageGroup.getCompositeById("scorepoint").getLabelById("scorenum").setText(newScoreText);
		}
	}

	public void updateTotalScoreLabel() {
		CompositeItem stageGroup = SceneUtils.findComposite(sceneLoader, "gameui");
		// This follows the same rule as updateScoreLabel but shows animatedScore in the same label,
		// so whichever method runs last decides the text.
		if (animatedScore < 1000) {
			stageGroup.getCompositeById("scorepoint").getLabelById("scorenum").setText(animatedScore + "");
		} else {
			String newScoreText = animatedScore + "";
			newScoreText = formatWithCommas(newScoreText);
			stageGroup.getCompositeById("scorepoint").getLabelById("scorenum").setText(newScoreText);
		}
	}

	/**
	 * Binds the five pause-panel buttons. The sound and music toggles start from the current
	 * SoundManager flags.
	 */
	public void setupPauseButtons() {
		CompositeItem group = SceneUtils.findComposite(sceneLoader, "pause");
		SimpleButtonScript optionSound = SimpleButtonScript.selfInit(group.getCompositeById("bn_soundfx"));
		if (SoundManager.soundOn) {
			optionSound.setToggle(true);
		} else {
			optionSound.setToggle(false);
		}
		optionSound.addListener(new SoundToggleListener(this));

		SimpleButtonScript optionMusic = SimpleButtonScript.selfInit(group.getCompositeById("bn_bgm"));
		if (SoundManager.musicOn) {
			optionMusic.setToggle(true);
		} else {
			optionMusic.setToggle(false);
		}
		optionMusic.addListener(new MusicToggleListener(this));

		SimpleButtonScript optionPlayAgain = SimpleButtonScript.selfInit(group.getCompositeById("bn_playagain"));
		optionPlayAgain.addListener(new PlayAgainOptionListener(this));

		SimpleButtonScript optionExit = SimpleButtonScript.selfInit(group.getCompositeById("bn_exitgame"));
		optionExit.addListener(new ExitOptionListener(this));

		SimpleButtonScript optionClose = SimpleButtonScript.selfInit(group.getCompositeById("bn_optionclose"));
		optionClose.addListener(new BackListener(this));
	}

	/**
	 * Removes finished flying actors, fades the overlay out and returns to the main menu.
	 */
	public void resetLevelState() {

		FlyAnimator.removeFinishedActors();
		OverlayManager.fadeAndRemove(0.0F, 0.2F);
		MainGame.instance.setScreen(MainGame.instance.screens.mainMenu);
	}

	/**
	 * Closes the lose panel and returns to the main menu.
	 */
	public void restartGame() {
		hideLose();
		MainGame.instance.setScreen(MainGame.instance.screens.mainMenu);
	}

	/**
	 * Opens the pause panel. The toggles are synced with SoundManager again, pausePanelShown makes
	 * isBusy true, game_ui is locked, the step pulse is removed and the overlay fades in.
	 */
	public void pauseGame() {
		CompositeItem group = SceneUtils.findComposite(sceneLoader, "pause");
		SimpleButtonScript optionSound = SimpleButtonScript.selfInit(group.getCompositeById("bn_soundfx"));
		if (SoundManager.soundOn) {
			optionSound.setToggle(true);
		} else {
			optionSound.setToggle(false);
		}
		SimpleButtonScript optionMusic = SimpleButtonScript.selfInit(group.getCompositeById("bn_bgm"));
		if (SoundManager.musicOn) {
			optionMusic.setToggle(true);
		} else {
			optionMusic.setToggle(false);
		}
		pausePanelShown = true;
		CompositeItem pauseGroup = sceneLoader.getRoot().getCompositeById("pause");
		SceneUtils.centerItem(pauseGroup);
		ActionEffects.popInCentered(pauseGroup);
		sceneLoader.getRoot().setLayerVisibilty("pause", true);
		sceneLoader.getRoot().setLayerLock("pause", false);
		sceneLoader.getRoot().setLayerLock("game_ui", true);
		if (stepPanel.getLabelById("stepNum").getActions() != null)
			stepPanel.getLabelById("stepNum").removeAction(stepAction);
		OverlayManager.showOverlayFading(sceneLoader.getRoot(), pauseGroup, 0f, 0.5F, 0.2F);
	}

	/**
	 * Closes the pause panel. stepPulseArmed is set so updateStepEffects restarts the pulse if the
	 * budget is still low.
	 */
	public void resumeGame() {
		pausePanelShown = false;
		CompositeItem pauseGroup = sceneLoader.getRoot().getCompositeById("pause");
		ActionEffects.popOutGroupLayer(pauseGroup, "pause", sceneLoader);
		sceneLoader.getRoot().setLayerLock("game_ui", false);
		stepPulseArmed = true;
		OverlayManager.fadeAndRemove(0.0F, 0.2F);
	}

	public void restoreUiPositions() {
		// A zero x for the stop button means the positions have not been saved yet, so they are
		// captured now. If the button really sat at x = 0, this would re-save on every call.
		// uiHomePositions is static, so saved positions are shared by every GameStage and outlive any
		// one of them.
		if (uiHomePositions[0][0] == 0)
			saveUiPositions();
		else {
			SceneUtils.findComposite(sceneLoader, "gameui", "bn_stop").setPosition(uiHomePositions[0][0], uiHomePositions[0][1]);
			SceneUtils.findComposite(sceneLoader, "gameui", "star").setPosition(uiHomePositions[1][0], uiHomePositions[1][1]);
			SceneUtils.findComposite(sceneLoader, "gameui", "scorepoint").setPosition(uiHomePositions[2][0],
					uiHomePositions[2][1]);
			SceneUtils.findComposite(sceneLoader, "gameui", "step").setPosition(uiHomePositions[3][0], uiHomePositions[3][1]);
			SceneUtils.findComposite(sceneLoader, "gameui", "bn_item01hammer").setPosition(uiHomePositions[4][0],
					uiHomePositions[4][1]);
			SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add").setPosition(uiHomePositions[5][0],
					uiHomePositions[5][1]);
			SceneUtils.findComposite(sceneLoader, "gameui", "questtarget").setPosition(uiHomePositions[7][0],
					uiHomePositions[7][1]);
		}

	}

	/**
	 * Records the home position of seven HUD items in rows 0 to 5 and 7 of uiHomePositions.
	 * restoreUiPositions puts them back later.
	 */
	public void saveUiPositions() {
		CompositeItem stopButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_stop");
		uiHomePositions[0][0] = stopButton.getX();
		uiHomePositions[0][1] = stopButton.getY();
		CompositeItem starCounter = SceneUtils.findComposite(sceneLoader, "gameui", "star");
		uiHomePositions[1][0] = starCounter.getX();
		uiHomePositions[1][1] = starCounter.getY();
		CompositeItem scoreCounter = SceneUtils.findComposite(sceneLoader, "gameui", "scorepoint");
		uiHomePositions[2][0] = scoreCounter.getX();
		uiHomePositions[2][1] = scoreCounter.getY();
		CompositeItem stepCounter = SceneUtils.findComposite(sceneLoader, "gameui", "step");
		uiHomePositions[3][0] = stepCounter.getX();
		uiHomePositions[3][1] = stepCounter.getY();
		CompositeItem hammerButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_item01hammer");
		uiHomePositions[4][0] = hammerButton.getX();
		uiHomePositions[4][1] = hammerButton.getY();
		CompositeItem addButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add");
		uiHomePositions[5][0] = addButton.getX();
		uiHomePositions[5][1] = addButton.getY();
		CompositeItem goalTarget = SceneUtils.findComposite(sceneLoader, "gameui", "questtarget");
		uiHomePositions[7][0] = goalTarget.getX();
		uiHomePositions[7][1] = goalTarget.getY();

	}

	/**
	 * Saves the HUD positions and queues one sequence on the board's effect group: DelayRunnable,
	 * SlideItemsRunnable, a sound runnable, a 1.5 s delay, then ApplyBonusRunnable. updateTimer
	 * calls it when goals are met, and updateHighlights calls it when reshuffling fails.
	 */
	public void playStartAnimation() {
		CompositeItem stopButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_stop");
		CompositeItem starCounter = SceneUtils.findComposite(sceneLoader, "gameui", "star");
		CompositeItem scoreCounter = SceneUtils.findComposite(sceneLoader, "gameui", "scorepoint");
		CompositeItem stepCounter = SceneUtils.findComposite(sceneLoader, "gameui", "step");
		CompositeItem hammerButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_item01hammer");
		CompositeItem addButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add");
		CompositeItem goalTarget = SceneUtils.findComposite(sceneLoader, "gameui", "questtarget");
		saveUiPositions();
		Action delayAction = Actions.run(new DelayRunnable(this));
		Action moveAction = Actions.run(new SlideItemsRunnable(this, stopButton, starCounter, scoreCounter, stepCounter,
				hammerButton, addButton, goalTarget));
		Action soundAction = Actions.run(new PlayRandomSoundRunnable(this));
		Action finishAction = Actions.run(new ApplyBonusRunnable(this));
		board.getEffectGroup()
				.addAction(Actions.sequence(delayAction, moveAction, soundAction, Actions.delay(1.5F), finishAction));
	}

	/**
	 * startLevel calls this. The board groups drop 1300 below, the top HUD moves up 300, the
	 * booster buttons move 1000 right, and the quest target shrinks to 0 and moves 200 down. The
	 * queued runnables then run in order, with the delays between them.
	 */
	public void playEndAnimation() {
		isWaitingEnd = true;
		BoardView.blockGroup.setPosition(0.0F, -1300.0F);
		BoardView.objectGroup.setPosition(0.0F, -1300.0F);
		sceneLoader.getRoot().setLayerLock("game_ui", true);
		restoreUiPositions();
		backdrop.addAction(Actions.alpha(0.0f));
		CompositeItem stopButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_stop");
		CompositeItem starCounter = SceneUtils.findComposite(sceneLoader, "gameui", "star");
		CompositeItem scoreCounter = SceneUtils.findComposite(sceneLoader, "gameui", "scorepoint");
		CompositeItem stepCounter = SceneUtils.findComposite(sceneLoader, "gameui", "step");
		stopButton.setPosition(stopButton.getX(), stopButton.getY() + 300);
		starCounter.setPosition(starCounter.getX(), starCounter.getY() + 300);
		scoreCounter.setPosition(scoreCounter.getX(), scoreCounter.getY() + 300);
		stepCounter.setPosition(stepCounter.getX(), stepCounter.getY() + 300);
		CompositeItem hammerButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_item01hammer");
		CompositeItem addButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add");
		hammerButton.setPosition(hammerButton.getX() + 1000, hammerButton.getY());
		addButton.setPosition(addButton.getX() + 1000, addButton.getY());
		CompositeItem goalTarget = SceneUtils.findComposite(sceneLoader, "gameui", "questtarget");
		goalTarget.setOrigin(goalTarget.getWidth() / 2.0f, goalTarget.getHeight() / 2.0f);
		goalTarget.setPosition(goalTarget.getX(), goalTarget.getY() - 200.0f);
		goalTarget.setScale(0.0F);
		goalTarget.setVisible(true);
		Action beginMoveAction = Actions.run(new BeginMoveRunnable(this));
		Action startAction = Actions.run(new ShowPanelsRunnable(this));
		Action moveTopItemsAction = Actions.run(new MoveFourItemsRunnable(this, stopButton, starCounter, scoreCounter, stepCounter));
		Action moveItemButtonsAction = Actions.run(new MoveTwoItemsRunnable(this, hammerButton, addButton));
		Action fadeOutAction = Actions.run(new BackdropFadeInRunnable(this));
		Action goalToLayerAction = Actions.run(new MoveItemToLayerRunnable(this, goalTarget));
		Action goalToCornerAction = Actions.run(new MoveToCornerRunnable(this, goalTarget));
		Action fadeAction = Actions.run(new FadeRunnable(this));
		Action endAction = Actions.run(new EndMoveRunnable(this, goalTarget));
		// This clears any sequence still queued on the effect group, such as the start animation
		// or a pending step. Otherwise it could run alongside the end sequence. The delays add up
		// to 2.3 s before endAction.
		board.getEffectGroup().clearActions();
		board.getEffectGroup().addAction(Actions.sequence(beginMoveAction, startAction, Actions.delay(0.3F), moveTopItemsAction,
				Actions.delay(0.2F), moveItemButtonsAction, Actions.delay(0.2F), fadeOutAction, Actions.delay(0.5F), goalToLayerAction,
				Actions.delay(0.7F), fadeAction, goalToCornerAction, Actions.delay(0.4F), endAction));
	}

	/**
	 * Refreshes the step label and schedules UnlockLayerRunnable, 1.5 s later while candidates are
	 * pending and 0.1 s later otherwise. clearActions first cancels any earlier sequence on the
	 * effect group.
	 */
	public void scheduleNextStep() {
		Action unlockAction = Actions.run(new UnlockLayerRunnable(this));
		refreshStepLabel();
		if (pendingCount > 0) {
			board.getEffectGroup().clearActions();
			board.getEffectGroup().addAction(Actions.sequence(Actions.delay(1.5F), unlockAction));
		} else {
			board.getEffectGroup().clearActions();
			board.getEffectGroup().addAction(Actions.sequence(Actions.delay(0.1F), unlockAction));
		}
	}

	/**
	 * Plays the countdown Spine at screen centre and chains four effect runnables 1.3, 0.8, 1.0
	 * and 1.2 s apart. ResetStateRunnable runs 4.3 s after the first.
	 */
	public void playCelebration() {
		MainGame.getResourceLoader().countdownSpine.setPosition(ScreenConstants.designWidthF / 2.0F, ScreenConstants.designHeightF / 2.0F);
		MainGame.getResourceLoader().countdownSpine.playAnimation(0, "animation", false);
		board.getEffectGroup().addActor(MainGame.getResourceLoader().countdownSpine);

		Action effectAction = Actions.run(new PlayEffectRunnable(this));
		Action effectAction2 = Actions.run(new PlayEffectAltRunnable(this));
		Action effectAction3 = Actions.run(new PlayEffectOtherRunnable(this));
		Action effectAction4 = Actions.run(new PlayEffect50Runnable(this));
		DelayAction delayAction1 = Actions.delay(1.3F);
		DelayAction delayAction2 = Actions.delay(0.8F);
		DelayAction delayAction3 = Actions.delay(1.0F);
		DelayAction delayAction4 = Actions.delay(1.2F);
		RunnableAction resetAction = Actions.run(new ResetStateRunnable(this));
		SequenceAction actionGroup = Actions.sequence(effectAction,
				delayAction1, effectAction2, delayAction2, effectAction3,
				delayAction3, effectAction4, delayAction4, resetAction);
		MainGame.getResourceLoader().countdownSpine.addAction(actionGroup);
	}

	/**
	 * Shows the animation layer, starts the fevertime particle and runs ClearFlagRunnable 1 s
	 * later. feverStarted limits this to once per stage.
	 */
	public void startFeverTime() {
		if (!feverStarted) {
			feverStarted = true;
			sceneLoader.getRoot().setLayerVisibilty("animation", true);
			ParticleItem particle = sceneLoader.getRoot().getParticleById("fevertime");
			Action particleAction = Actions.run(new StartParticleRunnable(this, particle));
			Action resetAction = Actions.run(new ClearFlagRunnable(this));
			sceneLoader.getRoot().addAction(Actions.sequence(particleAction, Actions.delay(1.0F), resetAction));
		}
	}

	/**
	 * Clears buyPopupShown and pops the buypopup group out.
	 */
	public void hideBuyPopup() {
		buyPopupShown = false;
		CompositeItem buyPopupGroup = sceneLoader.getRoot().getCompositeById("buypopup");
		ActionEffects.popOutGroupLayer(buyPopupGroup, "buypopup", sceneLoader);
	}

	public void updateBuyPopupTimer() {
		if (buyPopupShown) {
			buyPopupTimer++;
			// This counts calls, not seconds. While the popup holds buyPopupShown, it closes on the
			// 51st call and the counter starts again from zero.
			if (buyPopupTimer > 50) {
				buyPopupTimer = 0;
				hideBuyPopup();
			}
		}
	}

	/**
	 * Binds the decline and buy buttons of the revive popup.
	 */
	public void setupRevivePopup() {
		CompositeItem reviveDialog = sceneLoader.getRoot().getCompositeById("revive");
		CompositeItem exitButton = reviveDialog.getCompositeById("bn_endbuy");
		SimpleButtonScript exitButtonScript = SimpleButtonScript.selfInit(exitButton);
		exitButtonScript.addListener(new ReviveDeclineListener(this));

		CompositeItem reviveButton = reviveDialog.getCompositeById("bn_buyrevive");
		SimpleButtonScript reviveButtonScript = SimpleButtonScript.selfInit(reviveButton);
		reviveButtonScript.addListener(new ShowMenuListener(this));
	}

	public void finishTurn() {
		hideRevivePopup();
		GameWorld.getBoard();
		// levelMode 0 adds 5 to movesLeft and levelMode 1 adds 15 to secondsLeft. Any other value
		// grants nothing, but the turn still resumes in the Wait state.
		if (BoardLogic.levelMode == 0) {
			movesLeft += 5;
		} else {
			GameWorld.getBoard();
			if (BoardLogic.levelMode == 1) {
				secondsLeft += 15;
			}
		}
		state = State.Wait;
		playEnded = false;
		clampAndRefreshSteps();
		countdownRunning = true;
	}

	public void clearSquareFlags() {
		// This scans a fixed 8 x 8 grid. Each finder is called once to
		// test for null and again to clear the mark.
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				if (board.getActiveGemSprite(row, col) != null) {
					board.getActiveGemSprite(row, col).firstDelay = false;
				}
				if (board.getDevil(row, col) != null) {
					board.getDevil(row, col).hasPreDelay = false;
				}
				if (board.getSnowBlock(row, col) != null) {
					board.getSnowBlock(row, col).hasPreDelay = false;
				}
				if (board.getIceBlock(row, col) != null) {
					board.getIceBlock(row, col).pending = false;
				}
				if (board.getBlock(row, col) != null) {
					board.getBlock(row, col).delayed = false;
				}
				if (board.getBallPiece(row, col) != null) {
					board.getBallPiece(row, col).fastMode = false;
				}
				if (board.getPullTurnip(row, col) != null) {
					board.getPullTurnip(row, col).hasPreDelay = false;
				}
			}
		}
	}

	/**
	 * Scans all 64 squares for a rabbit-baby type, with no early exit.
	 */
	public boolean hasRabbitBaby() {
		boolean foundRabbitBaby = false;

		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				if (GameWorld.getBoard().getSquare(row, col).getType().equals(SquareType.sqRabbitBaby)) {
					foundRabbitBaby = true;
				}
			}
		}

		return foundRabbitBaby;
	}

	public void spawnEffects() {
		// swapKind 1 draws a row and column cross through both firstCell and target. Values 2 and
		// 3 sweep three rows or three columns, and 9 plays the bonus burst. Other values draw
		// nothing.
		if (GameWorld.getBoard().swapKind == 1) {
			ParticleActor rowEffect = new ParticleActor(MainGame.getResourceLoader().hxEffect);
			ParticleActor colEffect = new ParticleActor(MainGame.getResourceLoader().sxEffect);
			rowEffect.spawn(ScreenConstants.boardOrigin.x + 120 * 4, ScreenConstants.boardOrigin.y - GameWorld.getBoard().firstCell.row * 120 + 60);
			colEffect.spawn(ScreenConstants.boardOrigin.x + GameWorld.getBoard().firstCell.col * 120 + 60, ScreenConstants.boardOrigin.y - 120 * 4 + 120);
			board.getEffectGroup().addActor(rowEffect);
			board.getEffectGroup().addActor(colEffect);
			ParticleActor targetRowEffect = new ParticleActor(MainGame.getResourceLoader().hxEffect);
			ParticleActor targetColEffect = new ParticleActor(MainGame.getResourceLoader().sxEffect);
			targetRowEffect.spawn(ScreenConstants.boardOrigin.x + 120 * 4, ScreenConstants.boardOrigin.y - GameWorld.getBoard().target.row * 120 + 60);
			targetColEffect.spawn(ScreenConstants.boardOrigin.x + GameWorld.getBoard().target.col * 120 + 60, ScreenConstants.boardOrigin.y - 120 * 4 + 120);
			board.getEffectGroup().addActor(targetRowEffect);
			board.getEffectGroup().addActor(targetColEffect);
			Action removeRowParticle = Actions.run(new RemoveActorRunnable(this, rowEffect));
			Action removeColParticle = Actions.run(new RemoveBlastRunnable(this, colEffect));
			Action removeTargetRowParticle = Actions.run(new RemoveFlashRunnable(this, targetRowEffect));
			Action removeTargetColParticle = Actions.run(new RemoveHintRunnable(this, targetColEffect));
			DelayAction delayAction = Actions.delay(1.5F);
			// Each particle gets its own delay: an action acts for one actor only.
			rowEffect.addAction(Actions.sequence(delayAction, removeRowParticle));
			colEffect.addAction(Actions.sequence(Actions.delay(1.5F), removeColParticle));
			targetRowEffect.addAction(Actions.sequence(Actions.delay(1.5F), removeTargetRowParticle));
			targetColEffect.addAction(Actions.sequence(Actions.delay(1.5F), removeTargetColParticle));

		} else if (GameWorld.getBoard().swapKind == 2) {
			// Rows firstCell.row - 1 to + 1 each get an hxEffect, skipping rows off the board. All
			// three are skipped when firstCell's own row is fully obstructed. With firstCell in
			// row 0, rows 0 and 1 are drawn.
			for (int i = GameWorld.getBoard().firstCell.row - 1; i < GameWorld.getBoard().firstCell.row + 2; i++) {
				if (!isLineObstructed(GameWorld.getBoard().firstCell.row, 1)) {
					if (i < 0 || i > 7)
						continue;
					ParticleActor rowEffect = new ParticleActor(MainGame.getResourceLoader().hxEffect);
					rowEffect.spawn(ScreenConstants.boardOrigin.x + 120 * 4, ScreenConstants.boardOrigin.y - i * 120 + 60);
					board.getEffectGroup().addActor(rowEffect);
					Action removeRowParticle = Actions.run(new DisposeEffectRunnable(this, rowEffect));
					DelayAction delayAction = Actions.delay(1.5F);
					rowEffect.addAction(Actions.sequence(delayAction, removeRowParticle));
				}
			}
		} else if (GameWorld.getBoard().swapKind == 3) {
			// Same pattern for columns firstCell.col - 1 to + 1, gated by firstCell's own column.
			for (int i = GameWorld.getBoard().firstCell.col - 1; i < GameWorld.getBoard().firstCell.col + 2; i++) {
				if (!isLineObstructed(GameWorld.getBoard().firstCell.col, 2)) {
					if (i < 0 || i > 7)
						continue;
					ParticleActor colEffect = new ParticleActor(MainGame.getResourceLoader().sxEffect);
					colEffect.spawn(ScreenConstants.boardOrigin.x + i * 120 + 60, ScreenConstants.boardOrigin.y - 120 * 4 + 120);
					board.getEffectGroup().addActor(colEffect);
					Action removeColParticle = Actions.run(new DisposeBlastRunnable(this, colEffect));
					DelayAction delayAction = Actions.delay(1.5F);
					colEffect.addAction(Actions.sequence(delayAction, removeColParticle));
				}
			}
		} else if (GameWorld.getBoard().swapKind == 9) {
			// The burst sits at 540, 960 and is removed after 4 s.
			if (SoundManager.soundOn) {
				SplashScreen.soundManager.sounds[48].play();
			}
			ParticleActor finishBurst = new ParticleActor(MainGame.getResourceLoader().jsBoomEffect);
			finishBurst.spawn(540.0F, 960.0F);
			board.getEffectGroup().addActor(finishBurst);
			Action effectAction = Actions.run(new DisposeFlashRunnable(this, finishBurst));
			DelayAction delayAction = Actions.delay(4.0F);
			finishBurst.addAction(Actions.sequence(delayAction, effectAction));
		}
	}

    /**
     * 更新游戏逻辑
     */
    @Override
    public void act() {
        // The static sound flags are cleared before super.act() lets the actors run this frame.
        BlockSprite.choosePlayed = false;
        BlockSprite.comboBoomPlayed = false;
        BlockSprite.comboHxPlayed = false;
        SwitchActor.iceSoundPlayed = false;
        BlockActor.hitSoundPlayed = false;
        MatchPiece.soundPlayed = false;
        PieceActor.pieceSoundPlayed = false;
        TurnipActor.pullSoundPlayed = false;
        TurnipActor.finishSoundPlayed = false;
        BurstActor.burstSoundPlayed = false;

        super.act();

        // These run before the isBusy check. The buy and no-step popups therefore close, the
        // revive countdown ticks, stars appear and the win tally counts even while a panel is
        // open.
        updateBuyPopupTimer();
        updateNoStepTimer();
        updateCountdown();

        if (scoreBar != null) checkStarThresholds();

        advanceWinTally();

        // Nothing below runs while a panel is open, before the level has started or while the shop
        // is shown.
        if (isBusy()) return;

        TeachGuide.update();

        if (effectPlayer != null) effectPlayer.updateFlyItems();

        // touchPoint follows the raw pointer every frame, not only on touch events.
        touchPoint.x = Gdx.input.getX();
        touchPoint.y = Gdx.input.getY();

        GameWorld.getBoard();
        // When levelMode is 1, secondTimer builds up from Gdx.graphics.getDeltaTime(). Each time it passes 1, it
        // resets, and once play has started secondsLeft goes down by one, floored at 0.
        if (BoardLogic.levelMode == 1) {
            secondTimer += Gdx.graphics.getDeltaTime();
            if (secondTimer > 1) {
                secondTimer = 0;
                if (hasStarted) {
                    secondsLeft--;
                    if (secondsLeft <= 0) secondsLeft = 0;

                    GameWorld.getBoard();
                    if (BoardLogic.levelMode == 1) clampAndRefreshSteps();
                }
            }
        }

        // Steps from a booster are added here, one at a time.
        tickStepCounter();
        fadeTime += Gdx.graphics.getDeltaTime();

        // fadeTime holds updateState off for 0.5 s after a cascade ends, or for 0.05 s when it was
        // set to 0.45.
        if (fadeTime >= 0.5f) {
            updateState();
        }

        if ((state == State.Wait || state == State.SelectedGem) && TeachGuide.state == 99) {
            updateHighlights();
        }

        updateStepEffects();
        updateTimer();

        // Once the swap animation ends, the swap raises comboLevel and costs a move. movesLeft
        // drops in either mode, but the label is only refreshed in mode 0.
        if (state == State.ChangingGems && !hasPendingSpecial()) {
            comboLevel++;
            movesLeft--;
            GameWorld.getBoard();
            if (BoardLogic.levelMode == 0) clampAndRefreshSteps();
            state = State.DisappearingGems;
        }

        // One resolve pass runs in a single frame. Actor marks and the combo sound come first.
        // runMultiMatchSteps then writes chain distances, spawnEffects and resolveMultipleMatch
        // read the swap and the squares, and hidden squares gather their colour.
        // refreshSquareStates clears the model last.
        if (state == State.DisappearingGems) {
            refreshSpecialActors();
            markSquares(GameWorld.getBoard().markedCells);
            playComboSound(pendingMatches);
            clearSquareFlags();
            MultipleMatch matches = pendingMatches;
            GameWorld.getBoard();
            runMultiMatchSteps(matches, BoardLogic.allMatches);
            spawnEffects();
            resolveMultipleMatch(pendingMatches);

            // Each hidden square in the groups gets a fresh match list, filled by clearSameColor
            // and read next by spawnSquareEffects.
            for (int i = 0; i < pendingMatches.size(); i++) {
                for (int j = 0; j < pendingMatches.get(i).size(); j++) {
                    int col = pendingMatches.get(i).get(j).col;
                    int row = pendingMatches.get(i).get(j).row;
                    if (GameWorld.getBoard().getSquare(col, row).isHidden()) {
                        GameWorld.getBoard().getSquare(col, row).match = new Match();
                        clearSameColor(col, row);
                    }
                }
            }

            spawnSquareEffects();
            refreshSquareStates();
            GameWorld.getBoard();
            triggerSquareEffects(BoardLogic.affectedCells);

            if (comboTextShowing) {
                comboTextShowing = false;
            }

            state = State.FallingGems;
        }

        // After every clear animation has ended, the board computes the fill, actors move to their
        // new cells, squares drop in the model, and new pieces appear at each column's spawn row.
        if (state == State.FallingGems && !hasBombQueued()) {
            GameWorld.getBoard().clearFlags();
            GameWorld.getBoard().computeFill();
            repositionSquareItems();
            GameWorld.getBoard().dropSquares();
            spawnNewItems();

            state = State.Continue;
        }

        // findNextMove true means more drops are due, so the fill repeats. False means the board
        // has settled, and the search for cascades starts.
        if (state == State.Continue && !hasPendingSpecial()) {
            GameWorld.getBoard().clearFlags();

            if (GameWorld.getBoard().findNextMove()) {
                GameWorld.getBoard().clearFlags();
                GameWorld.getBoard().computeFill();
                repositionSquareItems();
                GameWorld.getBoard().dropSquares();
                spawnNewItems();
            } else {
                // -1 on both cells means nothing is selected, and setSwapCells gets that empty range.
                firstSelected.col = -1;
                firstSelected.row = -1;
                cursor.col = -1;
                cursor.row = -1;

                GameWorld.getBoard().setSwapCells(firstSelected.col, firstSelected.row, cursor.col, cursor.row);
                GameWorld.getBoard().swapKind = 0;
                pendingMatches = GameWorld.getBoard().generateMoves();

                // New groups from the fill cascade at a higher combo level.
                if (!pendingMatches.isEmpty()) {
                    comboLevel++;
                    pendingMatch.clear();
                    state = State.DisappearingGems;
                } else {
                    // With no cascade, 5 or more combos show the perfect text and 3 or 4 show
                    // great. Showing the text resets fadeTime to 0, so updateState waits the full
                    // 0.5 s instead of 0.05 s.
                    fadeTime = 0.45f;

                    if (comboLevel >= 5) {
                        showComboText(1);
                        fadeTime = 0;
                    } else if (comboLevel >= 3) {
                        int rand = MathUtils.random(1, 2);
                        if (rand == 1) {
                        }
                        showComboText(0);
                        fadeTime = 0;
                    }

                    resolveMatches();
                    // rabbitCountdown drops only on a turn with no move, and it never goes below 1.
                    if (!movedThisTurn) rabbitCountdown--;
                    if (rabbitCountdown <= 1) rabbitCountdown = 1;
                    movedThisTurn = false;

                    pendingMatch.clear();
                    state = State.DevilMove;

                    comboLevel = 0;
                }
            }
        }

        // Waits for line effects and specials, then checks for matches made by the moved blockers.
        // New ones cascade at a higher combo level; otherwise input returns to Wait with the hint
        // timers reset.
        if (state == State.DevilMove && !hasLineEffectQueued() && !hasPendingSpecial()) {
            pendingMatches = GameWorld.getBoard().generateMoves();

            if (!pendingMatches.isEmpty()) {
                comboLevel++;
                state = State.DisappearingGems;
            }

            checkQuestComplete();
            devilSteps = 0;

            if (state == State.DevilMove) {
                state = State.Wait;
                hintTimer = 0;
                moveCheckTimer = 0;
                flashPending = true;

                if (TeachGuide.state == 99) {
                    highlightPending = true;
                }
                // A settle goes on while its cascades leave special gems on the board.
                if (settleActive) {
                    state = State.GameSettle;
                }
            }
        }

        // animateScore runs once each time scoreAnimTimer passes 0.05, and then the timer restarts
        // from 0.
        scoreAnimTimer += Gdx.graphics.getDeltaTime();

        if (scoreAnimTimer > 0.05f) {
            animateScore();
            scoreAnimTimer = 0;
        }
    }

    /**
     * 生成方块效果
     */
    public void spawnSquareEffects() {
        // Each cleared cell is tested for every special flag separately, so a square with two
        // flags gets both effects. A hidden square sends one superEffect flight on the top group
        // to each cell in its match list.
        for (int i = 0; i < GameWorld.getBoard().cleared.size(); i++) {
            int col = GameWorld.getBoard().cleared.get(i).col;
            int row = GameWorld.getBoard().cleared.get(i).row;

            if (GameWorld.getBoard().getSquare(col, row).isSelected()) {
                ParticleActor effect = new ParticleActor(MainGame.getResourceLoader().hxEffect);
                effect.spawn(ScreenConstants.boardOrigin.x + 480, ScreenConstants.boardOrigin.y - row * 120 + 60);
                board.getEffectGroup().addActor(effect);
                effect.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new DisposeHintRunnable(this, effect))));
            }

            if (GameWorld.getBoard().getSquare(col, row).isChecked()) {
                ParticleActor effect = new ParticleActor(MainGame.getResourceLoader().sxEffect);
                effect.spawn(ScreenConstants.boardOrigin.x + col * 120 + 60, ScreenConstants.boardOrigin.y - 480 + 120);
                board.getEffectGroup().addActor(effect);
                effect.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new DisposeSparkRunnable(this, effect))));
            }

            if (GameWorld.getBoard().getSquare(col, row).isCleared()) {
                ParticleActor effect = new ParticleActor(MainGame.getResourceLoader().boomEffect);
                effect.spawn(ScreenConstants.boardOrigin.x + col * 120 + 60, ScreenConstants.boardOrigin.y - row * 120 + 60);
                board.getEffectGroup().addActor(effect);
                effect.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new DisposeComboRunnable(this, effect))));
            }

            if (GameWorld.getBoard().getSquare(col, row).isHidden()) {
                for (int j = 0; j < GameWorld.getBoard().getSquare(col, row).match.size(); j++) {
                    ParticleActor effect = new ParticleActor(MainGame.getResourceLoader().superEffect);
                    int toCol = GameWorld.getBoard().getSquare(col, row).match.get(j).col;
                    int toRow = GameWorld.getBoard().getSquare(col, row).match.get(j).row;

                    board.getEffectGroup().addActor(effect);

                    StageManager.instance.getGameStage().effectPlayer.addQuickFlight(effect,
                            ScreenConstants.boardOrigin.x + col * 120 + 60,
                            ScreenConstants.boardOrigin.y - row * 120 + 60,
                            ScreenConstants.boardOrigin.x + toCol * 120 + 60,
                            ScreenConstants.boardOrigin.y - toRow * 120 + 60,
                            StageManager.instance.getGameStage().getPanel(2),
                            2, toCol, toRow);
                }
            }
        }
    }

    /**
     * 标记普通颜色方块
     */
    public void markColoredSquares() {
        // The no-step popup opens first. Then every gem of the six colours plays sprite state 9.
        showNoStepPopup();

        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 8; row++) {
                BlockSprite block = board.getActiveGemSprite(col, row);

                if ((GameWorld.getBoard().getSquare(col, row).isType(SquareType.sqPink) ||
                        GameWorld.getBoard().getSquare(col, row).isType(SquareType.sqYellow) ||
                        GameWorld.getBoard().getSquare(col, row).isType(SquareType.sqBlue) ||
                        GameWorld.getBoard().getSquare(col, row).isType(SquareType.sqGreen) ||
                        GameWorld.getBoard().getSquare(col, row).isType(SquareType.sqPurple) ||
                        GameWorld.getBoard().getSquare(col, row).isType(SquareType.sqWhite)) && block != null) {
                    block.applyState(9);
                }
            }
        }
    }

    /**
     * 检查棋盘上是否有特殊方块
     */
    public boolean hasActiveSquares() {
        // True when any square has a selected, checked, cleared or hidden flag. All 64 squares are
        // scanned.
        boolean found = false;
        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 8; row++) {
                if (GameWorld.getBoard().getSquare(col, row).isSelected()) {
                    found = true;
                } else if (GameWorld.getBoard().getSquare(col, row).isChecked()) {
                    found = true;
                } else if (GameWorld.getBoard().getSquare(col, row).isCleared()) {
                    found = true;
                } else if (GameWorld.getBoard().getSquare(col, row).isHidden()) {
                    found = true;
                }
            }
        }
        return found;
    }

    /**
     * 收集所有特殊方块触发的匹配
     */
    public void collectMatches() {
        // Clearing dirty lets runMultiMatchSteps seed its start cells again. Every special on the
        // board goes into allMatches and adds its reach to one group: a selected square its row, a
        // checked square its column, a cleared square its 13-cell blast, and a hidden square every
        // square of one random colour.
        dirty = false;

        Match tempMatch = new Match();
        pendingMatches = new MultipleMatch();
        GameWorld.getBoard();
        BoardLogic.allMatches = new Match();

        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                if (GameWorld.getBoard().getSquare(i, j).isSelected()) {
                    GameWorld.getBoard();
                    BoardLogic.allMatches.add(new Cell(i, j));
                    for (int k = 0; k < 8; k++) {
                        tempMatch.add(new Cell(k, j));
                    }
                } else if (GameWorld.getBoard().getSquare(i, j).isChecked()) {
                    GameWorld.getBoard();
                    BoardLogic.allMatches.add(new Cell(i, j));
                    for (int k = 0; k < 8; k++) {
                        tempMatch.add(new Cell(i, k));
                    }
                } else if (GameWorld.getBoard().getSquare(i, j).isCleared()) {
                    GameWorld.getBoard();
                    BoardLogic.allMatches.add(new Cell(i, j));
                    tempMatch.add(new Cell(i, j));
                    for (int k = 1; k < 3; k++) {
                        if (i - k >= 0 && i - k <= 7) tempMatch.add(new Cell(i - k, j));
                        if (i + k >= 0 && i + k <= 7) tempMatch.add(new Cell(i + k, j));
                        if (j - k >= 0 && j - k <= 7) tempMatch.add(new Cell(i, j - k));
                        if (j + k >= 0 && j + k <= 7) tempMatch.add(new Cell(i, j + k));
                    }
                    if (i - 1 >= 0 && i - 1 <= 7 && j - 1 >= 0 && j - 1 <= 7) tempMatch.add(new Cell(i - 1, j - 1));
                    if (i - 1 >= 0 && i - 1 <= 7 && j + 1 >= 0 && j + 1 <= 7) tempMatch.add(new Cell(i - 1, j + 1));
                    if (i + 1 >= 0 && i + 1 <= 7 && j - 1 >= 0 && j - 1 <= 7) tempMatch.add(new Cell(i + 1, j - 1));
                    if (i + 1 >= 0 && i + 1 <= 7 && j + 1 >= 0 && j + 1 <= 7) tempMatch.add(new Cell(i + 1, j + 1));
                } else if (GameWorld.getBoard().getSquare(i, j).isHidden()) {
                    GameWorld.getBoard();
                    BoardLogic.allMatches.add(new Cell(i, j));
                    tempMatch.add(new Cell(i, j));

                    int[][] initParams = GameData.levelInitParams;
                    GameWorld.getBoard();
                    // The colour is drawn from 1 to the level's third init parameter, so a value
                    // of 4 gives one of the first four colours.
                    int randomGemType = MathUtils.random(1, initParams[BoardLogic.level][2]);
                    for (int k = 0; k < 8; k++) {
                        for (int l = 0; l < 8; l++) {
                            if (GameWorld.getBoard().getSquare(k, l).isType(Square.typeOf(randomGemType))) {
                                tempMatch.add(new Cell(k, l));
                            }
                        }
                    }
                }
            }
        }

        // 去除重复坐标
        for (int i = 0; i < tempMatch.size() - 1; i++) {
            for (int j = tempMatch.size() - 1; j > i; j--) {
                if (tempMatch.get(j).col == tempMatch.get(i).col && tempMatch.get(j).row == tempMatch.get(i).row) {
                    tempMatch.remove(j);
                }
            }
        }

        pendingMatches.add(tempMatch);

        Match expandedCells = new Match();
        // The group is then expanded and filtered by the board, as buildReachableMatch and
        // explodeArea also do.
        GameWorld.getBoard().expandMatches(pendingMatches, expandedCells);
        GameWorld.getBoard().filterMatches(pendingMatches);
    }

    /**
     * 动画待播放的方块效果
     */
    public void animatePendingGems() {
        new Cell();
        // Every 0.12 s of animTimer, one candidate taken from the end of candidateSquares gets a
        // superHeartEffect flight from the scaled point 85, 1800 to its cell, and it costs one
        // move. With five candidates the flights take about 0.6 s.
        animTimer += Gdx.graphics.getDeltaTime();
        idleFrames++;

        if (pendingCount > 0 && animTimer - effectStartTime > 0.12f) {
            animTimer = 0;

            SplashScreen splash = MainGame.instance.screens.loading;
            SplashScreen.soundManager.playSound(14);

            ParticleActor effect = new ParticleActor(MainGame.getResourceLoader().superHeartEffect);
            Cell targetCell = candidateSquares.get(pendingCount - 1);
            pendingCount--;

            float targetX = ScreenConstants.boardOrigin.x + targetCell.col * 120 * ScreenConstants.viewScaleX + ScreenConstants.viewScaleX * 60;
            float targetY = ScreenConstants.boardOrigin.y - targetCell.row * 120 * ScreenConstants.viewScaleY + ScreenConstants.viewScaleY * 60;

            StageManager.instance.getGameStage().effectPlayer.addTimedFlight(effect,
                    85 * ScreenConstants.viewScaleX,
                    1800 * ScreenConstants.viewScaleY,
                    targetX, targetY,
                    StageManager.instance.getGameStage().getPanel(2),
                    1, targetCell.col, targetCell.row);

            movesLeft--;
            if (movesLeft <= 0) movesLeft = 0;

            if (pendingCount == 0) delayTimer = 0;

            clampAndRefreshSteps();
            idleFrames = 0;
        }

        // After the last flight, 2.5 s pass and a burst plays at 540, 960. bonusActive then tells
        // updateState to clear the candidate cells.
        if (pendingCount == 0) {
            delayTimer += Gdx.graphics.getDeltaTime();

            if (delayTimer >= 2.5f) {
                if (SoundManager.soundOn) SplashScreen.soundManager.sounds[48].play();

                ParticleActor effect = new ParticleActor(MainGame.getResourceLoader().jsBoomEffect);
                effect.spawn(540, 960);
                board.getEffectGroup().addActor(effect);
                effect.addAction(Actions.sequence(Actions.delay(4), Actions.run(new DisposeRingRunnable(this, effect))));

                isWaitingEnd = false;
                bonusActive = true;
                delayTimer = 0;
            }
        }
    }

    /**
     * 选择候选地块
     */
    public void pickCandidateSquares() {
        // Eligible cells hold a plain colour, no kind-3 or kind-5 blocker and no special flag. The
        // shuffle makes the choice among them random.
        candidateSquares = new Match();
        Match tempMatch = new Match();

        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 8; row++) {
                if ((GameWorld.getBoard().getSquare(col, row).isType(SquareType.sqPink) ||
                        GameWorld.getBoard().getSquare(col, row).isType(SquareType.sqYellow) ||
                        GameWorld.getBoard().getSquare(col, row).isType(SquareType.sqBlue) ||
                        GameWorld.getBoard().getSquare(col, row).isType(SquareType.sqGreen) ||
                        GameWorld.getBoard().getSquare(col, row).isType(SquareType.sqPurple) ||
                        GameWorld.getBoard().getSquare(col, row).isType(SquareType.sqWhite)) &&
                        GameWorld.getBoard().getBlockerAt(col, row) != 3 &&
                        GameWorld.getBoard().getBlockerAt(col, row) != 5 &&
                        !GameWorld.getBoard().getSquare(col, row).isSelected() &&
                        !GameWorld.getBoard().getSquare(col, row).isChecked() &&
                        !GameWorld.getBoard().getSquare(col, row).isCleared() &&
                        !GameWorld.getBoard().getSquare(col, row).isHidden()) {
                    tempMatch.add(new Cell(col, row));
                }
            }
        }

        Collections.shuffle(tempMatch);
        candidateSquares.clear();

        // Takes the smaller of movesLeft and the number of eligible cells. A budget of 5 with
        // 12 eligible picks 5 random cells, and a budget of 20 picks all 12. A budget of zero or
        // less picks none.
        if (movesLeft <= tempMatch.size()) {
            for (int i = 0; i < movesLeft; i++) {
                candidateSquares.add(new Cell(tempMatch.get(i).col, tempMatch.get(i).row));
            }
        } else {
            for (int i = 0; i < tempMatch.size(); i++) {
                candidateSquares.add(new Cell(tempMatch.get(i).col, tempMatch.get(i).row));
            }
        }

        pendingCount = candidateSquares.size();
    }

    /**
     * Makes the given cells the pending match of the next DisappearingGems pass, the way the
     * hammer does for its one cell.
     */
    public void highlightMatch(Match match) {
        pendingMatches = new MultipleMatch();
        pendingMatches.add(match);
        BoardLogic.allMatches = new Match();
        for (int i = 0; i < match.size(); i++) {
            BoardLogic.allMatches.add(new Cell(match.get(i).col, match.get(i).row));
        }
    }

    /**
     * 更新视口大小
     */
    public void updateViewport() {
        // Scales by height: the design height maps to the screen height, and the width keeps the
        // design aspect and is centred. On a 720 by 1280 screen with a 1080 by 1920 design, the
        // scale is 0.667, viewWidth is 720 and the board starts at 40, 340. On 900 by 1280 the
        // same board shifts 90 right, to 130, 340.
        ScreenConstants.viewHeightScaled = Gdx.graphics.getHeight() / ScreenConstants.designHeightF;
        float viewWidth = Gdx.graphics.getHeight() / ScreenConstants.designHeightF * ScreenConstants.designWidthF;
        float viewWidthScaled = viewWidth / Gdx.graphics.getWidth();
        // The two Gdx.graphics.getWidth() factors cancel, so viewWidthScaled ends up equal to viewWidth /
        // designWidthF, which is the same factor as viewHeightScaled, apart from float rounding.
        ScreenConstants.viewWidthScaled = viewWidthScaled * (Gdx.graphics.getWidth() / ScreenConstants.designWidthF);

        float offsetX = (Gdx.graphics.getWidth() - viewWidth) / 2.0f;
        float x = viewWidth * 60 / ScreenConstants.designWidthF + offsetX;
        float y = 510 * ScreenConstants.viewHeightScaled;
        ScreenConstants.boardScreenOrigin = new Vector2(x, y);
    }

    /**
     * 重置棋盘视图
     */
    public void resetBoardViews() {
        // Gem sprites go back to state 0 unless they are in state 2, 6 or 4, and hint state 4
        // becomes 10. Every visible cell marker is then hidden, and the hint timer restarts.
        for (int i = 0; i < board.getGemSprites().size(); i++) {
            BlockSprite block = board.getGemSprites().get(i);
            if (block.getActionState() != 2 && block.getActionState() != 6 && block.getActionState() != 4) {
                block.applyState(0);
            }
            if (block.getActionState() == 4) {
                block.applyState(10);
            }
        }

        for (int i = 0; i < board.getCellMarkers().size(); i++) {
            OffsetImage markImage = board.getCellMarkers().get(i);
            if (markImage.isVisible()) {
                markImage.setVisible(false);
            }
        }

        hintTimer = 0;
        flashPending = true;
    }

    /** Hides every cell marker, so no cell shows as selected. */
    public void clearBoardSelection() {
        for (int i = 0; i < board.getCellMarkers().size(); i++) {
            board.getCellMarkers().get(i).setVisible(false);
        }
    }

    /**
     * 刷新特殊 Actor
     */
    public void refreshSpecialActors() {
        // Turns hint state 4 into state 10 before a resolve pass, as resetBoardViews does.
        for (int i = 0; i < board.getGemSprites().size(); i++) {
            BlockSprite block = board.getGemSprites().get(i);
            if (block.getActionState() == 4) {
                block.applyState(10);
            }
        }
    }

    /**
     * Moves the kind-3 and kind-5 blockers once a turn ends. A devil whose current animation reads
     * gfx_broken is restored in place. When findAdjacentMatch gives a cell on the board, a new
     * devil from the pool is sent there. On the first call after a swap, every other blocker may
     * step to one free colour neighbour.
     */
    public void resolveMatches() {
        Match clearCells = new Match();
        Match candidates = new Match();
        // Collect every cell in state 3 or 5
        for (int c = 0; c < 8; c++)
            for (int r = 0; r < 8; r++)
                if (GameWorld.getBoard().getBlockerAt(c, r) == 3
                        || GameWorld.getBoard().getBlockerAt(c, r) == 5)
                    candidates.add(new Cell(c, r));

        for (int i = 0; i < candidates.size(); i++) {
            PieceActor alphaAvatar = board.getDevil(candidates.get(i).col, candidates.get(i).row);
            if (alphaAvatar != null) {
                if (alphaAvatar.getAnimationState().getCurrent(0).toString().equals("gfx_broken")) {
                    candidates.remove(i);
                    i -= 1;
                    // The restored devil is taken out of candidates, so it does not also step in
                    // the pass below.
                    GameWorld.getBoard().setFlag(alphaAvatar.getCol(), alphaAvatar.getRow(), 3);
                    alphaAvatar.playAnimation(0, "gfx_idle", true);
                    alphaAvatar.applySkin("1");
                    Cell spot = alphaAvatar.findAdjacentMatch(alphaAvatar.getCol(), alphaAvatar.getRow());
                    if (spot.col <= 7 && spot.row >= 0 && spot.row <= 7 && spot.row >= 0) {
                        GameWorld.getBoard().setFlag(spot.col, spot.row, 3);
                        // acquireDevil returns an index into BoardView.devils, and the actor at
                        // that index is added to the board's object group.
                        int idx = board.acquireDevil();
                        PieceActor avatar = BoardView.devils.get(idx);
                        board.getObjectGroup().addActor(avatar);

                        float sx = BoardView.tiles[alphaAvatar.getCol()][alphaAvatar.getRow()].getX()
                                + BoardView.tiles[alphaAvatar.getCol()][alphaAvatar.getRow()].getWidth() / 2;
                        float sy = BoardView.tiles[alphaAvatar.getCol()][alphaAvatar.getRow()].getY()
                                + BoardView.tiles[alphaAvatar.getCol()][alphaAvatar.getRow()].getHeight() / 2;
                        avatar.setupPiece(sx, sy, alphaAvatar.getCol(), alphaAvatar.getRow(), "1");
                        avatar.playAnimation(0, "gfx_idle", true);

                        float ex = BoardView.tiles[spot.col][spot.row].getX()
                                + BoardView.tiles[spot.col][spot.row].getWidth() / 2;
                        float ey = BoardView.tiles[spot.col][spot.row].getY()
                                + BoardView.tiles[spot.col][spot.row].getHeight() / 2;
                        avatar.rememberTarget(ex, ey, spot.col, spot.row);
                        avatar.setState(3);
                    }
                }
            }
        }
        // Once spreadPassDone is set, later calls skip the spreading pass until something else clears
        // the flag.
        if (! spreadPassDone) {
            spreadPassDone = true;
            if (candidates.size() > 0) {
                // Move each remaining piece to one free, coloured neighbour (chosen at random if several)
                for (int i = 0; i<candidates.size(); i++) {
                    Match path = new Match();
                    if (candidates.get(i).col-1 >= 0 && candidates.get(i).col-1 <= 7 &&
                            !GameWorld.getBoard().getSquare(candidates.get(i).col-1, candidates.get(i).row).isBlocked() &&
                            (GameWorld.getBoard().getSquare(candidates.get(i).col-1, candidates.get(i).row).isType(SquareType.sqBlue) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col-1, candidates.get(i).row).isType(SquareType.sqGreen) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col-1, candidates.get(i).row).isType(SquareType.sqPink) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col-1, candidates.get(i).row).isType(SquareType.sqPurple) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col-1, candidates.get(i).row).isType(SquareType.sqYellow) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col-1, candidates.get(i).row).isType(SquareType.sqWhite)) &&
                                    GameWorld.getBoard().getBlockerAt(candidates.get(i).col - 1, candidates.get(i).row) != 3 &&
                                    GameWorld.getBoard().getBlockerAt(candidates.get(i).col - 1, candidates.get(i).row) != 5 &&
                                    GameWorld.getBoard().getBlockerAt(candidates.get(i).col - 1, candidates.get(i).row) != 2) {
                        path.add(new Cell(candidates.get(i).col - 1, candidates.get(i).row));
                    }
                    if (candidates.get(i).col+1 >= 0 && candidates.get(i).col+1 <= 7 &&
                            !GameWorld.getBoard().getSquare(candidates.get(i).col+1, candidates.get(i).row).isBlocked() &&
                            (GameWorld.getBoard().getSquare(candidates.get(i).col+1, candidates.get(i).row).isType(SquareType.sqBlue) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col+1, candidates.get(i).row).isType(SquareType.sqGreen) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col+1, candidates.get(i).row).isType(SquareType.sqPink) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col+1, candidates.get(i).row).isType(SquareType.sqPurple) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col+1, candidates.get(i).row).isType(SquareType.sqYellow) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col+1, candidates.get(i).row).isType(SquareType.sqWhite)) &&
                            GameWorld.getBoard().getBlockerAt(candidates.get(i).col + 1, candidates.get(i).row) != 3 &&
                            GameWorld.getBoard().getBlockerAt(candidates.get(i).col + 1, candidates.get(i).row) != 5 &&
                            GameWorld.getBoard().getBlockerAt(candidates.get(i).col + 1, candidates.get(i).row) != 2) {
                        path.add(new Cell(candidates.get(i).col + 1, candidates.get(i).row));
                    }
                    if (candidates.get(i).row-1 >= 0 && candidates.get(i).row-1 <= 7 &&
                            !GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row-1).isBlocked() &&
                            (GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row-1).isType(SquareType.sqBlue) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row-1).isType(SquareType.sqGreen) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row-1).isType(SquareType.sqPink) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row-1).isType(SquareType.sqPurple) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row-1).isType(SquareType.sqYellow) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row-1).isType(SquareType.sqWhite)) &&
                            GameWorld.getBoard().getBlockerAt(candidates.get(i).col, candidates.get(i).row - 1) != 3 &&
                            GameWorld.getBoard().getBlockerAt(candidates.get(i).col, candidates.get(i).row - 1) != 5 &&
                            GameWorld.getBoard().getBlockerAt(candidates.get(i).col, candidates.get(i).row - 1) != 2) {
                        path.add(new Cell(candidates.get(i).col, candidates.get(i).row - 1));
                    }
                    if (candidates.get(i).row+1 >= 0 && candidates.get(i).row+1 <= 7 &&
                            !GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row+1).isBlocked() &&
                            (GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row+1).isType(SquareType.sqBlue) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row+1).isType(SquareType.sqGreen) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row+1).isType(SquareType.sqPink) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row+1).isType(SquareType.sqPurple) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row+1).isType(SquareType.sqYellow) ||
                                    GameWorld.getBoard().getSquare(candidates.get(i).col, candidates.get(i).row+1).isType(SquareType.sqWhite)) &&
                            GameWorld.getBoard().getBlockerAt(candidates.get(i).col, candidates.get(i).row + 1) != 3 &&
                            GameWorld.getBoard().getBlockerAt(candidates.get(i).col, candidates.get(i).row + 1) != 5 &&
                            GameWorld.getBoard().getBlockerAt(candidates.get(i).col, candidates.get(i).row + 1) != 2) {
                        path.add(new Cell(candidates.get(i).col, candidates.get(i).row + 1));
                    }
                    // The chosen target gets the blocker's kind at once, so a later blocker in the
                    // same pass finds it taken. r runs from 1 to path.size() and picks index r -
                    // 1.
                    if (path.size() > 0) {
                        clearCells.add(new Cell(candidates.get(i).col, candidates.get(i).row));
                        if (path.size() == 1) {
                            GameWorld.getBoard().setFlag(path.get(0).col, path.get(0).row, GameWorld.getBoard().getBlockerAt(candidates.get(i).col, candidates.get(i).row));
                            float x = BoardView.tiles[path.get(0).col][path.get(0).row].getX() + (BoardView.tiles[path.get(0).col][path.get(0).row].getWidth() / 2 * ScreenConstants.viewScaleX);
                            float y = BoardView.tiles[path.get(0).col][path.get(0).row].getY() + (BoardView.tiles[path.get(0).col][path.get(0).row].getHeight() / 2 * ScreenConstants.viewScaleY);
                            PieceActor mover = board.getDevil(candidates.get(i).col, candidates.get(i).row);
                            if (mover != null) {
                                mover.rememberTarget(x, y, path.get(0).col, path.get(0).row);
                                mover.setState(3);
                            }
                        } else {
                            int r = MathUtils.random(1, path.size());
                            GameWorld.getBoard().setFlag(path.get(r-1).col, path.get(r-1).row, GameWorld.getBoard().getBlockerAt(candidates.get(i).col, candidates.get(i).row));
                            float x = BoardView.tiles[path.get(r-1).col][path.get(r-1).row].getX() + (BoardView.tiles[path.get(r-1).col][path.get(r-1).row].getWidth() / 2 * ScreenConstants.viewScaleX);
                            float y = BoardView.tiles[path.get(r-1).col][path.get(r-1).row].getY() + (BoardView.tiles[path.get(r-1).col][path.get(r-1).row].getHeight() / 2 * ScreenConstants.viewScaleY);
                            PieceActor mover = board.getDevil(candidates.get(i).col, candidates.get(i).row);
                            if (mover != null) {
                                mover.rememberTarget(x, y, path.get(r-1).col, path.get(r-1).row);
                                mover.setState(3);
                            }
                        }
                    }
                }
                // Sources are cleared only after every move is chosen, so no blocker can step into
                // a cell another blocker is just leaving.
                if (clearCells.size() > 0) {
                    for (int i = 0; i < clearCells.size(); i++)
                        GameWorld.getBoard().setFlag(clearCells.get(i).col, clearCells.get(i).row, 0);
                }
            }
        }
    }

    /**
     * Moves the actors of each square the fill flagged to their next cell. isMarked goes to row r
     * + 1 in the same column, isLocked to c - 1, r + 1, isFixed to c + 1, r + 1, and isSealed to
     * the cell after it on board.path. Rows are scanned from 7 down, and targets off the board are
     * skipped.
     */
    public void repositionSquareItems() {
         for (int c = 0; c < 8; c++) {
             for (int r = 7; r >= 0; r--) {
                 if (GameWorld.getBoard().getSquare(c, r).isMarked && !GameWorld.getBoard().getSquare(c, r).isType(SquareType.sqEmpty)) {
                     if (r+1 > 7) {
                         continue;
                     }
                     int tc = c;
                     int tr = r + 1;
                     {
                         float tx = BoardView.tiles[tc][tr].getX()
                                 + (BoardView.tiles[tc][tr].getWidth() / 2f) * ScreenConstants.viewScaleX;
                         float ty = BoardView.tiles[tc][tr].getY()
                                 + (BoardView.tiles[tc][tr].getHeight() / 2f) * ScreenConstants.viewScaleY;
                         BlockSprite tile = board.getActiveGemSprite(c, r);
                         if (tile != null) {
                             tile.setHomePosition(tx, ty, tc, tr);
                             tile.applyState(3);
                         }
                         BlockActor block = board.getBlock(c, r);
                         if (block != null && GameWorld.getBoard().getSquare(c, r).isType(SquareType.sqRabbitBaby)) {
                             // tx and ty are overwritten with the tile corner here, so when this
                             // branch runs, the devil and ball piece below are also sent to the corner
                             // instead of the centre. Keep that in mind before reordering these
                             // steps.
                             tx = BoardView.tiles[tc][tr].getX();
                             ty = BoardView.tiles[tc][tr].getY();
                             block.rememberPosition(tx, ty, tc, tr);
                             block.playState(3);
                         }
                         PieceActor g = board.getDevil(c, r);
                         if (g != null) {
                             g.rememberTarget(tx, ty, tc, tr);
                             g.setState(7);
                         }
                         MatchPiece num = board.getBallPiece(c, r);
                         if (num != null) {
                             num.setHome(tx, ty, tc, tr);
                             num.setState(3);
                         }
                     }
                 } else if (GameWorld.getBoard().getSquare(c, r).isLocked && !GameWorld.getBoard().getSquare(c, r).isType(SquareType.sqEmpty)) {
                     if (c-1 < 0) {
                         continue;
                     }
                     if (r+1 > 7) {
                         continue;
                     }
                     int tc = c - 1;
                     int tr = r + 1;
                     {
                         float tx = BoardView.tiles[tc][tr].getX()
                                 + (BoardView.tiles[tc][tr].getWidth() / 2f) * ScreenConstants.viewScaleX;
                         float ty = BoardView.tiles[tc][tr].getY()
                                 + (BoardView.tiles[tc][tr].getHeight() / 2f) * ScreenConstants.viewScaleY;
                         BlockSprite tile = board.getActiveGemSprite(c, r);
                         if (tile != null) {
                             tile.setHomePosition(tx, ty, tc, tr);
                             tile.applyState(3);
                         }
                         BlockActor block = board.getBlock(c, r);
                         if (block != null && GameWorld.getBoard().getSquare(c, r).isType(SquareType.sqRabbitBaby)) {
                             tx = BoardView.tiles[tc][tr].getX();
                             ty = BoardView.tiles[tc][tr].getY();
                             block.rememberPosition(tx, ty, tc, tr);
                             block.playState(3);
                         }
                         PieceActor g = board.getDevil(c, r);
                         if (g != null) {
                             g.rememberTarget(tx, ty, tc, tr);
                             g.setState(7);
                         }
                         MatchPiece num = board.getBallPiece(c, r);
                         if (num != null) {
                             num.setHome(tx, ty, tc, tr);
                             num.setState(3);
                         }
                     }
                 } else if (GameWorld.getBoard().getSquare(c, r).isFixed && !GameWorld.getBoard().getSquare(c, r).isType(SquareType.sqEmpty)){
                     if (c + 1 > 7) {
                         continue;
                     }
                     if (r + 1 > 7) {
                         continue;
                     }
                     int tc = c + 1;
                     int tr = r + 1;
                     {
                         float tx = BoardView.tiles[tc][tr].getX()
                                 + (BoardView.tiles[tc][tr].getWidth() / 2f) * ScreenConstants.viewScaleX;
                         float ty = BoardView.tiles[tc][tr].getY()
                                 + (BoardView.tiles[tc][tr].getHeight() / 2f) * ScreenConstants.viewScaleY;
                         BlockSprite tile = board.getActiveGemSprite(c, r);
                         if (tile != null) {
                             tile.setHomePosition(tx, ty, tc, tr);
                             tile.applyState(3);
                         }
                         BlockActor block = board.getBlock(c, r);
                         if (block != null && GameWorld.getBoard().getSquare(c, r).isType(SquareType.sqRabbitBaby)) {
                             tx = BoardView.tiles[tc][tr].getX();
                             ty = BoardView.tiles[tc][tr].getY();
                             block.rememberPosition(tx, ty, tc, tr);
                             block.playState(3);
                         }
                         PieceActor g = board.getDevil(c, r);
                         if (g != null) {
                             g.rememberTarget(tx, ty, tc, tr);
                             g.setState(7);
                         }
                         MatchPiece num = board.getBallPiece(c, r);
                         if (num != null) {
                             num.setHome(tx, ty, tc, tr);
                             num.setState(3);
                         }
                     }
                 } else {
                     if (GameWorld.getBoard().getSquare(c, r).isSealed) {
                         // the target is the cell that follows this one on the path
                         int tc = 0;
                         int tr = 0;
                         for (int i = 0; i < GameWorld.getBoard().path.size(); i++) {
                             if (GameWorld.getBoard().path.get(i).col == c && GameWorld.getBoard().path.get(i).row == r) {
                                 tc = GameWorld.getBoard().path.get(i+1).col;
                                 tr = GameWorld.getBoard().path.get(i+1).row;
                             }
                         }
                         float tx = BoardView.tiles[tc][tr].getX()
                                 + (BoardView.tiles[tc][tr].getWidth() / 2f) * ScreenConstants.viewScaleX;
                         float ty = BoardView.tiles[tc][tr].getY()
                                 + (BoardView.tiles[tc][tr].getHeight() / 2f) * ScreenConstants.viewScaleY;
                         BlockSprite tile = board.getActiveGemSprite(c, r);
                         if (tile != null) {
                             tile.setHomePosition(tx, ty, tc, tr);
                             // Path moves use state 8 for sprites, devils and ball pieces and
                             // state 7 for blocks, instead of 3.
                             tile.applyState(8);
                         }
                         BlockActor block = board.getBlock(c, r);
                         if (block != null && GameWorld.getBoard().getSquare(c, r).isType(SquareType.sqRabbitBaby)) {
                             tx = BoardView.tiles[tc][tr].getX();
                             ty = BoardView.tiles[tc][tr].getY();
                             block.rememberPosition(tx, ty, tc, tr);
                             block.playState(7);
                         }
                         PieceActor g = board.getDevil(c, r);
                         if (g != null) {
                             g.rememberTarget(tx, ty, tc, tr);
                             g.setState(8);
                         }
                         MatchPiece num = board.getBallPiece(c, r);
                         if (num != null) {
                             num.setHome(tx, ty, tc, tr);
                             num.setState(8);
                         }
                     }
                 }
             }
         }
    }


    /**
     * Refills each column's spawn row, which is the column's entry in GameData.levelLayoutDigits
     * minus 1, so a digit of 1 gives row 0. A negative row skips the column. An empty spawn square
     * gets a rabbit when the rabbit rules allow one, and a gem otherwise.
     */
    public void spawnNewItems() {
        int tc;
        int ti;
        for (int c = 0; c < 8; c++) {
            tc = c;
            GameWorld.getBoard().columnFloor[c] = GameData.levelLayoutDigits[GameWorld.getBoard().level][c * 2] - 1;
            if (GameWorld.getBoard().columnFloor[c] < 0) {
                continue;

            }
            if (GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isType(SquareType.sqEmpty)) {
                // A rabbit spawns only while fewer rabbits are on the board than rabbitGoal and
                // the goal is not at zero. Normally one must not already be present, but a
                // rabbitCountdown of exactly 1 allows it anyway and refills rabbitCountdown from rabbitCountdownMax.
                if (this.canSpawnIn(tc) && (!this.hasRabbitBaby() || this.rabbitCountdown == 1) && !this.isRabbitGoalDone() && this.hasFewerRabbitsThanGoal()) {
                    if (this.rabbitCountdown == 1) {
                        this.rabbitCountdown = this.rabbitCountdownMax;
                    }
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).setType(SquareType.sqRabbitBaby);
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isMarked = false;
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isLocked = false;
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isFixed = false;
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isSealed = false;
                    int slot = this.board.acquireBlock();
                    BlockActor ba = BoardView.blocks.get(slot);
                    if (ba != null) {
                        ba.placeAt(BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getX(), BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getY() + 120 * ScreenConstants.viewScaleY, 9, 1, 1, -1, -1);
                        float homeX = BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getX();
                        float homeY = BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getY();
                        ba.rememberPosition(homeX, homeY, tc, GameWorld.getBoard().columnFloor[c]);
                        ba.playState(3);

                        this.board.getBlockGroup().addActor(ba);
                    }

                } else {
                    int nt;
                    // Queued bonusTiles are used first, oldest first. After that the colour is
                    // random, from 1 to colorCount.
                    if (GameWorld.getBoard().bonusTiles.size() > 0) {
                        nt = GameWorld.getBoard().bonusTiles.get(0);
                        GameWorld.getBoard().bonusTiles.remove(0);
                    } else {
                        nt = MathUtils.random(1, GameWorld.getBoard().colorCount);
                    }
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).setType(Square.typeOf(nt));
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isMarked = false;
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isLocked = false;
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isFixed = false;
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isSealed = false;
                    ti = this.board.acquireGemSprite();
                    BlockSprite g = BoardView.gemSprites.get(ti);
                    // An empty pool entry ends the whole pass, so later columns wait for the next
                    // fill.
                    if (g == null) {
                        return;
                    }
                    float tx;
                    float ty;

                    tx = BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getX() + (BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getWidth() / 2f) * ScreenConstants.viewScaleX;
                    // The gem starts one cell, 120 scaled units, above its home, and moves down to
                    // it in state 3.
                    ty = BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getY() + (BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getHeight() / 2f) * ScreenConstants.viewScaleY + 120 * ScreenConstants.viewScaleY;
                    if (g != null && g.getSkinName() == null) {
                        this.board.getBlockGroup().addActor(g);
                    }
                    String skinName = this.colorName(nt);
                    int line = this.countLineAt(tc, GameWorld.getBoard().columnFloor[c]);
                    g.initSquare(tx, ty, g.getColumn(), g.getRow(), skinName, nt, line);
                    g.playAnimation(0, "gfx_choose", true);
                    float homeX = BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getX() + (BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getWidth() / 2f) * ScreenConstants.viewScaleX;
                    float homeY = BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getY() + (BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getHeight() / 2f) * ScreenConstants.viewScaleY;
                    g.setHomePosition(homeX, homeY, tc, GameWorld.getBoard().columnFloor[c]);
                    g.applyState(3);
                    this.board.getBlockGroup().addActor(g);
                }
            }
        }
    }

    /** A rabbit may enter only in a column the level lists as a drop column. */
    public boolean canSpawnIn(int col) {
        return BoardLogic.targetCounts[col] > 0;
    }

    /** Frame of the piece for the square's flag, numbered as updateSkinByFlags does: 1 row, 2 column, 3 bomb, else 0. */
    public int countLineAt(int col, int row) {
        if (GameWorld.getBoard().getSquare(col, row).isSelected()) {
            return 1;
        } else if (GameWorld.getBoard().getSquare(col, row).isChecked()) {
            return 2;
        } else if (GameWorld.getBoard().getSquare(col, row).isCleared()) {
            return 3;
        }
        return 0;
    }

    public void checkGoalsMet() {
        // Every slot must be met, type 7 by score and the others by questCollected, and the score
        // must reach the first star threshold. Empty slots with count 0 pass. Only when all of
        // this holds is the result saved.
        this.allGoalsMet = true;
        int i = 0;
        while (i < 4) {
            if (this.targetTypes[i] == 7) {
                if (this.score < this.targetCounts[i]) {
                    this.allGoalsMet = false;
                }
            } else if (this.questCollected[i] < this.targetCounts[i]) {
                this.allGoalsMet = false;
            }
            ++i;
        }
        if (this.score < GameData.levelStarScores[GameData.levelIndex][0]) {
            this.allGoalsMet = false;
        }
        if (this.allGoalsMet) {
            this.saveLevelResult();
        }
    }

    public void saveLevelResult() {
        int prevStars;
        int[] rewardSteps;
        this.passedThresholds = 0;
        int i = 0;
        while (i < GameData.levelStarScores[GameData.levelIndex].length) {
            // A score equal to a threshold does not earn that star here, because the test is
            // strict, but the reward tiers below use >= and do pay it. With thresholds
            // 1000/2000/3000 and a score of 2000, passedThresholds is 1 while starRewardAmount covers
            // two tiers.
            if (this.score > GameData.levelStarScores[GameData.levelIndex][i]) {
                ++this.passedThresholds;
            }
            ++i;
        }
        // Vit paid for each newly earned star: 1 for the first star, and 2 each for the second and
        // third.
        int[] nArray = new int[3];
        nArray[0] = 1;
        nArray[1] = 2;
        rewardSteps = nArray;
        nArray[2] = 2;
        prevStars = GameData.rankPassData[GameData.levelIndex];
        // The best star count is saved only when it improves.
        if (this.passedThresholds <= GameData.rankPassData[GameData.levelIndex]) {
        } else {
            GameData.rankPassData[GameData.levelIndex] = this.passedThresholds;
            MainGame.instance.saveManager.putInt("rankPassData" + GameData.levelIndex, GameData.rankPassData[GameData.levelIndex]);
            MainGame.instance.saveManager.preferences.flush();
        }

        GameData.gainedVit = 0;
        i = 0;
        int newStars = GameData.rankPassData[GameData.levelIndex];
        // Only stars above the previous best pay. Going from 1 star to 3 gains 2 + 2 = 4 vit.
        while (i < newStars) {
            if (i >= prevStars) {
                GameData.gainedVit += rewardSteps[i];
            }
            ++i;
        }
        // starRewardAmount is not reset here. Below the first threshold it keeps its earlier value,
        // and checkGoalsMet only calls this method at or above that threshold.
        if (this.score >= GameData.levelStarScores[GameData.levelIndex][2]) {
            GameData.starRewardAmount = GameData.levelStarRewards[GameData.levelIndex][1] + GameData.levelStarRewards[GameData.levelIndex][3] + GameData.levelStarRewards[GameData.levelIndex][5];
        } else if (this.score >= GameData.levelStarScores[GameData.levelIndex][1]) {
            GameData.starRewardAmount = GameData.levelStarRewards[GameData.levelIndex][1] + GameData.levelStarRewards[GameData.levelIndex][3];
        } else if (this.score >= GameData.levelStarScores[GameData.levelIndex][0]) {
            GameData.starRewardAmount = GameData.levelStarRewards[GameData.levelIndex][1];
        }
        GameData.finalScore = this.score;
        // Vit is added only while below maxVit, and then capped: 8 + 4 against a maximum of 10
        // ends at 10.
        if (GameData.getVit() < GameData.maxVit) {
            GameData.addVit(GameData.gainedVit);
            if (GameData.getVit() > GameData.maxVit) {
                GameData.setVit(GameData.maxVit);
            }
        }
    }

    public boolean isRabbitGoalDone() {
        return this.rabbitGoal == 0;
    }

    public boolean hasFewerRabbitsThanGoal() {
        // Counts rabbit-baby squares over the whole board and returns true while the count is
        // below rabbitGoal. A goal of 0 gives false.
        int count = 0;
        int c = 0;
        while (c < 8) {
            int r = 0;
            while (r < 8) {
                if (GameWorld.getBoard().getSquare(c, r).isType(SquareType.sqRabbitBaby)) {
                    ++count;
                }
                ++r;
            }
            ++c;
        }
        if (count >= this.rabbitGoal) {
            return false;
        }
        return true;
    }

    public void leaveLevel() {
        this.clearStage();
        this.isStarted = false;
        this.hideRevivePopup();
        this.bonusApplied = false;
    }

    /**
     * True while any panel or popup is open, the board is locked, the shop is shown or the level
     * has not started. act and the touch handlers stop on it.
     */
    public boolean isBusy() {
        return this.pausePanelShown || this.losePanelShown || this.boardLocked || this.noStepPopupShown || this.exitPopupShown || this.noTouchPopupShown || !this.isStarted || this.shopShown;
    }

    /**
     * Loads the level's quest slots, builds the quest UI, the score bar and the score label, and
     * sets the rabbit goal. It needs the movesLeft that resetLevel loads, so startLevel calls it
     * after resetLevel.
     */
    public void initLevelState() {
        int i;
        this.flyCount = 0;
        i = 0;
        // The table holds four slots for every level, zero past the level's own conditions, so
        // each slot is overwritten and none keeps a value from an earlier level.
        while (i < GameData.levelVictoryValues[GameData.levelIndex].length) {
            this.targetTypes[i] = GameData.levelVictoryValues[GameData.levelIndex][i][0];
            this.targetCounts[i] = GameData.levelVictoryValues[GameData.levelIndex][i][1];
            this.questCollected[i] = 0;
            ++i;
        }
        // targetTypes and targetCounts must be filled before the quest UI reads them.
        this.initQuestTargets();
        this.updateQuestTargets();
        this.createPointAddActor();
        this.resetScoreLabel();
        CompositeItem taskGroup = sceneLoader.getRoot().getCompositeById("questpoint").getCompositeById("task");
        MainStage.centerItem(taskGroup);
        taskGroup.getNinePatchById("questtxt");
        final String goalText = GameData.levelVictoryConditions[GameData.levelIndex];
        this.losePanelShown = false;
        this.boardLocked = false;
        i = 0;
        // Both are cleared first, so a level without a type-10 slot has no rabbit goal; with
        // several such slots the last one wins.
        this.rabbitGoal = 0;
        this.rabbitCountdownMax = 0;
        while (i < 4) {
            if (this.targetTypes[i] == 10) {
                this.rabbitGoal = this.targetCounts[i];
            }
            ++i;
        }
        if (this.rabbitGoal > 0) {
            // This is integer division: a movesLeft of 10 gives 3.
            this.rabbitCountdownMax = MathUtils.floor(this.movesLeft / 3);
        }
        this.rabbitCountdown = this.rabbitCountdownMax;

    }

    /**
     * Number of slots with a positive target count. It chooses the quest layout of one to four
     * slots.
     */
    public int countActiveTargets() {
        int count = 0;
        int i = 0;
        while (i < this.targetCounts.length) {
            if (this.targetCounts[i] > 0) {
                ++count;
            }
            ++i;
        }
        return count;
    }

    /**
     * Shows the quest layout for the number of active targets and fills each active slot with its
     * icon. Active targets must fill the first slots, because only slots below the active count
     * are examined.
     */
    public void initQuestTargets() {
        CompositeItem gameUiGroup = SceneUtils.findComposite(sceneLoader,
                "gameui");
        // 任务模块
        CompositeItem questTarget = SceneUtils.findComposite(sceneLoader, "gameui",
                "questtarget");

        gameUiGroup.getCompositeById("gameUiGroup");

        // Derived from the gameui composite's position plus uiHomePositions[6] and a fixed 90, 110
        // shift.
        skillButtonX = gameUiGroup.getX() + uiHomePositions[6][0] + 90;// 技能按钮位置

        skillButtonY = gameUiGroup.getY() + uiHomePositions[6][1] + 110;

        String slotIds[][] = { { "quest_11" }, { "quest_21", "quest_22" },
                { "quest_31", "quest_32", "quest_33" },
                { "quest_41", "quest_42", "quest_43", "quest_44" } };

        CompositeItem slotItems[] = new CompositeItem[4];

        String layoutLayers[] = { "one", "two", "three", "four" };

        for (int i = 0; i < layoutLayers.length; i++) {
            questTarget.setLayerVisibilty(layoutLayers[i], false);
        }

        int questNum = countActiveTargets();
        // With no active target, every layout stays hidden and only a message is printed.
        if (questNum > 0) {
            questTarget.setLayerVisibilty(layoutLayers[questNum - 1], true);
            for (int i = 0; i < slotIds[questNum - 1].length; i++) {
                // 显示target
                slotItems[i] = questTarget.getCompositeById(slotIds[questNum - 1][i]);
                slotItems[i].setVisible(false);
            }

            String iconIds[] = { "questicon01", "questicon02", "questicon03",
                    "questicon04" };

            visibleTargetCount = 0;
            for (int i = 0; i < questNum; i++) {
                if (targetCounts[i] > 0) {
                    slotItems[i].setVisible(true);// 显示icon
                    slotItems[i].setLayerVisibilty("unmax", true);
                    slotItems[i].setLayerVisibilty("max", false);

                    // 修改游戏内按钮的位置
                    questSlotPositions[i][0] = gameUiGroup.getX() + uiHomePositions[7][0]
                            + slotItems[i].getX() - 10;
                    questSlotPositions[i][1] = gameUiGroup.getY() + uiHomePositions[7][1] + slotItems[i].getY();
                    showTaskIcon(targetTypes[i], slotItems[i], iconIds[i]);
                    visibleTargetCount++;
                }
                System.out.println("taskID:" + targetTypes[i] + "Num:"
                        + targetCounts[i]);
            }
            return;
        } else {
            System.out.println("task obj num err");
        }

    }

    public void refreshQuestTargets() {
    }

    /**
     * Marks the level done in mode 0 once every slot is met, type 7 against specialTargetCount and
     * the others against collectedCounts. It returns early while specials or bombs are still
     * running, and does nothing unless questCheckEnabled is set.
     */
    public void checkQuestComplete() {
        if (questCheckEnabled == true) {
            if (hasPendingSpecial()) {
                return;
            }
            if (hasBombQueued()) {
                return;
            }
            allTargetsMet = true;
            for (int i = 0; i < targetCounts.length; i++) {
                if (targetTypes[i] == 7) {
                    if (specialTargetCount < targetCounts[i]) {
                        allTargetsMet = false;
                    }
                } else {
                    if (collectedCounts[i] < targetCounts[i]) {
                        allTargetsMet = false;
                    }
                }
            }
            if (allTargetsMet == true) {
                GameWorld.getBoard();
                // Meeting every target marks completion only when BoardLogic.levelMode is 0.
                if (BoardLogic.levelMode == 0) {
                    questCompleted = true;
                }
            } // 完成任务 马上返回
        }
    }

    /**
     * Column twin of findMaxReach. Squares above and below get num plus their offset, keeping the
     * smaller of the old and new values.
     */
    public int spreadValues(int col, int row, int num)
    {

        ArrayList<Integer> reachable = new ArrayList<Integer>();
        for (int i = 1; i < 8; i++) {
            if (row + i <= 7) {
                if (GameWorld.getBoard().getSquare(col, row + i).getValue() == 0) {
                    GameWorld.getBoard().getSquare(col, row + i).setValue(num + i);
                } else if (num + i < GameWorld.getBoard().getSquare(col, row + i).getValue()) {
                    GameWorld.getBoard().getSquare(col, row + i).setValue(num + i);
                }
                if( !GameWorld.getBoard().getSquare(col, row + i).isType(SquareType.sqObstruct) )
                    reachable.add(num + i);
            }
            if (row - i >= 0) {
                if (GameWorld.getBoard().getSquare(col, row - i).getValue() == 0) {
                    GameWorld.getBoard().getSquare(col, row - i).setValue(num + i);
                } else if (num + i < GameWorld.getBoard().getSquare(col, row - i).getValue()) {
                    GameWorld.getBoard().getSquare(col, row - i).setValue(num + i);
                }
                if( !GameWorld.getBoard().getSquare(col, row - i).isType(SquareType.sqObstruct) )
                    reachable.add(num + i);
            }
        }

        Collections.sort(reachable);

        // Sorting ascending puts the largest num + i last, so this returns the farthest distance
        // reached on a non-obstructed square. If every other square in the column is an
        // obstruction, the list is empty and the cell reaches only its own distance, num.
        return reachable.isEmpty() ? num : (reachable.get((reachable.size() - 1)));
    }

    /**
     * Sets up one level, and the order matters. resetLevel restores state; initStageGroups builds
     * the board view that markSpecialSquares, initBackground and playEndAnimation need;
     * refreshStepLabel assigns stepPanel; and initLevelState reads the movesLeft that resetLevel
     * loaded.
     */
    public void startLevel() {
        questCheckEnabled = false;
        // Hero sounds reload only when the selected level has changed since the last start.
        if (lastLevel != MainStage.selectedLevel) {
            lastLevel = MainStage.selectedLevel;
            loadSounds();
        }

        TeachGuide.clearTouchAreas();

        resetLevel();

        initStageGroups();

        SplashScreen.soundManager
                .playMusic(1);

        skillSelected = false;

        hammerToggle.setToggle(false);

        markSpecialSquares();
        refreshStepLabel();

        initSkillCount();

        updateItemLabels();
        updateRankLabel();

        initBackground();

        playEndAnimation();

        TeachGuide.initFlags();

        updateRankItems();

        initStarImages();

        addItem(0);

        applyBonus(0);

        updateItemLabels();

        initLevelState();

        reset();
        StageManager.instance.getShopStage().refreshCurrency();

        System.out.println("gameStage curRank:" + GameData.frontierLevel);

        localizeTexts();
        initialized = true;
        justInitialized = true;

        // initBackground runs again after the texts are set, and updateZoom then needs the
        // background it assigns.
        initBackground();

        updateZoom();

        System.out.println("init end");
    }

    /**
     * Changes an item count through GameData.addItemCount and refreshes the booster labels.
     */
    public void addItem(int index) {
        GameData.addItemCount(index, 1);

        SceneUtils.findComposite(sceneLoader, "gameui",
                "bn_item02add");

        updateItemLabels();

    }

    // 清除与 (col, row) 同色的方块，并连带触发特殊方块
    public void clearSameColor(int col, int row)
    {
        // Collects every square whose type matches the colour stored in this square's column
        // field, and drops those with a lower chain distance than this square. It then adds the
        // reach of any specials among them. The deduplicated cells are expanded by the board, and
        // their actors are flagged to play late.
        int color = GameWorld.getBoard().getSquare(col, row).column;
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 8; j++) {
                if (GameWorld.getBoard().getSquare(i, j).getType()
                        .equals(Square.typeOf(color))) {
                    GameWorld.getBoard().getSquare(col, row).match
                            .add(new Cell(i, j));
                }
            }
        }
        for(int i = 0; i < GameWorld.getBoard().getSquare(col, row).match.size(); i++)
        {
            int m = GameWorld.getBoard().getSquare(col, row).match.get(i).col;
            int n = GameWorld.getBoard().getSquare(col, row).match.get(i).row;
            // Squares with a lower distance were reached earlier in the chain, so they are left
            // out of this colour clear.
            if(GameWorld.getBoard().getSquare(m, n).getValue()<
                    GameWorld.getBoard().getSquare(col, row).getValue() )
            {
                GameWorld.getBoard().getSquare(col, row).match.remove(i);
                --i;
            }
        }

        Match m = new Match();// 创建匹配
        MultipleMatch ma = new MultipleMatch();

        for (int i = 0; i < GameWorld.getBoard().getSquare(col, row).match
                .size(); i++) {
            int q = GameWorld.getBoard().getSquare(col, row).match.get(i).col;
            int r = GameWorld.getBoard().getSquare(col, row).match.get(i).row;
            m.add(new Cell(q, r));
            if (GameWorld.getBoard().getSquare(q, r).isSelected()) {
                for (int j = 0; j < 8; j++) {
                    if (j != q) {
                        m.add(new Cell(j, r));

                    }
                }
            } else if (GameWorld.getBoard().getSquare(q, r).isChecked()) {
                for (int j = 0; j < 8; j++) {
                    if (j != r) {
                        m.add(new Cell(q, j));
                    }
                }
            } else if (GameWorld.getBoard().getSquare(q, r).isCleared()) {
                for (int j = 1; j < 3; j++) {
                    if ((q - j) >= 0 && (q - j) <= 7) {
                        m.add(new Cell(q - j, r));
                    }
                    if (q + j >= 0 && (q + j) <= 7) {
                        m.add(new Cell(q + j, r));
                    }
                    if (r - j >= 0 && (r - j) <= 7) {
                        m.add(new Cell(q, r - j));
                    }
                    if (r + j >= 0 && (r + j) <= 7) {
                        m.add(new Cell(q, r + j));
                    }

                }
                if ((q - 1) >= 0 && (q - 1) <= 7 && (r - 1) >= 0 && (r - 1) <= 7) {
                    m.add(new Cell(q - 1, r - 1));
                }
                if ((q - 1) >= 0 && (q - 1) <= 7 && (r + 1) >= 0 && (r + 1) <= 7) {
                    m.add(new Cell(q - 1, r + 1));
                }
                if ((q + 1) >= 0 && (q + 1) <= 7 && (r - 1) >= 0 && (r - 1) <= 7) {
                    m.add(new Cell(q + 1, r - 1));
                }
                if ((q + 1) >= 0 && (q + 1) <= 7 && (r + 1) >= 0 && (r + 1) <= 7) {
                    m.add(new Cell(++q, ++r));
                }
            }
        }
        for (int i = 0; i < m.size() - 1; i++) {
            for (int j = m.size() - 1; j > i; j--) {
                if (m.get(j).col == m.get(i).col && m.get(j).row == m.get(i).row) {
                    m.remove(j);
                }
            }
        }

        ma.add(m);
        Match expandedCells = new Match();
        // Expansion works on ma, so its cells are flattened into flatCells and deduplicated again before
        // actors are flagged.
        GameWorld.getBoard().expandMatches(ma, expandedCells);

        Match flatCells = new Match();
        for (int i = 0; i < ma.size(); i++) {
            for (int j = 0; j < ma.get(i).size(); j++) {
                flatCells.add(new Cell(ma.get(i).get(j).col, ma.get(i).get(j).row));
            }
        }
        for (int i = 0; i < flatCells.size() - 1; i++) {
            for (int j = flatCells.size() - 1; j > i; j--) {
                if (flatCells.get(j).col == flatCells.get(i).col && flatCells.get(j).row == flatCells.get(i).row) {
                    flatCells.remove(j);
                }
            }
        }

        for (int i = 0; i < flatCells.size(); i++) {
            int q, w;
            q = flatCells.get(i).col;
            w = flatCells.get(i).row;

            if (board.getActiveGemSprite(q, w) != null) {
                board.getActiveGemSprite(q, w).needsBounce = true;
            }
            if (board.getDevil(q, w) != null) {
                board.getDevil(q, w).hasPostDelay = true;
            }
            if (board.getSnowBlock(q, w) != null) {
                board.getSnowBlock(q, w).hasPostDelay = true;
            }
            if (board.getIceBlock(q, w) != null) {
                board.getIceBlock(q, w).delayed = true;
            }
            if (board.getBlock(q, w) != null) {
                board.getBlock(q, w).playFirst = true;
            }
            if (board.getBallPiece(q, w) != null) {
                board.getBallPiece(q, w).delayed = true;
            }
            if (board.getPullTurnip(q, w) != null) {
                board.getPullTurnip(q, w).hasPostDelay = true;
            }
        }


    }

    // 用于两块交换动画
    public void animateSwap(int col_se, int row_se, int col_dif, int row_dif) {
        // Moves the actors of the two cells to each other's cell in state 5, for a swap that
        // clears nothing. As in swapSquares, sprites and ball pieces aim at tile centres and
        // blocks at tile corners.
        float x1Home = BoardView.tiles[col_dif][row_dif].getX()
                + BoardView.tiles[col_dif][row_dif].getWidth() / 2
                * ScreenConstants.viewScaleX;
        float y1Home = BoardView.tiles[col_dif][row_dif].getY()
                + BoardView.tiles[col_dif][row_dif].getHeight() / 2
                * ScreenConstants.viewScaleY;

        float x1Num = BoardView.tiles[col_dif][row_dif].getX();
        float y1Num = BoardView.tiles[col_dif][row_dif].getY();

        float x2Home = BoardView.tiles[col_se][row_se].getX()
                + BoardView.tiles[col_se][row_se].getWidth() / 2
                * ScreenConstants.viewScaleX;
        float y2Home = BoardView.tiles[col_se][row_se].getY()
                + BoardView.tiles[col_se][row_se].getHeight() / 2
                * ScreenConstants.viewScaleY;

        float x2Num = BoardView.tiles[col_se][row_se].getX();
        float y2Num = BoardView.tiles[col_se][row_se].getY();

        // 交换糖块
        BlockSprite jar_ice = null;
        MatchPiece ho = null;
        BlockActor npc = null;

        jar_ice = board.getActiveGemSprite(col_se, row_se);
        if (jar_ice != null) {
            jar_ice.setHomePosition(x1Home, y1Home, col_dif, row_dif);
            jar_ice.applyState(5);
        }

        jar_ice = board.getActiveGemSprite(col_dif, row_dif);
        if (jar_ice != null) {
            jar_ice.setHomePosition(x2Home, y2Home, col_se, row_se);
            jar_ice.applyState(5);
        }

        npc = board.getBlock(col_se, row_se);
        if (npc != null) {
            npc.rememberPosition(x1Num, y1Num, col_dif, row_dif);
            npc.playState(5);
        }

        npc = board.getBlock(col_dif, row_dif);
        if (npc != null) {
            npc.rememberPosition(x2Num, y2Num, col_se, row_se);
            npc.playState(5);
        }

        ho = board.getBallPiece(col_se, row_se);
        if (ho != null) {
            ho.setHome(x1Home, y1Home, col_dif, row_dif);
            ho.setState(5);
        }

        ho = board.getBallPiece(col_dif, row_dif);
        if (ho != null) {
            ho.setHome(x2Home, y2Home, col_se, row_se);
            ho.setState(5);
        }

    }

    // 以每个格子为中心扩展出爆炸范围并消除
    public void explodeArea(Match match) {
        // Each centre adds itself, the cells up to two steps away in line and its four diagonal
        // neighbours, up to 13 cells. A centre at 3,3 covers 1,3 to 5,3, 3,1 to 3,5, and 2,2, 2,4,
        // 4,2 and 4,4.
        Match areaCells = new Match();
        areaMatches = new MultipleMatch();
        for (int i = 0; i < match.size(); i++) {
            areaCells.add(new Cell(match.get(i).col, match.get(i).row));

            for (int j = 1; j < 3; j++) {
                if ((match.get(i).col - j) >= 0 && (match.get(i).col - j) <= 7) {
                    areaCells.add(new Cell(match.get(i).col - j, match.get(i).row));
                }

                if ((match.get(i).col + j) >= 0 && (match.get(i).col + j) <= 7) {
                    areaCells.add(new Cell(match.get(i).col + j, match.get(i).row));
                }

                if ((match.get(i).row - j) >= 0 && (match.get(i).row - j) <= 7) {
                    areaCells.add(new Cell(match.get(i).col, match.get(i).row - j));
                }
                if ((match.get(i).row + j) >= 0 && (match.get(i).row + j) <= 7) {
                    areaCells.add(new Cell(match.get(i).col, match.get(i).row + j));
                }
            }
            if ((match.get(i).col - 1) >= 0 && (match.get(i).col - 1) <= 7
                    && (match.get(i).row - 1) >= 0 && (match.get(i).row - 1) <= 7) {
                areaCells.add(new Cell(match.get(i).col - 1, match.get(i).row - 1));
            }
            if ((match.get(i).col - 1) >= 0 && (match.get(i).col - 1) <= 7
                    && (match.get(i).row + 1) >= 0 && (match.get(i).row + 1) <= 7) {
                areaCells.add(new Cell(match.get(i).col - 1, match.get(i).row + 1));
            }
            if ((match.get(i).col + 1) >= 0 && (match.get(i).col + 1) <= 7
                    && (match.get(i).row - 1) >= 0 && (match.get(i).row - 1) <= 7) {
                areaCells.add(new Cell(match.get(i).col + 1, match.get(i).row - 1));
            }
            if ((match.get(i).col + 1) >= 0 && (match.get(i).col + 1) <= 7
                    && (match.get(i).row + 1) >= 0 && (match.get(i).row + 1) <= 7) {
                areaCells.add(new Cell(match.get(i).col + 1, match.get(i).row + 1));
            }
        }
        // remove 相同的元素
        for (int i = 0; i < areaCells.size() - 1; i++) {
            for (int j = areaCells.size() - 1; j > i; j--) {
                if (areaCells.get(j).col == areaCells.get(i).col && areaCells.get(j).row == areaCells.get(i).row) {
                    areaCells.remove(j);
                }
            }
        }

        areaMatches.add(areaCells);

        Match found = new Match();
        GameWorld.getBoard().expandMatches(areaMatches, found);

        GameWorld.getBoard().filterMatches(areaMatches);

    }

    /**
     * mode 1 removes the two swapped cells, firstSelected and cursor, so both must be non-null.
     * mode 2 keeps only squares that are neither selected, checked, cleared nor hidden. Any other
     * value leaves m unchanged.
     */
    public void filterMatch(Match m, int mode) {
        if (mode == 1) // 之前交换的元素不碰
        {
            for (int i = 0; i < m.size(); i++) {
                if (m.get(i).col == firstSelected.col
                        && m.get(i).row == firstSelected.row) {
                    m.remove(i);
                    i--;
                } else if (m.get(i).col == cursor.col
                        && m.get(i).row == cursor.row) {
                    m.remove(i);
                    i--;
                }
            }
        } else if (mode == 2) {
            for (int i = 0; i < m.size(); i++) {
                if (!GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isSelected()) {
                    if (GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isChecked()) {
                        m.remove(i);
                        i--;
                    } else if (GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isCleared()) {
                        m.remove(i);
                        i--;
                    } else if (GameWorld.getBoard().getSquare(m.get(i).col, m.get(i).row).isHidden()) {
                        m.remove(i);
                        i--;

                    }
                } else {
                    m.remove(i);
                    i--;
                }
            }

        }
    }

  /**
   * Sorts the cells of matchCells by the state of their tiles. Selected or checked tiles add a whole row
   * or column to lineCells, cleared tiles add their surroundings to areaCells, and hidden tiles add
   * matching cells to sameTypeCells. Each visited tile also gets a row value scaled by the combo level.
   */
  public void collectMatches(Match matchCells, Match lineCells, Match sameTypeCells, Match areaCells) {
    float comboMultiplier;
    comboMultiplier = 1.0F + (this.comboLevel - 1) * 1.0F;
    for (int cellIndex = 0; cellIndex < matchCells.size(); cellIndex++) {
      if (!GameWorld.getBoard().getSquare(matchCells.get(cellIndex).col, matchCells.get(cellIndex).row).isSelected() && !GameWorld.getBoard().getSquare(matchCells.get(cellIndex).col, matchCells.get(cellIndex).row).isChecked()) {
        if (GameWorld.getBoard().getSquare(matchCells.get(cellIndex).col, matchCells.get(cellIndex).row).isCleared()) {
          // A cleared tile gets 250 times comboMultiplier here, a hidden tile 300 and a line tile
          // 200.
          GameWorld.getBoard().getSquare(matchCells.get(cellIndex).col, matchCells.get(cellIndex).row).row = (int)(250.0F * comboMultiplier);
          areaCells.add(matchCells.get(cellIndex));
          // cells up to two steps away in each straight direction
          for (int m = 1; m < 3; m++) {
            if (matchCells.get(cellIndex).col - m >= 0 && matchCells.get(cellIndex).col - m <= 7) {
              areaCells.add(new Cell(matchCells.get(cellIndex).col - m, matchCells.get(cellIndex).row));
            }
            if (matchCells.get(cellIndex).col + m >= 0 && matchCells.get(cellIndex).col + m <= 7) {
              areaCells.add(new Cell(matchCells.get(cellIndex).col + m, matchCells.get(cellIndex).row));
            }
            if (matchCells.get(cellIndex).row - m >= 0 && matchCells.get(cellIndex).row - m <= 7) {
              areaCells.add(new Cell(matchCells.get(cellIndex).col, matchCells.get(cellIndex).row - m));
            }
            if (matchCells.get(cellIndex).row + m >= 0 && matchCells.get(cellIndex).row + m <= 7) {
              areaCells.add(new Cell(matchCells.get(cellIndex).col, matchCells.get(cellIndex).row + m));
            }
          }
          // the four diagonal neighbours
          if (matchCells.get(cellIndex).col - 1 >= 0 && matchCells.get(cellIndex).col - 1 <= 7 && matchCells.get(cellIndex).row - 1 >= 0 && matchCells.get(cellIndex).row - 1 <= 7)
          { areaCells.add(new Cell(matchCells.get(cellIndex).col - 1, matchCells.get(cellIndex).row - 1)); }
          if (matchCells.get(cellIndex).col - 1 >= 0 && matchCells.get(cellIndex).col - 1 <= 7 && matchCells.get(cellIndex).row + 1 >= 0 && matchCells.get(cellIndex).row + 1 <= 7)
          { areaCells.add(new Cell(matchCells.get(cellIndex).col - 1, matchCells.get(cellIndex).row + 1)); }
          if (matchCells.get(cellIndex).col + 1 >= 0 && matchCells.get(cellIndex).col + 1 <= 7 && matchCells.get(cellIndex).row - 1 >= 0 && matchCells.get(cellIndex).row - 1 <= 7)
          { areaCells.add(new Cell(matchCells.get(cellIndex).col + 1, matchCells.get(cellIndex).row - 1)); }
          if (matchCells.get(cellIndex).col + 1 >= 0 && matchCells.get(cellIndex).col + 1 <= 7 && matchCells.get(cellIndex).row + 1 >= 0 && matchCells.get(cellIndex).row + 1 <= 7)
          { areaCells.add(new Cell(matchCells.get(cellIndex).col + 1, matchCells.get(cellIndex).row + 1)); }
        } else {
          if (GameWorld.getBoard().getSquare(matchCells.get(cellIndex).col, matchCells.get(cellIndex).row).isHidden()) {
            GameWorld.getBoard().getSquare(matchCells.get(cellIndex).col, matchCells.get(cellIndex).row).row = (int)(300.0F * comboMultiplier);
            // This scans all of matchCells, not just the current cell. Each hidden tile in matchCells repeats
            // the scan, so a qualifying cell can reach sameTypeCells once per hidden tile.
            for (int m = 0; m < matchCells.size(); m++) {
              if (GameWorld.getBoard().getSquare(matchCells.get(m).col, matchCells.get(m).row).getType().equals(Square.typeOf(GameWorld.getBoard().getSquare(matchCells.get(m).col, matchCells.get(m).row).column))) {
                sameTypeCells.add(new Cell(matchCells.get(m).col, matchCells.get(m).row));
              }
            }
          }
        }
      } else {
        GameWorld.getBoard().getSquare(matchCells.get(cellIndex).col, matchCells.get(cellIndex).row).row = (int)(200.0F * comboMultiplier);
        if (GameWorld.getBoard().getSquare(matchCells.get(cellIndex).col, matchCells.get(cellIndex).row).isSelected()) {
          for (int m = 0; m < 8; m++) {
            lineCells.add(new Cell(m, matchCells.get(cellIndex).row));
          }
        }
        else if (GameWorld.getBoard().getSquare(matchCells.get(cellIndex).col, matchCells.get(cellIndex).row).isChecked()) {
          for (int m = 0; m < 8; m++) {
            lineCells.add(new Cell(matchCells.get(cellIndex).col, m));
          }
        }
      }
    }
    // This runs only after the loop, because the loop reads matchCells by index the whole time.
    filterMatch(matchCells, 2);
  }

  /**
   * Plays one combo sound per resolve pass, chosen by comboLevel. Levels below 2 play nothing.
   */
  public void playComboSound(MultipleMatch matches) {
    // sound effects 6 to 9 for combo levels 2 to 5 and above
    if (this.comboLevel != 1) {
      if (this.comboLevel == 2) {
        SplashScreen.soundManager.playSound(6);
      }
      else if (this.comboLevel == 3) {
        SplashScreen.soundManager.playSound(7);
      }
      else if (this.comboLevel == 4) {
        SplashScreen.soundManager.playSound(8);
      }
      else if (this.comboLevel >= 5) {
        SplashScreen.soundManager.playSound(9);
      }
    }
  }

  /**
   * Ticks the revive countdown once per second of animTimer while the popup is up and
   * countdownRunning is set. From 9 it shows 8 down to 0. The call that takes it to -1 closes the
   * popup and shows the lose panel, about ten seconds after the popup opened.
   */
  public void updateCountdown() {
    if (this.reviveCountLabel == null || !isGameOver)
      return;
    if (!this.countdownRunning) return;

    animTimer = Gdx.graphics.getDeltaTime() + animTimer;
    if (this.animTimer > 1.0F) {
      this.animTimer = 0.0F;
      this.reviveCountdown--;
      if (this.reviveCountdown < 0) {
        MathUtils.random(1, 2);
        hideRevivePopup();
        showLose();
      }
      this.reviveCountLabel.setText("" + this.reviveCountdown);
    }
  }

  /**
   * Sets isGameOver, prepares the countdown, pops the revive group in, unlocks its layer and locks
   * game_ui.
   */
  public void showRevivePopup() {
    isGameOver = true;

    CompositeItem revive = this.sceneLoader.getRoot().getCompositeById("revive");
    initRevive(revive);
    SceneUtils.centerItem(revive);
    ActionEffects.popInCentered(revive);
    this.sceneLoader.getRoot().setLayerVisibilty("revive", true);
    this.sceneLoader.getRoot().setLayerLock("revive", false);
    lockGameUi();

    OverlayManager.showOverlayFading(this.sceneLoader.getRoot(), revive, 0.0F, 0.5F, 0.2F);
  }

  /**
   * Clearing isGameOver stops updateCountdown. The group then pops out, game_ui is unlocked and
   * the overlay fades.
   */
  public void hideRevivePopup() {
    isGameOver = false;

    ActionEffects.popOutGroupLayer(this.sceneLoader.getRoot().getCompositeById("revive"), "revive", this.sceneLoader);
    unlockGameUi();
    OverlayManager.fadeAndRemove(0.0F, 0.2F);
  }

  /**
   * Closes the exit confirmation and unlocks the layers that showExitPopup locked.
   */
  public void hideExitPopup() {
    this.exitPopupShown = false;

    ActionEffects.popOutGroupLayer(this.sceneLoader.getRoot().getCompositeById("exitrankyes"), "exityespopup", this.sceneLoader);
    this.sceneLoader.getRoot().setLayerLock("game_ui", false);
    this.sceneLoader.getRoot().setLayerLock("pause", false);
  }

  public void bindExitPopupButtons() {
    CompositeItem exitPopup = this.sceneLoader.getRoot().getCompositeById("exitrankyes");

    SimpleButtonScript.selfInit(exitPopup.getCompositeById("bn_exitrankyes"))
      .addListener(new ExitConfirmClickListener(this));
    SimpleButtonScript.selfInit(exitPopup.getCompositeById("bn_exitrankno"))
      .addListener(new ExitCancelClickListener(this));
  }

  /**
   * Only flags and shows the popup. noStepPopupShown keeps isBusy true until updateNoStepTimer
   * closes the popup a second later.
   */
  public void showNoStepPopup() {
    this.noStepPopupShown = true;

    CompositeItem score = this.sceneLoader.getRoot().getCompositeById("nostep");
    SceneUtils.centerItem(score);
    ActionEffects.popInCentered(score);
    this.sceneLoader.getRoot().setLayerVisibilty("nostep", true);
    this.sceneLoader.getRoot().setLayerLock("nostep", false);
  }

  public void hideNoStepPopup() {
    this.noStepPopupShown = false;

    ActionEffects.popOutGroupLayer(this.sceneLoader.getRoot().getCompositeById("nostep"), "nostep", this.sceneLoader);
  }

  /**
   * Closes the no-step popup about one second after it opens. hideNoStepPopup clears noStepPopupShown, so
   * the timer stops on its own.
   */
  public void updateNoStepTimer() {
    if (this.noStepPopupShown) {
      this.noStepTimer += Gdx.graphics.getDeltaTime();
      if (this.noStepTimer > 1.0F) {
        this.noStepTimer = 0.0F;
        hideNoStepPopup();
      }
    }
  }

  public void bindHelpButtons() {
    if (this.helpPopup != null) {
      CompositeItem helpPopup = this.helpPopup;
      CompositeItem clickArea = helpPopup.getCompositeById("clickarea");
      clickArea.addListener(new StageSwipeInputListener(this, helpPopup, clickArea));
      SimpleButtonScript.selfInit(helpPopup.getCompositeById("bn_exithelp"))
        .addListener(new HelpCloseClickListener(this));
      SimpleButtonScript.selfInit(helpPopup.getCompositeById("helpsct_right"))
        .addListener(new StageLeftClickListener(this));
      SimpleButtonScript.selfInit(helpPopup.getCompositeById("helpsct_left"))
        .addListener(new StageRightClickListener(this));
    }
  }

  /**
   * Builds a fresh help popup from the library item each time, after clearing the previous one,
   * and then shows page helpPage.
   */
  public void showHelpPopup() {
    this.sceneLoader.getRoot().getCompositeById("help").setPosition(0.0F, 0.0F);

    this.sceneLoader.getRoot().getCompositeById("help").clearChildren();

    this.helpPopup = this.sceneLoader.getLibraryAsActor("helppopup");
    centerItem(this.helpPopup);

    this.helpPopup.setPosition(10.0F, this.helpPopup.getY());

    updateHelpArrows();

    this.sceneLoader.getRoot().getCompositeById("help").addActor(this.helpPopup);

    // helpPage is the current page and must be a valid index into helpTitles and helpTexts.
    setTipsMode(this.helpPopup.getCompositeById("helppopup01"), this.helpTitles[this.helpPage], "tecsp", this.helpTexts[this.helpPage]);

    // The image strip ignores touches, so swipes reach the click area's listener.
    this.helpPopup.getCompositeById("clickarea").getCompositeById("img").setTouchable(Touchable.disabled);

    CompositeItem img = this.helpPopup.getCompositeById("clickarea").getCompositeById("img");
    this.helpImageX = img.getX();
    this.helpImageY = img.getY();

    // Shifts the strip of page images left by one screen offset per page, so page helpPage
    // shows through the clipped click area.
    img.setPosition(this.helpImageX - this.helpPage * ScreenConstants.screenWidth, this.helpImageY);

    Image9patchItem helpBackground = (Image9patchItem)this.helpPopup.getCompositeById("clickarea").getChildren().get(0);

    // Clipping to the first child's size shows one page of the image strip at a time.
    this.helpPopup.getCompositeById("clickarea")
      .setScissors(0.0F, 0.0F, helpBackground.getWidth(), helpBackground.getHeight());

    helpBackground.setVisible(false);

    byte[] counts = { 1, 2, 2, 2, 2, 4, 1 };

    String[][] tree = {
      { "helppic01" }, 
      { "helppic01" }, 
      { "helppic01" }, 
      { "helppic01" }, 
      { "helppic01" }, 
      { "helppic01" }, 
      { "helppic01" }, 
      { "helppic01" } };

    // new int[1] is {0}. The label numbers are passed to hideNinePatch, which hides the helppic01
    // nine-patch in each of the eight page composites named by helpImageNames.
    int[][] labels = { 
      new int[1], new int[] { 1 }, new int[] { 2 }, new int[] { 3 }, new int[] { 4 }, new int[] { 5 }, new int[] { 6 }, new int[] { 7 } };

    for (int i = 0; i < tree.length; i++) {
      CompositeItem scene = this.helpPopup.getCompositeById("clickarea")
        .getCompositeById("img").getCompositeById(this.helpImageNames[i]);

      for (int j = 0; j < tree[i].length; j++) {
        hideNinePatch(scene, tree[i][j], labels[i][j]);
      }
    }
  }

  public void hideHelpPopup() {
    this.helpShown = false;

    ActionEffects.popOutGroupLayer(this.helpPopup, "helppopup", this.sceneLoader);
    this.helpPopup.clearListeners();
    unlockGameUi();
    this.sceneLoader.getRoot().setLayerLock("pause", false);
  }

  /**
   * The right arrow hides on page 6 and the left arrow on page 1, the two ends moveHelpPage clamps
   * to.
   */
  public void updateHelpArrows() {
    if (this.helpPage == 6)
    { this.helpPopup.getCompositeById("helpsct_right").setVisible(false); }
    else { this.helpPopup.getCompositeById("helpsct_right").setVisible(true); }

    if (this.helpPage == 1)
    { this.helpPopup.getCompositeById("helpsct_left").setVisible(false); }
    else { this.helpPopup.getCompositeById("helpsct_left").setVisible(true); }
  }

  public void hideHelpArrows() {
    this.helpPopup.getCompositeById("helpsct_right").setVisible(false);
    this.helpPopup.getCompositeById("helpsct_left").setVisible(false);
    this.helpPopup.getCompositeById("bn_exithelp").setVisible(false);
  }

  /**
   * Unlike the no-step popup, this one locks game_ui and fades an overlay in. hideNoTouchPopup
   * undoes both.
   */
  public void showNoTouchPopup() {
    this.noTouchPopupShown = true;

    CompositeItem score = this.sceneLoader.getRoot().getCompositeById("notouch");
    SceneUtils.centerItem(score);
    ActionEffects.popInCentered(score);
    this.sceneLoader.getRoot().setLayerVisibilty("notouch", true);
    this.sceneLoader.getRoot().setLayerLock("notouch", false);
    this.sceneLoader.getRoot().setLayerLock("game_ui", true);
    lockGameUi();

    OverlayManager.showOverlayFading(this.sceneLoader.getRoot(), score, 0.0F, 0.5F, 0.2F);
  }

  public void hideNoTouchPopup() {
    this.noTouchPopupShown = false;

    ActionEffects.popOutGroupLayer(this.sceneLoader.getRoot().getCompositeById("notouch"), "notouch", this.sceneLoader);
    unlockGameUi();
    OverlayManager.fadeAndRemove(0.0F, 0.2F);
  }

  /**
   * Binds the confirm button of the notouch popup to the listener that closes it.
   */
  public void bindBuyButton() {
    CompositeItem score = this.sceneLoader.getRoot().getCompositeById("notouch");

    SimpleButtonScript.selfInit(score.getCompositeById("bn_buyyes"))
      .addListener(new NoTouchCloseClickListener(this));
  }

  /**
   * Locks only the game_ui layer. isBusy is not affected by it.
   */
  public void lockGameUi() {
    this.sceneLoader.getRoot().setLayerLock("game_ui", true);
  }

  public void unlockGameUi() {
    this.sceneLoader.getRoot().setLayerLock("game_ui", false);
  }

	public int findFarthestMove(int col, int row, int counter) { // 找到最远能移动到哪里
		// Costs are 1 for the four neighbours, 2 for the diagonals and 3 for cells two steps away
		// in line, and each square keeps the smallest value set. From 0,0 with counter 1, cells
		// 1,0 and 0,1 get 2, cell 1,1 gets 3, cells 2,0 and 0,2 get 4, and 4 is returned.
		ArrayList<Integer> moves = new ArrayList<Integer>();

		for (int i = 1; i < 3; i++) { // i=1,counter+=1,i=2,counter+=3
			if (col - i >= 0 && col - i <= 7) {
				if (i == 1) {
					if (GameWorld.getBoard().getSquare(col - i, row).getValue() == 0) {
						GameWorld.getBoard().getSquare(col - i, row).setValue(counter + 1);
					} else if (counter + 1 < GameWorld.getBoard().getSquare(col - i, row).getValue()) {
						GameWorld.getBoard().getSquare(col - i, row).setValue(counter + 1);
					}
					if (!GameWorld.getBoard().getSquare(col - i, row).isType(SquareType.sqObstruct)) {
						moves.add(counter + 1);
					}
				} else if (i == 2) {
					if (GameWorld.getBoard().getSquare(col - i, row).getValue() == 0) {
						GameWorld.getBoard().getSquare(col - i, row).setValue(counter + 3);
					} else if (counter + 3 < GameWorld.getBoard().getSquare(col - i, row).getValue()) {
						GameWorld.getBoard().getSquare(col - i, row).setValue(counter + 3);
					}
					if (!GameWorld.getBoard().getSquare(col - i, row).isType(SquareType.sqObstruct)) {
						moves.add(counter + 3);
					}
				}
			}
			if (col + i >= 0 && col + i <= 7) {
				if (i == 1) {
					if (GameWorld.getBoard().getSquare(col + i, row).getValue() == 0) {
						GameWorld.getBoard().getSquare(col + i, row).setValue(counter + 1);
					} else if (counter + 1 < GameWorld.getBoard().getSquare(col + i, row).getValue()) {
						GameWorld.getBoard().getSquare(col + i, row).setValue(counter + 1);
					}
					if (!GameWorld.getBoard().getSquare(col + i, row).isType(SquareType.sqObstruct)) {
						moves.add(counter + 1);
					}
				} else if (i == 2) {
					if (GameWorld.getBoard().getSquare(col + i, row).getValue() == 0) {
						GameWorld.getBoard().getSquare(col + i, row).setValue(counter + 3);
					} else if (counter + 3 < GameWorld.getBoard().getSquare(col + i, row).getValue()) {
						GameWorld.getBoard().getSquare(col + i, row).setValue(counter + 3);
					}
					if (!GameWorld.getBoard().getSquare(col + i, row).isType(SquareType.sqObstruct)) {
						moves.add(counter + 3);
					}
				}
			}
			if (row - i >= 0 && row - i <= 7) {
				if (i == 1) {
					if (GameWorld.getBoard().getSquare(col, row - i).getValue() == 0) {
						GameWorld.getBoard().getSquare(col, row - i).setValue(counter + 1);
					} else if (counter + 1 < GameWorld.getBoard().getSquare(col, row - i).getValue()) {
						GameWorld.getBoard().getSquare(col, row - i).setValue(counter + 1);
					}
					if (!GameWorld.getBoard().getSquare(col, row - i).isType(SquareType.sqObstruct)) {
						moves.add(counter + 1);
					}
				} else if (i == 2) {
					if (GameWorld.getBoard().getSquare(col, row - i).getValue() == 0) {
						GameWorld.getBoard().getSquare(col, row - i).setValue(counter + 3);
					} else if (counter + 3 < GameWorld.getBoard().getSquare(col, row - i).getValue()) {
						GameWorld.getBoard().getSquare(col, row - i).setValue(counter + 3);
					}
					if (!GameWorld.getBoard().getSquare(col, row - i).isType(SquareType.sqObstruct)) {
						moves.add(counter + 3);
					}
				}
			}
			if (row + i >= 0 && row + i <= 7) {
				if (i == 1) {
					if (GameWorld.getBoard().getSquare(col, row + i).getValue() == 0) {
						GameWorld.getBoard().getSquare(col, row + i).setValue(counter + 1);
					} else if (counter + 1 < GameWorld.getBoard().getSquare(col, row + i).getValue()) {
						GameWorld.getBoard().getSquare(col, row + i).setValue(counter + 1);
					}
					if (!GameWorld.getBoard().getSquare(col, row + i).isType(SquareType.sqObstruct)) {
						moves.add(counter + 1);
					}
				} else if (i == 2) {
					if (GameWorld.getBoard().getSquare(col, row + i).getValue() == 0) {
						GameWorld.getBoard().getSquare(col, row + i).setValue(counter + 3);
					} else if (counter + 3 < GameWorld.getBoard().getSquare(col, row + i).getValue()) {
						GameWorld.getBoard().getSquare(col, row + i).setValue(counter + 3);
					}
					if (!GameWorld.getBoard().getSquare(col, row + i).isType(SquareType.sqObstruct)) {
						moves.add(counter + 3);
					}
				}
			}
		}

		if (col - 1 >= 0 && col - 1 <= 7 && row - 1 >= 0 && row - 1 <= 7) {
			if (GameWorld.getBoard().getSquare(col - 1, row - 1).getValue() == 0) {
				GameWorld.getBoard().getSquare(col - 1, row - 1).setValue(counter + 2);
			} else if (counter + 2 < GameWorld.getBoard().getSquare(col - 1, row - 1).getValue()) {
				GameWorld.getBoard().getSquare(col - 1, row - 1).setValue(counter + 2);
			}
			if (!GameWorld.getBoard().getSquare(col - 1, row - 1).isType(SquareType.sqObstruct)) {
				moves.add(counter + 2);
			}
		}
		if (col - 1 >= 0 && col - 1 <= 7 && row + 1 >= 0 && row + 1 <= 7) {
			if (GameWorld.getBoard().getSquare(col - 1, row + 1).getValue() == 0) {
				GameWorld.getBoard().getSquare(col - 1, row + 1).setValue(counter + 2);
			} else if (counter + 2 < GameWorld.getBoard().getSquare(col - 1, row + 1).getValue()) {
				GameWorld.getBoard().getSquare(col - 1, row + 1).setValue(counter + 2);
			}
			if (!GameWorld.getBoard().getSquare(col - 1, row + 1).isType(SquareType.sqObstruct)) {
				moves.add(counter + 2);
			}
		}

		if (col + 1 >= 0 && col + 1 <= 7 && row - 1 >= 0 && row - 1 <= 7) {
			if (GameWorld.getBoard().getSquare(col + 1, row - 1).getValue() == 0) {
				GameWorld.getBoard().getSquare(col + 1, row - 1).setValue(counter + 2);
			} else if (counter + 2 < GameWorld.getBoard().getSquare(col + 1, row - 1).getValue()) {
				GameWorld.getBoard().getSquare(col + 1, row - 1).setValue(counter + 2);
			}
			if (!GameWorld.getBoard().getSquare(col + 1, row - 1).isType(SquareType.sqObstruct)) {
				moves.add(counter + 2);
			}
		}

		if (col + 1 >= 0 && col + 1 <= 7 && row + 1 >= 0 && row + 1 <= 7) {
			if (GameWorld.getBoard().getSquare(col + 1, row + 1).getValue() == 0) {
				GameWorld.getBoard().getSquare(col + 1, row + 1).setValue(counter + 2);
			} else if (counter + 2 < GameWorld.getBoard().getSquare(col + 1, row + 1).getValue()) {
				GameWorld.getBoard().getSquare(col + 1, row + 1).setValue(counter + 2);
			}
			if (!GameWorld.getBoard().getSquare(col + 1, row + 1).isType(SquareType.sqObstruct)) {
				moves.add(counter + 2);
			}
		}
		Collections.sort(moves); // 对list进行排序
		// If every neighbour is obstructed or off the board, moves is empty and the cell reaches
		// only its own cost, counter.
		return moves.isEmpty() ? counter : moves.get(moves.size() - 1);
	}

	/**
	 * Scales the background, the top frame and a new dim backdrop by world width over minimum
	 * world width, so 1200 over 1080 gives 1.11. It needs the board view for its images, and ends
	 * by updating the board origin in screen space.
	 */
	public void initBackground() {
		System.out.println("gamestage initBG!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		background = board.backgroundImage;
		float scale = getViewport().getWorldWidth() / ((ExtendViewport) getViewport()).getMinWorldWidth();
		background.setScale(scale);
		board.topFrameImage.setScale(scale);
		backdrop = new OffsetImage(OverlayManager.createDimTexture());
		backdrop.setScale(scale);

		sceneLoader.getRoot().getCompositeById("gameui").getCompositeById("scorepoint").setVisible(false);
		updateViewport();
	}

	/**
	 * Changes hammer item 0 by bonus, floors it at 0 and refreshes its label. -1 spends one
	 * hammer, and 0 only clamps and refreshes.
	 */
	public void applyBonus(int bonus) {
		GameData.addItemCount(bonus, 0);
		if (GameData.getItemCount(0) < 0) {
			GameData.setItemCount(0, 0);
		}
		refreshHammerCount();
	}

	/**
	 * delta may be negative. Item 1 (five more steps) is clamped back to 0 afterwards, as
	 * applyBonus does for item 0.
	 */
	public void useItem(int delta) {
		GameData.addItemCount(delta, 1);
		if (GameData.getItemCount(1) < 0) {
			GameData.setItemCount(0, 1);
		}
		refreshAddStepsCount();
	}

	/**
	 * Applies one hit per matched cell to the obstacle on its square: a snow block is hit once, a
	 * turnip or ball piece goes to state 2, and a ball is removed. Each effect is skipped while
	 * its pending list is non-empty.
	 */
	public void triggerSquareEffects(Match match) {
		// act passes BoardLogic.affectedCells here, after refreshSquareStates has run.
		for (int j = 0; j < match.size(); j++) {
			if (GameWorld.getBoard().getSquare(match.get(j).col, match.get(j).row).isType(SquareType.sqSnowBlock3)) {
				int col = match.get(j).col;
				int row = match.get(j).row;
				if (board.getBlock(col, row) != null) {
					if (GameWorld.getBoard().snowBlocks.size() == 0) {
						board.getBlock(col, row).playState(1);
					}
				}
			} else if (GameWorld.getBoard().getSquare(match.get(j).col, match.get(j).row).isType(SquareType.sqSnowBlock2)) {
				int col = match.get(j).col;
				int row = match.get(j).row;
				if (board.getBlock(col, row) != null) {
					if (GameWorld.getBoard().snowBlocks.size() == 0) {
						board.getBlock(col, row).playState(1);
					}
				}
			} else if (GameWorld.getBoard().getSquare(match.get(j).col, match.get(j).row).isType(SquareType.sqSnowBlock)) {
				int col = match.get(j).col;
				int row = match.get(j).row;
				if (board.getBlock(col, row) != null) {
					if (GameWorld.getBoard().snowBlocks.size() == 0) {
						board.getBlock(col, row).playState(1);
					}
				}
			} else if (GameWorld.getBoard().getSquare(match.get(j).col, match.get(j).row).isType(SquareType.sqPullturnip)) {
				int col = match.get(j).col;
				int row = match.get(j).row;
				if (board.getPullTurnip(col, row) != null) {
					if (GameWorld.getBoard().pullTurnips.size() == 0) {
						board.getPullTurnip(col, row).setState(2);
					}
				}
			} else if (GameWorld.getBoard().getSquare(match.get(j).col, match.get(j).row).isType(SquareType.sqPullturnip2)) {
				int col = match.get(j).col;
				int row = match.get(j).row;
				if (board.getPullTurnip(col, row) != null) {
					if (GameWorld.getBoard().pullTurnips.size() == 0) {
						board.getPullTurnip(col, row).setState(2);
					}
				}
			} else if (GameWorld.getBoard().getSquare(match.get(j).col, match.get(j).row).isType(SquareType.sqPullturnip3)) {
				int col = match.get(j).col;
				int row = match.get(j).row;
				if (board.getPullTurnip(col, row) != null) {
					if (GameWorld.getBoard().pullTurnips.size() == 0) {
						board.getPullTurnip(col, row).setState(2);
					}
				}
			} else if (GameWorld.getBoard().getSquare(match.get(j).col, match.get(j).row).isType(SquareType.sqPullturnip4)) {
				int col = match.get(j).col;
				int row = match.get(j).row;
				if (board.getPullTurnip(col, row) != null) {
					if (GameWorld.getBoard().pullTurnips.size() == 0) {
						board.getPullTurnip(col, row).setState(2);
					}
				}
			} else if (GameWorld.getBoard().getSquare(match.get(j).col, match.get(j).row).isType(SquareType.sqball)) {
				int col = match.get(j).col;
				int row = match.get(j).row;
				if (board.getBallPiece(col, row) != null) {
					if (GameWorld.getBoard().balls.size() == 0) {
						// The ball is removed from the board model before its ball piece changes state.
						GameWorld.getBoard().clearSquare(col, row);
						board.getBallPiece(col, row).setState(2);
					}
				}
			}
			if (GameWorld.getBoard().getBlockerAt(match.get(j).col, match.get(j).row) == 3) {
				if (board.getDevil(match.get(j).col, match.get(j).row) != null) {
					if (GameWorld.getBoard().ballCells.size() == 0) {
						board.getDevil(match.get(j).col, match.get(j).row).setState(2);
					}
				}
			}
		}
	}

	/** 为所有匹配的格子计算分数 */
	public void resolveMultipleMatch(MultipleMatch multipleMatch) {
		// Flattens every group into one list and gives each cell a base score of 10. After a
		// cascade, with firstSelected at -1, tiers are assigned directly. After a swap, the two
		// swapped cells get a swapKind score times comboMultiplier and, except for kind 5, leave
		// the list before tiers. At combo level 1, kind 1 gives 250 each, 2 and 3 give 500, 4
		// gives 750, 6 and 7 give 1000, 8 gives 1250 and 9 gives 2500; kind 5 gives none.
		float comboMultiplier = 1f + (comboLevel - 1) * 1.0f;
		Match match = new Match();
		MultipleMatch m = new MultipleMatch();
		m = (MultipleMatch) multipleMatch.clone();
		Match lineCells = new Match();
		Match sameTypeCells = new Match();
		Match areaCells = new Match();
		for (int tempCount = 0; tempCount < m.size(); tempCount++) {
			for (int tempCount2 = 0; tempCount2 < m.get(tempCount).size(); tempCount2++) {
				match.add(m.get(tempCount).get(tempCount2));
			}
		}
		for (int i = 0; i < match.size(); i++) {
			GameWorld.getBoard().getSquare(match.get(i).col, match.get(i).row).score = 10;
		}
		if (this.firstSelected.col == -1) {
			collectMatches(match, lineCells, sameTypeCells, areaCells);
			assignTierScores(match, lineCells, sameTypeCells, areaCells);
			return;
		}

		// classifySwap sets swapKind, which the switch reads next. Cases 2 and 3 score the same.
		GameWorld.getBoard().classifySwap(firstSelected.col, firstSelected.row, cursor.col, cursor.row);
		switch (GameWorld.getBoard().swapKind) {
		case 0:
			collectMatches(match, lineCells, sameTypeCells, areaCells);
			assignTierScores(match, lineCells, sameTypeCells, areaCells);
			break;
		case 1:
			GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).score = (int) (250 * comboMultiplier);
			GameWorld.getBoard().getSquare(cursor.col, cursor.row).score = (int) (250 * comboMultiplier);
			filterMatch(match, 1);
			collectMatches(match, lineCells, sameTypeCells, areaCells);
			for (int k = 0; k < match.size(); k++) {
				// candidateHit is reset for each cell. It marks cells listed in lastCandidates, which
				// get a flat score and leave the list.
				candidateHit = false;
				for (int n = 0; n < GameWorld.getBoard().lastCandidates.size(); n++) {
					if (match.get(k).col == GameWorld.getBoard().lastCandidates.get(n).col && match.get(k).row == GameWorld.getBoard().lastCandidates.get(n).row) {
						// Cells in lastCandidates get 30 times the multiplier here. Kinds 2 and 3
						// give 35, kind 4 gives 40 and kind 9 gives 50.
						GameWorld.getBoard().getSquare(match.get(k).col, match.get(k).row).score = (int) (30 * comboMultiplier);
						candidateHit = true;
					}
				}
				if (candidateHit == true) {
					match.remove(k);
					k--;
				}
			}
			assignTierScores(match, lineCells, sameTypeCells, areaCells);

			break;
		case 2:
		case 3:
			GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).score = (int) (500 * comboMultiplier);
			GameWorld.getBoard().getSquare(cursor.col, cursor.row).score = (int) (500 * comboMultiplier);
			filterMatch(match, 1);
			collectMatches(match, lineCells, sameTypeCells, areaCells);
			for (int k = 0; k < match.size(); k++) {
				candidateHit = false;
				for (int n = 0; n < GameWorld.getBoard().lastCandidates.size(); n++) {
					if (match.get(k).col == GameWorld.getBoard().lastCandidates.get(n).col && match.get(k).row == GameWorld.getBoard().lastCandidates.get(n).row) {
						GameWorld.getBoard().getSquare(match.get(k).col, match.get(k).row).score = (int) (35 * comboMultiplier);
						candidateHit = true;
					}
				}
				if (candidateHit == true) {
					match.remove(k);
					k--;
				}
			}
			assignTierScores(match, lineCells, sameTypeCells, areaCells);

			break;
		case 4:
			GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).score = (int) (750 * comboMultiplier);
			GameWorld.getBoard().getSquare(cursor.col, cursor.row).score = (int) (750 * comboMultiplier);
			filterMatch(match, 1);
			collectMatches(match, lineCells, sameTypeCells, areaCells);
			for (int k = 0; k < match.size(); k++) {
				candidateHit = false;
				for (int n = 0; n < GameWorld.getBoard().lastCandidates.size(); n++) {
					if (match.get(k).col == GameWorld.getBoard().lastCandidates.get(n).col && match.get(k).row == GameWorld.getBoard().lastCandidates.get(n).row) {
						GameWorld.getBoard().getSquare(match.get(k).col, match.get(k).row).score = (int) (40 * comboMultiplier);
						candidateHit = true;
					}
				}
				if (candidateHit == true) {
					match.remove(k);
					k--;
				}
			}
			assignTierScores(match, lineCells, sameTypeCells, areaCells);
			break;
		case 5:
			collectMatches(match, lineCells, sameTypeCells, areaCells);
			assignTierScores(match, lineCells, sameTypeCells, areaCells);
			break;
		// Cases 6 to 8 give no separate score to cells in lastCandidates.
		case 6:
			GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).score = (int) (1000 * comboMultiplier);
			GameWorld.getBoard().getSquare(cursor.col, cursor.row).score = (int) (1000 * comboMultiplier);
			filterMatch(match, 1);
			collectMatches(match, lineCells, sameTypeCells, areaCells);
			assignTierScores(match, lineCells, sameTypeCells, areaCells);
			break;
		case 7:
			GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).score = (int) (1000 * comboMultiplier);
			GameWorld.getBoard().getSquare(cursor.col, cursor.row).score = (int) (1000 * comboMultiplier);
			filterMatch(match, 1);
			collectMatches(match, lineCells, sameTypeCells, areaCells);
			assignTierScores(match, lineCells, sameTypeCells, areaCells);
			break;
		case 8:
			GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).score = (int) (1250 * comboMultiplier);
			GameWorld.getBoard().getSquare(cursor.col, cursor.row).score = (int) (1250 * comboMultiplier);
			filterMatch(match, 1);
			collectMatches(match, lineCells, sameTypeCells, areaCells);
			assignTierScores(match, lineCells, sameTypeCells, areaCells);
			break;
		case 9:
			GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).score = (int) (2500 * comboMultiplier);
			GameWorld.getBoard().getSquare(cursor.col, cursor.row).score = (int) (2500 * comboMultiplier);
			filterMatch(match, 1);
			collectMatches(match, lineCells, sameTypeCells, areaCells);
			for (int k = 0; k < match.size(); k++) {
				candidateHit = false;
				for (int n = 0; n < GameWorld.getBoard().lastCandidates.size(); n++) {
					if (match.get(k).col == GameWorld.getBoard().lastCandidates.get(n).col && match.get(k).row == GameWorld.getBoard().lastCandidates.get(n).row) {
						GameWorld.getBoard().getSquare(match.get(k).col, match.get(k).row).score = (int) (50 * comboMultiplier);
						candidateHit = true;
					}
				}
				if (candidateHit == true) {
					match.remove(k);
					k--;
				}
			}
			assignTierScores(match, lineCells, sameTypeCells, areaCells);
			break;
		// Any other swapKind leaves only the base score of 10 and skips tier scoring.
		default:
			break;
		}
		return;
	}

    /**
     * True only when all eight squares of the row (direction 1) or column (direction 2) are
     * obstructions. Any other direction returns true.
     */
    public boolean isLineObstructed(int index, int direction) {
        boolean obstructed = true;

        if (direction == 1) {
            for (int k = 0; k < 8; k++) {
                if (!(GameWorld.getBoard().getSquare(k, index).getType().equals(SquareType.sqObstruct))) {
                    obstructed = false;
                }
            }

            return obstructed;
        }
        else if (direction == 2) {
            for (int k = 0; k < 8; k++) {
                if(!(GameWorld.getBoard().getSquare(index, k).getType().equals(SquareType.sqObstruct)))
                    obstructed = false;
            }
        }
        return obstructed;
    }

    /**
     * Gives every square of the source's colour, read from its column field, the distance value,
     * keeping the smaller of old and new. It returns value itself, so removeWithinRange drops a
     * hidden cell once range reaches that cell's own distance.
     */
    public int spreadTypeValue(int cellX, int cellY, int value) {
        for (int x = 0; x < 8;++x) {
            for (int y = 0; y < 8; ++y) {
                if (GameWorld.getBoard().getSquare(x , y).getType().equals(
                        Square.typeOf(GameWorld.getBoard().getSquare(cellX , cellY).column) )) {
                    if (GameWorld.getBoard().getSquare(x , y).getValue() == 0) {
                        GameWorld.getBoard().getSquare(x , y).setValue(value);
                    } else if (value < GameWorld.getBoard().getSquare(x , y).getValue() ) {
                        GameWorld.getBoard().getSquare(x , y).setValue(value);
                    }
                }
            }
        }
        return value;
    }

    /** @brief Retrieves a composite by group number. */

    public CompositeItem getPanel(int index) {
        CompositeItem panel;
        // Index 0 gives the bottom group, 1 the sprite group, 2 the top group and 3 the effect
        // group; other indexes give null.
        switch (index) {
            case 0: panel = this.gameBottomGroup; break;
            case 1: panel = this.gameSpriteGroup; break;
            case 2: panel = this.gameTopGroup; break;
            case 3: panel = this.effectGroup; break;
            default: panel = null;
        }
        return panel;
    }
    /**
     * Rescales the background so that its width minus 40 fills the world, then centres it by the
     * overflow. A 1160-wide image in a 1080 world scales by 1080 / 1120. Nothing happens until
     * initBackground has set background.
     */
    public  void updateZoom() {
        if (background != null) {
            float scale = getViewport().getWorldWidth() / (background.getWidth() - 40);
            background.setScale(scale);
            board.topFrameImage.setScale(scale);
            // Overflow is half of how far the scaled image exceeds the design size, so shifting by
            // its negative centres the image.
            bgOverflowX = (background.getWidth() * background.getScaleX() - ScreenConstants.designWidthF) / 2;
            bgOverflowY = (background.getHeight() * background.getScaleY() - ScreenConstants.designHeightF) / 2;
            background.setPosition(-bgOverflowX, -bgOverflowY);
            board.topFrameImage.setPosition(-bgOverflowX, board.topFrameImage.getY());
            backdrop.setScale(scale);
            backdrop.setPosition(-bgOverflowX, -bgOverflowY);
            OverlayManager.initOverlay(StageManager.instance.getGameStage());
            updateViewport();
        }
    }

    /**
     * Flies a unifiedEffect on the top group from the cell to each cell in that square's match
     * list.
     */
    public void launchMatchEffects(int cellX, int cellY) {
        new Match();
        Match match = GameWorld.getBoard().getSquare(cellX, cellY).match;

        for (int i = 0; i < match.size(); i++) {
            ParticleActor particle = new ParticleActor(MainGame.getResourceLoader().unifiedEffect);
            int targetX = match.get(i).col;
            int targetY = match.get(i).row;
            board.getEffectGroup().addActor(particle);
            StageManager.instance.getGameStage().effectPlayer.playEffect(particle,
                    ScreenConstants.boardOrigin.x + cellX * 120 + 60f,
                    ScreenConstants.boardOrigin.y - cellY * 120 + 60f,
                    ScreenConstants.boardOrigin.x + targetX * 120 + 60f,
                    ScreenConstants.boardOrigin.y - targetY * 120 + 60f,
                    StageManager.instance.getGameStage().getPanel(2), 2, targetX, targetY);
        }
    }

    /** @brief Marks board squares included in a match. */

    public void markSquares(Match match) {
        // Every cell must have an active gem sprite, because getActiveGemSprite's result is used
        // without a check. The paint code comes from the square type, and one hit flag is set from
        // the first special flag found.
        for (int i = 0; i < match.size(); i++) {
            int x = match.get(i).col;
            int y = match.get(i).row;
            board.getActiveGemSprite(x, y).paintCode = Square.codeOf(GameWorld.getBoard().getSquare(x, y).getType());

            if (GameWorld.getBoard().getSquare(x, y).isSelected()) {
                board.getActiveGemSprite(x, y).hxHit = true;
            }
            else if (GameWorld.getBoard().getSquare(x, y).isChecked()) {
                board.getActiveGemSprite(x, y).sxHit = true;
            }
            else if (GameWorld.getBoard().getSquare(x, y).isCleared()) {
                board.getActiveGemSprite(x, y).boomHit = true;
            }
            else if (GameWorld.getBoard().getSquare(x, y).isHidden()) {
                board.getActiveGemSprite(x, y).superHit = true;
            }
        }
    }

    /** @brief Draws the stage. */

    @Override
    public void draw() {
        super.draw();
    }

    /**
     * Sets the text images of the pause, game UI, lose, notouch, exit and nostep panels through
     * the SceneUtils stubs.
     */
    public void localizeTexts() {
        CompositeItem compositeItem = sceneLoader.getRoot().getCompositeById("pause");
        SceneUtils.setImageTextStub(compositeItem, "txtpausetile", "txtpausetitle", 3);
        SceneUtils.setImageStringStub(compositeItem.getCompositeById("bn_playagain"), "txtchongwanbenguan01", "txtchongwanbenguan", "txtchongwanbenguan02");
        SceneUtils.setImageStringStub(compositeItem.getCompositeById("bn_exitgame"), "txttuichuguankared01", "txttuichuguankared", "txttuichuguankared02");
        compositeItem = sceneLoader.getRoot().getCompositeById("gameui");
        SceneUtils.setImageTextStub(compositeItem.getCompositeById("scorepoint").getCompositeById("ranknum"), "txtrankstagr0111", "txtrankstagr0111", 3);
        SceneUtils.setImageTextStub(compositeItem.getCompositeById("scorepoint").getCompositeById("ranknum"), "txtrankstagr0222", "txtrankstagr0222", 3);
        CompositeItem loseui = sceneLoader.getRoot().getCompositeById("LoseUI");
        SceneUtils.setImageTextStub(loseui, "loselose", "loselose", 3);
        SceneUtils.setImageTextStub(loseui.getCompositeById("loseuse"), "goalranklittle", "goalranklittle", 3);
        SceneUtils.setImageTextStub(loseui.getCompositeById("loseuse"), "getstarlittle", "getstarlittle", 3);

        SceneUtils.setImageStringStub(loseui.getCompositeById("bn_again"), "txtchongwanbenguan01", "txtchongwanbenguan", "txtchongwanbenguan02");
        SceneUtils.setImageStringStub(loseui.getCompositeById("bn_exitrank"), "txttuichuguanka01", "txttuichuguanka", "txttuichuguanka02");

        SceneUtils.setImageStringStub(sceneLoader.getRoot().getCompositeById("notouch").getCompositeById("bn_buyyes"),
                "shoppopupqueding01", "shoppopupqueding", "shoppopupqueding02");

        SceneUtils.setImageStringStub(sceneLoader.getRoot().getCompositeById("exitrankyes").getCompositeById("bn_exitrankyes"), "shoppopupqueding01", "shoppopupqueding","shoppopupqueding02");
        SceneUtils.setImageStringStub(sceneLoader.getRoot().getCompositeById("exitrankyes").getCompositeById("bn_exitrankno"), "shoppopupquxiao01", "shoppopupquxiao","shoppopupquxiao02");

        SceneUtils.setImageTextStub(sceneLoader.getRoot().getCompositeById("nostep"), "txtnosteptomove", "txtnosteptomove", 3);
    }

    /**
     * @brief Shows one of the star indicators.
     */
    public void showStar(int index) {
        // The star pops from 0 to 1.5 over 0.5 s, then settles to 1 over four 0.1 s steps.
        if (starFlags[index] == false) {
            starFlags[index] = true;
            SplashScreen.soundManager.playSound(25);
            starImages[index].setVisible(true);
            starImages[index].setOrigin(starImages[index].getWidth() / 2, starImages[index].getHeight() / 2);
            starImages[index].setScale(0.0f, 0.0f);
            starImages[index].clearActions();
            SequenceAction action = Actions.sequence(Actions.scaleTo(1.5f,  1.5f, 0.5f), Actions.scaleTo(0.85f,  0.85f, 0.1f), Actions.scaleTo(1.2f,  1.2f, 0.1f), Actions.scaleTo(0.95f, 0.95f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f));
            starImages[index].addAction(action);
        }
    }

    /** @brief Refreshes the tile at the given board location. */

    public void refreshTile(int cellX, int cellY) {
        BlockSprite sprite = board.getGemSprite(cellX, cellY);
        if (sprite != null) {
            sprite.updateSkinByFlags(cellX, cellY);
            // The gfx_target animation is skipped when a snow block here has row 0, or when a devil
            // here has action state 2.
            if (board.getSnowBlock(cellX, cellY) == null || board.getSnowBlock(cellX, cellY).getRow() != 0) {
                if ((board.getDevil(cellX, cellY) == null || board.getDevil(cellX, cellY).getState() != 2)) {
                    sprite.playAnimation(0, "gfx_target", true);
                }
            }
        }
    }

    /** @brief Spawns a floating score graphic. */

    public void spawnScoreEffect(int cellX, int cellY, int points) {
        // Digits are 30 wide, so the number is centred on the cell by half its width. 2500 has
        // four digits and starts 60 left of the cell centre.
        int digits = countDigits(points);
        float startX = ScreenConstants.boardOrigin.x + cellX * 120 * ScreenConstants.viewScaleX + 60.0f - (digits * 30 / 2);
        float startY = ScreenConstants.boardOrigin.y - cellY * 120 * ScreenConstants.viewScaleY + 60.0f;
        DigitDisplay digitDisplay = new DigitDisplay(BoardView.digitFontTexture, points, (int)startX, (int)startY, 30, 39,board.getEffectGroup());

        if (digitDisplay != null) {
            RunnableAction showAction = Actions.run(new SetPositionRunnable(this, digitDisplay,      startX,      startY));
            DelayAction delayAction    = Actions.delay(0.25f);
            MoveByAction moveAction   = Actions.moveBy(0.0f,  50.0f, 0.25f);
            AlphaAction fadeAction    = Actions.alpha(0.2f, 0.15f);
            Actions.parallel(moveAction, fadeAction);
            RunnableAction removeAction = Actions.run(new RemoveItemRunnable(this, digitDisplay));

            // SetPositionRunnable places the number. It then rises 50 in 0.25 s, waits 0.25 s,
            // fades to 0.2 alpha in 0.15 s and is removed.
            digitDisplay.addAction(Actions.sequence(showAction, moveAction, delayAction, fadeAction, removeAction));
        }
        // Below 1000, a second 30x39 glyph from digitFontTexture is placed one digit width to the left
        // and runs the same motion.
        if (points < 1000) {
            TextureAtlas.AtlasRegion region = new TextureAtlas.AtlasRegion(BoardView.digitFontTexture, 300, 0, 30, 39);
            OffsetImage offsetImage = new OffsetImage(region);
            offsetImage.setPosition(startX - (float)30, startY);
            board.getEffectGroup().addActor(offsetImage);

            if (offsetImage != null) {
                RunnableAction positionAndShowAction = Actions.run(new PositionAndShowRunnable(this, offsetImage, digitDisplay));
                DelayAction delay2Action = Actions.delay(0.25f);
                MoveByAction moveBy2Action = Actions.moveBy(0.0f, 50.0f, 0.25f);
                AlphaAction fade2Action = Actions.alpha(0.2f,  0.15f);
                Actions.parallel(moveBy2Action, fade2Action);
                RunnableAction remove2Action = Actions.run(new RemoveDigitImageRunnable(this, offsetImage));
                offsetImage.addAction(Actions.sequence(positionAndShowAction, moveBy2Action, delay2Action, fade2Action, remove2Action));
            }
        }
    }

    /** @brief Loads stage-specific sounds by hero index. */

    public void loadSounds() {
        // Sound slots 30 to 41 hold the hero's voice and skill sounds. Earlier ones are disposed
        // before heroIndex 0, 1 or 2 loads its set.
        if (SplashScreen.soundManager.sounds[30] != null) disposeSplashParts();

        if (MainStage.heroIndex == 0) {
            SplashScreen.soundManager.sounds[30] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_comboo_11.mp3"));
            SplashScreen.soundManager.sounds[31] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_comboo_12.mp3"));
            SplashScreen.soundManager.sounds[32] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_comboo_13.mp3"));
            SplashScreen.soundManager.sounds[33] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_lose1.mp3"));
            SplashScreen.soundManager.sounds[34] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_lose12.mp3"));
            SplashScreen.soundManager.sounds[35] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_win1.mp3"));
            SplashScreen.soundManager.sounds[36] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_win12.mp3"));
            SplashScreen.soundManager.sounds[37] = Gdx.audio.newSound(Gdx.files.internal("sound/skill01.mp3"));
            SplashScreen.soundManager.sounds[38] = Gdx.audio.newSound(Gdx.files.internal("sound/skill012.mp3"));
            SplashScreen.soundManager.sounds[39] = Gdx.audio.newSound(Gdx.files.internal("sound/skill013.mp3"));
            SplashScreen.soundManager.sounds[40] = Gdx.audio.newSound(Gdx.files.internal("sound/skill014.mp3"));
            SplashScreen.soundManager.sounds[41] = Gdx.audio.newSound(Gdx.files.internal("sound/skill015.mp3"));
        } else if (MainStage.heroIndex == 1) {
            SplashScreen.soundManager.sounds[30] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_comboo_21.mp3"));
            SplashScreen.soundManager.sounds[31] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_comboo_22.mp3"));
            SplashScreen.soundManager.sounds[32] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_comboo_23.mp3"));
            SplashScreen.soundManager.sounds[33] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_lose2.mp3"));
            SplashScreen.soundManager.sounds[34] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_lose22.mp3"));
            SplashScreen.soundManager.sounds[35] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_win2.mp3"));
            SplashScreen.soundManager.sounds[36] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_win22.mp3"));
            SplashScreen.soundManager.sounds[37] = Gdx.audio.newSound(Gdx.files.internal("sound/war_skill.mp3"));
            SplashScreen.soundManager.sounds[38] = Gdx.audio.newSound(Gdx.files.internal("sound/war_skill2.mp3"));
            SplashScreen.soundManager.sounds[39] = Gdx.audio.newSound(Gdx.files.internal("sound/war_skill3.mp3"));
            SplashScreen.soundManager.sounds[40] = Gdx.audio.newSound(Gdx.files.internal("sound/war_skill4.mp3"));
            SplashScreen.soundManager.sounds[41] = Gdx.audio.newSound(Gdx.files.internal("sound/war_skill5.mp3"));
        } else if (MainStage.heroIndex == 2) {
            SplashScreen.soundManager.sounds[30] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_comboo_31.mp3"));
            SplashScreen.soundManager.sounds[31] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_comboo_32.mp3"));
            SplashScreen.soundManager.sounds[32] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_comboo_33.mp3"));
            SplashScreen.soundManager.sounds[33] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_lose3.mp3"));
            SplashScreen.soundManager.sounds[34] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_lose32.mp3"));
            SplashScreen.soundManager.sounds[35] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_win3.mp3"));
            SplashScreen.soundManager.sounds[36] = Gdx.audio.newSound(Gdx.files.internal("sound/cv_win32.mp3"));
            SplashScreen.soundManager.sounds[37] = Gdx.audio.newSound(Gdx.files.internal("sound/lover_skill.mp3"));
            SplashScreen.soundManager.sounds[38] = Gdx.audio.newSound(Gdx.files.internal("sound/lover_skill2.mp3"));
            SplashScreen.soundManager.sounds[39] = Gdx.audio.newSound(Gdx.files.internal("sound/lover_skill3.mp3"));
            SplashScreen.soundManager.sounds[40] = Gdx.audio.newSound(Gdx.files.internal("sound/lover_skill4.mp3"));
            SplashScreen.soundManager.sounds[41] = Gdx.audio.newSound(Gdx.files.internal("sound/lover_skill5.mp3"));
        }
    }

    /** @brief Handles a single cell being cleared. */
    public void onCellCleared(int cellX, int cellY) {
        // Clears one cell with a large bonus. Its square gets the cleared flag, the sprite plays
        // state 11 and its tile refreshes 0.4 s later, and 2500 points are added and shown. The
        // cell also goes into pendingMatch, which keeps runMultiMatchSteps from running until act
        // clears that list.
        if (SoundManager.soundOn) {
            SplashScreen.soundManager.sounds[47].play();
        }
        ParticleActor particle = new ParticleActor(MainGame.getResourceLoader().cellClearBoomEffect);
        particle.spawn(ScreenConstants.boardOrigin.x + cellX * 120 + 60f,
                ScreenConstants.boardOrigin.y - cellY * 120 + 60f);

        board.getEffectGroup().addActor(particle);
        particle.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new DisposeStarRunnable(this, particle))));

        GameWorld.getBoard().getSquare(cellX, cellY).setCleared(true);
        BlockSprite sprite = board.getActiveGemSprite(cellX, cellY);
        if (sprite != null) {
            sprite.applyState(11);
            RunnableAction action = Actions.run(new RefreshTileRunnable(this, sprite));
            sprite.addAction(Actions.sequence(Actions.delay(0.4f), action));
        }
        spawnScoreEffect(cellX, cellY, 2500);
        score += 2500;
        updateScoreLabel();
        updateProgressBar();
        pendingMatch.add(new Cell(cellX, cellY));
    }

    /**
     * All twelve slots must be loaded, since each one is disposed without a null check.
     */
    public void disposeSplashParts() {
        SplashScreen.soundManager.sounds[30].dispose();
        SplashScreen.soundManager.sounds[31].dispose();
        SplashScreen.soundManager.sounds[32].dispose();
        SplashScreen.soundManager.sounds[33].dispose();
        SplashScreen.soundManager.sounds[34].dispose();
        SplashScreen.soundManager.sounds[35].dispose();
        SplashScreen.soundManager.sounds[36].dispose();
        SplashScreen.soundManager.sounds[37].dispose();
        SplashScreen.soundManager.sounds[38].dispose();
        SplashScreen.soundManager.sounds[39].dispose();
        SplashScreen.soundManager.sounds[40].dispose();
        SplashScreen.soundManager.sounds[41].dispose();
    }

    // Marks the target cell, the cells up to two steps away in line and the four diagonal neighbours.
    public void markTargetNeighbors(int centerRow, int centerCol) {

        // Acts only on a square with isMarked set, and clears that flag so the marks play once.
        if (GameWorld.getBoard().getSquare(centerRow, centerCol).isMarked) {
            BlockSprite target = this.board.getActiveGemSprite(centerRow, centerCol);
            if (target != null) {
                target.showTarget(centerRow, centerCol);
                GameWorld.getBoard().getSquare(centerRow, centerCol).isMarked = false;
                target.playAnimation(0, "gfx_target", true);
            }

            for (int depth = 1; depth < 3; depth++) {
                BlockSprite cell;
                if (centerRow - depth >= 0 && centerRow - depth <= 7) {
                    cell = this.board.getActiveGemSprite(centerRow - depth, centerCol);
                    if (cell != null) {
                        cell.playAnimation(0, "gfx_target", true);
                    }
                }
                if (centerRow + depth >= 0 && centerRow + depth <= 7) {
                    cell = this.board.getActiveGemSprite(centerRow + depth, centerCol);
                    if (cell != null) {
                        cell.playAnimation(0, "gfx_target", true);
                    }
                }
                if (centerCol - depth >= 0 && centerCol - depth <= 7) {
                    cell = this.board.getActiveGemSprite(centerRow, centerCol - depth);
                    if (cell != null) {
                        cell.playAnimation(0, "gfx_target", true);
                    }
                }
                if (centerCol + depth >= 0 && centerCol + depth <= 7) {
                    cell = this.board.getActiveGemSprite(centerRow, centerCol + depth);
                    if (cell != null) {
                        cell.playAnimation(0, "gfx_target", true);
                    }
                }
            }

            if (centerRow - 1 >= 0 && centerRow - 1 <= 7 && centerCol - 1 >= 0 && centerCol - 1 <= 7) {
                BlockSprite cell = this.board.getActiveGemSprite(centerRow - 1, centerCol - 1);
                if (cell != null) {
                    cell.playAnimation(0, "gfx_target", true);
                }
            }
            if (centerRow - 1 >= 0 && centerRow - 1 <= 7 && centerCol + 1 >= 0 && centerCol + 1 <= 7) {
                BlockSprite cell = this.board.getActiveGemSprite(centerRow - 1, centerCol + 1);
                if (cell != null) {
                    cell.playAnimation(0, "gfx_target", true);
                }
            }
            if (centerRow + 1 >= 0 && centerRow + 1 <= 7 && centerCol - 1 >= 0 && centerCol - 1 <= 7) {
                BlockSprite cell = this.board.getActiveGemSprite(centerRow + 1, centerCol - 1);
                if (cell != null) {
                    cell.playAnimation(0, "gfx_target", true);
                }
            }
            if (centerRow + 1 >= 0 && centerRow + 1 <= 7 && centerCol + 1 >= 0 && centerCol + 1 <= 7) {
                BlockSprite cell = this.board.getActiveGemSprite(centerRow + 1, centerCol + 1);
                if (cell != null) {
                    cell.playAnimation(0, "gfx_target", true);
                }
            }
        }
    }

    public int cellState(int row, int col) {
        // Checks sealed, locked, marked and fixed in that order, and returns 1 to 4 for the first
        // one found, or 0 for none.
        int state = 0;

        if (GameWorld.getBoard().getSquare(row, col).isSealed) {
            state = 1;
        } else if (GameWorld.getBoard().getSquare(row, col).isLocked) {
            state = 2;
        } else if (GameWorld.getBoard().getSquare(row, col).isMarked) {
            state = 3;
        } else if (GameWorld.getBoard().getSquare(row, col).isFixed) {
            state = 4;
        }

        return state;
    }

    /**
     * Fills unlockedItems in the order unlockFlags[0], [2], [1], not by index; e.g. flags 0 and 1 set
     * give {0, 1}, and all three give {0, 2, 1}. The stored values index bonusItemNames, so they
     * must stay in 0..2.
     */
    public void initUnlockedItems() {
        int count = 0;

        if (GameData.unlockFlags[0]) {
            count++;
        }

        if (GameData.unlockFlags[2]) {
            count++;
        }

        if (GameData.unlockFlags[1]) {
            count++;
        }

        this.unlockedItems = new int[count];
        int index = 0;

        if (GameData.unlockFlags[0]) {
            this.unlockedItems[index] = 0;
            index++;
        }

        if (GameData.unlockFlags[2]) {
            this.unlockedItems[index] = 2;
            index++;
        }

        if (GameData.unlockFlags[1]) {
            this.unlockedItems[index] = 1;
        }
    }


    /**
     * Returns 0 until initUnlockedItems() has run once.
     */
    public int getUnlockedItemCount() {
        return this.unlockedItems != null ? this.unlockedItems.length : 0;
    }


    public boolean containsInitialMatchCell(int col, int row) {
        // True when the cell appears in the board's initialMatch list. The scan has no early exit.
        boolean found = false;

        for (int i = 0; i < GameWorld.getBoard().initialMatch.size(); i++) {
            if ((GameWorld.getBoard().initialMatch.get(i).col == col) && (GameWorld.getBoard().initialMatch.get(i).row == row)) {
                found = true;
            }
        }

        return found;
    }

    public int countDigits(int value) {
        // Any value above 999 counts as 4 digits, so 12500 also gives 4. Negative values give 1.
        int digits = 0;

        if (value > 999) {
            digits = 4;
        } else if ((value > 99) && (value < 1000)) {
            digits = 3;
        } else if ((value > 9) && (value < 100)) {
            digits = 2;
        } else if (value < 10) {
            digits = 1;
        }

        return digits;
    }


    /**
     * Shows the layout for one to three unlocked items, replaces each placeholder image with the
     * item's texture and starts its animation through playMatchEffect.
     */
    public void updateRankItems() {
        initUnlockedItems();
        int count = getUnlockedItemCount();
        int centerIndex;
        int index;
        if (count > 0) {
            this.sceneLoader.getRoot().setLayerVisibilty("rankitem", true);
            this.sceneLoader.getRoot().getCompositeById("rankitem").setLayerVisibilty("one", false);
            this.sceneLoader.getRoot().getCompositeById("rankitem").setLayerVisibilty("two", false);
            this.sceneLoader.getRoot().getCompositeById("rankitem").setLayerVisibilty("three", false);
            this.sceneLoader.getRoot().getCompositeById("rankitem").setLayerVisibilty("Default", false);
        }

        CompositeItem rankItem = this.sceneLoader.getRoot().getCompositeById("rankitem");
        rankItem.clear();
        switch (count) {
            case 1:
                rankItem.setLayerVisibilty("one", true);
                centerIndex = this.unlockedItems[0];
                ImageItem imageHandle = rankItem.getImageById("rankitem01");
                imageHandle.setVisible(false);
                OffsetImage bitmapHandle = new OffsetImage(StageManager.instance.assets.getTextureRegion(this.bonusItemNames[centerIndex]));
                bitmapHandle.setPosition(imageHandle.getX(), imageHandle.getY());
                // The texture is scaled by placeholder size over texture size, so it fills the
                // placeholder's box.
                bitmapHandle.setScale(imageHandle.getWidth() / (bitmapHandle.getWidth()), imageHandle.getHeight() / (bitmapHandle.getHeight()));
                rankItem.addActor(bitmapHandle);
                clearRankItems();
                playMatchEffect(bitmapHandle, centerIndex, false);
                break;
            case 2:
                rankItem.setLayerVisibilty("two", true);
                centerIndex = this.unlockedItems[0];
                imageHandle = rankItem.getImageById("rankitem02");
                imageHandle.setVisible(false);
                bitmapHandle = new OffsetImage(StageManager.instance.assets.getTextureRegion(this.bonusItemNames[centerIndex]));
                bitmapHandle.setPosition(imageHandle.getX(), imageHandle.getY());
                bitmapHandle.setScale(imageHandle.getWidth() / (bitmapHandle.getWidth()), imageHandle.getHeight() / (bitmapHandle.getHeight()));
                rankItem.addActor(bitmapHandle);
                clearRankItems();
                playMatchEffect(bitmapHandle, centerIndex, false);
                centerIndex = this.unlockedItems[1];
                imageHandle = rankItem.getImageById("rankitem03");
                imageHandle.setVisible(false);
                bitmapHandle = new OffsetImage(StageManager.instance.assets.getTextureRegion(this.bonusItemNames[centerIndex]));
                bitmapHandle.setPosition(imageHandle.getX(), imageHandle.getY());
                bitmapHandle.setScale(imageHandle.getWidth() / (bitmapHandle.getWidth()), imageHandle.getHeight() / (bitmapHandle.getHeight()));
                rankItem.addActor(bitmapHandle);
                playMatchEffect(bitmapHandle, centerIndex, true);
                break;
            case 3:
                rankItem.setLayerVisibilty("three", true);
                centerIndex = this.unlockedItems[0];
                index = centerIndex;
                imageHandle = rankItem.getImageById("rankitem04");
                imageHandle.setVisible(false);
                bitmapHandle = new OffsetImage(StageManager.instance.assets.getTextureRegion(this.bonusItemNames[index]));
                bitmapHandle.setPosition(imageHandle.getX(), imageHandle.getY());
                bitmapHandle.setScale(imageHandle.getWidth() / (bitmapHandle.getWidth()), imageHandle.getHeight() / (bitmapHandle.getHeight()));
                rankItem.addActor(bitmapHandle);
                clearRankItems();
                playMatchEffect(bitmapHandle, centerIndex, false);
                centerIndex = this.unlockedItems[1];
                index = centerIndex;
                imageHandle = rankItem.getImageById("rankitem05");
                imageHandle.setVisible(false);
                bitmapHandle = new OffsetImage(StageManager.instance.assets.getTextureRegion(this.bonusItemNames[index]));
                bitmapHandle.setPosition(imageHandle.getX(), imageHandle.getY());
                bitmapHandle.setScale(imageHandle.getWidth() / (bitmapHandle.getWidth()), imageHandle.getHeight() / (bitmapHandle.getHeight()));
                rankItem.addActor(bitmapHandle);
                playMatchEffect(bitmapHandle, centerIndex, false);
                centerIndex = this.unlockedItems[2];
                index = centerIndex;
                imageHandle = rankItem.getImageById("rankitem06");
                imageHandle.setVisible(false);
                bitmapHandle = new OffsetImage(StageManager.instance.assets.getTextureRegion(this.bonusItemNames[index]));
                bitmapHandle.setPosition(imageHandle.getX(), imageHandle.getY());
                bitmapHandle.setScale(imageHandle.getWidth() / (bitmapHandle.getWidth()), imageHandle.getHeight() / (bitmapHandle.getHeight()));
                rankItem.addActor(bitmapHandle);
                playMatchEffect(bitmapHandle, centerIndex, true);
        }

    }

    /**
     * Any code outside 1 to 6 gives an empty string.
     */
    public String colorName(int colorCode) {
        String name = new String();
        switch (colorCode) {
            case 1:
                name = "red";
                break;
            case 2:
                name = "yellow";
                break;
            case 3:
                name = "blue";
                break;
            case 4:
                name = "green";
                break;
            case 5:
                name = "purple";
                break;
            case 6:
                name = "white";
                break;
        }

        return name;
    }


    public void clearRankItems() {
        this.sceneLoader.getRoot().getCompositeById("rankitem").clear();
    }


    /**
     * Unlocks the Default and game_ui layers before clearing shopShown.
     */
    public void onShopClosed() {
        unlockLayers();
        this.shopShown = false;
    }


    public boolean isTargetValue(int value) {
        // True when any of the eight BoardLogic.targetCounts entries, minus 1, equals value.
        boolean match = false;

        for (int i = 0; i < 8; i++) {
            if ((GameWorld.getBoard().targetCounts[i] - 1) == value) {
                match = true;
            }
        }

        return match;
    }


    public void updateRankLabel() {
        // Level numbers are shown 1-based.
        this.sceneLoader.getRoot().getCompositeById("gameui").getCompositeById("scorepoint").getCompositeById("ranknum").getLabelById("ranknum").setText((GameData.levelIndex + 1) + "");
    }


    public void pulseQuestTarget(int col) {
        SceneUtils.findComposite(this.sceneLoader, "gameui");
        // col indexes the slots of the current layout, so it must be below countActiveTargets, and
        // at least one target must be active. The slot scales through 1.1, 0.9, 1.05, 0.95 and 1
        // in 0.05 s steps.
        String[][] quest_names = {new String[]{"quest_11"}, new String[]{"quest_21", "quest_22"}, new String[]{"quest_31", "quest_32", "quest_33"}, new String[]{"quest_41", "quest_42", "quest_43", "quest_44"}};
        String[] col_targets = quest_names[countActiveTargets() - 1];

        CompositeItem targetComp = SceneUtils.findComposite(sceneLoader, "gameui", "questtarget").getCompositeById(col_targets[col]);
        targetComp.addAction(Actions.sequence(Actions.scaleTo(1.1F, 1.1F, 0.05F), Actions.scaleTo(0.9F, 0.9F, 0.05F), Actions.scaleTo(1.05F, 1.05F, 0.05F), Actions.scaleTo(0.95F, 0.95F, 0.05F), Actions.scaleTo(1.0F, 1.0F, 0.05F)));
    }

    /**
     * Shows the count of item 1 on the add-steps button.
     */
    public void refreshAddStepsCount() {
        SceneUtils.findComposite(this.sceneLoader, "gameui", "bn_item02add").getLabelById("game_item02Num").setText("" + GameData.getItemCount(1));
    }

    public void setSkillCount(int count) {
        CompositeItem skillButton = SceneUtils.findComposite(this.sceneLoader, "gameui");
        skillButton = skillButton.getCompositeById("bn_skill");
        this.skillCount = count;
        skillButton.getLabelById("skillnum_01").setText(count + "");

        // Crop height is count * 237 / skillCapacity in integer math, multiplied first so small
        // counts don't truncate to 0; e.g. count 3, skillCapacity 10 gives 711 / 10 = 71. A
        // skillCapacity of 0 throws ArithmeticException.
        this.skillGauge.setCrop(0, 0, 236, this.skillCount * 237 / this.skillCapacity);
    }

    /**
     * Shows the count of item 0 on the hammer button.
     */
    public void refreshHammerCount() {
        SceneUtils.findComposite(this.sceneLoader, "gameui", "bn_item01hammer").getLabelById("game_item01Num").setText("" + GameData.getItemCount(0));
    }

    public void showComboText(int type) {
        // comboTextShowing blocks a second combo text while one is still showing.
        if (!this.comboTextShowing) {
            this.comboTextShowing = true;
            this.sceneLoader.getRoot().setLayerVisibilty("comboo_txt", true);
            CompositeItem comboTxt = SceneUtils.findComposite(this.sceneLoader, "comboo_txt");
            comboTxt.setOrigin(comboTxt.getWidth() / 2, comboTxt.getHeight() / 2);

            comboTxt.addAction(Actions.alpha(1.0F));
            switch (type) {
                case 0:
                    comboTxt.setLayerVisibilty("great", true);
                    comboTxt.setLayerVisibilty("perfect", false);
                    break;
                case 1:
                    comboTxt.setLayerVisibilty("great", false);
                    comboTxt.setLayerVisibilty("perfect", true);
            }
            comboTxt.setScale(0.0F);
            final GameStage game = this;
            RunnableAction reset = Actions.run(new Runnable() {
                public void run() {
                    game.comboTextShowing = false;
                }
            });
            ScaleToAction up = Actions.scaleTo(1.2F, 1.2F, 0.1F);
            ScaleToAction down1 = Actions.scaleTo(0.8F, 0.8F, 0.05F);
            ScaleToAction up1 = Actions.scaleTo(1.1F, 1.1F, 0.05F);
            ScaleToAction down2 = Actions.scaleTo(1.0F, 1.0F, 0.1F);
            RunnableAction hide = Actions.run(new Runnable() {
                public void run() {
                    game.sceneLoader.getRoot().setLayerVisibilty("comboo_txt", false);
                }
            });
            // The text pops for 0.3 s, holds for 0.7 s, then fades out while rising 30 over 0.3 s.
            // The layer is then hidden, the group moved back down 30, and the flag cleared so the
            // next text can show.
            comboTxt.addAction(Actions.sequence(up, down1, up1, down2, Actions.delay(0.7F), Actions.parallel(Actions.alpha(0.0F, 0.3F), Actions.moveBy(0.0F, 30.0F, 0.3F)), hide, Actions.moveBy(0.0F, -30.0F), reset));
        }
    }

    /**
     * Puts every scene layer in its default state: play layers visible, panels and popups hidden
     * and locked, and the score point not touchable.
     */
    public void resetLayers() {
        this.sceneLoader.getRoot().setLayerVisibilty("Default", true);
        this.sceneLoader.getRoot().setLayerLock("Default", false);

        this.sceneLoader.getRoot().setLayerVisibilty("game_ui", true);
        this.sceneLoader.getRoot().setLayerLock("game_ui", false);

        this.sceneLoader.getRoot().setLayerVisibilty("gamesprite", true);
        this.sceneLoader.getRoot().setLayerLock("gamesprite", true);

        this.sceneLoader.getRoot().setLayerVisibilty("game_top", true);
        this.sceneLoader.getRoot().setLayerLock("game_top", true);

        this.sceneLoader.getRoot().setLayerVisibilty("game_button", true);
        this.sceneLoader.getRoot().setLayerLock("game_bottom", true);

        this.sceneLoader.getRoot().setLayerVisibilty("lose", false);
        this.sceneLoader.getRoot().setLayerLock("lose", true);

        this.sceneLoader.getRoot().setLayerVisibilty("win", false);
        this.sceneLoader.getRoot().setLayerLock("win", true);

        this.sceneLoader.getRoot().setLayerVisibilty("pause", false);
        this.sceneLoader.getRoot().setLayerLock("pause", true);

        this.sceneLoader.getRoot().setLayerVisibilty("comboo_txt", false);
        this.sceneLoader.getRoot().setLayerLock("comboo_txt", true);

        this.sceneLoader.getRoot().setLayerVisibilty("animation", false);
        this.sceneLoader.getRoot().setLayerLock("animation", true);

        this.sceneLoader.getRoot().setLayerVisibilty("nostep", false);
        this.sceneLoader.getRoot().setLayerLock("nostep", true);

        this.sceneLoader.getRoot().setLayerVisibilty("buypopup", false);
        this.sceneLoader.getRoot().setLayerLock("buypopup", true);

        this.sceneLoader.getRoot().setLayerVisibilty("revive", false);
        this.sceneLoader.getRoot().setLayerLock("revive", true);

        this.sceneLoader.getRoot().setLayerVisibilty("revive", false);
        this.sceneLoader.getRoot().setLayerLock("revive", true);

        this.sceneLoader.getRoot().setLayerVisibilty("diamondpopup", false);
        this.sceneLoader.getRoot().setLayerLock("diamondpopup", true);

        this.sceneLoader.getRoot().setLayerVisibilty("edu", false);
        this.sceneLoader.getRoot().setLayerLock("edu", true);

        this.sceneLoader.getRoot().setLayerVisibilty("rankitem", false);
        this.sceneLoader.getRoot().setLayerLock("rankitem", true);

        this.sceneLoader.getRoot().setLayerVisibilty("helppopup", false);
        this.sceneLoader.getRoot().setLayerLock("helppopup", true);

        this.sceneLoader.getRoot().setLayerVisibilty("notouch", false);
        this.sceneLoader.getRoot().setLayerLock("notouch", true);

        this.sceneLoader.getRoot().setLayerVisibilty("exityespopup", false);
        this.sceneLoader.getRoot().setLayerLock("exityespopup", true);

        this.sceneLoader.getRoot().getCompositeById("gameui").getCompositeById("scorepoint").setTouchable(Touchable.disabled);
    }


    /**
     * action 2 or 1 picks the caption image. The pause layer and game_ui stay locked until
     * hideExitPopup.
     */
    public void showExitPopup(int action) {
        this.exitPopupShown = true;

        CompositeItem exitYesPopup = this.sceneLoader.getRoot().getCompositeById("exitrankyes");
        this.moves = action;
        if (this.moves == 2) {
            SceneUtils.setImageTextStub(exitYesPopup, "txtagaingamtwoyes", "txtagaingamtwoyes", 3);
        }
        if (this.moves == 1) {
            SceneUtils.setImageTextStub(exitYesPopup, "txtagaingamtwoyes", "txtexitgamtwoyes", 3);
        }
        SceneUtils.centerItem(exitYesPopup);
        ActionEffects.popInCentered(exitYesPopup);
        this.sceneLoader.getRoot().setLayerLock("pause", true);
        this.sceneLoader.getRoot().setLayerVisibilty("exityespopup", true);
        this.sceneLoader.getRoot().setLayerLock("exityespopup", false);
        this.sceneLoader.getRoot().setLayerLock("game_ui", true);
    }


    public void lockDefaultLayers() {
        this.sceneLoader.getRoot().setLayerLock("Default", true);
        this.sceneLoader.getRoot().setLayerLock("game_ui", true);
    }

    /**
     * helpPage is set before showHelpPopup, which reads it. The buttons are bound after the popup
     * exists, since bindHelpButtons needs helpPopup.
     */
    public void openHelp(int helpIndex) {
        this.helpPage = helpIndex;
        this.helpShown = true;
        CompositeItem helpMenu = this.sceneLoader.getRoot().getCompositeById("help");
        helpMenu.getChildren().get(0).setVisible(false);
        this.sceneLoader.getRoot().setLayerVisibilty("helppopup", true);
        this.sceneLoader.getRoot().setLayerLock("helppopup", false);

        showHelpPopup();
        SceneUtils.setImageStringStub(helpPopup.getCompositeById("bn_exithelp"), "txtguanbi01",
                "txtguanbi", "txtguanbi02");

        helpPopup.clearActions();
        helpPopup.setScale(0.0F);
        helpPopup.setOrigin(helpPopup.getCompositeById("helppopup01").getWidth()
                / 2, helpPopup.getHeight() / 2);

        // Scales the popup in from 0 over 0.3 s.
        SequenceAction delay = Actions.sequence(Actions.scaleTo(1.1F, 1.1F, 0.1F), Actions.scaleTo(0.98F, 0.98F, 0.05F), Actions.scaleTo(1.03F, 1.03F, 0.05F), Actions.scaleTo(1.0F, 1.0F, 0.1F));

        helpPopup.addAction(delay);

        bindHelpButtons();

        lockGameUi();
        this.sceneLoader.getRoot().setLayerLock("pause", true);
    }

    public void unlockLayers() {
        this.sceneLoader.getRoot().setLayerLock("Default", false);
        this.sceneLoader.getRoot().setLayerLock("game_ui", false);
    }

    public void moveHelpPage(int direction) {
        // helpPage is held to 1..6. If nextButtonId equals prevButtonId, both branches run and
        // the page stays put.
        if (direction == nextButtonId) {
            this.helpPage += 1;
            if (this.helpPage > 6) {
                this.helpPage = 6;
            }
        }

        if (direction == prevButtonId) {
            this.helpPage -= 1;
            if (this.helpPage < 1) {
                this.helpPage = 1;
                this.helpPopup.getCompositeById("helpsct_left").setVisible(false);
            }
        }

        updateHelpArrows();

        // The strip slides to its page over 0.5 s, and HelpPopupRunnable runs afterwards.
        MoveToAction slide = Actions.moveTo(this.helpImageX - this.helpPage * ScreenConstants.designWidth, this.helpImageY, 0.5F);
        RunnableAction onDone = Actions.run(new HelpPopupRunnable(this));

        this.helpPopup.clearActions();
        this.helpPopup.getCompositeById("clickarea").getCompositeById("img").addAction(Actions.sequence(slide, onDone));
    }


    // Builds the star animation of the win panel; more stars are played for higher thresholds.
    public void playWinStars() {
        SceneUtils.findComposite(this.sceneLoader, "WinUI").getSpineActorById("staranimation").setVisible(true);
        SceneUtils.findComposite(this.sceneLoader, "WinUI").getSpineActorById("staranimation1").setVisible(false);

        firstStarSlot = SceneUtils.findComposite(this.sceneLoader, "WinUI", "star1");
        this.firstStarImage = firstStarSlot.getImageById("star1");
        this.firstStarImage.setVisible(false);

        secondStarSlot = SceneUtils.findComposite(this.sceneLoader, "WinUI", "star2");
        this.secondStarImage = secondStarSlot.getImageById("star2");
        this.secondStarImage.setVisible(false);

        thirdStarSlot = SceneUtils.findComposite(this.sceneLoader, "WinUI", "star3");
        this.thirdStarImage = thirdStarSlot.getImageById("star3");
        this.thirdStarImage.setVisible(false);

        // Star actors are placed relative to the first one: the second 58 right and 6 up, the
        // third 61 right and 47 down, each with a slight rotation.
        this.firstStarActor.setPosition(this.firstStarImage.getWidth() / 2.0f, this.firstStarImage.getHeight() / 2.0f);
        this.firstStarActor.setVisible(false);
        this.firstStarActor.setScale(0.95f);
        this.firstStarActor.setRotation(12.0f);
        this.firstStarActor.setPosition(this.firstStarActor.getX() - 12.0f, this.firstStarActor.getY() + 40.0f);

        this.secondStarActor.setPosition(this.secondStarImage.getWidth() / 2.0f, this.secondStarImage.getHeight() / 2.0f);
        this.secondStarActor.setVisible(false);
        this.secondStarActor.setScale(1.1f);
        this.secondStarActor.setPosition(this.firstStarActor.getX() + 58.0f, this.firstStarActor.getY() + 6.0f);

        this.thirdStarActor.setPosition(this.thirdStarImage.getWidth() / 2.0f, this.thirdStarImage.getHeight() / 2.0f);
        this.thirdStarActor.setVisible(false);
        this.thirdStarActor.setScale(0.95f);
        this.thirdStarActor.setRotation(-14.0f);
        this.thirdStarActor.setPosition(this.firstStarActor.getX() + 61.0f, this.firstStarActor.getY() - 47.0f);


        firstStarSlot.addActor(this.firstStarActor);
        secondStarSlot.addActor(this.secondStarActor);
        thirdStarSlot.addActor(this.thirdStarActor);

        StageManager.instance.getUiStage().refreshStatus();

        RunnableAction starAnimationAction = Actions.run(new StarAnimationRunnable(this));
        RunnableAction firstStarAction = Actions.run(new SettlementRunnable(this));
        RunnableAction secondStarAction = Actions.run(new ShowSettlementPanelRunnable(this));
        RunnableAction thirdStarAction = Actions.run(new ShowSettlementPanelTwoRunnable(this));
        DelayAction secondStarDelay = Actions.delay(0.5f);
        DelayAction thirdStarDelay = Actions.delay(0.5f);
        DelayAction startDelay = Actions.delay(0.3f);
        RunnableAction addWinAction = Actions.run(new AnimateAddWinRunnable(this));
        SequenceAction starSequence = Actions.sequence(startDelay, firstStarAction, starAnimationAction, addWinAction);

        // 0 or 1 passed thresholds use the base sequence. 2 adds the second star after 0.5 s, and
        // 3 adds the third after another 0.5 s.
        if (this.passedThresholds == 2) {
            starSequence = Actions.sequence(startDelay, firstStarAction, starAnimationAction, secondStarDelay, secondStarAction, addWinAction);
        } else if (this.passedThresholds == 3) {
            starSequence = Actions.sequence(startDelay, firstStarAction, starAnimationAction, secondStarDelay, secondStarAction, thirdStarDelay, thirdStarAction, addWinAction);
        }
        this.addAction(starSequence);
    }


    public void prepareWinPanel() {
        // The labels start at 0 for the tally, and the star reward is credited to gold and saved
        // at once.
        CompositeItem winComposite = SceneUtils.findComposite(this.sceneLoader, "WinUI");
        winComposite.getSpineActorById("staranimation").setAnimation("tanchu", false);
        LabelItem scoreLabel = winComposite.getLabelById("scoreNum");
        LabelItem reserveLabel = winComposite.getLabelById("getcoinNum");
        scoreLabel.setText("0");
        reserveLabel.setText("0");
        GameData.addGold(GameData.starRewardAmount);
        MainGame.instance.saveManager.putInt("gold", GameData.getGold());
        MainGame.instance.saveManager.preferences.flush();
    }


    @Override
    public boolean touchDown(final int x, final int y, final int pointer, final int button) {
        // Tutorial gate: only guide states 99 and 1 pass. In state 1 the guide gets the touch
        // first, and if that moves it to state 4, 5 or 6 the touch is consumed.
        boolean b = false;
        if (TeachGuide.state == 99 || TeachGuide.state == 1) {
            if (TeachGuide.state == 1) {
                TeachGuide.onTouch(x, y);
            }
            if (TeachGuide.state == 4 || TeachGuide.state == 5 || TeachGuide.state == 6) {
                return b;
            }
        } else {
            return b;
        }
        // While busy, the touch goes only to the actors. A shown shop or a board clear swallows
        // it.
        if (this.isBusy()) {
            b = super.touchDown(x, y, pointer, button);
            return b;
        }
        if (this.shopShown || this.clearingBoard) {
            return b;
        }
        // Only the first pointer selects cells.
        if (pointer == 0) {
            this.touchPoint.x = (float) x;
            this.touchPoint.y = (float) y;
            if (this.playEnded) {
                b = super.touchDown(x, y, pointer, button);
                return b;
            }
            // A touch on the board counts only when no special, bomb or pending hint check is
            // running.
            if (this.isTouchOnBoard((int) this.touchPoint.x, (int) this.touchPoint.y) && !this.hasPendingSpecial() && !this.hasBombQueued() && !this.highlightPending) {
                if (this.state == State.Wait) {
                    if (TeachGuide.currentId == 35) {
                        int guideState = TeachGuide.state;
                    }
                    // Guide step 15 in state 1 consumes the tap and moves the guide to state 4.
                    if (TeachGuide.currentId == 15 && TeachGuide.state == 1) {
                        switch (BoardLogic.selectedCount) {
                            default: {
                                System.out.println("123123123213");
                                SplashScreen.soundManager.playSound(0);
                                TeachGuide.hideEduText();
                                TeachGuide.root.clear();
                                TeachGuide.setState(4);
                                return b;
                            }
                        }
                    }
                    this.screenToCell((int) this.touchPoint.x, (int) this.touchPoint.y);
                    final Cell cellAt = this.screenToCell((int) this.touchPoint.x, (int) this.touchPoint.y);
                    // A tap on a cell that is not an obstruction enters SelectedGem even when no
                    // actor is there. firstSelected only changes when an actor is found.
                    if (!GameWorld.getBoard().getSquare(cellAt.col, cellAt.row).isType(SquareType.sqObstruct)) {
                        this.state = State.SelectedGem;
                        if (this.board != null) {
                            final BlockSprite gemSpriteAt = this.board.getActiveGemSprite(cellAt.col, cellAt.row);
                            final BlockActor rabbitBabyAt = this.board.getBlock(cellAt.col, cellAt.row);
                            final MatchPiece ballPieceAt = this.board.getBallPiece(cellAt.col, cellAt.row);
                            // Only an active gem sprite, a block on a rabbit-baby square or a
                            // ball piece gets a marker and becomes the first selection.
                            if (gemSpriteAt != null || (rabbitBabyAt != null && GameWorld.getBoard().getSquare(cellAt.col, cellAt.row).isType(SquareType.sqRabbitBaby)) || ballPieceAt != null) {
                                // In hammer mode (`hammerArmed`) the selection marker stays hidden.
                                if (!this.hammerArmed) {
                                    this.board.getCellMarker(cellAt.col, cellAt.row).setVisible(true);
                                }
                                this.firstSelected.col = cellAt.col;
                                this.firstSelected.row = cellAt.row;
                            }
                        }
                    }
                } else if (this.state == State.SelectedGem && !this.trySwap((int) this.touchPoint.x, (int) this.touchPoint.y)) {
                    final Cell touchedCell = this.screenToCell((int) this.touchPoint.x, (int) this.touchPoint.y);
                    this.clearBoardSelection();
                    final BlockSprite gemSpriteAt = this.board.getActiveGemSprite(touchedCell.col, touchedCell.row);
                    final BlockActor rabbitBabyAt = this.board.getBlock(touchedCell.col, touchedCell.row);
                    final MatchPiece ballPieceAt = this.board.getBallPiece(touchedCell.col, touchedCell.row);
                    if (gemSpriteAt != null || (rabbitBabyAt != null && GameWorld.getBoard().getSquare(touchedCell.col, touchedCell.row).isType(SquareType.sqRabbitBaby)) || ballPieceAt != null) {
                        this.board.getCellMarker(touchedCell.col, touchedCell.row).setVisible(true);
                        this.firstSelected.col = touchedCell.col;
                        this.firstSelected.row = touchedCell.row;
                    }
                }
                final Cell cellAt = this.screenToCell((int) this.touchPoint.x, (int) this.touchPoint.y);
                // A tap on an obstruction clears every marker and drops back to Wait.
                if (GameWorld.getBoard().getSquare(cellAt.col, cellAt.row).isType(SquareType.sqObstruct)) {
                    for (int i = 0; i < this.board.getCellMarkers().size(); ++i) {
                        final OffsetImage fx = this.board.getCellMarkers().get(i);
                        if (fx.isVisible()) {
                            fx.setVisible(false);
                        }
                    }
                    if (this.state == State.SelectedGem) {
                        this.state = State.Wait;
                    }
                }
            } else {
                // Off the board, the markers are cleared and any selection is dropped.
                for (int i = 0; i < this.board.getCellMarkers().size(); ++i) {
                    final OffsetImage fx = this.board.getCellMarkers().get(i);
                    if (fx.isVisible()) {
                        fx.setVisible(false);
                    }
                }
                if (this.state == State.SelectedGem) {
                    this.state = State.Wait;
                }
            }
        }
        b = super.touchDown(x, y, pointer, button);
        return b;
    }

    @Override
    public boolean touchDragged(final int x, final int y, final int pointer) {
        // Dragging only works in guide states 99 and 1 while nothing is busy. Leaving the board
        // disarms the hammer in normal play, and while a cell is selected the drag tries a swap
        // with the cell under the pointer.
        if ((TeachGuide.state == 99 || TeachGuide.state == 1) && !this.isBusy() && !this.shopShown && !this.clearingBoard) {
            this.touchPoint.x = (float) x;
            this.touchPoint.y = (float) y;
            if (!this.isTouchOnBoard((int) this.touchPoint.x, (int) this.touchPoint.y) && !this.comboActive && TeachGuide.state == 99) {
                this.hammerArmed = false;
                this.hammerToggle.setToggle(false);
            }
            this.comboActive = false;
            if (this.playEnded || !this.isTouchOnBoard((int) this.touchPoint.x, (int) this.touchPoint.y) || this.hasPendingSpecial() || this.hasBombQueued() || this.highlightPending) {
                return super.touchDragged(x, y, pointer);
            }
            if (this.state == State.SelectedGem) {
                final Cell draggedCell = this.screenToCell((int) this.touchPoint.x, (int) this.touchPoint.y);
                if (draggedCell != this.firstSelected) {
                    this.trySwap((int) this.touchPoint.x, (int) this.touchPoint.y);
                }
            }
            return super.touchDragged(x, y, pointer);
        }
        return false;
    }

    @Override
    public boolean touchUp(final int x, final int y, final int pointer, final int button) {
        // Guide states 4, 5 and 6 use the release to advance the guide and stop there.
        boolean b = false;
        if (TeachGuide.state == 4) {
            TeachGuide.updateStepProgress();
            return b;
        } else if (TeachGuide.state == 5) {
            TeachGuide.updateStepProgress();
            return b;
        } else if (TeachGuide.state == 6) {
            TeachGuide.updateStepProgress();
            return b;
        } else {
            if (TeachGuide.state != 99 && TeachGuide.state != 1) {
                return b;
            }

            if (this.isBusy()) {
                b = super.touchUp(x, y, pointer, button);
                return b;
            }
            if (this.shopShown || this.clearingBoard) {
                return b;
            }
            // Only button 0 is handled.
            if (button == 0) {
                this.touchPoint.x = (float) x;
                this.touchPoint.y = (float) y;

                // Releasing off the board, or on an obstruction or empty square, disarms the
                // hammer.
                if (!this.isTouchOnBoard((int) this.touchPoint.x, (int) this.touchPoint.y) && !this.comboActive && TeachGuide.state == 99) {
                    this.hammerArmed = false;
                    this.hammerToggle.setToggle(false);
                }
                final Cell releasedCell = this.screenToCell((int) this.touchPoint.x, (int) this.touchPoint.y);
                if (this.isTouchOnBoard((int) this.touchPoint.x, (int) this.touchPoint.y) && !this.comboActive && GameWorld.getBoard().getSquare(releasedCell.col, releasedCell.row) != null) {
                    if (GameWorld.getBoard().getSquare(releasedCell.col, releasedCell.row).isType(SquareType.sqObstruct) || GameWorld.getBoard().getSquare(releasedCell.col, releasedCell.row).isType(SquareType.sqEmpty)) {
                        this.hammerArmed = false;
                        this.hammerToggle.setToggle(false);
                    }
                }
                this.comboActive = false;
                if (this.playEnded) {
                    b = super.touchUp(x, y, pointer, button);
                    return b;
                }
                if (this.isTouchOnBoard((int) this.touchPoint.x, (int) this.touchPoint.y) && !this.hasPendingSpecial() && !this.hasBombQueued() && !this.highlightPending && this.state == State.SelectedGem) {
                    final Cell cellAt = this.screenToCell((int) this.touchPoint.x, (int) this.touchPoint.y);
                    // The hammer item clears the released cell
                    if (this.hammerArmed && GameData.getItemCount(0) > 0) {
                        // A rabbit-baby square cannot be hammered. The release goes to the actors
                        // and `hammerArmed` stays true, so the hammer remains armed for the next
                        // release.
                        if (GameWorld.getBoard().getSquare(cellAt.col, cellAt.row).isType(SquareType.sqRabbitBaby)) {
                            b = super.touchUp(x, y, pointer, button);
                            return b;
                        }
                        this.hammerArmed = false;
                        if (TeachGuide.state == 1) {
                            TeachGuide.endCurrentStep();
                        }
                        // One hammer is spent and the new count is saved at once, before the clear
                        // starts.
                        this.applyBonus(-1);
                        MainGame.instance.saveManager.putInt("item0", GameData.getItemCount(0));
                        MainGame.instance.saveManager.preferences.flush();
                        if (!MainGame.autoPlayEnabled) {
                            MainGame.callback.reportItemUsed("Harmer", 1, 20.0f);
                        }

                        hammerToggle.setToggle(false);
                        // The released cell becomes the only match and the only entry in
                        // allMatches.
                        this.pendingMatches = new MultipleMatch();
                        Match match = new Match();
                        match.add(new Cell(cellAt.col, cellAt.row));


                        this.pendingMatches.add(match);
                        GameWorld.getBoard();
                        BoardLogic.allMatches = new Match();
                        for (int i = 0; i < this.pendingMatches.size(); i++) {
                            for (int j = 0; j < this.pendingMatches.get(i).size(); j++) {
                                GameWorld.getBoard();
                                BoardLogic.allMatches.add(new Cell(this.pendingMatches.get(i).get(j).col, this.pendingMatches.get(i).get(j).row));
                            }
                        }

                        // A kind-3 or kind-5 blocker with any side link set is hit directly: the
                        // obstacle lists are emptied, only ballCells gets the cell, and
                        // pendingMatches is cleared. Otherwise buildReachableMatch extends the
                        // cell by its special flag.
                        if ((GameWorld.getBoard().getBlockerAt(cellAt.col, cellAt.row) == 3 && (GameWorld.getBoard().sideLinks[cellAt.col][cellAt.row][0] == 1 || GameWorld.getBoard().sideLinks[cellAt.col][cellAt.row][1] == 1 || GameWorld.getBoard().sideLinks[cellAt.col][cellAt.row][2] == 1 || GameWorld.getBoard().sideLinks[cellAt.col][cellAt.row][3] == 1)) || (GameWorld.getBoard().getBlockerAt(cellAt.col, cellAt.row) == 5 && (GameWorld.getBoard().sideLinks[cellAt.col][cellAt.row][0] == 1 || GameWorld.getBoard().sideLinks[cellAt.col][cellAt.row][1] == 1 || GameWorld.getBoard().sideLinks[cellAt.col][cellAt.row][2] == 1 || GameWorld.getBoard().sideLinks[cellAt.col][cellAt.row][3] == 1))) {
                            GameWorld.getBoard().balls = new Match();
                            GameWorld.getBoard().greenBlocks = new Match();
                            GameWorld.getBoard().pullTurnips = new Match();
                            GameWorld.getBoard().stoneBlocks = new Match();
                            GameWorld.getBoard().snowBlocks = new Match();
                            GameWorld.getBoard().bunnyCells = new Match();
                            GameWorld.getBoard().ballCells = new Match();
                            GameWorld.getBoard().ballCells.add(new Cell(cellAt.col, cellAt.row));
                            pendingMatches.clear();
                        } else {
                            buildReachableMatch(this.pendingMatches);
                        }

                        // The hammer clear runs on the next frame as a resolve pass at combo level
                        // 1.
                        hasCascade = true;
                        board.playStarAnimationAt(cellAt.col, cellAt.row);
                        this.comboLevel = 1;
                        state = State.DisappearingGems;

                    } else if (this.screenToCell((int) this.touchPoint.x, (int) this.touchPoint.y) != this.firstSelected) {
                        this.trySwap((int) this.touchPoint.x, (int) this.touchPoint.y);
                    }
                }
            }
        }
        b = super.touchUp(x, y, pointer, button);
        return b;
    }




    public void showWin() {
        // Locks the board, shows the win layer and overlay, starts the star sequence and credits
        // the reward. SubmitRankRunnable runs 1 s later.
        this.levelFinished = false;
        StageManager.instance.getUiStage().scheduleUnlock();
        SplashScreen.soundManager.stopMusic(1);
        SplashScreen.soundManager.playSound(11);
        this.boardLocked = true;
        this.sceneLoader.getRoot().setLayerLock("game_ui", true);
        this.sceneLoader.getRoot().setLayerVisibilty("win", true);
        this.sceneLoader.getRoot().setLayerLock("win", false);
        final CompositeItem winComposite = SceneUtils.findComposite(this.sceneLoader, "WinUI");
        OverlayManager.showOverlayFading(this.sceneLoader.getRoot(), winComposite, 0.0f, 0.5f, 0.2f);
        this.playWinStars();
        this.prepareWinPanel();
        ActionEffects.popInCentered(winComposite);
        final RunnableAction action = Actions.run(new SubmitRankRunnable(this));
        winComposite.addAction(Actions.sequence(Actions.delay(1.0f), action));
    }

    public void hideWin() {
        // Unlocks the board and game_ui, hides the win layer and fades the overlay.
        this.boardLocked = false;
        this.sceneLoader.getRoot().setLayerLock("game_ui", false);
        this.sceneLoader.getRoot().setLayerVisibilty("win", false);
        this.sceneLoader.getRoot().setLayerLock("win", true);
        OverlayManager.fadeAndRemove(0.0f, 0.2f);
        MainGame.callback.refresh();
    }

    public void showLose() {
        // The lose panel shows starget when the score is below the first star threshold and
        // rankquest otherwise. ShowRankRunnable runs 1 s later.
        this.losePanelShown = true;
        final CompositeItem loseComposite = this.sceneLoader.getRoot().getCompositeById("LoseUI");
        if (this.score < GameData.levelStarScores[GameData.levelIndex][0]) {
            loseComposite.getCompositeById("loseuse").setLayerVisibilty("starget", true);
            loseComposite.getCompositeById("loseuse").setLayerVisibilty("rankquest", false);
        } else {
            loseComposite.getCompositeById("loseuse").setLayerVisibilty("starget", false);
            loseComposite.getCompositeById("loseuse").setLayerVisibilty("rankquest", true);
        }
        OverlayManager.showOverlayFading(this.sceneLoader.getRoot(), loseComposite, 0.0f, 0.5f, 0.2f);
        this.sceneLoader.getRoot().setLayerVisibilty("lose", true);
        this.sceneLoader.getRoot().setLayerLock("lose", false);
        this.sceneLoader.getRoot().setLayerLock("game_ui", true);
        ActionEffects.popInCentered(loseComposite);
        final RunnableAction action = Actions.run(new ShowRankRunnable(this));
        loseComposite.addAction(Actions.sequence(Actions.delay(1.0f), action));
    }

    public void hideLose() {
        // Cleared here to match the `losePanelShown` set in `showLose`.
        this.losePanelShown = false;
        final CompositeItem loseComposite = this.sceneLoader.getRoot().getCompositeById("LoseUI");
        ActionEffects.popOutGroupLayer(loseComposite, "lose", this.sceneLoader);
        this.sceneLoader.getRoot().setLayerLock("game_ui", false);
        OverlayManager.fadeAndRemove(0.0f, 0.2f);
    }

    public void initButtons() {
        // Called once from the constructor. Every group it binds must exist in the game scene.
        this.initWinButtons();
        this.bindLoseButtons();
        this.setupPauseButtons();
        this.setupRevivePopup();
        this.bindAddItemButton();
        this.bindHammerButton();
        this.bindStopButton();
        this.bindHelpButtons();
        this.bindBuyButton();
        this.bindExitPopupButtons();
    }

    public void initWinButtons() {
        // Binds the next and again buttons of the win panel, plus a third button with its own
        // listener.
        SimpleButtonScript.selfInit(this.sceneLoader.getRoot().getCompositeById("WinUI").getCompositeById("bn_next")).addListener(new NextLevelClickListener(this));
        SimpleButtonScript.selfInit(this.sceneLoader.getRoot().getCompositeById("WinUI").getCompositeById("bn_again")).addListener(new ContinueClickListener(this));
        SimpleButtonScript.selfInit(this.sceneLoader.getRoot().getCompositeById("WinUI").getCompositeById("facebook")).addListener(new FacebookClickListener(this));
    }
}
