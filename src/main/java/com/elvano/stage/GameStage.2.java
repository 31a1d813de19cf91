package com.elvano.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.elvano.data.GameData;
import com.elvano.particle.ParticleActor;
import com.elvano.game.MainGame;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.layout.SceneUtils;
import com.elvano.logic.BoardView;
import com.elvano.logic.Cell;
import com.elvano.logic.GameWorld;
import com.elvano.logic.Match;
import com.elvano.logic.MultipleMatch;
import com.elvano.logic.Square$Type;
import com.elvano.sprite.BlockSprite;

/**
 * Game screen for the match board. It handles the move and time counters with their HUD label,
 * end-of-level checks, the settle and fever phases, and the win tally. Board data is read through
 * GameWorld.getBoard() on every call.
 */
public class GameStage extends BaseStage {

    public static int currentLevel;
    public static boolean isPaused;
    public static boolean active = false;
    public static Vector3 touchPoint = null;
    public static boolean initialized = false;
    public static boolean bonusApplied = false;

    boolean markSprites;
    int moveCount;
    int scoreGained;
    boolean dirty;
    boolean animating;
    boolean stepWarning;
    public boolean locked;
    public float devilTimer;
    public float animSpeed;
    public boolean thunderPending;
    public boolean highlightPending;
    public Match match;
    public int animatedScore;
    public int scoreValue;
    public int coinValue;
    public int bonusCount2;
    public boolean settled;

    OffsetImage background;

    CompositeItem overlayItem;

    boolean isWaitingEnd;
    boolean bonusActive;

    Action stepAction;

    float effectStartTime;

    Match lastMatch;

    ParticleActor bonusEffect;

    CompositeItem hudPanel;

    public BoardView board;

    private MultipleMatch pendingMatches;

    float bonusTimer;

    private Match candidateSquares;

    public GameStage$State state;
    public boolean finished2;
    public int score;
    float idleTime;
    boolean allGoalsMet;
    int devilSteps;
    public boolean allQuestsDone;
    public Match pendingMatch;
    boolean settleActive;
    boolean bonusPhase;
    int settleTicks;
    boolean comboReady;
    boolean stepBlinking;
    boolean stepBlinkQueued;
    private int comboLevel = 0;
    int cascadeBudget = 0;
    int bonusMoves = 0;

    String[] itemEffectNames = new String[] { "hwboomitem112", "hw32176jiasanbu2", "hw32176jiasanbu2" };

    public boolean hintShown = false;
    public boolean tallyActive = false;
    public int boardSize = 8;
    public int[] boardCols;
    public boolean uiLocked;
    public float elapsedTime;

    public void refreshStepLabel() {
        // overlayItem is only assigned here, and the other step methods read it, so this must run
        // before them.
        overlayItem = SceneUtils.findComposite(sceneLoader, "gameui", "step");
        CompositeItem item = SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add");
        item.setLayerVisibilty("checkedicon", false);
        // maxMoves works as a mode switch: 0 shows the moves layer with cascadeBudget, and 1 shows
        // the times layer with bonusMoves. Any other value leaves the label text unchanged.
        if (GameWorld.getBoard().maxMoves == 0) {
            overlayItem.getCompositeById("rankstyle").setLayerVisibilty("moves", true);
            overlayItem.getCompositeById("rankstyle").setLayerVisibilty("times", false);
            overlayItem.getLabelById("stepNum").setText("" + cascadeBudget);
            item.setVisible(true);
            item.setTouchable(Touchable.enabled);
        } else if (GameWorld.getBoard().maxMoves == 1) {
            overlayItem.getCompositeById("rankstyle").setLayerVisibilty("moves", false);
            overlayItem.getCompositeById("rankstyle").setLayerVisibilty("times", true);
            overlayItem.getLabelById("stepNum").setText("" + bonusMoves);
            item.setVisible(false);
            item.setTouchable(Touchable.disabled);
        }
        if (overlayItem.getLabelById("stepNum").getActions() != null) {
            overlayItem.getLabelById("stepNum").removeAction(stepAction);
        }
    }

    public void clampAndRefreshSteps() {
        // Budgets are clamped at 0 so the label never shows a negative count.
        if (cascadeBudget <= 0) {
            cascadeBudget = 0;
        }
        if (bonusMoves <= 0) {
            bonusMoves = 0;
        }
        if (GameWorld.getBoard().maxMoves == 0) {
            overlayItem.getLabelById("stepNum").setText("" + cascadeBudget);
        } else if (GameWorld.getBoard().maxMoves == 1) {
            overlayItem.getLabelById("stepNum").setText("" + bonusMoves);
        }
    }

    // Picks at least two distinct random cells, dropping any that hold blockers or special squares.
    public Match buildValidMatch() {
        Match m = new Match();
        // Each pass adds at most one new cell and the loop exits once two are held, so the result
        // always has exactly two cells. Coordinates are drawn from 0..7, which assumes an 8x8
        // board. The board must hold at least two eligible cells, or the loop keeps drawing.
        do {
            Cell newEntry = new Cell(MathUtils.random(0, 7), MathUtils.random(0, 7));
            if (m.size() != 0) {
                boolean unique = true;
                for (int i = 0; i < m.size(); i++) {
                    if (newEntry.col == ((Cell) m.get(i)).col && newEntry.row == ((Cell) m.get(i)).row) {
                        unique = false;
                    }
                }
                if (unique) {
                    m.add(newEntry);
                }
            } else {
                m.add(newEntry);
            }
            for (int i = 0; i < m.size(); i++) {
                if (GameWorld.getBoard().getSquare(((Cell) m.get(i)).col, ((Cell) m.get(i)).row).hasType(Square$Type.sqObstruct) ||
                    GameWorld.getBoard().getSquare(((Cell) m.get(i)).col, ((Cell) m.get(i)).row).hasType(Square$Type.sqEmpty) ||
                    GameWorld.getBoard().getSquare(((Cell) m.get(i)).col, ((Cell) m.get(i)).row).hasType(Square$Type.sqSnowBlock) ||
                    GameWorld.getBoard().getSquare(((Cell) m.get(i)).col, ((Cell) m.get(i)).row).hasType(Square$Type.sqSnowBlock2) ||
                    GameWorld.getBoard().getSquare(((Cell) m.get(i)).col, ((Cell) m.get(i)).row).hasType(Square$Type.sqSnowBlock3) ||
                    GameWorld.getBoard().getSquare(((Cell) m.get(i)).col, ((Cell) m.get(i)).row).hasType(Square$Type.sqStoneBlock) ||
                    GameWorld.getBoard().getSquare(((Cell) m.get(i)).col, ((Cell) m.get(i)).row).hasType(Square$Type.sqStoneBlock2) ||
                    GameWorld.getBoard().getSquare(((Cell) m.get(i)).col, ((Cell) m.get(i)).row).hasType(Square$Type.sqStoneBlock3) ||
                    GameWorld.getBoard().getSquare(((Cell) m.get(i)).col, ((Cell) m.get(i)).row).hasType(Square$Type.sqPullturnip) ||
                    GameWorld.getBoard().getSquare(((Cell) m.get(i)).col, ((Cell) m.get(i)).row).hasType(Square$Type.sqPullturnip2) ||
                    GameWorld.getBoard().getSquare(((Cell) m.get(i)).col, ((Cell) m.get(i)).row).hasType(Square$Type.sqPullturnip3) ||
                    GameWorld.getBoard().getSquare(((Cell) m.get(i)).col, ((Cell) m.get(i)).row).hasType(Square$Type.sqPullturnip4) ||
                    GameWorld.getBoard().getSquare(((Cell) m.get(i)).col, ((Cell) m.get(i)).row).hasType(Square$Type.sqRabbitBaby) ||
                    GameWorld.getBoard().getSquare(((Cell) m.get(i)).col, ((Cell) m.get(i)).row).hasType(Square$Type.sqball) ||
                    GameWorld.getBoard().getSquare(((Cell) m.get(i)).col, ((Cell) m.get(i)).row).hasType(Square$Type.sqball2) ||
                    containsPosition(((Cell) m.get(i)).col, ((Cell) m.get(i)).row) ||
                    GameWorld.getBoard().getBlockerAt(((Cell) m.get(i)).col, ((Cell) m.get(i)).row) == 2 ||
                    GameWorld.getBoard().getBlockerAt(((Cell) m.get(i)).col, ((Cell) m.get(i)).row) == 3 ||
                    GameWorld.getBoard().getBlockerAt(((Cell) m.get(i)).col, ((Cell) m.get(i)).row) == 5) {
                    // Removing shifts later cells down one slot, so the index steps back to
                    // examine the cell that moved into it.
                    m.remove(i);
                    i--;
                }
            }
        } while (m.size() < 2);
        return m;
    }

    public void addTimeBonus() {
        if (tallyActive) {
            // The tally runs for 60 calls, each adding a sixtieth of the final score and coins.
            // Integer division can fall short, so the 61st call sets the exact totals. For
            // example, a score of 1000 adds 16 per call, reaches 960, then snaps to 1000.
            if (bonusCount2 >= 60) {
                scoreValue = score;
                coinValue = GameData.earnedCoins;
                updateWinLabels();
                return;
            }
            bonusCount2++;
            int scoreBonus = score / 60;
            int coinBonus = GameData.earnedCoins / 60;
            scoreValue = scoreBonus + scoreValue;
            coinValue += coinBonus;
            updateWinLabels();
        }
    }

    public void updateWinLabels() {
        CompositeItem winUI = SceneUtils.findComposite(sceneLoader, "WinUI");
        LabelItem scoreLabel = winUI.getLabelById("scoreNum");
        LabelItem coinLabel = winUI.getLabelById("getcoinNum");
        scoreLabel.setText("" + formatWithCommas("" + scoreValue));
        coinLabel.setText("" + coinValue);
    }

    public void animateScore2() {
        if (animatedScore < score) {
            // Closes a fraction of the remaining gap, using boardSize as a divisor that counts
            // down 8..1 and then restarts. From 0 toward 800, each step adds 100 (800/8, 700/7,
            // ...). The divisor of 1 closes any gap left by integer division, so the display
            // catches up within eight calls.
            animatedScore = (score - animatedScore) / boardSize + animatedScore;
            boardSize--;
            if (boardSize <= 0) {
                boardSize = 8;
            }
        } else {
            animatedScore = score;
            boardSize = 8;
        }
        updateTotalScoreLabel();
    }

    public void tickStepCounter() {
        if (stepBlinking) {
            moveCount++;
            if (GameWorld.getBoard().maxMoves == 0) {
                // moveCount counts calls, so a turn is recorded on every second call.
                if (moveCount == 2) {
                    recordTurn();
                    // The blink ends on the fifth recorded turn in mode 0, or the fifteenth in
                    // mode 1 below. If the budget is still above the warning level, animating is
                    // set so updateStepEffects starts the pulse once the count falls to that
                    // level.
                    if (scoreGained == 4) {
                        stepBlinking = false;
                        stepBlinkQueued = false;
                        if (cascadeBudget > 5) {
                            animating = true;
                            if (overlayItem.getLabelById("stepNum").getActions() != null) {
                                overlayItem.getLabelById("stepNum").removeAction(stepAction);
                            }
                        }
                        SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add").setLayerVisibilty("checkedicon", false);
                    }
                    scoreGained++;
                    moveCount = 0;
                }
            } else if (GameWorld.getBoard().maxMoves == 1 && moveCount == 2) {
                recordTurn();
                if (scoreGained == 14) {
                    stepBlinking = false;
                    stepBlinkQueued = false;
                    if (bonusMoves > 15) {
                        animating = true;
                        if (overlayItem.getLabelById("stepNum").getActions() != null) {
                            overlayItem.getLabelById("stepNum").removeAction(stepAction);
                        }
                    }
                    SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add").setLayerVisibilty("checkedicon", false);
                }
                scoreGained++;
                moveCount = 0;
            }
        }
    }

    public void updateState() {
        // This only runs while the player is idle or has a gem selected. Otherwise allQuestsDone
        // stays set and is retried on later calls. Once entered, the flag is consumed whether or
        // not the level parameter check passes.
        if (allQuestsDone && (state == GameStage$State.Wait || state == GameStage$State.SelectedGem)) {
            allQuestsDone = false;
            GameWorld.getBoard().allMatches = new Match();
            if (GameData.levelInitParams[GameData.levelIndex][0] == 0) {
                // With no moves left, leftover active squares are cleared, or the stage returns to
                // Wait if there are none. With moves left, the stage enters GameSettle and
                // settleTicks restarts from 0.
                if (cascadeBudget == 0) {
                    if (hasActiveSquares()) {
                        comboLevel = 1;
                        collectMatches();
                        state = GameStage$State.DisappearingGems;
                    } else {
                        state = GameStage$State.Wait;
                    }
                } else {
                    if (bonusPhase) {
                        isPaused = true;
                        lockGameUi();
                        MainGame.instance.screens.splashScreen.loader.play(20);
                        MainGame.instance.screens.splashScreen.loader.play(29);
                        AppContext.instance.getGameStage().startFeverTime();
                        overlayItem.getLabelById("stepNum").removeAction(stepAction);
                    }
                    state = GameStage$State.GameSettle;
                    settleActive = true;
                    settleTicks = 0;
                }
            }
        }
        if (state == GameStage$State.GameSettle) {
            dirty = true;
            comboReady = false;
            if (settleActive) {
                settleTicks++;
                if (bonusPhase) {
                    // In the bonus phase, settling waits for 100 ticks with no queued line effect
                    // and no pending special before it resolves the board.
                    if (settleTicks == 100 && !hasLineEffectQueued() && !hasPendingSpecial()) {
                        settleTicks = 0;
                        bonusPhase = false;
                        if (hasActiveSquares()) {
                            comboLevel = 1;
                            collectMatches();
                            state = GameStage$State.DisappearingGems;
                        } else {
                            isWaitingEnd = true;
                            pickCandidateSquares();
                            settleActive = false;
                        }
                    }
                } else if (hasActiveSquares()) {
                    comboLevel = 1;
                    collectMatches();
                    state = GameStage$State.DisappearingGems;
                } else {
                    isWaitingEnd = true;
                    pickCandidateSquares();
                    settleActive = false;
                }
            }
            // effectStartTime is zeroed on every call while isWaitingEnd holds, just before
            // animatePendingGems runs.
            if (isWaitingEnd) {
                effectStartTime = 0.0f;
                animatePendingGems();
            }
            // bonusActive is consumed once: the candidate squares are highlighted and then removed
            // through DisappearingGems.
            if (bonusActive) {
                bonusActive = false;
                highlightMatch(candidateSquares);
                comboLevel = 1;
                state = GameStage$State.DisappearingGems;
            }
        }
    }

    public void updateHighlights() {
        devilTimer += Gdx.b.c();
        animSpeed += Gdx.b.c();
        // Both timers grow on every call and are not reset here. Each pending flag fires once,
        // after 0.1 and 3.0 respectively.
        if (animSpeed > 0.1f && highlightPending) {
            highlightPending = false;
            loadCurrentMatch();
            if (pendingMatch.size() <= 0) {
                GameWorld.getBoard().reshuffleUntilValid();
                // If cascadeCount is above 30 after a reshuffle, the game ends instead of
                // re-marking squares.
                if (GameWorld.getBoard().cascadeCount > 30) {
                    finishGame();
                } else {
                    markColoredSquares();
                }
            }
        }
        if (devilTimer > 3.0f && thunderPending) {
            thunderPending = false;
            loadCurrentMatch();
            if (board != null && pendingMatch.size() > 0) {
                for (int i = 0; i < pendingMatch.size(); i++) {
                    int col = ((Cell) pendingMatch.get(i)).col;
                    int row = ((Cell) pendingMatch.get(i)).row;
                    BlockSprite sprite = board.findActivePullTurnip(col, row);
                    if (sprite != null) {
                        sprite.applyState(4);
                    }
                }
            }
        }
        // comboLevel is cleared on every call, so a value set in updateState only holds until the
        // next call here.
        comboLevel = 0;
    }

    public void updateStepEffects() {
        if (stepWarning) {
            // The warning threshold is 5 moves in mode 0 and 15 in mode 1. The sound plays once
            // per stepWarning and is skipped while waiting for the end.
            if (GameWorld.getBoard().maxMoves == 0 && cascadeBudget <= 5) {
                stepWarning = false;
                if (!isWaitingEnd) {
                    MainGame.instance.screens.splashScreen.loader.play(18);
                }
            } else if (GameWorld.getBoard().maxMoves == 1 && bonusMoves <= 15) {
                stepWarning = false;
                if (!isWaitingEnd) {
                    MainGame.instance.screens.splashScreen.loader.play(18);
                }
            }
        }
        if (animating) {
            if (GameWorld.getBoard().maxMoves == 0 && cascadeBudget <= 5) {
                animating = false;
                if (!finished2) {
                    SequenceAction seq2 = Actions.a(Actions.c(0.90f, 1.0f, 0.07f), Actions.c(1.12f, 1.0f, 0.07f), Actions.c(0.91f, 1.0f, 0.07f), Actions.c(1.11f, 1.0f, 0.07f), Actions.c(0.93f, 1.0f, 0.07f), Actions.c(1.055f, 1.0f, 0.07f), Actions.c(1.0f, 1.0f, 0.07f));
                    // The action is kept in stepAction because the other methods remove the pulse
                    // by that reference. Nothing is added once finished2 is set, so no pulse
                    // starts after the budget is gone.
                    stepAction = Actions.a(Actions.a(-1, Actions.a(Actions.b(0.2f), seq2)));
                    overlayItem.getLabelById("stepNum").addAction(stepAction);
                    SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add").setLayerVisibilty("checkedicon", true);
                }
            } else if (GameWorld.getBoard().maxMoves == 1 && bonusMoves <= 15) {
                animating = false;
                if (!finished2) {
                    SequenceAction sequence = Actions.a(Actions.c(0.90f, 1.0f, 0.07f), Actions.c(1.12f, 1.0f, 0.07f), Actions.c(0.91f, 1.0f, 0.07f), Actions.c(1.11f, 1.0f, 0.07f), Actions.c(0.93f, 1.0f, 0.07f), Actions.c(1.055f, 1.0f, 0.07f), Actions.c(1.0f, 1.0f, 0.07f));
                    stepAction = Actions.a(Actions.a(-1, Actions.a(Actions.b(0.2f), sequence)));
                    overlayItem.getLabelById("stepNum").addAction(stepAction);
                    SceneUtils.findComposite(sceneLoader, "gameui", "bn_item02add").setLayerVisibilty("checkedicon", true);
                }
            }
        }
    }

    public void updateTimer() {
        devilSteps++;
        // devilSteps cycles through 0..64. The end-of-game check below only runs on the call where
        // it wraps to 0, so it is evaluated once every 65 calls.
        if (devilSteps == 65) {
            devilSteps = 0;
        }
        // finished2 is set as soon as the current mode's budget runs out, before the end check
        // runs, so updateStepEffects no longer starts the pulse.
        if ((GameWorld.getBoard().maxMoves == 0 && cascadeBudget <= 0) || (GameWorld.getBoard().maxMoves == 1 && bonusMoves <= 0)) {
            finished2 = true;
            if (overlayItem.getLabelById("stepNum").getActions() != null) {
                overlayItem.getLabelById("stepNum").removeAction(stepAction);
            }
        }
        // The game only ends from Wait or SelectedGem, so a move that is still resolving finishes
        // first.
        if (((GameWorld.getBoard().maxMoves == 0 && cascadeBudget <= 0) || (GameWorld.getBoard().maxMoves == 1 && bonusMoves <= 0)) && state != GameStage$State.TimeFinished && (state == GameStage$State.Wait || state == GameStage$State.SelectedGem) && devilSteps == 0) {
            state = GameStage$State.TimeFinished;
            checkGoalsMet();
            // In mode 1 with all goals met, any remaining active squares are still cleared before
            // finishGame is reached. If comboReady is set, the fever sequence runs first.
            if (GameWorld.getBoard().maxMoves == 1 && allGoalsMet) {
                if (comboReady && hasActiveSquares()) {
                    isPaused = true;
                    MainGame.instance.screens.splashScreen.loader.play(20);
                    MainGame.instance.screens.splashScreen.loader.play(29);
                    AppContext.instance.getGameStage().startFeverTime();
                    overlayItem.getLabelById("stepNum").removeAction(stepAction);
                    state = GameStage$State.GameSettle;
                    settleActive = true;
                    settleTicks = 0;
                } else if (hasActiveSquares()) {
                    comboLevel = 1;
                    collectMatches();
                    state = GameStage$State.DisappearingGems;
                } else {
                    finishGame();
                }
            } else if (allGoalsMet) {
                finishGame();
            } else {
                System.out.println("12312312312312");
                int bn = GameData.rankPassData[10];
                // When not all goals are met, the revive popup is offered only if rankPassData[10]
                // is positive. Otherwise the fail panel shows.
                if (bn > 0) {
                    System.out.println("6575675675756");
                    showRevivePopup();
                } else {
                    MathUtils.random(1, 2);
                    showFailPanel();
                }
            }
            devilSteps = 0;
        }
    }

    public void refreshSquareStates() {
        if (GameWorld.getBoard().pullTurnips.size() > 0) {
            for (int i = 0; i < GameWorld.getBoard().pullTurnips.size(); i++) {
                int col = ((Cell) GameWorld.getBoard().pullTurnips.get(i)).col;
                int row = ((Cell) GameWorld.getBoard().pullTurnips.get(i)).row;
                if (board.findTurnipAt(col, row) != null) {
                    // When markSprites is set, each sprite is flagged before its state changes.
                    // Cells without a sprite are skipped.
                    if (markSprites) {
                        board.findTurnipAt(col, row).marked = true;
                    }
                    board.findTurnipAt(col, row).setFrameIndex(2);
                }
            }
        }

        if (GameWorld.getBoard().numberCells.size() > 0) {
            for (int i = 0; i < GameWorld.getBoard().numberCells.size(); i++) {
                int col = ((Cell) GameWorld.getBoard().numberCells.get(i)).col;
                int row = ((Cell) GameWorld.getBoard().numberCells.get(i)).row;
                if (board.findNumberBadgeAt(col, row) != null) {
                    if (markSprites) {
                        board.findNumberBadgeAt(col, row).marked = true;
                    }
                    // Number cells are also cleared in the board model, not just redrawn.
                    GameWorld.getBoard().clearSquare(col, row);
                    board.findNumberBadgeAt(col, row).setFrameIndex(2);
                }
            }
        }

        if (GameWorld.getBoard().stoneBlocks.size() > 0) {
            for (int i = 0; i < GameWorld.getBoard().stoneBlocks.size(); i++) {
                int col = ((Cell) GameWorld.getBoard().stoneBlocks.get(i)).col;
                int row = ((Cell) GameWorld.getBoard().stoneBlocks.get(i)).row;
                if (board.findBlockAt(col, row) != null) {
                    if (markSprites) {
                        board.findBlockAt(col, row).flagged = true;
                    }
                    board.findBlockAt(col, row).applyState(1);
                }
            }
        }

        if (GameWorld.getBoard().snowBlocks.size() > 0) {
            for (int i = 0; i < GameWorld.getBoard().snowBlocks.size(); i++) {
                int col = ((Cell) GameWorld.getBoard().snowBlocks.get(i)).col;
                int row = ((Cell) GameWorld.getBoard().snowBlocks.get(i)).row;
                if (board.findBlockAt(col, row) != null) {
                    if (markSprites) {
                        board.findBlockAt(col, row).flagged = true;
                    }
                    board.findBlockAt(col, row).applyState(1);
                }
            }
        }

        if (GameWorld.getBoard().greenBlocks.size() > 0) {
            for (int i = 0; i < GameWorld.getBoard().greenBlocks.size(); i++) {
                int col = ((Cell) GameWorld.getBoard().greenBlocks.get(i)).col;
                int row = ((Cell) GameWorld.getBoard().greenBlocks.get(i)).row;
                if (board.findIceBlockAt(col, row) != null) {
                    if (markSprites) {
                        board.findIceBlockAt(col, row).flagged2 = true;
                    }
                    board.findIceBlockAt(col, row).applyState(0);
                }
            }
        }

        if (GameWorld.getBoard().bunnyCells.size() > 0) {
            for (int i = 0; i < GameWorld.getBoard().bunnyCells.size(); i++) {
                int col = ((Cell) GameWorld.getBoard().bunnyCells.get(i)).col;
                int row = ((Cell) GameWorld.getBoard().bunnyCells.get(i)).row;
                if (board.findSnowBlockAt(col, row) != null) {
                    if (markSprites) {
                        board.findSnowBlockAt(col, row).flagged3 = true;
                    }
                    board.findSnowBlockAt(col, row).applyState(0);
                }
            }
        }

        if (GameWorld.getBoard().ballCells.size() > 0) {
            for (int i = 0; i < GameWorld.getBoard().ballCells.size(); i++) {
                int col = ((Cell) GameWorld.getBoard().ballCells.get(i)).col;
                int row = ((Cell) GameWorld.getBoard().ballCells.get(i)).row;
                if (board.findGfxAt(col, row) != null) {
                    if (markSprites) {
                        board.findGfxAt(col, row).marked = true;
                    }
                    board.findGfxAt(col, row).setFrameIndex(2);
                }
            }
        }

        // Every cell of every pending match is cleared in the model, so pendingMatches must be
        // non-null here.
        for (int i = 0; i < pendingMatches.size(); i++) {
            for (int i1 = 0; i1 < pendingMatches.get(i).size(); i1++) {
                int col = ((Cell) pendingMatches.get(i).get(i1)).col;
                int row = ((Cell) pendingMatches.get(i).get(i1)).row;
                GameWorld.getBoard().clearSquare(col, row);
                BlockSprite sprite = board.findActivePullTurnip(col, row);
                if (sprite != null) {
                    if (markSprites) {
                        sprite.cleared = true;
                    }
                    sprite.applyState(2);
                }
            }
        }
    }

    public void resetSquares() {
        // Fixed 8x8 pass that sets every square's state to 0.
        for (int i = 0; i < 8; i++) {
            for (int i2 = 0; i2 < 8; i2++) {
                GameWorld.getBoard().getSquare(i, i2).setState(0);
            }
        }
    }
}
