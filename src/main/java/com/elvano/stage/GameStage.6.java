package com.elvano.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.elvano.game.MainGame;
import com.elvano.data.GameData;
import com.elvano.particle.ParticleActor;
import com.elvano.layout.ScreenConstants;
import com.elvano.layout.SoundManager;
import com.elvano.logic.BlockActor;
import com.elvano.logic.BoardLogic;
import com.elvano.logic.BoardView;
import com.elvano.logic.BurstActor;
import com.elvano.logic.Cell;
import com.elvano.logic.FlyAnimator;
import com.elvano.logic.GameWorld;
import com.elvano.logic.Match;
import com.elvano.logic.MatchPiece;
import com.elvano.logic.MultipleMatch;
import com.elvano.logic.PieceActor;
import com.elvano.logic.Square;
import com.elvano.logic.SwitchActor;
import com.elvano.logic.TeachGuide;
import com.elvano.logic.TurnipActor;
import com.elvano.screen.SplashScreen;
import com.elvano.sprite.BlockSprite;
import com.elvano.sprite.SpineActor2;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.ui.widget.RevealActor;
import java.util.Collections;

/**
 * 主游戏舞台
 */
public class GameStage extends BaseStage {

    public static Vector3 touchPoint = null;
    public static boolean bonusApplied = false;
    public static boolean isGameOver = false;
    public static int currentLevel;

    public static boolean isPaused = false;
    public static boolean initialized;

    /** 棋盘视图 */
    public BoardView board;

    /** 当前游戏状态 */
    public State state;

    /** 连击计数器 */
    private int comboLevel = 0;

    /**
     * Decremented at each ChangingGems step with no floor, so it can go negative.
     * animatePendingGems floors it at 0. pickCandidateSquares uses it as the upper limit on how
     * many cells it picks.
     */
    int cascadeBudget = 0;

    public int coinValue;

    public int scoreValue;

    public int bonusCount;
    int bonusMoves = 0;

    boolean dirty;

    boolean hasStarted = false;

    public Cell firstSelected;

    public Cell cursor;

    /** 空匹配列表 */
    Match emptyMatch = new Match();

    /** 匹配组列表 */
    private MultipleMatch pendingMatches;

    /** 当前匹配 */
    public Match pendingMatch;

    /** 候选地块 */
    private Match candidateSquares;

    ImageItem[] starImages;

    String[] bonusItemNames = {"hwboomitem112", "hw32176jiasanbu2", "hw32176jiasanbu2"};

    RevealActor bonusActor;

    RevealActor hintOverlay;

    OffsetImage backdrop;

    ImageItem bgImage;

    float delayTimer;

    int idleFrames;

    int devilSteps;

    public float boardOffsetX;

    public int bonusCount2;

    public boolean animating2;

    float animTimer;

    public float animSpeed;

    float effectTimer;

    float effectStartTime;

    boolean isWaitingEnd;

    boolean bonusActive;

    public boolean movedThisTurn;

    float progressX;

    boolean isFalling;

    public boolean comboActive;

    float dragStartX;

    CompositeItem overlayItem;

    ParticleActor bonusEffect;

    SpineActor2 hintGroup;

    SpineActor2 comboGroup;

    SpineActor2 rightStarActor;

    ImageItem hintImage;

    public boolean boardLocked = false;

    public float actionTimer = 0.0F;

    public boolean hintShown = false;

    int[] gemTypes;

    public float fadeTime;

    public float devilTimer;

    public boolean flashPending;

    public boolean highlightPending;

    public int[] valueTable;

    boolean tipVisible;

    boolean tipClosed;

    public FlyAnimator effectPlayer;

    public float sideOffset;

    int pendingCount;

    /**
     * 更新游戏逻辑
     */
    @Override
    public void act() {
        // These flags are cleared every frame before super.act(), so each frame's actors start
        // with them all false.
        BlockSprite.choosePlayed = false;
        BlockSprite.comboBoomPlayed = false;
        BlockSprite.comboHxPlayed = false;
        SwitchActor.snowSoundPlayed = false;
        BlockActor.stoneSoundPlayed = false;
        MatchPiece.soundPlayed = false;
        PieceActor.achievementSent = false;
        TurnipActor.eventSent = false;
        TurnipActor.finishEventSent = false;
        BurstActor.eventSent = false;

        super.act();

        updateBuyPopupTimer();
        updateNoStepTimer();
        updateCountdown();

        if (hintOverlay != null) checkStarThresholds();

        addTimeBonus();

        // While busy, everything below is skipped for this frame, including the state machine and
        // the score animation.
        if (isBusy()) return;

        TeachGuide.update();

        if (effectPlayer != null) effectPlayer.updateFlyItems();

        // touchPoint starts as null and has to be assigned before act gets this far.
        touchPoint.x = Gdx.d.a();
        touchPoint.y = Gdx.d.c();

        GameWorld.getBoard();
        // When maxMoves is 1, effectTimer builds up from Gdx.b.c(). Each time it passes 1, it
        // resets, and once play has started bonusMoves goes down by one, floored at 0.
        if (BoardLogic.maxMoves == 1) {
            effectTimer += Gdx.b.c();
            if (effectTimer > 1) {
                effectTimer = 0;
                if (hasStarted) {
                    bonusMoves--;
                    if (bonusMoves <= 0) bonusMoves = 0;

                    GameWorld.getBoard();
                    if (BoardLogic.maxMoves == 1) clampAndRefreshSteps();
                }
            }
        }

        tickStepCounter();
        fadeTime += Gdx.b.c();

        // updateState waits until fadeTime reaches 0.5. At the end of a turn fadeTime is set to
        // 0.45, which leaves 0.05 to go, or to 0 when a combo bonus is shown, which leaves the
        // full 0.5.
        if (fadeTime >= 0.5f) {
            updateState();
        }

        if ((state == State.Wait || state == State.SelectedGem) && TeachGuide.state == 99) {
            updateHighlights();
        }

        updateStepEffects();
        updateTimer();

        // The state checks below run one after another in the same frame. A transition can
        // therefore go on into the next state's block at once, for example DisappearingGems
        // straight to FallingGems when no bomb is queued.
        if (state == State.ChangingGems && !hasPendingSpecial()) {
            comboLevel++;
            cascadeBudget--;
            GameWorld.getBoard();
            if (BoardLogic.maxMoves == 0) clampAndRefreshSteps();
            state = State.DisappearingGems;
        }

        if (state == State.DisappearingGems) {
            refreshSpecialActors();
            markSquares(GameWorld.getBoard().markedCells);
            playComboSound(pendingMatches);
            collectMatchesHelperClear();
            MultipleMatch matches = pendingMatches;
            GameWorld.getBoard();
            runMultiMatchSteps(matches, BoardLogic.allMatches);
            spawnEffects();
            resolveMultipleMatch(pendingMatches);

            // A hidden square that falls inside a match gets a new empty Match before
            // updateSquareTargets. spawnSquareEffects runs after this loop and sends one chain
            // flight for each cell in that list, so this loop must come first.
            for (int i = 0; i < pendingMatches.size(); i++) {
                for (int j = 0; j < pendingMatches.get(i).size(); j++) {
                    int col = pendingMatches.get(i).get(j).col;
                    int row = pendingMatches.get(i).get(j).row;
                    if (GameWorld.getBoard().getSquare(col, row).isHidden()) {
                        GameWorld.getBoard().getSquare(col, row).match = new Match();
                        updateSquareTargets(col, row);
                    }
                }
            }

            spawnSquareEffects();
            refreshSquareStates();
            GameWorld.getBoard();
            triggerSquareEffects(BoardLogic.affectedCells);

            if (isFalling) {
                isFalling = false;
            }

            state = State.FallingGems;
        }

        if (state == State.FallingGems && !hasBombQueued()) {
            GameWorld.getBoard().clearFlags();
            GameWorld.getBoard().computeFill();
            repositionSquareItems();
            GameWorld.getBoard().dropSquares();
            spawnNewItems();

            state = State.Continue;
        }

        if (state == State.Continue && !hasPendingSpecial()) {
            GameWorld.getBoard().clearFlags();

            // While findNextMove returns true, the board refills again and the state stays
            // Continue. Only a false result moves on to selection reset and move generation.
            if (GameWorld.getBoard().findNextMove()) {
                GameWorld.getBoard().clearFlags();
                GameWorld.getBoard().computeFill();
                repositionSquareItems();
                GameWorld.getBoard().dropSquares();
                spawnNewItems();
            } else {
                // -1 on both cells means nothing is selected, and setRange gets that empty range.
                firstSelected.col = -1;
                firstSelected.row = -1;
                cursor.col = -1;
                cursor.row = -1;

                GameWorld.getBoard().setRange(firstSelected.col, firstSelected.row, cursor.col, cursor.row);
                GameWorld.getBoard().moveCount = 0;
                pendingMatches = GameWorld.getBoard().generateMoves();

                // A non-empty result means another cascade in the same turn, so the combo keeps
                // growing. Otherwise the turn ends and comboLevel goes back to 0 below.
                if (!pendingMatches.isEmpty()) {
                    comboLevel++;
                    pendingMatch.clear();
                    state = State.DisappearingGems;
                } else {
                    fadeTime = 0.45f;

                    // Checked from the highest threshold down, so a combo of 5 or more shows only
                    // bonus 1.
                    if (comboLevel >= 5) {
                        showComboBonus(1);
                        fadeTime = 0;
                    } else if (comboLevel >= 3) {
                        int rand = MathUtils.a(1, 2);
                        if (rand == 1) {
                        }
                        showComboBonus(0);
                        fadeTime = 0;
                    }

                    resolveMatches();
                    // bonusCount drops only on a turn with no move, and it never goes below 1.
                    if (!movedThisTurn) bonusCount--;
                    if (bonusCount <= 1) bonusCount = 1;
                    movedThisTurn = false;

                    pendingMatch.clear();
                    state = State.DevilMove;

                    comboLevel = 0;
                }
            }
        }

        // Waits for queued line effects and specials to finish. If new moves appear, the board
        // goes back to DisappearingGems. Otherwise it settles in Wait with the flash pending.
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
                devilTimer = 0;
                animSpeed = 0;
                flashPending = true;

                if (TeachGuide.state == 99) {
                    highlightPending = true;
                }
            }
        }

        // animateScore runs once each time actionTimer passes 0.05, and then the timer restarts
        // from 0.
        actionTimer += Gdx.b.c();

        if (actionTimer > 0.05f) {
            animateScore();
            actionTimer = 0;
        }
    }

    /**
     * 生成方块效果
     */
    public void spawnSquareEffects() {
        // Cells are 120 units wide and +60 gives a cell's centre. Rows go downward, so y decreases
        // as row grows. For col 3 and row 2 the centre is (origin.x + 420, origin.y - 180).
        for (int i = 0; i < GameWorld.getBoard().cleared.size(); i++) {
            int col = GameWorld.getBoard().cleared.get(i).col;
            int row = GameWorld.getBoard().cleared.get(i).row;

            if (GameWorld.getBoard().getSquare(col, row).isSelected()) {
                ParticleActor effect = new ParticleActor(MainGame.getGameLogic().clearEffect);
                // The row effect sits at x + 480, half of 8 × 120, so it is centred across the
                // row.
                effect.spawn(ScreenConstants.originVector.x + 480, ScreenConstants.originVector.y - row * 120 + 60);
                board.getEffectGroup().addActor(effect);
                effect.addAction(Actions.a(Actions.b(1.5f), Actions.a(new DisposeHintRunnable(this, effect))));
            }

            if (GameWorld.getBoard().getSquare(col, row).isChecked()) {
                ParticleActor effect = new ParticleActor(MainGame.getGameLogic().hintEffect);
                // The column effect sits at y of origin - 360 whatever the row.
                effect.spawn(ScreenConstants.originVector.x + col * 120 + 60, ScreenConstants.originVector.y - 480 + 120);
                board.getEffectGroup().addActor(effect);
                effect.addAction(Actions.a(Actions.b(1.5f), Actions.a(new DisposeSparkRunnable(this, effect))));
            }

            if (GameWorld.getBoard().getSquare(col, row).isCleared()) {
                ParticleActor effect = new ParticleActor(MainGame.getGameLogic().lockEffect);
                effect.spawn(ScreenConstants.originVector.x + col * 120 + 60, ScreenConstants.originVector.y - row * 120 + 60);
                board.getEffectGroup().addActor(effect);
                effect.addAction(Actions.a(Actions.b(1.5f), Actions.a(new DisposeComboRunnable(this, effect))));
            }

            if (GameWorld.getBoard().getSquare(col, row).isHidden()) {
                for (int j = 0; j < GameWorld.getBoard().getSquare(col, row).match.size(); j++) {
                    ParticleActor effect = new ParticleActor(MainGame.getGameLogic().chainEffect);
                    int toCol = GameWorld.getBoard().getSquare(col, row).match.get(j).col;
                    int toRow = GameWorld.getBoard().getSquare(col, row).match.get(j).row;

                    board.getEffectGroup().addActor(effect);

                    AppContext.animator.getStage().effectPlayer.addQuickFlight(effect,
                            ScreenConstants.originVector.x + col * 120 + 60,
                            ScreenConstants.originVector.y - row * 120 + 60,
                            ScreenConstants.originVector.x + toCol * 120 + 60,
                            ScreenConstants.originVector.y - toRow * 120 + 60,
                            AppContext.animator.getStage().getLayer(2),
                            2, toCol, toRow);
                }
            }
        }
    }

    /**
     * 标记普通颜色方块
     */
    public void markColoredSquares() {
        showNoStepPopup();

        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 8; row++) {
                BlockSprite block = board.findActivePullTurnip(col, row);

                // Only the six plain colours with a block present are switched to state 9.
                if ((GameWorld.getBoard().getSquare(col, row).isType(Square.Type.sqPink) ||
                        GameWorld.getBoard().getSquare(col, row).isType(Square.Type.sqYellow) ||
                        GameWorld.getBoard().getSquare(col, row).isType(Square.Type.sqBlue) ||
                        GameWorld.getBoard().getSquare(col, row).isType(Square.Type.sqGreen) ||
                        GameWorld.getBoard().getSquare(col, row).isType(Square.Type.sqPurple) ||
                        GameWorld.getBoard().getSquare(col, row).isType(Square.Type.sqWhite)) && block != null) {
                    block.applyState(9);
                }
            }
        }
    }

    /**
     * 检查棋盘上是否有特殊方块
     */
    public boolean hasActiveSquares() {
        // Scans all 64 squares without stopping early. The result is true if any square is
        // selected, checked, cleared or hidden.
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
        dirty = false;

        Match tempMatch = new Match();
        pendingMatches = new MultipleMatch();
        GameWorld.getBoard();
        BoardLogic.allMatches = new Match();

        // Every flagged square adds its cells to one shared tempMatch, so overlapping blasts are
        // merged into a single match. Selected clears row j, checked clears column i, cleared
        // clears a cross of reach 2 plus the four diagonal neighbours (up to 13 cells), and hidden
        // clears every square of one random gem type.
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
                    // The gem type is drawn from 1 up to the level's third init parameter, and
                    // both ends are included.
                    int randomGemType = MathUtils.a(1, initParams[BoardLogic.level][2]);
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
            // Walks j downward from the end so that removing an entry never shifts one still to be
            // checked, and the entries at i and below keep their places. For [a, b, a, a], i=0
            // removes index 3 and then index 2, leaving [a, b].
            for (int j = tempMatch.size() - 1; j > i; j--) {
                if (tempMatch.get(j).col == tempMatch.get(i).col && tempMatch.get(j).row == tempMatch.get(i).row) {
                    tempMatch.remove(j);
                }
            }
        }

        // pendingMatches holds exactly one match here, before expandMatches and filterMatches run
        // on it.
        pendingMatches.add(tempMatch);

        Match tempMatch2 = new Match();
        GameWorld.getBoard().expandMatches(pendingMatches, tempMatch2);
        GameWorld.getBoard().filterMatches(pendingMatches);
    }

    /**
     * 动画待播放的方块效果
     */
    public void animatePendingGems() {
        new Cell();
        animTimer += Gdx.b.c();
        idleFrames++;

        // Launches at most one flight each time animTimer is more than 0.12 past effectStartTime.
        // Each flight starts at design point (85, 1800), scaled, and ends at the centre of the
        // target cell.
        if (pendingCount > 0 && animTimer - effectStartTime > 0.12f) {
            animTimer = 0;

            SplashScreen splash = MainGame.instance.screens.splash;
            SplashScreen.loader.playSound(14);

            ParticleActor effect = new ParticleActor(MainGame.getGameLogic().scoreEffect);
            // pendingCount is decremented right after this, so the cells are used last to first.
            Cell targetCell = candidateSquares.get(pendingCount - 1);
            pendingCount--;

            float targetX = ScreenConstants.originVector.x + targetCell.col * 120 * ScreenConstants.viewScaleX + ScreenConstants.viewScaleX * 60;
            float targetY = ScreenConstants.originVector.y - targetCell.row * 120 * ScreenConstants.viewScaleY + ScreenConstants.viewScaleY * 60;

            AppContext.animator.getStage().effectPlayer.addTimedFlight(effect,
                    85 * ScreenConstants.viewScaleX,
                    1800 * ScreenConstants.viewScaleY,
                    targetX, targetY,
                    AppContext.animator.getStage().getLayer(2),
                    1, targetCell.col, targetCell.row);

            cascadeBudget--;
            if (cascadeBudget <= 0) cascadeBudget = 0;

            // Restarts the 2.5 wait when the last flight leaves, so the celebration is timed from
            // that moment. The block below also runs in this same frame.
            if (pendingCount == 0) delayTimer = 0;

            clampAndRefreshSteps();
            idleFrames = 0;
        }

        if (pendingCount == 0) {
            delayTimer += Gdx.b.c();

            // Sets isWaitingEnd to false and bonusActive to true only once, after the wait.
            // Running this again would need pendingCount to be 0 and the timer to build up again.
            if (delayTimer >= 2.5f) {
                if (SoundManager.soundOn) SplashScreen.loader.sounds[48].a();

                ParticleActor effect = new ParticleActor(MainGame.getGameLogic().celebrationEffect);
                effect.spawn(540, 960);
                board.getEffectGroup().addActor(effect);
                effect.addAction(Actions.a(Actions.b(4), Actions.a(new DisposeRingRunnable(this, effect))));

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
        candidateSquares = new Match();
        Match tempMatch = new Match();

        for (int col = 0; col < 8; col++) {
            for (int row = 0; row < 8; row++) {
                // Eligible cells are plain-coloured squares with no special flag and with blocker
                // values other than 3 and 5.
                if ((GameWorld.getBoard().getSquare(col, row).isType(Square.Type.sqPink) ||
                        GameWorld.getBoard().getSquare(col, row).isType(Square.Type.sqYellow) ||
                        GameWorld.getBoard().getSquare(col, row).isType(Square.Type.sqBlue) ||
                        GameWorld.getBoard().getSquare(col, row).isType(Square.Type.sqGreen) ||
                        GameWorld.getBoard().getSquare(col, row).isType(Square.Type.sqPurple) ||
                        GameWorld.getBoard().getSquare(col, row).isType(Square.Type.sqWhite)) &&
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

        // Takes the smaller of cascadeBudget and the number of eligible cells. A budget of 5 with
        // 12 eligible picks 5 random cells, and a budget of 20 picks all 12. A budget of zero or
        // less picks none.
        if (cascadeBudget <= tempMatch.size()) {
            for (int i = 0; i < cascadeBudget; i++) {
                candidateSquares.add(new Cell(tempMatch.get(i).col, tempMatch.get(i).row));
            }
        } else {
            for (int i = 0; i < tempMatch.size(); i++) {
                candidateSquares.add(new Cell(tempMatch.get(i).col, tempMatch.get(i).row));
            }
        }

        // animatePendingGems uses pendingCount as a countdown and takes cells from the end of
        // candidateSquares.
        pendingCount = candidateSquares.size();
    }

    /**
     * 更新视口大小
     */
    public void updateViewport() {
        ScreenConstants.viewHeightScaled = Gdx.b.b() / ScreenConstants.designHeightF;
        float viewWidth = Gdx.b.b() / ScreenConstants.designHeightF * ScreenConstants.designWidthF;
        float viewWidthScaled = viewWidth / Gdx.b.a();
        // The two Gdx.b.a() factors cancel, so viewWidthScaled ends up equal to viewWidth /
        // designWidthF, which is the same factor as viewHeightScaled, apart from float rounding.
        ScreenConstants.viewWidthScaled = viewWidthScaled * (Gdx.b.a() / ScreenConstants.designWidthF);

        // Centres the scaled design width horizontally. x is 60 design units in from that left
        // edge, and y is 510 scaled by the height factor.
        float offsetX = (Gdx.b.a() - viewWidth) / 2.0f;
        float x = viewWidth * 60 / 1080.0f + offsetX;
        float y = 510 * ScreenConstants.viewHeightScaled;
        ScreenConstants.centerVector = new Vector2(x, y);
    }

    /**
     * 重置棋盘视图
     */
    public void resetBoardViews() {
        for (int i = 0; i < board.getTurnips().size(); i++) {
            BlockSprite block = (BlockSprite) board.getTurnips().get(i);
            // Blocks in states 2, 6 and 4 keep their state, except that state 4 moves to 10 below.
            // All other blocks go back to 0.
            if (block.getActionState() != 2 && block.getActionState() != 6 && block.getActionState() != 4) {
                block.applyState(0);
            }
            if (block.getActionState() == 4) {
                block.applyState(10);
            }
        }

        for (int i = 0; i < board.getCellMarkers().size(); i++) {
            OffsetImage markImage = (OffsetImage) board.getCellMarkers().get(i);
            if (markImage.isVisible()) {
                markImage.setVisible(false);
            }
        }

        devilTimer = 0;
        flashPending = true;
    }

    /**
     * 刷新特殊 Actor
     */
    public void refreshSpecialActors() {
        for (int i = 0; i < board.getTurnips().size(); i++) {
            BlockSprite block = (BlockSprite) board.getTurnips().get(i);
            // Unlike resetBoardViews, this changes only blocks in state 4 and leaves the others
            // alone.
            if (block.getActionState() == 4) {
                block.applyState(10);
            }
        }
    }
}
