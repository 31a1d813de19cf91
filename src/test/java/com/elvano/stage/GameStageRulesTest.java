/*
 * Checks the rules a level's play depends on: which touches lead to a swap, how an item button
 * recovers after the state changes mid-press, what stars and vitality a finished level pays, and
 * when met goals count as a win. Each test enters a level through GameStageTest.play and runs its
 * checks on the headless thread. The After hook returns to the menu for the next test.
 */
package com.elvano.stage;

import static com.elvano.stage.GameStageTest.*;
import static com.elvano.stage.MenuDriver.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.elvano.Headless;
import com.elvano.data.GameData;
import com.elvano.game.MainGame;
import com.elvano.logic.BoardLogic;
import com.elvano.logic.GameWorld;
import com.elvano.stage.GameStage.State;

/** The rules the level's jobs rest on: which touches swap, and what a finished level earns. */
public class GameStageRulesTest {

    @After
    public void backToTheMenu() {
        backToMenu();
    }

    /**
     * Reads all 64 square types, with index i taken from getSquare(i / 8, i % 8); for example, i =
     * 13 reads square (1, 5).
     */
    static int[] types() {
        int[] types = new int[64];
        for (int i = 0; i < 64; i++) {
            types[i] = GameWorld.getBoard().getSquare(i / 8, i % 8).type;
        }
        return types;
    }

    /** Two neighbours whose swap makes no match. */
    static int[] deadMove() {
        // c stops at 6 so that c + 1 stays on the board. A trial BoardLogic is built from the live
        // board, and each one is swapped and classified until generateMoves finds nothing.
        for (int c = 0; c < 7; c++) {
            for (int r = 0; r < 8; r++) {
                BoardLogic trial = new BoardLogic(GameWorld.board);
                trial.swapSquares(c, r, c + 1, r);
                trial.classifySwap(c, r, c + 1, r);
                if (trial.generateMoves().isEmpty()) {
                    return new int[] { c, r, c + 1, r };
                }
            }
        }
        throw new AssertionError("every swap matches");
    }

    @Test
    public void onlyANeighbourSwapThatMatchesIsPlayedAndCostsAMove() {
        GameStage game = play(0, () -> { });
        BoardLogic[] before = new BoardLogic[1];
        int[][] squares = new int[1][];
        Headless.run(() -> {
            before[0] = GameWorld.board;
            squares[0] = types();
            int[] m = move(game, false);
            game.touchDown(x(m[0]), y(m[1]), 0, 0);
            // The drag ends diagonally from the gem, one column and one row over, or back one at
            // the edge. That is no neighbour swap, so the gem stays selected.
            game.touchDragged(x(m[0] + (m[0] < 7 ? 1 : -1)), y(m[1] + (m[1] < 7 ? 1 : -1)), 0);
            assertEquals(State.SelectedGem, game.state);
            game.touchUp(x(m[0]), y(m[1]), 0, 0);
            assertEquals(State.SelectedGem, game.state);
            // (10, 10) lies outside the board layout that play sets, so this tap clears the
            // selection back to Wait.
            game.touchDown(10, 10, 0, 0);
            game.touchUp(10, 10, 0, 0);
            assertEquals(State.Wait, game.state);
            drag(game, deadMove());
            assertEquals(State.Wait, game.state);
        });
        settle(game);
        Headless.run(() -> {
            // The board object, every square type, the 20 moves and the zero score are unchanged,
            // so none of the refused touches played a turn.
            assertSame(before[0], GameWorld.board);
            assertArrayEquals(squares[0], types());
            assertEquals(20, game.movesLeft);
            assertEquals(0, game.score);
            // While the pause panel is open, even a matching swap leaves the state at Wait.
            tap(ui(game, "gameui", "bn_stop"));
            drag(game, move(game, false));
            assertEquals(State.Wait, game.state);
            assertSame(before[0], GameWorld.board);
            tap(ui(game, "pause", "bn_optionclose"));
        });
    }

    @Test
    public void aHammerPressReleasedOutsideTheWaitStateLeavesTheButtonWorking() {
        GameStage game = play(3, () -> save("item0", 1));
        Headless.run(() -> {
            CompositeItem hammer = ui(game, "gameui", "bn_item01hammer");
            InputEvent event = new InputEvent();
            event.setListenerActor(hammer);
            // The toggle listener is pressed in Wait and released after the state becomes
            // FallingGems. A later tap in Wait must still arm the hammer.
            for (EventListener listener : hammer.getListeners()) {
                if (listener instanceof ToggleClickListener) {
                    ((ClickListener) listener).touchDown(event, 0, 0, 0, 0);
                    game.state = State.FallingGems;
                    ((ClickListener) listener).touchUp(event, 0, 0, 0, 0);
                }
            }
            game.state = State.Wait;
            tap(hammer);
            assertTrue(game.hammerArmed);
        });
    }

    @Test
    public void aStarNeedsAScoreAboveItsThresholdAndOnlyNewStarsPayVitality() {
        GameStage game = play(0, () -> save("rankPassData0", 2));
        Headless.run(() -> {
            int vit = GameData.getVit();
            // 3000 earns only two stars, so a star needs a score above its threshold. The saved
            // two stars stay and pay no vitality.
            game.score = 3000;
            game.saveLevelResult();
            assertEquals(2, game.passedThresholds);
            assertEquals(2, MainGame.instance.saveManager.getInt("rankPassData0"));
            assertEquals(0, GameData.gainedVit);
            assertEquals(10 + 20 + 30, GameData.starRewardAmount);
            assertEquals(vit, GameData.getVit());
            // One point more passes the third threshold. The save rises to three, and the single
            // new star pays 2 vitality.
            game.score = 3001;
            game.saveLevelResult();
            assertEquals(3, MainGame.instance.saveManager.getInt("rankPassData0"));
            assertEquals(2, GameData.gainedVit);
            assertEquals(vit + 2, GameData.getVit());
            // With the stored stars reset to 0, all three are new and pay 1 + 2 + 2 = 5. Vitality
            // started one below maxVit, so it ends capped at maxVit.
            GameData.rankPassData[0] = 0;
            GameData.setVit(GameData.maxVit - 1);
            game.saveLevelResult();
            assertEquals(1 + 2 + 2, GameData.gainedVit);
            assertEquals(GameData.maxVit, GameData.getVit());
        });
    }

    @Test
    public void metGoalsWinOnlyWithTheFirstStarScore() {
        GameStage game = play(3, () -> { });
        Headless.run(() -> {
            game.questCollected[0] = game.questCollected[1] = 15;
            game.score = 999;
            game.checkGoalsMet();
            assertFalse(game.allGoalsMet);
            // Both goals at 15 with score 999 do not win, while 1500 does clear the first star.
            // The second goal is now one short at 14, though.
            game.questCollected[1] = 14;
            game.score = 1500;
            game.checkGoalsMet();
            assertFalse(game.allGoalsMet);
            game.questCollected[1] = 15;
            game.checkGoalsMet();
            assertTrue(game.allGoalsMet);
            assertEquals(1, GameData.rankPassData[3]);
        });
    }
}
