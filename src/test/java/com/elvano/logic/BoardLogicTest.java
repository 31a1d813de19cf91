package com.elvano.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.math.MathUtils;
import com.elvano.Headless;
import com.elvano.data.GameData;
import com.elvano.data.LevelDataLoader;
import com.elvano.game.MainGame;
import com.elvano.layout.SceneUtils;
import com.elvano.layout.ScreenConstants;
import com.elvano.stage.GameStage;
import com.elvano.stage.MainStage;
import com.elvano.stage.StageManager;

/** The board as the game plays it: a level entered from the start button, swaps sent as touches to the game stage. */
public class BoardLogicTest {

    GameStage stage;
    Graphics graphics;
    int[] passed;

    @Before
    public void boot() {
        Headless.boot();
        Headless.run(() -> {
            // the headless window has no size; the board maps touches through a 1080x1920 screen
            graphics = Gdx.graphics;
            Gdx.graphics = mock(Graphics.class, delegatesTo(graphics));
            doReturn(1080).when(Gdx.graphics).getWidth();
            doReturn(1920).when(Gdx.graphics).getHeight();
            LevelDataLoader.loadAll();
            passed = GameData.rankPassData.clone();
        });
    }

    @After
    public void backToTheMenu() throws InterruptedException {
        Headless.run(() -> {
            Gdx.graphics = graphics;
            System.arraycopy(passed, 0, GameData.rankPassData, 0, passed.length);
            TeachGuide.state = 99;
            TeachGuide.clearTouchAreas();
            LevelDataLoader.loadAll();
            MainGame.instance.setScreen(MainGame.instance.screens.mainMenu);
        });
        Thread.sleep(800);
    }

    /** Lays gems on the level's gem layer as the loader does: one string per row, digits are gem codes, '.' random. */
    public static void layout(int level, String... rows) {
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                char c = rows[row].charAt(col);
                GameData.levelLayers[level][2][row][col] = c == '.' ? 0 : Character.digit(c, 36);
            }
        }
    }

    /**
     * Enters the level as the start button does: the heart flies, GetHeartTask builds the world and
     * shows the game screen. A level not yet passed starts its tutorial steps, on a fresh save.
     */
    GameStage enter(int level, boolean passed) {
        if (!passed) {
            // a fresh save: no guide step done yet
            Headless.run(() -> Arrays.fill(TeachGuide.teachFlags, 0));
            Headless.freshSave();
        }
        Headless.run(() -> {
            GameData.levelIndex = level;
            GameData.rankPassData[level] = passed ? 1 : 0;
            GameData.addVitAndUpdate(10);
            MainStage ui = StageManager.instance.getUiStage();
            ui.enterLevel();
            for (int i = 0; i < 5; i++) {
                ui.act(0.3f);
            }
            MainGame.instance.resize(1080, 1920);
        });
        stage = StageManager.instance.getGameStage();
        waitForBoard();
        return stage;
    }

    /** Waits until the level has started and the board has settled after the last move. */
    void waitForBoard() {
        long end = System.currentTimeMillis() + 60000;
        boolean[] idle = new boolean[1];
        while (!idle[0]) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the board did not settle: " + stage.state);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            Headless.run(() -> idle[0] = GameStage.isStarted && !stage.isBusy() && stage.state == GameStage.State.Wait
                    && !stage.highlightPending && FlyAnimator.flyItems.size() == 0);
        }
    }

    static int x(int col) {
        int cell = (int) (ScreenConstants.viewWidthScaled * 120.0F);
        return (int) ScreenConstants.boardScreenOrigin.x + col * cell + cell / 2;
    }

    static int y(int row) {
        int cell = (int) (ScreenConstants.viewHeightScaled * 120.0F);
        return (int) ScreenConstants.boardScreenOrigin.y + row * cell + cell / 2;
    }

    /** Swipes from one cell to its neighbour as a finger does, then waits for the board to settle. */
    void swipe(int col, int row, int col2, int row2) {
        Headless.run(() -> {
            stage.touchDown(x(col), y(row), 0, 0);
            stage.touchDragged(x(col2), y(row2), 0);
            stage.touchUp(x(col2), y(row2), 0, 0);
        });
        waitForBoard();
    }

    static int colour(int col, int row) {
        return Square.codeOf(GameWorld.getBoard().getSquare(col, row).getType());
    }

    static String rows() {
        StringBuilder s = new StringBuilder();
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                s.append(Character.forDigit(colour(col, row), 36));
            }
            s.append(row < 7 ? "/" : "");
        }
        return s.toString();
    }

    static String label(String item, String label) {
        return SceneUtils.findComposite(StageManager.instance.getGameStage().sceneLoader, "gameui", item)
                .getLabelById(label).getText().toString();
    }

    @Test
    public void aLevelIsBuiltFromItsTablesWithNoMatchAndAMove() {
        enter(2, true);
        Headless.run(() -> {
            BoardLogic board = GameWorld.getBoard();
            // layer 0: stone (31) and snow (28) on the bottom row, layer 1: ice (34) in the middle
            assertTrue(board.getSquare(0, 7).isType(SquareType.sqStoneBlock));
            assertTrue(board.getSquare(1, 7).isType(SquareType.sqStoneBlock));
            assertTrue(board.getSquare(6, 7).isType(SquareType.sqSnowBlock));
            assertTrue(board.getSquare(7, 7).isType(SquareType.sqSnowBlock));
            assertEquals(1, board.cellValues[3][3]);
            assertEquals(1, board.cellValues[4][4]);
            assertEquals(0, board.cellValues[2][3]);
            for (int col = 0; col < 8; col++) {
                assertEquals(0, BoardLogic.columnFloor[col]);
                for (int row = 0; row < 7; row++) {
                    assertTrue(colour(col, row) >= 1 && colour(col, row) <= 5);
                }
            }
            assertTrue(board.findMatches().isEmpty());
            assertFalse(board.findSwapMoves().isEmpty());
            assertEquals(25, GameWorld.count);
            assertEquals("25", label("step", "stepNum"));
        });
    }

    @Test
    public void aMatchClearsDropsFillsFromTheSpawnRowAndCascades() {
        Headless.run(() -> {
            // no match anywhere; moving the 5 at (2,6) down lines up three 5s on the bottom row
            layout(0, "12341234", "34123412", "12341234", "34123412", "12341234", "34123412", "12541234", "55123412");
            // the refill: 1,4,4 make a second match with the 4 at (3,0), then 3,2,3
            queue(0, 1, 4, 4, 3, 2, 3);
        });
        enter(0, true);
        swipe(2, 6, 2, 7);
        Headless.run(() -> {
            assertEquals("13231234/12323412/34141234/12323412/34141234/12323412/34141234/12123412", rows());
            assertEquals("19", label("step", "stepNum"));
            assertTrue(stage.score > 0);
        });
    }

    public static void queue(int level, int... gems) {
        Arrays.fill(GameData.levelStartGems[level], 0);
        System.arraycopy(gems, 0, GameData.levelStartGems[level], 0, gems.length);
    }

    @Test
    public void aSwapWithoutAMatchIsUndoneAndNoOtherSwapIsTaken() {
        Headless.run(() -> layout(0, "12341234", "34123412", "12341234", "34123412", "12341234", "34123412", "12541234", "55123412"));
        enter(0, true);
        Square[] first = new Square[1];
        Headless.run(() -> first[0] = GameWorld.getBoard().getSquare(0, 0));
        swipe(0, 0, 1, 0);
        // diagonal, two cells apart
        swipe(1, 6, 2, 7);
        swipe(4, 4, 6, 4);
        Headless.run(() -> {
            assertSame(first[0], GameWorld.getBoard().getSquare(0, 0));
            assertEquals("12341234/34123412/12341234/34123412/12341234/34123412/12541234/55123412", rows());
            assertEquals("20", label("step", "stepNum"));
        });
    }

    @Test
    public void fourInARowMakeALineGemOnTheCellMovedTo() {
        Headless.run(() -> {
            layout(0, "12341234", "34123412", "12341234", "34123412", "12341235", "34123415", "12541254", "55153415");
            queue(0, 2, 4, 2, 1, 3, 1);
        });
        enter(0, true);
        // across: a gem that clears its column; down: one that clears its row
        swipe(2, 6, 2, 7);
        swipe(6, 6, 7, 6);
        Headless.run(() -> {
            Square across = GameWorld.getBoard().getSquare(2, 7);
            Square down = GameWorld.getBoard().getSquare(7, 7);
            assertTrue(across.isType(SquareType.sqPurple) && across.isChecked() && !across.isSelected());
            assertTrue(down.isType(SquareType.sqPurple) && down.isSelected() && !down.isChecked());
        });
    }

    @Test
    public void fiveInARowMakeASuperGemAndAnLShapeABomb() {
        Headless.run(() -> {
            layout(0, "12341234", "34123412", "12341234", "34123415", "12341235", "34123552", "12541235", "55155412");
            queue(0, 2, 4, 2, 4, 1, 2, 1, 3);
        });
        enter(0, true);
        swipe(2, 6, 2, 7);
        swipe(7, 6, 7, 5);
        Headless.run(() -> {
            Square fifth = GameWorld.getBoard().getSquare(2, 7);
            Square corner = GameWorld.getBoard().getSquare(7, 5);
            assertTrue(fifth.isType(SquareType.sqSuper) && fifth.isHidden());
            assertTrue(corner.isType(SquareType.sqPurple) && corner.isCleared());
        });
    }

    /**
     * Swipes, and returns the cells the first clearing left empty ("x"), one string per row, seen
     * while the board waits for the clearing effects before the gems fall.
     */
    String clearedBy(int col, int row, int col2, int row2) {
        Headless.run(() -> {
            stage.touchDown(x(col), y(row), 0, 0);
            stage.touchDragged(x(col2), y(row2), 0);
        });
        String[] empty = new String[1];
        long end = System.currentTimeMillis() + 30000;
        while (empty[0] == null && System.currentTimeMillis() < end) {
            Headless.run(() -> {
                if (stage.state == GameStage.State.FallingGems) {
                    empty[0] = rows().replaceAll("[^0/]", ".").replace('0', 'x');
                }
            });
        }
        waitForBoard();
        return empty[0];
    }

    @Test
    public void aRowGemClearsItsRowAndAColumnGemItsColumn() {
        // a purple row gem at (0,7) and a purple column gem at (1,7) line up with the 5 moved down to (2,7)
        Headless.run(() -> layout(0, "12341234", "34123412", "12341234", "34123412", "12341234", "34123412", "12541234", "ag123412"));
        enter(0, true);
        assertEquals(".x....../.x....../.x....../.x....../.x....../.x....../.x....../xxxxxxxx", clearedBy(2, 6, 2, 7));
    }

    @Test
    public void aBombClearsAroundItAndASuperGemClearsTheColourItIsSwappedWith() {
        // a purple bomb at (3,4) in line with two 5s once (4,5) moves up; a super gem at (3,7)
        Headless.run(() -> {
            layout(0, "12341234", "34123412", "12341234", "34123412", "125m1234", "34125412", "12341234", "341o3412");
            // the 13 gems that fall in after the bomb line up nothing, so no special is made before the super gem's swap
            queue(0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 1, 1, 2);
        });
        enter(0, true);
        assertEquals("......../......../...x..../..xxx.../.xxxxx../..xxx.../...x..../........", clearedBy(4, 5, 4, 4));
        String[] blue = new String[1];
        Headless.run(() -> blue[0] = rows().replaceAll("[^3/]", ".").replace('3', 'x'));
        // the super gem at (3,7) and every blue gem go
        assertEquals(blue[0].substring(0, 66) + "x" + blue[0].substring(67), clearedBy(3, 7, 4, 7));
    }

    static String quest(String slot, String label) {
        return SceneUtils.findComposite(StageManager.instance.getGameStage().sceneLoader, "gameui", "questtarget")
                .getCompositeById(slot).getLabelById(label).getText().toString();
    }

    @Test
    public void iceSnowAndStoneTakeHitsAndBreakAndObstructStays() {
        Headless.run(() -> {
            // level 2's tables: ice on (3,3) (4,3) (3,4) (4,4), one-hit stone on (0,7) (1,7), one-hit snow on (6,7) (7,7);
            // here also a three-hit stone on (2,7), an obstruct on (5,7) and a purple bomb on (1,6)
            GameData.levelLayers[2][0][7][2] = 33;
            GameData.levelLayers[2][0][7][5] = 27;
            layout(2, "12341234", "34123412", "12345234", "34553412", "12341234", "34523415", "5m341554", "...23...");
            // the gems that fall in after the three swaps: 3, 5 and 15
            queue(2, 1, 2, 1, 2, 4, 1, 2, 4, 1, 3, 2, 4, 1, 3, 2, 4, 1, 3, 2, 4, 1, 3, 2);
        });
        enter(2, true);
        Headless.run(() -> assertEquals("4", quest("quest_11", "quest01num")));
        swipe(4, 2, 4, 3);
        Headless.run(() -> {
            BoardLogic board = GameWorld.getBoard();
            assertEquals(0, board.cellValues[3][3]);
            assertEquals(0, board.cellValues[4][3]);
            assertEquals(1, board.cellValues[3][4]);
            assertEquals("2", quest("quest_11", "quest01num"));
        });
        swipe(7, 5, 7, 6);
        swipe(2, 5, 2, 6);
        Headless.run(() -> {
            BoardLogic board = GameWorld.getBoard();
            for (int col : new int[] {0, 1, 6, 7}) {
                assertTrue(colour(col, 7) >= 1 && colour(col, 7) <= 5);
            }
            assertTrue(board.getSquare(2, 7).isType(SquareType.sqStoneBlock2));
            assertTrue(board.getSquare(5, 7).isType(SquareType.sqObstruct));
        });
    }

    @Test
    public void goalsAndMovesCountDown() {
        Headless.run(() -> {
            // level 3: collect 15 pink and 15 blue in 25 moves; the pink at (2,6) moved down lines up three pinks
            layout(3, "12341234", "34123412", "12341234", "34123412", "12341234", "34123412", "12141234", "11323412");
            queue(3, 2, 3, 2);
        });
        enter(3, true);
        Headless.run(() -> assertEquals("15", quest("quest_21", "quest01num")));
        swipe(2, 6, 2, 7);
        Headless.run(() -> {
            assertEquals("12", quest("quest_21", "quest01num"));
            assertEquals("15", quest("quest_22", "quest02num"));
            assertEquals("24", label("step", "stepNum"));
        });
    }

    @Test
    public void aBoardWithNoMoveLeftIsReshuffledAroundItsBlockers() {
        enter(2, true);
        Headless.run(() -> {
            // the colours of a board with no move left, as a turn can end with
            for (int col = 0; col < 8; col++) {
                for (int row = 0; row < 8; row++) {
                    if (colour(col, row) <= 5) {
                        GameWorld.getBoard().getSquare(col, row).setType(Square.typeOf((col + 2 * row) % 4 + 1));
                    }
                }
            }
            assertTrue(GameWorld.getBoard().findSwapMoves().isEmpty());
            stage.highlightPending = true;
        });
        waitForBoard();
        Headless.run(() -> {
            BoardLogic board = GameWorld.getBoard();
            assertTrue(board.findMatches().isEmpty());
            assertFalse(board.findSwapMoves().isEmpty());
            assertTrue(board.getSquare(0, 7).isType(SquareType.sqStoneBlock));
            assertTrue(board.getSquare(7, 7).isType(SquareType.sqSnowBlock));
            assertEquals(1, board.cellValues[3][3]);
        });
    }

    /** Taps the guide's tip on once it has shown for a second, as a finger does. */
    void tapTheTip() throws InterruptedException {
        Thread.sleep(1500);
        Headless.run(() -> stage.touchUp(0, 0, 0, 0));
    }

    @Test
    public void theFirstLevelTeachesTheFirstSwapAndSavesItsFlag() throws InterruptedException {
        enter(0, false);
        Headless.run(() -> {
            assertEquals(1, TeachGuide.currentId);
            assertEquals(4, TeachGuide.state);
        });
        // two taps move the guide on to the swap it waits for
        tapTheTip();
        tapTheTip();
        Headless.run(() -> assertEquals(1, TeachGuide.state));
        // on the shipped board the swap the guide points at, (4,4) up to (4,3), lines up three purple gems
        swipe(4, 4, 4, 3);
        Headless.run(() -> {
            assertEquals(99, TeachGuide.state);
            assertEquals(1, TeachGuide.teachFlags[1]);
            assertEquals(1, MainGame.instance.saveManager.getInt("teachIsComplete1"));
        });
    }

    /**
     * Level 2's first step waits for its swap at once, and its second step is shown only once the
     * board has settled; levels 3 and 4 take the same two paths.
     */
    @Test
    public void theSecondLevelTeachesALineGemThenHowToFireIt() throws InterruptedException {
        enter(1, false);
        Headless.run(() -> {
            assertEquals(2, TeachGuide.currentId);
            assertEquals(1, TeachGuide.state);
        });
        // four purple gems in column 5: the line gem made on (5,4) falls to (5,5)
        swipe(6, 4, 5, 4);
        tapTheTip();
        Headless.run(() -> {
            assertEquals(1, MainGame.instance.saveManager.getInt("teachIsComplete2"));
            assertEquals(10, TeachGuide.currentId);
            assertEquals(1, TeachGuide.state);
            assertTrue(GameWorld.getBoard().getSquare(5, 5).isSelected());
        });
        swipe(5, 5, 4, 5);
        Headless.run(() -> {
            assertEquals(99, TeachGuide.state);
            assertEquals(1, MainGame.instance.saveManager.getInt("teachIsComplete10"));
        });
    }

    @Test
    public void aMatchHitsTheDevilTurnipAndBallBesideIt() {
        Headless.run(() -> {
            // a devil (layer 1: 36) above the match at (0,5), a turnip (layer 0: 40) below the match at (2,7), a ball ('p' = 25) beside it at (3,6)
            GameData.levelLayers[0][1][5][0] = 36;
            GameData.levelLayers[0][0][7][2] = 40;
            layout(0, "12341234", "34123412", "12341234", "34123412", "12341234", "34523412", "553p1234", "34.23412");
            // the four gems that fall in line up nothing
            queue(0, 2, 4, 5, 5);
        });
        enter(0, true);
        Headless.run(() -> {
            assertEquals(3, GameWorld.getBoard().getBlockerAt(0, 5));
            assertTrue(GameWorld.getBoard().getSquare(3, 6).isType(SquareType.sqball));
            // the board view sets a turnip on at its second stage
            assertTrue(GameWorld.getBoard().getSquare(2, 7).isType(SquareType.sqPullturnip2));
        });
        swipe(2, 5, 2, 6);
        Headless.run(() -> {
            assertEquals(0, GameWorld.getBoard().getBlockerAt(0, 5));
            assertTrue(GameWorld.getBoard().getSquare(2, 7).isType(SquareType.sqPullturnip3));
            assertTrue(colour(3, 6) >= 1 && colour(3, 6) <= 5);
        });
    }

    @Test
    public void gemsUnderAnObstructComeThroughTheirPortal() {
        Headless.run(() -> {
            // an obstruct on (7,3); a portal (layer 3: pair 1) from (6,7) to (7,4) under it
            GameData.levelLayers[0][0][3][7] = 27;
            GameData.levelLayers[0][3][7][6] = 11;
            GameData.levelLayers[0][3][4][7] = 12;
            layout(0, "12341234", "34123412", "12341234", "3412341.", "12341235", "34123415", "12341254", "34123432");
            queue(0, 1, 3, 1);
        });
        enter(0, true);
        swipe(6, 6, 7, 6);
        Headless.run(() -> {
            // the three 5s under the obstruct go; column 6 comes through the portal, its lowest gem first
            assertTrue(GameWorld.getBoard().getSquare(7, 3).isType(SquareType.sqObstruct));
            assertEquals("12341214/34123432/12341214/34123437/12341211/34123434/12341213/34123432", rows());
        });
    }

    @Test
    public void aBoardDealtAgainKeepsOnePortalPair() {
        Headless.run(() -> {
            String[] random = new String[8];
            Arrays.fill(random, "........");
            layout(0, random);
            GameData.levelLayers[0][3][7][6] = 11;
            GameData.levelLayers[0][3][4][7] = 12;
            // with this seed the random board is dealt dozens of times before it has no match and a move
            MathUtils.random.setSeed(1);
            painted(NO_MOVE);
            assertEquals(2, GameWorld.getBoard().path.size());
        });
    }

    @Test
    public void aSealedSquareOffThePathStaysPut() {
        Headless.run(() -> {
            BoardLogic board = painted(NO_MOVE);
            Square corner = board.getSquare(0, 0);
            Square sealed = board.getSquare(3, 3);
            board.clearFlags();
            sealed.isSealed = true;
            board.dropSquares();
            assertSame(corner, board.getSquare(0, 0));
            assertSame(sealed, board.getSquare(3, 3));
        });
    }

    @Test
    public void aPeaThatFallsOntoItsExitIsCollected() {
        Headless.run(() -> {
            // a pea (layer 2: 39) on (3,6) above the exit (3,7) the drop table names (84)
            layout(3, "12341234", "34123412", "12341234", "34123412", "12341234", "34123412", "123.1234", "34525512");
            GameData.levelLayers[3][2][6][3] = 39;
            GameData.levelDropPositions[3][8] = 84;
            // the four gems that fall in line up nothing
            queue(3, 2, 4, 4, 2);
        });
        enter(3, true);
        swipe(2, 7, 3, 7);
        Headless.run(() -> {
            assertTrue(colour(3, 7) >= 1 && colour(3, 7) <= 5);
            assertFalse(rows().contains(Character.toString(Character.forDigit(Square.codeOf(SquareType.sqRabbitBaby), 36))));
            assertTrue(stage.score >= 1000);
        });
    }

    /** The world GetHeartTask builds for level 0, its colours painted over: one string per row. */
    static BoardLogic painted(String... rows) {
        GameData.levelIndex = 0;
        new GameWorld().initialize();
        BoardLogic board = GameWorld.getBoard();
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                board.getSquare(col, row).setType(Square.typeOf(rows[row].charAt(col) - '0'));
            }
        }
        return board;
    }

    static final String[] NO_MOVE = {"12341234", "34123412", "12341234", "34123412", "12341234", "34123412", "12341234", "34123412"};

    @Test
    public void linesStopAtDevilsBallsAndBlockers() {
        Headless.run(() -> {
            BoardLogic board = painted("12341234", "34123412", "12341234", "34123412", "12341234", "34123412", "12341234", "55523412");
            assertEquals(1, board.findMatches().size());
            board.blockMap[1][7] = 3;
            assertTrue(board.findMatches().isEmpty());
            board.blockMap[1][7] = 0;
            board.getSquare(0, 7).setType(SquareType.sqball);
            board.getSquare(3, 7).setType(SquareType.sqStoneBlock);
            assertTrue(board.findMatches().isEmpty());
        });
    }

    @Test
    public void theMoveSearchTellsNoMoveAReadyMatchAndTwoSpecialsSideBySide() {
        Headless.run(() -> {
            BoardLogic board = painted(NO_MOVE);
            assertTrue(board.findSwapMoves().isEmpty());
            board.getSquare(0, 0).setSelected(true);
            board.getSquare(1, 0).setChecked(true);
            assertEquals(1, board.findSwapMoves().size());
            assertEquals(2, board.cellGroups.get(0).size());
            board.getSquare(2, 0).setType(SquareType.sqBlue);
            board.getSquare(2, 1).setType(SquareType.sqBlue);
            board.getSquare(2, 2).setType(SquareType.sqBlue);
            Cell readyMatch = board.findSwapMoves().get(0);
            assertEquals(-1, readyMatch.col);
            assertEquals(-1, readyMatch.row);
        });
    }

    @Test
    public void aCascadeOfFourPutsItsLineGemOnOneOfItsCells() {
        Headless.run(() -> {
            BoardLogic board = painted("52341234", "54123412", "52341234", "54123412", "12341234", "34123412", "12341234", "34123412");
            // the stage's cascade step: no swapped cell, no move kind
            board.setSwapCells(-1, -1, -1, -1);
            board.swapKind = 0;
            assertEquals(1, board.generateMoves().size());
            int lineGems = 0;
            for (int row = 0; row < 4; row++) {
                lineGems += board.getSquare(0, row).isSelected() ? 1 : 0;
            }
            assertEquals(1, lineGems);
        });
    }

    @Test
    public void offBoardCellsAreIgnored() {
        Headless.run(() -> {
            BoardLogic board = painted(NO_MOVE);
            Square corner = board.getSquare(0, 0);
            board.swapSquares(0, 0, -1, 0);
            board.swapSquares(8, 0, 0, 0);
            board.setFlag(8, 8, 3);
            board.setCellValue(-1, 3, 1);
            assertSame(corner, board.getSquare(0, 0));
            assertNull(board.getSquare(0, 8));
            assertNull(board.getSquare(-1, 0));
        });
    }
}
