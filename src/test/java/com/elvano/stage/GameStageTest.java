/*
 * Drives levels end to end. play opens the menu on a save the caller prepares, taps the level and
 * its start button, and waits until the game stage is idle. It then fixes the board's screen
 * layout so that x and y turn columns and rows into touch points. Tests feed touches, button taps
 * and direct field writes on the headless thread, wait on stage fields such as state, boardLocked
 * or isGameOver, and read labels and composite layers to check the HUD. The After hook restores
 * the platform callback, returns to the menu and reloads all level data, because tests rewrite
 * both.
 */
package com.elvano.stage;

import static com.elvano.stage.MenuDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.elvano.Headless;
import com.elvano.data.GameData;
import com.elvano.data.LevelDataLoader;
import com.elvano.game.MainGame;
import com.elvano.layout.GameCallback;
import com.elvano.layout.ScreenConstants;
import com.elvano.layout.SoundManager;
import com.elvano.logic.BoardLogic;
import com.elvano.logic.BoardLogicTest;
import com.elvano.logic.Cell;
import com.elvano.logic.FlyAnimator;
import com.elvano.logic.GameWorld;
import com.elvano.logic.MultipleMatch;
import com.elvano.logic.SquareType;
import com.elvano.oceanPartyHW.android.UmengGameBridge;
import com.elvano.stage.GameStage.State;

/** The level's jobs, from the menu's start button through the stage's touches and buttons. */
public class GameStageTest {

    /**
     * One bridge serves every test. The After hook puts it back as MainGame.callback after the
     * revive test swaps in a mock, and that test also calls showStage on it directly.
     */
    static final UmengGameBridge BRIDGE = new UmengGameBridge();

    @After
    public void backToTheMenu() {
        MainGame.callback = BRIDGE;
        backToMenu();
        // Reloading is needed because tests such as the rabbit one write into
        // GameData.levelVictoryValues.
        Headless.run(LevelDataLoader::loadAll);
    }

    /**
     * Enters the level from its start panel, on a save where it was passed once (so no tutorial
     * runs), and waits until the board takes touches. The headless screen has no size, so the
     * layout is set as the stage sets it on a 1080x1920 screen.
     */
    static GameStage play(int level, Runnable setup) {
        MainStage menu = openMenu(() -> {
            // setup runs after this save, so it can add keys or overwrite the pass count, as
            // outOfMoves and the star test do.
            save("rankPassData" + level, 1);
            setup.run();
        });
        Headless.run(() -> {
            tap(menu.rankWidgets[level]);
            tap(item("rankstart", "bn_start"));
        });
        waitFor(MenuDriver::inLevel);
        GameStage game = StageManager.instance.getGameStage();
        // Waiting for isBusy to clear, and not just for the level to open, ensures the first touch
        // meets a board that takes input.
        waitFor(() -> !game.isBusy());
        Headless.run(() -> {
            // With scale 1 and origin (60, 510), x and y below aim at the centres of 120-pixel
            // squares.
            ScreenConstants.viewWidthScaled = ScreenConstants.viewHeightScaled = 1;
            ScreenConstants.boardScreenOrigin = new Vector2(60, 510);
        });
        return game;
    }

    static int x(int col) {
        // The origin's 60 plus half a square: column 0 is at 120 and column 7 at 960.
        return 120 + col * 120;
    }

    static int y(int row) {
        // Built the same way from origin y 510: row 0 is at 570 and row 7 at 1410.
        return 570 + row * 120;
    }

    /** A finger put on a gem, dragged onto its neighbour and lifted. */
    static void drag(GameStage game, int[] move) {
        // move holds {col, row, col2, row2}, and both the drag and the lift land on the second
        // square.
        game.touchDown(x(move[0]), y(move[1]), 0, 0);
        game.touchDragged(x(move[2]), y(move[3]), 0);
        game.touchUp(x(move[2]), y(move[3]), 0, 0);
    }

    /** A swap that makes a match, if wanted one that clears a gem of a goal colour. */
    static int[] move(GameStage game, boolean goalColour) {
        for (int c = 0; c < 8; c++) {
            for (int r = 0; r < 8; r++) {
                for (int d = 0; d < 2; d++) {
                    // d = 0 pairs the square with the next row, and d = 1 pairs it with the next
                    // column. Any pair that reaches index 8 is skipped below.
                    int[] m = { c, r, c + d, r + 1 - d };
                    if (m[2] > 7 || m[3] > 7) {
                        continue;
                    }
                    BoardLogic trial = new BoardLogic(GameWorld.board);
                    trial.swapSquares(c, r, m[2], m[3]);
                    trial.classifySwap(c, r, m[2], m[3]);
                    MultipleMatch matches = trial.generateMoves();
                    // Without goalColour, any match fits. Otherwise each matched cell is checked
                    // until one of a goal colour is found.
                    boolean fits = !matches.isEmpty() && !goalColour;
                    for (int i = 0; i < matches.size() && !fits; i++) {
                        for (int j = 0; j < matches.get(i).size(); j++) {
                            int mc = matches.get(i).get(j).col;
                            int mr = matches.get(i).get(j).row;
                            // The matches refer to the trial board after the swap, but the stage's
                            // sprites are still in their pre-swap places. A matched cell on one
                            // swapped square therefore reads the sprite on the other. For example,
                            // after swapping (2,6) with (2,7), a match at (2,7) reads the sprite
                            // at (2,6).
                            int sc = mc == c && mr == r ? m[2] : mc == m[2] && mr == m[3] ? c : mc;
                            int sr = mc == c && mr == r ? m[3] : mc == m[2] && mr == m[3] ? r : mr;
                            // A colour slot other than -1 is what marks the gem as clearing toward
                            // a goal here.
                            fits |= game.board.getActiveGemSprite(sc, sr).findColorSlot() != -1;
                        }
                    }
                    if (fits) {
                        return m;
                    }
                }
            }
        }
        throw new AssertionError("no move on the board");
    }

    /** Waits until the turn has played out: board idle, no gem still flying to a goal. */
    static void settle(GameStage game) {
        // The check also requires FlyAnimator.flyItems to be empty, so goal counts are not read
        // while gems still fly.
        waitFor(() -> game.state == State.Wait && FlyAnimator.flyItems.isEmpty());
    }

    static CompositeItem ui(GameStage game, String... path) {
        // Each id is looked up inside the previous composite; for example, ("gameui", "step")
        // finds step inside gameui.
        CompositeItem item = game.sceneLoader.getRoot();
        for (String id : path) {
            item = item.getCompositeById(id);
        }
        return item;
    }

    static String text(GameStage game, String label, String... path) {
        return ui(game, path).getLabelById(label).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static boolean layerShown(CompositeItem item, String layer) throws Exception {
        // Reads CompositeItem's private layerVisible map by reflection. A layer missing from the
        // map counts as hidden, because only Boolean.TRUE passes.
        Field field = CompositeItem.class.getDeclaredField("layerVisible");
        field.setAccessible(true);
        return Boolean.TRUE.equals(((Map<String, Boolean>) field.get(item)).get(layer));
    }

    @Test
    public void enteringALevelShowsTheBoardTheHudTheGoalsAndTheMoveCounter() throws Exception {
        GameStage game = play(3, () -> { });
        Headless.run(() -> {
            // Level 3 opens with 25 moves, two goals of 15 and the plus-five button shown.
            assertEquals(3, GameData.levelIndex);
            for (int c = 0; c < 8; c++) {
                for (int r = 0; r < 8; r++) {
                    assertNotNull(game.board.getActiveGemSprite(c, r));
                }
            }
            assertEquals("25", text(game, "stepNum", "gameui", "step"));
            assertEquals("0", text(game, "scorenum", "gameui", "scorepoint"));
            assertEquals("15", text(game, "quest01num", "gameui", "questtarget", "quest_21"));
            assertEquals("15", text(game, "quest02num", "gameui", "questtarget", "quest_22"));
            assertTrue(ui(game, "gameui", "bn_item02add").isVisible());
        });
        // Level 3 counts moves, so the step widget shows its moves layer and not its times layer.
        assertTrue(layerShown(ui(game, "gameui", "step", "rankstyle"), "moves"));
        assertFalse(layerShown(ui(game, "gameui", "step", "rankstyle"), "times"));
    }

    @Test
    public void aScoreGoalCountsDownWithTheScoreAndIsMarkedMetOnceReached() throws Exception {
        GameStage game = play(0, () -> { });
        Headless.run(() -> {
            // At 400 points the label shows 600 left, so level 0's score goal is 1000. Reaching
            // 1000 then shows the max layer.
            game.score = 400;
            game.updateQuestTargets();
            assertEquals("600", text(game, "quest01num", "gameui", "questtarget", "quest_11"));
            game.score = 1000;
            game.updateQuestTargets();
        });
        assertTrue(layerShown(ui(game, "gameui", "questtarget", "quest_11"), "max"));
    }

    @Test
    public void aLevelWithoutARabbitGoalKeepsNoneFromTheLevelPlayedBefore() {
        // Level 2 is given a rabbit goal of 4 by writing its victory values. After reloading the
        // data, level 3, which has none, must start with zero rabbitGoal and countdown.
        GameStage rabbits = play(2, () -> GameData.levelVictoryValues[2][1] = new int[] { 10, 4 });
        Headless.run(() -> assertEquals(4, rabbits.rabbitGoal));
        backToMenu();
        Headless.run(LevelDataLoader::loadAll);
        GameStage game = play(3, () -> { });
        Headless.run(() -> {
            assertEquals(0, game.rabbitGoal);
            assertEquals(0, game.rabbitCountdownMax);
        });
    }

    @Test
    public void draggingAGemOntoANeighbourPlaysTheTurnToAStableBoard() {
        GameStage game = play(3, () -> { });
        Headless.run(() -> {
            // A matching swap that clears a goal colour moves the state to ChangingGems at once.
            drag(game, move(game, true));
            assertEquals(State.ChangingGems, game.state);
        });
        settle(game);
        Headless.run(() -> {
            // One move is spent, from 25 to 24. The score, score bar and goal counts have moved
            // and agree with their labels, and generateMoves on the live board finds nothing left
            // to clear.
            assertEquals(24, game.movesLeft);
            assertEquals("24", text(game, "stepNum", "gameui", "step"));
            assertTrue(game.score > 0);
            assertEquals("" + game.score, text(game, "scorenum", "gameui", "scorepoint"));
            assertTrue(game.scoreBar.getRegionWidth() > 0);
            assertTrue(game.questCollected[0] + game.questCollected[1] > 0);
            assertEquals("" + (15 - game.questCollected[0]), text(game, "quest01num", "gameui", "questtarget", "quest_21"));
            assertEquals("" + (15 - game.questCollected[1]), text(game, "quest02num", "gameui", "questtarget", "quest_22"));
            assertTrue(GameWorld.getBoard().generateMoves().isEmpty());
        });
    }

    @Test
    public void theFourSweepsOfACrossLineMoveEachWaitTheirOwnDelay() {
        GameStage game = play(3, () -> { });
        Headless.run(() -> {
            // Sets the board as after a swap of kind 1 between (2,2) and (3,2). spawnEffects then
            // appends four sweeps after the effect group's existing children.
            GameWorld.getBoard().swapKind = 1;
            GameWorld.getBoard().firstCell = new Cell(2, 2);
            GameWorld.getBoard().target = new Cell(3, 2);
            int before = game.board.getEffectGroup().getChildren().size;
            game.spawnEffects();
            Actor[] sweeps = new Actor[4];
            for (int i = 0; i < 4; i++) {
                sweeps[i] = game.board.getEffectGroup().getChildren().get(before + i);
            }
            // a sequence steps on after its delay on the next act
            game.board.getEffectGroup().act(1f);
            game.board.getEffectGroup().act(0f);
            // Each sweep must still have a parent after both acts.
            for (Actor sweep : sweeps) {
                assertNotNull(sweep.getParent());
            }
        });
    }

    @Test
    public void aLineGemOrBombWithOnlyObstaclesAroundReachesItselfAlone() {
        GameStage game = play(3, () -> { });
        Headless.run(() -> {
            // Blocks the squares (i, 7) and (0, 7 - i) for i from 1 to 7, plus (1, 6). Every
            // square next to (0, 7) is then an obstacle, so each reach search from there counts
            // only its start, 1.
            for (int i = 1; i < 8; i++) {
                GameWorld.getBoard().getSquare(i, 7).setType(SquareType.sqObstruct);
                GameWorld.getBoard().getSquare(0, 7 - i).setType(SquareType.sqObstruct);
            }
            GameWorld.getBoard().getSquare(1, 6).setType(SquareType.sqObstruct);
            assertEquals(1, game.findMaxReach(0, 7, 1));
            assertEquals(1, game.spreadValues(0, 7, 1));
            assertEquals(1, game.findFarthestMove(0, 7, 1));
        });
    }

    @Test
    public void aComboTextShowsAgainOnceTheFirstHasFinished() throws Exception {
        GameStage game = play(3, () -> { });
        Headless.run(() -> game.showComboText(0));
        // The wait on comboTextShowing lets the first text finish before the second, index 1, is
        // asked for.
        waitFor(() -> !game.comboTextShowing, 5);
        Headless.run(() -> game.showComboText(1));
        assertTrue(layerShown(ui(game, "comboo_txt"), "perfect"));
    }

    @Test
    public void theLastMoveEndsAMovesLevelOnTheLosePanelWhoseAgainButtonLeaves() {
        GameStage game = play(3, () -> { });
        Headless.run(() -> {
            // With one move left and the goals unmet, the swap ends the level in TimeFinished. The
            // revive offer is not unlocked here, so isGameOver stays false and the lose panel
            // shows directly.
            game.movesLeft = 1;
            drag(game, move(game, false));
        });
        waitFor(() -> game.state == State.TimeFinished);
        Headless.run(() -> {
            assertEquals("0", text(game, "stepNum", "gameui", "step"));
            assertTrue(game.losePanelShown);
            assertFalse(GameStage.isGameOver);
            tap(ui(game, "LoseUI", "bn_again"));
        });
        waitFor(() -> shows(menu()));
    }

    @Test
    public void aTimeLevelEndsWhenItsClockRunsOut() throws Exception {
        // Level 1 is timed: it shows 60 seconds and hides the plus-five button. Setting
        // secondsLeft to 2 lets the clock run out while the test waits.
        GameStage game = play(1, () -> { });
        assertTrue(layerShown(ui(game, "gameui", "step", "rankstyle"), "times"));
        Headless.run(() -> {
            assertEquals("60", text(game, "stepNum", "gameui", "step"));
            assertFalse(ui(game, "gameui", "bn_item02add").isVisible());
            game.secondsLeft = 2;
        });
        waitFor(() -> game.state == State.TimeFinished);
        Headless.run(() -> {
            assertEquals("0", text(game, "stepNum", "gameui", "step"));
            assertTrue(game.losePanelShown);
        });
    }

    @Test
    public void meetingTheGoalsWithMovesLeftSettlesTheBonusAndOpensTheWinPanel() {
        GameStage game = play(3, () -> {
            save("gold", 5);
            save("vit", 10);
        });
        Headless.run(() -> {
            // The goals are met, the score is 2000 and 3 moves are left. The swap spends one, the
            // settle uses up the rest and raises the score, and then the board locks.
            game.questCollected[0] = game.questCollected[1] = 15;
            game.score = 2000;
            game.movesLeft = 3;
            drag(game, move(game, true));
        });
        waitFor(() -> game.boardLocked, 180);
        Headless.run(() -> {
            assertTrue(game.boardLocked);
            assertEquals(0, game.movesLeft);
            assertTrue(game.score > 2000);
            int stars = game.score > 3000 ? 3 : 2;
            assertEquals(stars, game.passedThresholds);
            assertEquals(stars, GameData.rankPassData[3]);
            assertEquals(stars, MainGame.instance.saveManager.getInt("rankPassData3"));
            // Level 3 was saved with one star, so the new second and third stars pay 2 vitality
            // each, giving 2 or 4 on top of 10 minus the start cost. Gold is 30 for two stars and
            // 60 for three.
            int gold = stars == 3 ? 60 : 30;
            assertEquals(5 + gold, GameData.getGold());
            assertEquals(5 + gold, MainGame.instance.saveManager.getInt("gold"));
            assertEquals(10 - MainStage.VIT_COST + (stars == 3 ? 4 : 2), GameData.getVit());
            tap(ui(game, "WinUI", "bn_again"));
        });
        waitFor(() -> shows(menu()));
    }

    @Test
    public void aSpecialGemLeftWhenTheGoalsAreMetIsFiredAndTheSettleStillEndsOnTheWinPanel() {
        GameStage game = play(3, () -> {
            // no match; (2,6) down lines up three blues on the bottom row; a green column gem at (7,0)
            // in a column with no goal colour, so firing it brings in no goal
            BoardLogicTest.layout(3, "1234123f", "34123412", "12341234", "34123412", "12341234", "34123412", "12341234", "33123412");
            // the gems that fall in after the swap and after the column gem line up nothing
            BoardLogicTest.queue(3, 2, 4, 2, 2, 4, 2, 4, 2, 4, 2, 4);
        });
        Headless.run(() -> {
            game.questCollected[0] = game.questCollected[1] = 15;
            game.score = 2000;
            game.movesLeft = 3;
            // Plays the swap the layout above was built for. The column gem still standing when
            // the goals are met must fire during the settle, and the result must still be saved.
            drag(game, new int[] { 2, 6, 2, 7 });
        });
        waitFor(() -> game.boardLocked, 180);
        Headless.run(() -> {
            assertEquals(0, game.movesLeft);
            assertTrue(game.passedThresholds >= 2);
            assertEquals(game.passedThresholds, MainGame.instance.saveManager.getInt("rankPassData3"));
        });
    }

    /** Out of moves with the revive offer unlocked (level 11 passed). */
    static GameStage outOfMoves() {
        // rankPassData10 is level 11. With one move left, the swap ends the level and raises
        // isGameOver for the revive offer.
        GameStage game = play(3, () -> save("rankPassData10", 1));
        Headless.run(() -> {
            game.movesLeft = 1;
            drag(game, move(game, false));
        });
        waitFor(() -> GameStage.isGameOver);
        return game;
    }

    @Test
    public void declaringTheReviveOfferOpensTheLosePanelWhoseExitLeaves() {
        GameStage game = outOfMoves();
        Headless.run(() -> {
            assertFalse(game.losePanelShown);
            // Declining clears isGameOver and opens the lose panel, whose exit button leads back
            // to the menu.
            tap(ui(game, "revive", "bn_endbuy"));
            assertFalse(GameStage.isGameOver);
            assertTrue(game.losePanelShown);
            tap(ui(game, "LoseUI", "bn_exitrank"));
        });
        waitFor(() -> shows(menu()));
    }

    @Test
    public void theRevivePurchaseAsksThePlatformAndAPaidAnswerGivesFiveMoves() {
        GameStage game = outOfMoves();
        GameCallback platform = mock(GameCallback.class);
        Headless.run(() -> {
            // The mock replaces the callback only for the purchase tap, and verify checks the call
            // (0, true, true). Calling showStage(0) on the real bridge then plays the platform's
            // paid answer.
            MainGame.callback = platform;
            tap(ui(game, "revive", "bn_buyrevive"));
            verify(platform).handleResult(0, true, true);
            assertFalse(GameStage.isGameOver);
            BRIDGE.showStage(0);
            assertEquals(5, game.movesLeft);
            assertEquals("5", text(game, "stepNum", "gameui", "step"));
            assertEquals(State.Wait, game.state);
            assertTrue(game.purchaseDone);
        });
    }

    @Test
    public void thePausePanelTogglesSoundAndMusicAndAsksBeforeLeaving() {
        GameStage game = play(0, () -> { });
        Headless.run(() -> {
            tap(ui(game, "gameui", "bn_stop"));
            assertTrue(game.pausePanelShown);
            // The starting flags are recorded so the test holds whichever way they start. Two taps
            // each must flip both flags and the saved preferences, then restore them.
            boolean sound = SoundManager.soundOn;
            boolean music = SoundManager.musicOn;
            tap(ui(game, "pause", "bn_soundfx"));
            tap(ui(game, "pause", "bn_bgm"));
            assertEquals(!sound, SoundManager.soundOn);
            assertEquals(!music, SoundManager.musicOn);
            assertEquals(!sound, MainGame.instance.saveManager.preferences.getBoolean("isSoundOpen"));
            assertEquals(!music, MainGame.instance.saveManager.preferences.getBoolean("isMusicOpen"));
            tap(ui(game, "pause", "bn_soundfx"));
            tap(ui(game, "pause", "bn_bgm"));
            assertEquals(sound, SoundManager.soundOn);
            assertEquals(music, SoundManager.musicOn);
            tap(ui(game, "pause", "bn_optionclose"));
            assertFalse(game.pausePanelShown);
            tap(ui(game, "gameui", "bn_stop"));
            tap(ui(game, "pause", "bn_playagain"));
            assertTrue(game.exitPopupShown);
            // moves records which pause button opened the exit popup: 2 for play again, 1 for exit
            // game.
            assertEquals(2, game.moves);
            // No keeps the player in the level, while yes closes both panels and the menu returns.
            tap(ui(game, "exitrankyes", "bn_exitrankno"));
            assertFalse(game.exitPopupShown);
            assertTrue(inLevel());
            tap(ui(game, "gameui", "bn_stop"));
            tap(ui(game, "pause", "bn_exitgame"));
            assertEquals(1, game.moves);
            tap(ui(game, "exitrankyes", "bn_exitrankyes"));
            assertFalse(game.exitPopupShown);
            assertFalse(game.pausePanelShown);
        });
        waitFor(() -> shows(menu()));
    }

    @Test
    public void theHammerClearsAGemAndPlusFiveAddsMovesEachCountSaved() {
        GameStage game = play(3, () -> {
            save("item0", 2);
            save("item1", 1);
        });
        Headless.run(() -> {
            // With 2 hammers in stock, arming and tapping (3,3) spends one, saves and shows 1, and
            // costs no move, so 25 stays.
            tap(ui(game, "gameui", "bn_item01hammer"));
            assertTrue(game.hammerArmed);
            game.touchDown(x(3), y(3), 0, 0);
            game.touchUp(x(3), y(3), 0, 0);
            assertFalse(game.hammerArmed);
            assertEquals(1, GameData.getItemCount(0));
            assertEquals(1, MainGame.instance.saveManager.getInt("item0"));
            assertEquals("1", text(game, "game_item01Num", "gameui", "bn_item01hammer"));
            assertEquals(25, game.movesLeft);
        });
        settle(game);
        Headless.run(() -> {
            // At 25 moves, the plus-five button only opens the no-touch popup and spends nothing.
            tap(ui(game, "gameui", "bn_item02add"));
            assertTrue(game.noTouchPopupShown);
            assertEquals(1, GameData.getItemCount(1));
            tap(ui(game, "notouch", "bn_buyyes"));
            assertFalse(game.noTouchPopupShown);
            game.movesLeft = 3;
            // At 3 moves the item is spent and saved as 0. The five moves arrive later, so the
            // test waits for 3 + 5 = 8.
            tap(ui(game, "gameui", "bn_item02add"));
            assertEquals(0, GameData.getItemCount(1));
            assertEquals(0, MainGame.instance.saveManager.getInt("item1"));
            assertEquals("0", text(game, "game_item02Num", "gameui", "bn_item02add"));
        });
        waitFor(() -> game.movesLeft == 8);
        Headless.run(() -> assertEquals("8", text(game, "stepNum", "gameui", "step")));
    }

    @Test
    public void theComicTipsPageRemovesBothItsTextChildren() {
        // Only the menu is opened; the game stage's scene loader serves the help library without
        // entering a level.
        openMenu(() -> { });
        GameStage game = StageManager.instance.getGameStage();
        Headless.run(() -> {
            CompositeItem page = game.sceneLoader.getLibraryAsActor("helppopup").getCompositeById("helppopup01");
            // Adds children named txt and tips to the page's tips composite. setTipsMode on page 0
            // must then remove both.
            for (String name : new String[] { "txt", "tips" }) {
                Actor child = new Actor();
                child.setName(name);
                page.getCompositeById("tips").addActor(child);
            }
            game.helpPage = 0;
            game.setTipsMode(page, "", "", "");
            assertEquals(0, page.getCompositeById("tips").getChildren().size);
        });
    }

    @Test
    public void theHelpArrowsAndASwipeTurnThePages() {
        GameStage game = play(0, () -> { });
        Headless.run(() -> {
            game.helpPopup = game.sceneLoader.getLibraryAsActor("helppopup");
            // Starts on page 1 with the arrow and swipe listeners bound through bindHelpButtons.
            game.helpPage = 1;
            game.bindHelpButtons();
            CompositeItem right = game.helpPopup.getCompositeById("helpsct_right");
            CompositeItem left = game.helpPopup.getCompositeById("helpsct_left");
            tap(right);
            tap(right);
            assertEquals(3, game.helpPage);
            assertTrue(left.isVisible());
            tap(left);
            tap(left);
            assertEquals(1, game.helpPage);
            assertFalse(left.isVisible());
            // A press with -50 swipes forward one page, to 2.
            press(game.helpPopup.getCompositeById("clickarea"), -50);
            assertEquals(2, game.helpPage);
            for (int i = 0; i < 5; i++) {
                tap(right);
            }
            // Five right taps from page 2 would reach 7, but the pages stop at 6, where the right
            // arrow hides.
            assertEquals(6, game.helpPage);
            assertFalse(right.isVisible());
        });
    }
}
