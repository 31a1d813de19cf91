package com.elvano.stage;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;
import com.elvano.data.GameData;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.layout.ActionEffects;
import com.elvano.layout.OverlayManager;
import com.elvano.layout.SceneUtils;
import com.elvano.logic.BlockActor;
import com.elvano.logic.BoardLogic;
import com.elvano.logic.BoardView;
import com.elvano.logic.Cell;
import com.elvano.logic.GameWorld;
import com.elvano.logic.Match;
import com.elvano.logic.MatchPiece;
import com.elvano.logic.MultipleMatch;
import com.elvano.logic.Square;
import com.elvano.logic.TeachGuide;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;
import com.elvano.sprite.BlockSprite;
import com.elvano.sprite.SpineActor2;

public class GameStage extends BaseStage {
    public static boolean active;
    public static boolean locked = false;
    public static Vector3 touchPoint = null;
    boolean hasCascade;
    int moveCount;
    int scoreGained;
    boolean animating;
    public boolean animating2;
    public float animSpeed;
    public boolean highlightPending;
    public boolean comboActive;
    boolean comboReady;
    public float boardOffsetY;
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
    private MultipleMatch pendingMatches;
    public State state;
    public Cell firstSelected;
    public boolean finished2;
    public int score;
    boolean allGoalsMet;
    boolean hintShown2;
    public float fadeTime;
    public boolean blocked;
    boolean reshuffle;
    boolean bonusActive;
    private int comboLevel = 0;
    float dropDelay = 0.0F;
    public boolean hintShown = false;
    public boolean boardLocked = false;
    /**
     * Compared with 2 and 3 in `playWinStars` to choose how many star steps play.
     */
    int passedThresholds = 0;
    boolean loseShown = false;
    public boolean animating4 = false;
    public boolean levelFinished = false;
    int bonusCount4;
    boolean clearingBoard;
    boolean feverStarted;


    // Builds the star animation of the win panel; more stars are played for higher thresholds.
    public void playWinStars() {
        SceneUtils.findComposite(this.sceneLoader, "WinUI").getSpineActorById("staranimation").setVisible(true);
        SceneUtils.findComposite(this.sceneLoader, "WinUI").getSpineActorById("staranimation1").setVisible(false);

        hudPanel = SceneUtils.findChildComposite(this.sceneLoader, "WinUI", "star1");
        this.hintImage = hudPanel.getImageById("star1");
        this.hintImage.setVisible(false);

        pausePanel = SceneUtils.findChildComposite(this.sceneLoader, "WinUI", "star2");
        this.star2Image = pausePanel.getImageById("star2");
        this.star2Image.setVisible(false);

        star3Item = SceneUtils.findChildComposite(this.sceneLoader, "WinUI", "star3");
        this.bgImage = star3Item.getImageById("star3");
        this.bgImage.setVisible(false);

        this.hintGroup.setPosition(this.hintImage.getWidth() / 2.0f, this.hintImage.getHeight() / 2.0f);
        this.hintGroup.setVisible(false);
        this.hintGroup.setScale(0.95f);
        this.hintGroup.setRotation(12.0f);
        this.hintGroup.setPosition(this.hintGroup.getX() - 12.0f, this.hintGroup.getY() + 40.0f);

        this.comboGroup.setPosition(this.star2Image.getWidth() / 2.0f, this.star2Image.getHeight() / 2.0f);
        this.comboGroup.setVisible(false);
        this.comboGroup.setScale(1.1f);
        // This replaces the position set two lines above. The second star is placed from the first
        // star's final position: with the first at (w/2 - 12, h/2 + 40), it sits at (w/2 + 46, h/2
        // + 46). Changing the first star's offsets therefore moves this one too.
        this.comboGroup.setPosition(this.hintGroup.getX() + 58.0f, this.hintGroup.getY() + 6.0f);

        this.rightStarActor.setPosition(this.bgImage.getWidth() / 2.0f, this.bgImage.getHeight() / 2.0f);
        this.rightStarActor.setVisible(false);
        this.rightStarActor.setScale(0.95f);
        this.rightStarActor.setRotation(-14.0f);
        // The third star is also placed from the first star's final position, at (w/2 + 49, h/2 -
        // 7).
        this.rightStarActor.setPosition(this.hintGroup.getX() + 61.0f, this.hintGroup.getY() - 47.0f);


        // Each star actor is added to its star composite, so it appears and moves with that slot.
        hudPanel.addActor(this.hintGroup);
        pausePanel.addActor(this.comboGroup);
        star3Item.addActor(this.rightStarActor);

        StageManager.instance.getUiStage().refreshStatus();

        RunnableAction action = Actions.run(new StarAnimationRunnable(this));
        RunnableAction action1 = Actions.run(new SettlementRunnable(this));
        RunnableAction action2 = Actions.run(new ShowSettlementPanelRunnable(this));
        RunnableAction action3 = Actions.run(new ShowSettlementPanelTwoRunnable(this));
        DelayAction action4 = Actions.delay(0.5f);
        DelayAction action5 = Actions.delay(0.5f);
        DelayAction action6 = Actions.delay(0.3f);
        RunnableAction action7 = Actions.run(new AnimateAddWinRunnable(this));
        // Any `passedThresholds` value other than 2 or 3 plays only the first star step before the
        // win is added.
        SequenceAction action8 = Actions.sequence(action6, action1, action, action7);

        // With 2 thresholds a 0.5 s pause and the settlement panel step follow. With 3 a second
        // 0.5 s pause and panel two follow, so the last step starts after 1.3 s of delays.
        if (this.passedThresholds == 2) {
            action8 = Actions.sequence(action6, action1, action, action4, action2, action7);
        } else if (this.passedThresholds == 3) {
            action8 = Actions.sequence(action6, action1, action, action4, action2, action5, action3, action7);
        }
        this.addAction(action8);
    }


    public void prepareWinPanel() {
        CompositeItem winComposite = SceneUtils.findComposite(this.sceneLoader, "WinUI");
        winComposite.getSpineActorById("staranimation").setAnimation("tanchu", false);
        LabelItem scoreLabel = winComposite.getLabelById("scoreNum");
        LabelItem reserveLabel = winComposite.getLabelById("getcoinNum");
        // Both counters start at "0" each time the panel is prepared.
        scoreLabel.setText("0");
        reserveLabel.setText("0");
        // The reserve is added to gold and saved immediately, so each call adds it again.
        GameData.addGold(GameData.reserveD);
        MainGame.instance.sceneManager.putInt("gold", GameData.getGold());
        MainGame.instance.sceneManager.store.save();
    }


    @Override
    public boolean touchDown(final int x, final int y, final int pointer, final int button) {
        boolean b = false;
        // Board input is handled only in guide state 99 or 1; any other guide state swallows the
        // touch. In state 1 the guide sees the touch first.
        if (TeachGuide.state == 99 || TeachGuide.state == 1) {
            if (TeachGuide.state == 1) {
                TeachGuide.onTouch(x, y);
            }
            // The guide touch above may move the guide to state 4, 5 or 6. Those states finish on
            // touch up, so this touch stops here.
            if (TeachGuide.state == 4 || TeachGuide.state == 5 || TeachGuide.state == 6) {
                return b;
            }
        } else {
            return b;
        }
        // While busy, touches still reach the stage's actors, such as buttons, but never change
        // the board selection.
        if (this.isBusy()) {
            b = super.touchDown(x, y, pointer, button);
            return b;
        }
        if (this.hintShown || this.clearingBoard) {
            return b;
        }
        if (pointer == 0) {
            this.touchPoint.x = (float) x;
            this.touchPoint.y = (float) y;
            if (this.finished2) {
                b = super.touchDown(x, y, pointer, button);
                return b;
            }
            if (this.isTouchOnBoard((int) this.touchPoint.x, (int) this.touchPoint.y) && !this.hasPendingSpecial() && !this.hasBombQueued() && !this.highlightPending) {
                if (this.state == State.Wait) {
                    if (TeachGuide.currentId == 35) {
                        int guideState = TeachGuide.state;
                    }
                    // The switch has only a default branch, so at guide id 15, step 1, every touch
                    // ends the step. It moves the guide to state 4 and is consumed without
                    // selecting a cell.
                    if (TeachGuide.currentId == 15 && TeachGuide.state == 1) {
                        switch (StageStats.selectedCount) {
                            default: {
                                System.out.println("123123123213");
                                SplashScreen.loader.playSound(0);
                                TeachGuide.hideEduText();
                                TeachGuide.root.clear();
                                TeachGuide.setState(4);
                                return b;
                            }
                        }
                    }
                    this.screenToCell((int) this.touchPoint.x, (int) this.touchPoint.y);
                    final Cell cellAt = this.screenToCell((int) this.touchPoint.x, (int) this.touchPoint.y);
                    // Obstruct squares cannot be selected. For any other square the state becomes
                    // `SelectedGem` even when no selectable piece is found there.
                    if (!GameWorld.getBoard().getSquare(cellAt.x, cellAt.y).hasType(Square.Type.sqObstruct)) {
                        this.state = State.SelectedGem;
                        if (this.board != null) {
                            final BlockSprite fallingStickAt = this.board.findActivePullTurnip(cellAt.x, cellAt.y);
                            final BlockActor rabbitBabyAt = this.board.findBlockAt(cellAt.x, cellAt.y);
                            final MatchPiece bazoukAt = this.board.findNumberBadgeAt(cellAt.x, cellAt.y);
                            // Only an active pull turnip, a block on a rabbit-baby square or a
                            // number badge gets a marker and becomes the first selection.
                            if (fallingStickAt != null || (rabbitBabyAt != null && GameWorld.getBoard().getSquare(cellAt.x, cellAt.y).hasType(Square.Type.sqRabbitBaby)) || bazoukAt != null) {
                                // In hammer mode (`blocked`) the selection marker stays hidden.
                                if (!this.blocked) {
                                    this.board.findCellMarkerAt(cellAt.x, cellAt.y).setVisible(true);
                                }
                                this.firstSelected.x = cellAt.x;
                                this.firstSelected.y = cellAt.y;
                            }
                        }
                    }
                } else if (this.state == State.SelectedGem && !this.trySwap((int) this.touchPoint.x, (int) this.touchPoint.y)) {
                    final Cell touchedCell = this.screenToCell((int) this.touchPoint.x, (int) this.touchPoint.y);
                    this.clearBoardSelection();
                    final BlockSprite fallingStickAt2 = this.board.findActivePullTurnip(touchedCell.x, touchedCell.y);
                    final BlockActor rabbitBabyAt2 = this.board.findBlockAt(touchedCell.x, touchedCell.y);
                    final MatchPiece bazoukAt2 = this.board.findNumberBadgeAt(touchedCell.x, touchedCell.y);
                    if (fallingStickAt2 != null || (rabbitBabyAt2 != null && GameWorld.getBoard().getSquare(touchedCell.x, touchedCell.y).hasType(Square.Type.sqRabbitBaby)) || bazoukAt2 != null) {
                        this.board.findCellMarkerAt(touchedCell.x, touchedCell.y).setVisible(true);
                        this.firstSelected.x = touchedCell.x;
                        this.firstSelected.y = touchedCell.y;
                    }
                }
                // Touching an obstruct square, from either state, cancels the selection: every
                // marker is hidden and `SelectedGem` falls back to `Wait`.
                final Cell cellAt = this.screenToCell((int) this.touchPoint.x, (int) this.touchPoint.y);
                if (GameWorld.getBoard().getSquare(cellAt.x, cellAt.y).hasType(Square.Type.sqObstruct)) {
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
                // A touch off the board, or while a special, bomb or highlight is still pending,
                // cancels the selection in the same way.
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
        if ((TeachGuide.state == 99 || TeachGuide.state == 1) && !this.isBusy() && !this.hintShown && !this.clearingBoard) {
            this.touchPoint.x = (float) x;
            this.touchPoint.y = (float) y;
            // In normal play (guide state 99), dragging off the board outside a combo disarms the
            // hammer and untoggles its button.
            if (!this.isTouchOnBoard((int) this.touchPoint.x, (int) this.touchPoint.y) && !this.comboActive && TeachGuide.state == 99) {
                this.blocked = false;
                this.buttonScript.setToggle(false);
            }
            // `comboActive` is cleared on every drag, so it only guards the first drag or release
            // after it is set.
            this.comboActive = false;
            if (this.finished2 || !this.isTouchOnBoard((int) this.touchPoint.x, (int) this.touchPoint.y) || this.hasPendingSpecial() || this.hasBombQueued() || this.highlightPending) {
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
        boolean b = false;
        // Guide states 4, 5 and 6 advance the guide on release, and the release is consumed.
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
            if (this.hintShown || this.clearingBoard) {
                return b;
            }
            // Only the primary button (0) drives the board; other buttons go straight to the
            // actors.
            if (button == 0) {
                this.touchPoint.x = (float) x;
                this.touchPoint.y = (float) y;

                if (!this.isTouchOnBoard((int) this.touchPoint.x, (int) this.touchPoint.y) && !this.comboActive && TeachGuide.state == 99) {
                    this.blocked = false;
                    this.buttonScript.setToggle(false);
                }
                final Cell releasedCell = this.screenToCell((int) this.touchPoint.x, (int) this.touchPoint.y);
                // In any guide state, releasing on an obstruct or empty square disarms the hammer,
                // since neither can be hammered.
                if (this.isTouchOnBoard((int) this.touchPoint.x, (int) this.touchPoint.y) && !this.comboActive && GameWorld.getBoard().getSquare(releasedCell.x, releasedCell.y) != null) {
                    if (GameWorld.getBoard().getSquare(releasedCell.x, releasedCell.y).hasType(Square.Type.sqObstruct) || GameWorld.getBoard().getSquare(releasedCell.x, releasedCell.y).hasType(Square.Type.sqEmpty)) {
                        this.blocked = false;
                        this.buttonScript.setToggle(false);
                    }
                }
                this.comboActive = false;
                if (this.finished2) {
                    b = super.touchUp(x, y, pointer, button);
                    return b;
                }
                if (this.isTouchOnBoard((int) this.touchPoint.x, (int) this.touchPoint.y) && !this.hasPendingSpecial() && !this.hasBombQueued() && !this.highlightPending && this.state == State.SelectedGem) {
                    final Cell cellAt = this.screenToCell((int) this.touchPoint.x, (int) this.touchPoint.y);
                    // The hammer item clears the released cell
                    if (this.blocked && GameData.getItemCount(0) > 0) {
                        // A rabbit-baby square cannot be hammered. The release goes to the actors
                        // and `blocked` stays true, so the hammer remains armed for the next
                        // release.
                        if (GameWorld.getBoard().getSquare(cellAt.x, cellAt.y).hasType(Square.Type.sqRabbitBaby)) {
                            b = super.touchUp(x, y, pointer, button);
                            return b;
                        }
                        this.blocked = false;
                        if (TeachGuide.state == 1) {
                            TeachGuide.endCurrentStep();
                        }
                        // The item count is read after `applyBonus(-1)` and written to the store
                        // straight away, so the saved value is the one that call leaves.
                        this.applyBonus(-1);
                        MainGame.instance.sceneManager.putInt("item0", GameData.getItemCount(0));
                        MainGame.instance.sceneManager.store.save();
                        if (!MainGame.autoPlayEnabled) {
                            MainGame.screenManager.useItem("Harmer", 1, 20.0f);
                        }

                        buttonScript.setToggle(false);
                        this.pendingMatches = new MultipleMatch();
                        Match match = new Match();
                        match.add(new Cell(cellAt.x, cellAt.y));


                        this.pendingMatches.add(match);
                        GameWorld.getBoard();
                        // `allMatches` is rebuilt from fresh `Cell` copies of the pending matches,
                        // so later edits to the pending match objects do not change it.
                        BoardLogic.allMatches = new Match();
                        for (int i = 0; i < this.pendingMatches.size(); i++) {
                            for (int j = 0; j < this.pendingMatches.get(i).size(); j++) {
                                GameWorld.getBoard();
                                BoardLogic.allMatches.add(new Cell(this.pendingMatches.get(i).get(j).x, this.pendingMatches.get(i).get(j).y));
                            }
                        }

                        // A cell whose blocker value is 3 or 5 and that has a border on any side
                        // is handled alone. Every per-type board collection is reset, only this
                        // cell goes into `ballCells`, and the pending matches are emptied so
                        // nothing else is cleared.
                        if ((GameWorld.getBoard().getBlockerAt(cellAt.x, cellAt.y) == 3 && (GameWorld.getBoard().getSquare(cellAt.x, cellAt.y).hasBorderTop() || GameWorld.getBoard().getSquare(cellAt.x, cellAt.y).hasBorderBottom() || GameWorld.getBoard().getSquare(cellAt.x, cellAt.y).hasBorderLeft() || GameWorld.getBoard().getSquare(cellAt.x, cellAt.y).hasBorderRight())) || (GameWorld.getBoard().getBlockerAt(cellAt.x, cellAt.y) == 5 && (GameWorld.getBoard().getSquare(cellAt.x, cellAt.y).hasBorderTop() || GameWorld.getBoard().getSquare(cellAt.x, cellAt.y).hasBorderBottom() || GameWorld.getBoard().getSquare(cellAt.x, cellAt.y).hasBorderLeft() || GameWorld.getBoard().getSquare(cellAt.x, cellAt.y).hasBorderRight()))) {
                            GameWorld.getBoard().balls = new Match();
                            GameWorld.getBoard().greenBlocks = new Match();
                            GameWorld.getBoard().pullTurnips = new Match();
                            GameWorld.getBoard().stoneBlocks = new Match();
                            GameWorld.getBoard().snowBlocks = new Match();
                            GameWorld.getBoard().bunnyCells = new Match();
                            GameWorld.getBoard().ballCells = new Match();
                            GameWorld.getBoard().ballCells.add(new Cell(cellAt.x, cellAt.y));
                            pendingMatches.clear();
                        } else {
                            // For every other cell the one-cell match is handed to
                            // `buildReachableMatch` to be widened before clearing.
                            buildReachableMatch(this.pendingMatches);
                        }

                        // Setting the cascade flag, combo level 1 and `DisappearingGems` together
                        // hands the hammered cell to the clearing phase as if a match had been
                        // made.
                        hasCascade = true;
                        board.playAnimationAt(cellAt.x, cellAt.y);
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
        this.levelFinished = false;
        StageManager.instance.getUiStage().pauseStatus();
        SplashScreen.loader.stopSound(1);
        SplashScreen.loader.playSound(11);
        // Board input and the game UI layer stay locked until `hideWin` releases them.
        this.boardLocked = true;
        this.sceneLoader.getRoot().setLayerLock("game_ui", true);
        this.sceneLoader.getRoot().setLayerVisibilty("win", true);
        this.sceneLoader.getRoot().setLayerLock("win", false);
        final CompositeItem winComposite = SceneUtils.findComposite(this.sceneLoader, "WinUI");
        OverlayManager.showOverlayFading(this.sceneLoader.getRoot(), winComposite, 0.0f, 0.5f, 0.2f);
        // The stars are set up before the panel values and the pop-in, so their actions are queued
        // first.
        this.playWinStars();
        this.prepareWinPanel();
        ActionEffects.popInCentered(winComposite);
        final RunnableAction action = Actions.run(new SubmitRankRunnable(this));
        // Rank submission runs 1 s after the win panel starts popping in.
        winComposite.addAction(Actions.sequence(Actions.delay(1.0f), action));
    }

    public void hideWin() {
        this.boardLocked = false;
        this.sceneLoader.getRoot().setLayerLock("game_ui", false);
        this.sceneLoader.getRoot().setLayerVisibilty("win", false);
        this.sceneLoader.getRoot().setLayerLock("win", true);
        OverlayManager.fadeAndRemove(0.0f, 0.2f);
        MainGame.screenManager.closeLevel();
    }

    public void showLose() {
        this.animating4 = true;
        final CompositeItem loseComposite = this.sceneLoader.getRoot().getCompositeById("LoseUI");
        // Index 0 holds the level's first star threshold. Below it the lose panel shows the star
        // goal; at or above it, the rank quest.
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
        // The rank runnable fires 1 s after the lose panel starts popping in.
        loseComposite.addAction(Actions.sequence(Actions.delay(1.0f), action));
    }

    public void hideLose() {
        // Cleared here to match the `animating4` set in `showLose`.
        this.animating4 = false;
        final CompositeItem loseComposite = this.sceneLoader.getRoot().getCompositeById("LoseUI");
        ActionEffects.popOutGroupLayer(loseComposite, "lose", this.sceneLoader);
        this.sceneLoader.getRoot().setLayerLock("game_ui", false);
        OverlayManager.fadeAndRemove(0.0f, 0.2f);
    }

    /**
     * Wires the buttons of every panel; each init method covers one panel.
     */
    public void initButtons() {
        this.initWinButtons();
        this.initLoseButtons();
        this.initPauseButtons();
        this.initShopButtons();
        this.initItemButtons();
        this.initToolButtons();
        this.initGuideButtons();
        this.initBuyButtons();
        this.initRankButtons();
    }

    public void initWinButtons() {
        SimpleButtonScript.selfInit(this.sceneLoader.getRoot().getCompositeById("WinUI").getCompositeById("bn_next")).addListener(new RestartClickListener(this));
        SimpleButtonScript.selfInit(this.sceneLoader.getRoot().getCompositeById("WinUI").getCompositeById("bn_again")).addListener(new ContinueClickListener(this));
        SimpleButtonScript.selfInit(this.sceneLoader.getRoot().getCompositeById("WinUI").getCompositeById("facebook")).addListener(new FacebookClickListener(this));
    }
}
