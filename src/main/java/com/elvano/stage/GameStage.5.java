package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.ParticleItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;
import com.elvano.particle.ParticleActor;
import com.elvano.game.MainGame;
import com.elvano.layout.ActionEffects;
import com.elvano.layout.OverlayManager;
import com.elvano.layout.SceneUtils;
import com.elvano.layout.ScreenConstants;
import com.elvano.layout.SoundManager;
import com.elvano.logic.BoardLogic;
import com.elvano.logic.BoardView;
import com.elvano.logic.FlyAnimator;
import com.elvano.logic.GameWorld;
import com.elvano.logic.Match;
import com.elvano.logic.Square;
import com.elvano.screen.SplashScreen;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.ui.widget.RevealActor;

/**
 * This stage drives one level of the board. The static flags are shared by every instance.
 */
public class GameStage extends BaseStage {
	public static boolean isPaused = false;
	public static int bonusCounter = 0;
	public static boolean isHelpShowing = false;
	static float[][] cellCoords;
	boolean animating;
	public boolean blocked;
	public int totalScore;
	CompositeItem overlayItem;
	boolean levelStarted;
	boolean allGoalsMet;
	boolean bonusEnabled;
	boolean bonusActive;
	Action stepAction;
	float effectTimer;
	float effectStartTime;
	Match match;
	int bonusCount;
	float animTimer;
	public float boardOffsetX;
	public float boardOffsetY;
	float dragStartX;
	float dragStartY;
	int[] gemTypes;
	public BoardView board;
	RevealActor bonusActor;
	RevealActor hintOverlay;
	OffsetImage backdrop;
	private Match candidateSquares;
	public State state;
	public boolean finished2;
	public int score;
	float delayTimer;
	boolean levelCleared;
	public boolean stopped;
	private int comboLevel = 0;
	int cascadeBudget = 0;
	int bonusMoves = 0;
	boolean hasStarted = false;
	boolean[] starFlags = new boolean[3];
	OffsetImage effectGroup2 = new OffsetImage(OverlayManager.createDimTexture());
	public int boardSize = 8;
	public float actionTimer = 0.0F;
	boolean feverFlag = false;
	public float[][] boardPositions;
	public int[] targetTypes;
	int idleFrames;
	boolean clearingBoard;
	ImageItem[] starImages;
	public boolean isPaused2;
	boolean isWaitingEnd;
	boolean feverStarted;
	public boolean boardLocked2;
	int buyPopupTimer;
	public boolean countdownRunning;

	// Shows each star once the score bar has grown past its threshold.
	public void checkStarThresholds() {
		// Threshold widths of the score bar for the three stars: 218, then 218 + 187 = 405, then
		// 405 + 193 = 598. Each star needs the bar strictly wider than its threshold, and a star
		// whose flag in starFlags is already set is skipped.
		float firstSpan = 405.0F - 218.0F;
		float secondSpan = 598.0F - 218.0F - firstSpan;
		if (this.hintOverlay != null) {
			if (this.hintOverlay.getRegionWidth() > 218.0F && !this.starFlags[0]) {
				this.showStar(0);
			}

			if (this.hintOverlay.getRegionWidth() > 218.0F + firstSpan && !this.starFlags[1]) {
				this.showStar(1);
			}

			if (this.hintOverlay.getRegionWidth() > 218.0F + firstSpan + secondSpan && !this.starFlags[2]) {
				this.showStar(2);
			}
		}

	}

	public void createPointAddActor() {

		CompositeItem stageGroup = SceneUtils.findComposite(sceneLoader, "gameui");
		CompositeItem starGroup = stageGroup.getCompositeById("star");
		CompositeItem pointAddGroup = starGroup.getCompositeById("pointadd");
		ImageItem pointAddImage = pointAddGroup.getImageById("img");
		pointAddImage.setVisible(false);
		// The previous bar is removed first so that repeated calls do not stack several bars in
		// the group.
		if (this.hintOverlay != null) {
			pointAddGroup.removeActor(this.hintOverlay);
			this.hintOverlay = null;
		}
		this.hintOverlay = new RevealActor(MainGame.getGameLogic().scoreBarRegion);
		this.hintOverlay.setPosition(pointAddImage.getX(), pointAddImage.getY());
		// The bar starts with zero visible width and full height. Its width is what
		// checkStarThresholds compares against the star thresholds.
		this.hintOverlay.setCrop(0, 0, 0, (int) this.hintOverlay.getHeight());
		pointAddGroup.addActor(this.hintOverlay);
	}

	public void resetScoreLabel() {
		CompositeItem stageGroup = SceneUtils.findComposite(sceneLoader, "gameui");
		stageGroup.getCompositeById("scorepoint").getLabelById("scorenum").setText("0");
	}

	public void updateScoreLabel() {
		CompositeItem stageGroup = SceneUtils.findComposite(sceneLoader, "gameui");
		// Scores below 1000 need no separator and are shown as plain digits. From 1000 upward the
		// text goes through formatWithCommas.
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
		// This follows the same rule as updateScoreLabel but shows totalScore in the same label,
		// so whichever method runs last decides the text.
		if (totalScore < 1000) {
			stageGroup.getCompositeById("scorepoint").getLabelById("scorenum").setText(totalScore + "");
		} else {
			String newScoreText = totalScore + "";
			newScoreText = formatWithCommas(newScoreText);
			stageGroup.getCompositeById("scorepoint").getLabelById("scorenum").setText(newScoreText);
		}
	}

	public void setupPauseButtons() {
		CompositeItem group = SceneUtils.findComposite(sceneLoader, "pause");
		CompositeItem temp = group.getCompositeById("bn_soundfx");
		// The toggles mirror the current SoundManager flags each time the panel is set up. The
		// listeners are added only here, not in pauseGame.
		SimpleButtonScript optionSound = SimpleButtonScript.selfInit(temp);
		if (SoundManager.soundOn) {
			optionSound.setToggle(true);
		} else {
			optionSound.setToggle(false);
		}
		optionSound.addListener(new SoundToggleListener(this));

		CompositeItem temp2 = group.getCompositeById("bn_bgm");
		SimpleButtonScript optionMusic = SimpleButtonScript.selfInit(temp2);
		if (SoundManager.musicOn) {
			optionMusic.setToggle(true);
		} else {
			optionMusic.setToggle(false);
		}
		optionMusic.addListener(new MusicToggleListener(this));

		CompositeItem temp3 = group.getCompositeById("bn_playagain");
		SimpleButtonScript optionPlayAgain = SimpleButtonScript.selfInit(temp3);
		optionPlayAgain.addListener(new ModeTwoListener(this));

		CompositeItem temp4 = group.getCompositeById("bn_exitgame");
		SimpleButtonScript optionExit = SimpleButtonScript.selfInit(temp4);
		optionExit.addListener(new ModeOneListener(this));

		CompositeItem temp5 = group.getCompositeById("bn_optionclose");
		SimpleButtonScript optionClose = SimpleButtonScript.selfInit(temp5);
		optionClose.addListener(new BackListener(this));
	}

	public void resetLevelState() {

		FlyAnimator.removeFinishedActors();
		OverlayManager.fadeAndRemove(0.0F, 0.2F);
		// Leftover flying actors and the dim overlay are cleared before leaving for the map
		// screen.
		MainGame.instance.changeScreen(MainGame.instance.resources.mapScreen);
	}

	public void restartGame() {
		closeLosePanel();
		MainGame.instance.changeScreen(MainGame.instance.resources.mapScreen);
	}

	public void pauseGame() {
		CompositeItem group = SceneUtils.findComposite(sceneLoader, "pause");
		CompositeItem temp = group.getCompositeById("bn_soundfx");
		SimpleButtonScript optionSound = SimpleButtonScript.selfInit(temp);
		if (SoundManager.soundOn) {
			optionSound.setToggle(true);
		} else {
			optionSound.setToggle(false);
		}
		CompositeItem temp2 = group.getCompositeById("bn_bgm");
		SimpleButtonScript optionMusic = SimpleButtonScript.selfInit(temp2);
		if (SoundManager.musicOn) {
			optionMusic.setToggle(true);
		} else {
			optionMusic.setToggle(false);
		}
		isPaused2 = true;
		CompositeItem pauseGroup = sceneLoader.getRoot().getCompositeById("pause");
		SceneUtils.centerItem(pauseGroup);
		ActionEffects.popInCentered(pauseGroup);
		sceneLoader.getRoot().setLayerVisibilty("pause", true);
		// The pause layer takes input while game_ui is locked, so the board cannot be played
		// behind the pause panel. resumeGame undoes only the game_ui lock.
		sceneLoader.getRoot().setLayerLock("pause", false);
		sceneLoader.getRoot().setLayerLock("game_ui", true);
		if (overlayItem.getLabelById("stepNum").getActions() != null)
			overlayItem.getLabelById("stepNum").removeAction(stepAction);
		OverlayManager.showOverlayFading(sceneLoader.getRoot(), pauseGroup, 0f, 0.5F, 0.2F);
	}

	public void resumeGame() {
		isPaused2 = false;
		CompositeItem pauseGroup = sceneLoader.getRoot().getCompositeById("pause");
		ActionEffects.popOutGroupLayer(pauseGroup, "pause", sceneLoader);
		sceneLoader.getRoot().setLayerLock("game_ui", false);
		animating = true;
		OverlayManager.fadeAndRemove(0.0F, 0.2F);
	}

	public void restoreUiPositions() {
		// A zero x for the stop button means the positions have not been saved yet, so they are
		// captured now. If the button really sat at x = 0, this would re-save on every call.
		// cellCoords is static, so saved positions are shared by every GameStage and outlive any
		// one of them.
		if (cellCoords[0][0] == 0)
			saveUiPositions();
		else {
			SceneUtils.findComposite(sceneLoader, "gameui", "bn_stop").setPosition(cellCoords[0][0], cellCoords[0][1]);
			SceneUtils.findComposite(sceneLoader, "gameui", "star").setPosition(cellCoords[1][0], cellCoords[1][1]);
			SceneUtils.findComposite(sceneLoader, "gameui", "scorepoint").setPosition(cellCoords[2][0],
					cellCoords[2][1]);
			SceneUtils.findComposite(sceneLoader, "gameui", "step").setPosition(cellCoords[3][0], cellCoords[3][1]);
			SceneUtils.findComposite(sceneLoader, "gameui", "bn_item01hammer").setPosition(cellCoords[4][0],
					cellCoords[4][1]);
			SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add").setPosition(cellCoords[5][0],
					cellCoords[5][1]);
			SceneUtils.findComposite(sceneLoader, "gameui", "questtarget").setPosition(cellCoords[7][0],
					cellCoords[7][1]);
		}

	}

	public void saveUiPositions() {
		CompositeItem stopButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_stop");
		cellCoords[0][0] = stopButton.getX();
		cellCoords[0][1] = stopButton.getY();
		CompositeItem starCounter = SceneUtils.findComposite(sceneLoader, "gameui", "star");
		cellCoords[1][0] = starCounter.getX();
		cellCoords[1][1] = starCounter.getY();
		CompositeItem scoreCounter = SceneUtils.findComposite(sceneLoader, "gameui", "scorepoint");
		cellCoords[2][0] = scoreCounter.getX();
		cellCoords[2][1] = scoreCounter.getY();
		CompositeItem stepCounter = SceneUtils.findComposite(sceneLoader, "gameui", "step");
		cellCoords[3][0] = stepCounter.getX();
		cellCoords[3][1] = stepCounter.getY();
		CompositeItem hammerButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_item01hammer");
		cellCoords[4][0] = hammerButton.getX();
		cellCoords[4][1] = hammerButton.getY();
		CompositeItem addButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add");
		cellCoords[5][0] = addButton.getX();
		cellCoords[5][1] = addButton.getY();
		CompositeItem goalTarget = SceneUtils.findComposite(sceneLoader, "gameui", "questtarget");
		cellCoords[7][0] = goalTarget.getX();
		cellCoords[7][1] = goalTarget.getY();

	}

	public void playStartAnimation() {
		CompositeItem stopButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_stop");
		CompositeItem starCounter = SceneUtils.findComposite(sceneLoader, "gameui", "star");
		CompositeItem scoreCounter = SceneUtils.findComposite(sceneLoader, "gameui", "scorepoint");
		CompositeItem stepCounter = SceneUtils.findComposite(sceneLoader, "gameui", "step");
		CompositeItem hammerButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_item01hammer");
		CompositeItem addButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add");
		CompositeItem goalTarget = SceneUtils.findComposite(sceneLoader, "gameui", "questtarget");
		// Positions must be saved before the slide-in runnable moves the items, because
		// restoreUiPositions puts them back at exactly these values.
		saveUiPositions();
		Action delayAction = Actions.run(new DelayRunnable(this));
		Action moveAction = Actions.run(new SlideItemsRunnable(this, stopButton, starCounter, scoreCounter, stepCounter,
				hammerButton, addButton, goalTarget));
		Actions.run(new PlayRandomSoundRunnable(this));
		Action finishAction = Actions.run(new ApplyBonusRunnable(this));
		board.getEffectGroup()
				.addAction(Actions.sequence(delayAction, moveAction, Actions.delay(1.5F), finishAction));
	}

	public void playEndAnimation() {
		isWaitingEnd = true;
		// Both board layers are moved 1300 units down, off screen, before the UI is restored and
		// slid away.
		BoardView.tileLayer.setPosition(0.0F, -1300.0F);
		BoardView.pieceLayer.setPosition(0.0F, -1300.0F);
		sceneLoader.getRoot().setLayerLock("game_ui", true);
		restoreUiPositions();
		backdrop.addAction(Actions.a(0.0f));
		CompositeItem stopButton = SceneUtils.findComposite(sceneLoader, "gameui", "bn_stop");
		CompositeItem starCounter = SceneUtils.findComposite(sceneLoader, "gameui", "star");
		CompositeItem scoreCounter = SceneUtils.findComposite(sceneLoader, "gameui", "scorepoint");
		CompositeItem stepCounter = SceneUtils.findComposite(sceneLoader, "gameui", "step");
		// Each item is first restored to its saved place, then offset from it. Top items go up
		// 300, item buttons go right 1000, and the goal target goes down 200 at scale 0. The
		// target's origin is its centre, so it grows from the middle.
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
		Action moveAction = Actions.run(new BeginMoveRunnable(this));
		Action startAction = Actions.run(new ShowPanelsRunnable(this));
		Action moveAction2 = Actions.run(new MoveFourItemsRunnable(this, stopButton, starCounter, scoreCounter, stepCounter));
		Action moveAction3 = Actions.run(new MoveTwoItemsRunnable(this, hammerButton, addButton));
		Action moveItem = Actions.run(new FadeOutRunnable(this));
		Action moveAction4 = Actions.run(new MoveItemToLayerRunnable(this, goalTarget));
		Action moveAction6 = Actions.run(new MoveToCornerRunnable(this, goalTarget));
		Action moveAction5 = Actions.run(new FadeRunnable(this));
		Action endAction = Actions.run(new EndMoveRunnable(this, goalTarget));
		// This clears any sequence still queued on the effect group, such as the start animation
		// or a pending step. Otherwise it could run alongside the end sequence. The delays add up
		// to 2.3 s before endAction. moveAction5 runs before moveAction6, in sequence order rather
		// than name order.
		board.getEffectGroup().clearActions();
		board.getEffectGroup().addAction(Actions.sequence(moveAction, startAction, Actions.delay(0.3F), moveAction2,
				Actions.delay(0.2F), moveAction3, Actions.delay(0.2F), moveItem, Actions.delay(0.5F), moveAction4,
				Actions.delay(0.7F), moveAction5, moveAction6, Actions.delay(0.4F), endAction));
	}

	public void scheduleNextStep() {
		Action followAction2 = Actions.run(new UnlockLayerRunnable(this));
		prepareNextStep();
		if (getPendingStepCount() > 0) {
			// This replaces whatever was queued on the effect group. With pending steps the unlock
			// waits 1.5 s; otherwise it waits only 0.1 s.
			board.getEffectGroup().clearActions();
			board.getEffectGroup().addAction(Actions.sequence(Actions.delay(1.5F), followAction2));
		} else {
			board.getEffectGroup().clearActions();
			board.getEffectGroup().addAction(Actions.sequence(Actions.delay(0.1F), followAction2));
		}
	}

	public void playCelebration() {
		MainGame.getGameLogic().celebrationAnim.setPosition(ScreenConstants.designWidthF / 2.0F, ScreenConstants.designHeightF / 2.0F);
		MainGame.getGameLogic().celebrationAnim.setAnimation(0, "animation", false);
		board.getEffectGroup().addActor(MainGame.getGameLogic().celebrationAnim);

		Action effectAction = Actions.run(new PlayEffectRunnable(this));
		Action effectAction2 = Actions.run(new PlayEffectAltRunnable(this));
		Action effectAction3 = Actions.run(new PlayEffectOtherRunnable(this));
		Action effectAction4 = Actions.run(new PlayEffect50Runnable(this));
		DelayAction delayAction1 = Actions.delay(1.3F);
		DelayAction delayAction2 = Actions.delay(0.8F);
		DelayAction delayAction3 = Actions.delay(1.0F);
		DelayAction delayAction4 = Actions.delay(1.2F);
		RunnableAction resetAction = Actions.run(new ResetStateRunnable(this));
		// The celebration runs four effects spaced by 1.3, 0.8, 1.0 and 1.2 s. The reset comes 4.3
		// s after the first effect.
		SequenceAction actionGroup = Actions.sequence(effectAction,
				delayAction1, effectAction2, delayAction2, effectAction3,
				delayAction3, effectAction4, delayAction4, resetAction);
		MainGame.getGameLogic().celebrationAnim.addAction(actionGroup);
	}

	public void startFeverTime() {
		// feverStarted keeps the fever particle from restarting while it is already running. Only
		// a cleared flag lets it fire again.
		if (!feverStarted) {
			feverStarted = true;
			sceneLoader.getRoot().setLayerVisibilty("animation", true);
			ParticleItem particle = sceneLoader.getRoot().getParticleById("fevertime");
			Action particleAction = Actions.run(new StartParticleRunnable(this, particle));
			Action resetAction = Actions.run(new ClearFlagRunnable(this));
			sceneLoader.getRoot().addAction(Actions.sequence(particleAction, Actions.delay(1.0F), resetAction));
		}
	}

	public void hideBuyPopup() {
		boardLocked2 = false;
		CompositeItem buyPopupGroup = sceneLoader.getRoot().getCompositeById("buypopup");
		ActionEffects.popOutGroupLayer(buyPopupGroup, "buypopup", sceneLoader);
	}

	public void updateBuyPopupTimer() {
		if (boardLocked2) {
			buyPopupTimer++;
			// This counts calls, not seconds. While the popup holds boardLocked2, it closes on the
			// 51st call and the counter starts again from zero.
			if (buyPopupTimer > 50) {
				buyPopupTimer = 0;
				hideBuyPopup();
			}
		}
	}

	public void setupRevivePopup() {
		CompositeItem reviveDialog = sceneLoader.getRoot().getCompositeById("revive");
		CompositeItem exitButton = reviveDialog.getCompositeById("bn_endbuy");
		SimpleButtonScript exitButtonScript = SimpleButtonScript.selfInit(exitButton);
		exitButtonScript.addListener(new ExitButtonListener(this));

		CompositeItem reviveButton = reviveDialog.getCompositeById("bn_buyrevive");
		SimpleButtonScript reviveButtonScript = SimpleButtonScript.selfInit(reviveButton);
		reviveButtonScript.addListener(new ShowMenuListener(this));
	}

	public void finishTurn() {
		hideRevivePopup();
		GameWorld.getBoard();
		// maxMoves 0 adds 5 to cascadeBudget and maxMoves 1 adds 15 to bonusMoves. Any other value
		// grants nothing, but the turn still resumes in the Wait state.
		if (BoardLogic.maxMoves == 0) {
			cascadeBudget += 5;
		} else {
			GameWorld.getBoard();
			if (BoardLogic.maxMoves == 1) {
				bonusMoves += 15;
			}
		}
		state = State.Wait;
		finished2 = false;
		clampAndRefreshSteps();
		countdownRunning = true;
	}

	public void clearSquareFlags() {
		// This scans a fixed 8 x 8 grid regardless of boardSize. Each finder is called once to
		// test for null and again to clear the mark.
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				if (board.findActivePullTurnip(row, col) != null) {
					board.findActivePullTurnip(row, col).marked = false;
				}
				if (board.findGfxAt(row, col) != null) {
					board.findGfxAt(row, col).marked = false;
				}
				if (board.findSnowBlockAt(row, col) != null) {
					board.findSnowBlockAt(row, col).marked = false;
				}
				if (board.findIceBlockAt(row, col) != null) {
					board.findIceBlockAt(row, col).marked = false;
				}
				if (board.findBlockAt(row, col) != null) {
					board.findBlockAt(row, col).marked = false;
				}
				if (board.findNumberBadgeAt(row, col) != null) {
					board.findNumberBadgeAt(row, col).marked = false;
				}
				if (board.findTurnipAt(row, col) != null) {
					board.findTurnipAt(row, col).marked = false;
				}
			}
		}
	}

	public boolean hasRabbitBaby() {
		boolean foundRabbitBaby = false;

		// This checks every square with no early exit. It returns true if at least one square
		// holds a rabbit baby.
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				if (GameWorld.getBoard().getSquare(row, col).getType().equals(Square.Type.sqRabbitBaby)) {
					foundRabbitBaby = true;
				}
			}
		}

		return foundRabbitBaby;
	}

	public void spawnEffects() {
		// moveCount 1 draws a row and column cross through both firstCell and target. Values 2 and
		// 3 sweep three rows or three columns, and 9 plays the bonus burst. Other values draw
		// nothing.
		if (GameWorld.getBoard().moveCount == 1) {
			ParticleActor rowEffect = new ParticleActor(MainGame.getGameLogic().rowParticle);
			ParticleActor colEffect = new ParticleActor(MainGame.getGameLogic().columnParticle);
			// Cells are 120 units. A cell centre is origin.x + column * 120 + 60 across and
			// origin.y - row * 120 + 60 down, because rows run downward. For row 2 that gives
			// origin.y - 180. The row sweep sits at origin.x + 480, the middle of eight columns.
			rowEffect.spawn(ScreenConstants.originVector.x + 120 * 4, ScreenConstants.originVector.y - GameWorld.getBoard().firstCell.row * 120 + 60);
			colEffect.spawn(ScreenConstants.originVector.x + GameWorld.getBoard().firstCell.column * 120 + 60, ScreenConstants.originVector.y - 120 * 4 + 120);
			board.getEffectGroup().addActor(rowEffect);
			board.getEffectGroup().addActor(colEffect);
			ParticleActor targetRowEffect = new ParticleActor(MainGame.getGameLogic().rowParticle);
			ParticleActor targetColEffect = new ParticleActor(MainGame.getGameLogic().columnParticle);
			targetRowEffect.spawn(ScreenConstants.originVector.x + 120 * 4, ScreenConstants.originVector.y - GameWorld.getBoard().target.row * 120 + 60);
			targetColEffect.spawn(ScreenConstants.originVector.x + GameWorld.getBoard().target.column * 120 + 60, ScreenConstants.originVector.y - 120 * 4 + 120);
			board.getEffectGroup().addActor(targetRowEffect);
			board.getEffectGroup().addActor(targetColEffect);
			Action removeRowParticle = Actions.run(new RemoveActorRunnable(this, rowEffect));
			Action removeColParticle = Actions.run(new RemoveBlastRunnable(this, colEffect));
			Action removeTargetRowParticle = Actions.run(new RemoveFlashRunnable(this, targetRowEffect));
			Action removeTargetColParticle = Actions.run(new RemoveHintRunnable(this, targetColEffect));
			DelayAction delayAction = Actions.delay(1.5F);
			rowEffect.addAction(Actions.sequence(delayAction, removeRowParticle));
			colEffect.addAction(Actions.sequence(delayAction, removeColParticle));
			targetRowEffect.addAction(Actions.sequence(delayAction, removeTargetRowParticle));
			targetColEffect.addAction(Actions.sequence(delayAction, removeTargetColParticle));

		} else if (GameWorld.getBoard().moveCount == 2) {
			// The loop covers the row above, the row itself and the row below. Indices outside
			// 0..7 are skipped, so an edge row produces only two sweeps.
			for (int i = GameWorld.getBoard().firstCell.row - 1; i < GameWorld.getBoard().firstCell.row + 2; i++) {
				if (!isLineObstructed(GameWorld.getBoard().firstCell.row, 1)) {
					if (i < 0 || i > 7)
						continue;
					ParticleActor rowEffect = new ParticleActor(MainGame.getGameLogic().rowParticle);
					rowEffect.spawn(ScreenConstants.originVector.x + 120 * 4, ScreenConstants.originVector.y - i * 120 + 60);
					board.getEffectGroup().addActor(rowEffect);
					Action removeRowParticle = Actions.run(new DisposeEffectRunnable(this, rowEffect));
					DelayAction delayAction = Actions.delay(1.5F);
					rowEffect.addAction(Actions.sequence(delayAction, removeRowParticle));
				}
			}
		} else if (GameWorld.getBoard().moveCount == 3) {
			// This is the same three-line spread as the row case, applied to columns and clipped
			// to 0..7.
			for (int i = GameWorld.getBoard().firstCell.column - 1; i < GameWorld.getBoard().firstCell.column + 2; i++) {
				if (!isLineObstructed(GameWorld.getBoard().firstCell.column, 2)) {
					if (i < 0 || i > 7)
						continue;
					ParticleActor colEffect = new ParticleActor(MainGame.getGameLogic().columnParticle);
					colEffect.spawn(ScreenConstants.originVector.x + i * 120 + 60, ScreenConstants.originVector.y - 120 * 4 + 120);
					board.getEffectGroup().addActor(colEffect);
					Action removeColParticle = Actions.run(new DisposeBlastRunnable(this, colEffect));
					DelayAction delayAction = Actions.delay(1.5F);
					colEffect.addAction(Actions.sequence(delayAction, removeColParticle));
				}
			}
		} else if (GameWorld.getBoard().moveCount == 9) {
			if (SoundManager.soundOn) {
				SplashScreen.loader.effects[48].play();
			}
			ParticleActor bonusEffect = new ParticleActor(MainGame.getGameLogic().bonusParticle);
			bonusEffect.spawn(540.0F, 960.0F);
			board.getEffectGroup().addActor(bonusEffect);
			Action effectAction = Actions.run(new DisposeFlashRunnable(this, bonusEffect));
			// The bonus particle stays for 4 s, longer than the 1.5 s of the line sweeps, before
			// its runnable removes it.
			DelayAction delayAction = Actions.delay(4.0F);
			bonusEffect.addAction(Actions.sequence(delayAction, effectAction));
		}
	}

}
