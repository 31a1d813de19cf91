package com.elvano.stage;

import com.badlogic.gdx.math.MathUtils;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;
import com.elvano.game.MainGame;
import com.elvano.data.GameData;
import com.elvano.layout.ScreenConstants;
import com.elvano.logic.BlockActor;
import com.elvano.logic.BoardView;
import com.elvano.logic.Cell;
import com.elvano.logic.GameWorld;
import com.elvano.logic.MatchPiece;
import com.elvano.logic.PieceActor;
import com.elvano.logic.Square;
import com.elvano.sprite.BlockSprite;

/**
 * Board stage for an 8x8 grid. The quest slot arrays are parallel and indexed by slot number.
 */
public class GameStage extends BaseStage {

   public BoardView board;
    public Cell cursor;
    public boolean blocked;
    public float fadeTime;
    public boolean finished;
    public int score;
    public int targetTypes[];   // target type per quest slot
    public int targetCounts[];  // required amount per quest slot
    public int boardCols[];     // collected amount per quest slot
    public int rabbitGoal;           // required rabbit total
    public int bonusCount;
    public int comboCount;
    public boolean isPaused2;
    public boolean levelFinished2;
    public boolean exitPopupShown;
    public boolean hintShown = false;
    public boolean boardLocked = false;
    public boolean animating4 = false;
    public boolean active = false;
    CompositeItem panelItem;
    boolean touched;
    float timer;
    ImageItem imageItem;
    CompositeItem dialogItem;
    CompositeItem menuItem;
    CompositeItem overlayItem;
    SimpleButtonScript buttonScript;
    float elapsed;
    boolean allGoalsMet;
    boolean moved;
    int cascadeBudget = 0;
    float delay = 0.0F;
    int passedThresholds = 0;
    boolean done = false;
    boolean[] flags = new boolean[3];

    /**
     * These statics are shared by every GameStage instance, even where they are reached through
     * this.
     */
    public static boolean isPaused = false;

    public static boolean bonusApplied = false;

    public static int bonusCounter = 0;

    public void repositionSquareItems() {
         BlockSprite.moving = false;
         MatchPiece.moving = false;
         for (int c = 0; c < 8; c++) {
             for (int r = 7; r >= 0; r--) {
                 // The flags are tested in order (marked, locked, fixed, sealed), so a square
                 // carrying several of them moves by the first one only.
                 if (GameWorld.getBoard().getSquare(c, r).isMarked && !GameWorld.getBoard().getSquare(c, r).isType(Square.Type.sqEmpty)) {
                     // Row 7 has no row r + 1, so actors there are left where they are.
                     if (r+1 > 7) {
                         continue;
                     }
                     int tc = c;
                     int tr = r + 1;
                     {
                         // This is the tile centre in scaled units. A tile at x 100 with width 80
                         // and viewScaleX 0.5 gives 100 + 40 * 0.5 = 120.
                         float tx = BoardView.tiles[tc][tr].getX()
                                 + (BoardView.tiles[tc][tr].getWidth() / 2f) * ScreenConstants.viewScaleX;
                         float ty = BoardView.tiles[tc][tr].getY()
                                 + (BoardView.tiles[tc][tr].getHeight() / 2f) * ScreenConstants.viewScaleY;
                         BlockSprite tile = board.findActivePullTurnip(c, r);
                         if (tile != null) {
                             tile.setHomePosition(tx, ty, tc, tr);
                             tile.applyState(3);
                         }
                         BlockActor block = board.findBlockAt(c, r);
                         if (block != null && GameWorld.getBoard().getSquare(c, r).isType(Square.Type.sqRabbitBaby)) {
                             // tx and ty are overwritten with the tile corner here, so when this
                             // branch runs, the gfx and badge below are also sent to the corner
                             // instead of the centre. Keep that in mind before reordering these
                             // steps.
                             tx = BoardView.tiles[tc][tr].getX();
                             ty = BoardView.tiles[tc][tr].getY();
                             block.rememberPosition(tx, ty, tc, tr);
                             block.playState(3);
                         }
                         PieceActor g = board.findGfxAt(c, r);
                         if (g != null) {
                             g.rememberTarget(tx, ty, tc, tr);
                             g.setState(7);
                         }
                         MatchPiece num = board.findNumberBadgeAt(c, r);
                         if (num != null) {
                             num.setHome(tx, ty, tc, tr);
                             num.setState(3);
                         }
                     }
                 } else if (GameWorld.getBoard().getSquare(c, r).isLocked && !GameWorld.getBoard().getSquare(c, r).isType(Square.Type.sqEmpty)) {
                     // Diagonal moves also need a neighbouring column. Column 0 cannot move left,
                     // and column 7 cannot move right.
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
                         BlockSprite tile = board.findActivePullTurnip(c, r);
                         if (tile != null) {
                             tile.setHomePosition(tx, ty, tc, tr);
                             tile.applyState(3);
                         }
                         BlockActor block = board.findBlockAt(c, r);
                         if (block != null && GameWorld.getBoard().getSquare(c, r).isType(Square.Type.sqRabbitBaby)) {
                             tx = BoardView.tiles[tc][tr].getX();
                             ty = BoardView.tiles[tc][tr].getY();
                             block.rememberPosition(tx, ty, tc, tr);
                             block.playState(3);
                         }
                         PieceActor g = board.findGfxAt(c, r);
                         if (g != null) {
                             g.rememberTarget(tx, ty, tc, tr);
                             g.setState(7);
                         }
                         MatchPiece num = board.findNumberBadgeAt(c, r);
                         if (num != null) {
                             num.setHome(tx, ty, tc, tr);
                             num.setState(3);
                         }
                     }
                 } else if (GameWorld.getBoard().getSquare(c, r).isFixed && !GameWorld.getBoard().getSquare(c, r).isType(Square.Type.sqEmpty)){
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
                         BlockSprite tile = board.findActivePullTurnip(c, r);
                         if (tile != null) {
                             tile.setHomePosition(tx, ty, tc, tr);
                             tile.applyState(3);
                         }
                         BlockActor block = board.findBlockAt(c, r);
                         if (block != null && GameWorld.getBoard().getSquare(c, r).isType(Square.Type.sqRabbitBaby)) {
                             tx = BoardView.tiles[tc][tr].getX();
                             ty = BoardView.tiles[tc][tr].getY();
                             block.rememberPosition(tx, ty, tc, tr);
                             block.playState(3);
                         }
                         PieceActor g = board.findGfxAt(c, r);
                         if (g != null) {
                             g.rememberTarget(tx, ty, tc, tr);
                             g.setState(7);
                         }
                         MatchPiece num = board.findNumberBadgeAt(c, r);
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
                         // The loop does not stop at a match, so the last match wins. If (c, r) is
                         // not on the path, the target stays at tile (0,0).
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
                         BlockSprite tile = board.findActivePullTurnip(c, r);
                         if (tile != null) {
                             tile.setHomePosition(tx, ty, tc, tr);
                             // Sealed squares use different states from the three diagonal or
                             // straight moves above.
                             tile.applyState(8);
                         }
                         BlockActor block = board.findBlockAt(c, r);
                         if (block != null && GameWorld.getBoard().getSquare(c, r).isType(Square.Type.sqRabbitBaby)) {
                             tx = BoardView.tiles[tc][tr].getX();
                             ty = BoardView.tiles[tc][tr].getY();
                             block.rememberPosition(tx, ty, tc, tr);
                             block.playState(7);
                         }
                         PieceActor g = board.findGfxAt(c, r);
                         if (g != null) {
                             g.rememberTarget(tx, ty, tc, tr);
                             g.setState(8);
                         }
                         MatchPiece num = board.findNumberBadgeAt(c, r);
                         if (num != null) {
                             num.setHome(tx, ty, tc, tr);
                             num.setState(8);
                         }
                     }
                 }
             }
         }
    }


    public void spawnNewItems() {
        int tc;
        int ti;
        for (int c = 0; c < 8; c++) {
            tc = c;
            // Each column reads every second digit of the layout, minus one. A digit 3 makes row 2
            // the spawn row, and a digit 0 gives -1, which disables spawning in that column.
            GameWorld.getBoard().columnFloor[c] = GameData.levelLayoutDigits[GameWorld.getBoard().level][c * 2] - 1;
            if (GameWorld.getBoard().columnFloor[c] < 0) {
                continue;

            }
            if (GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isType(Square.Type.sqEmpty)) {
                // A rabbit spawns only while fewer rabbits are on the board than rabbitGoal and
                // the goal is not at zero. Normally one must not already be present, but a
                // bonusCount of exactly 1 allows it anyway and refills bonusCount from comboCount.
                if (this.canSpawnIn(tc) && (!this.hasRabbitBaby() || this.bonusCount == 1) && !this.isRabbitGoalDone() && this.hasFewerRabbitsThanGoal()) {
                    if (this.bonusCount == 1) {
                        this.bonusCount = this.comboCount;
                    }
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).setType(Square.Type.sqRabbitBaby);
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isMarked = false;
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isLocked = false;
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isFixed = false;
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isSealed = false;
                    int slot = this.board.acquireBlock();
                    BlockActor ba = BoardView.blocks.get(slot);
                    if (ba != null) {
                        // Rabbit blocks are placed by tile corner, not by centre like the effects.
                        ba.placeAt(BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getX(), BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getY() + 120 * ScreenConstants.viewScaleY, 9, 1, 1, -1, -1);
                        float homeX = BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getX();
                        float homeY = BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getY();
                        ba.rememberPosition(homeX, homeY, tc, GameWorld.getBoard().columnFloor[c]);
                        ba.playState(3);

                        this.board.getBlockGroup().addActor(ba);
                    }

                } else {
                    int nt;
                    // Queued bonus tiles are used first, oldest first, and each one is removed
                    // once used.
                    if (GameWorld.getBoard().bonusTiles.size() > 0) {
                        nt = GameWorld.getBoard().bonusTiles.get(0);
                        GameWorld.getBoard().bonusTiles.remove(0);
                    } else {
                        // MathUtils.random(int, int) includes both ends, so types run from 1 to
                        // colorCount.
                        nt = MathUtils.random(1, GameWorld.getBoard().colorCount);
                    }
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).setType(Square.typeOf(nt));
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isMarked = false;
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isLocked = false;
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isFixed = false;
                    GameWorld.getBoard().getSquare(c, GameWorld.getBoard().columnFloor[c]).isSealed = false;
                    ti = this.board.acquireEffect();
                    BlockSprite g = BoardView.effects.get(ti);
                    if (g == null) {
                        // A null effect ends the whole pass. Later columns spawn nothing, and this
                        // square keeps its new type with no sprite.
                        return;
                    }
                    float tx;
                    float ty;

                    tx = BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getX() + (BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getWidth() / 2f) * ScreenConstants.viewScaleX;
                    // The effect starts 120 scaled units above the tile centre and falls to it.
                    // With viewScaleY 0.5, that is 60 units.
                    ty = BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getY() + (BoardView.tiles[tc][GameWorld.getBoard().columnFloor[c]].getHeight() / 2f) * ScreenConstants.viewScaleY + 120 * ScreenConstants.viewScaleY;
                    if (g != null && g.getSkinName() == null) {
                        this.board.getBlockGroup().addActor(g);
                    }
                    String skinName = this.skinNameOf(nt);
                    int line = this.countLineAt(tc, GameWorld.getBoard().columnFloor[c]);
                    // initSquare keeps the sprite's old column and row. The new grid cell is
                    // assigned by setHomePosition below.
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

    public void checkGoalsMet() {
        this.allGoalsMet = true;
        int i = 0;
        while (i < 4) {
            // For type 7, the slot's count is compared with the score, not with a collected
            // amount. A slot whose count is 0 always passes.
            if (this.targetTypes[i] == 7) {
                if (this.score < this.targetCounts[i]) {
                    this.allGoalsMet = false;
                }
            } else if (this.boardCols[i] < this.targetCounts[i]) {
                this.allGoalsMet = false;
            }
            ++i;
        }
        // Even with every slot met, the level counts as won only once the first star threshold is
        // reached.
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
            // 1000/2000/3000 and a score of 2000, passedThresholds is 1 while gainedReward covers
            // two tiers.
            if (this.score > GameData.levelStarScores[GameData.levelIndex][i]) {
                ++this.passedThresholds;
            }
            ++i;
        }
        // rewardSteps has three entries, so this relies on at most three star thresholds per
        // level.
        int[] nArray = new int[3];
        nArray[0] = 1;
        nArray[1] = 2;
        rewardSteps = nArray;
        nArray[2] = 2;
        prevStars = GameData.rankPassData[GameData.levelIndex];
        // The star count is stored and flushed only when it improves on the saved one.
        if (this.passedThresholds <= GameData.rankPassData[GameData.levelIndex]) {
        } else {
            GameData.rankPassData[GameData.levelIndex] = this.passedThresholds;
            MainGame.instance.sceneManager.logStep("rankPassData" + GameData.levelIndex, GameData.rankPassData[GameData.levelIndex]);
            MainGame.instance.sceneManager.journal.flush();
        }

        GameData.gainedVit = 0;
        i = 0;
        int prevStars2 = GameData.rankPassData[GameData.levelIndex];
        // Only stars earned in this run pay vitality: indices from prevStars up to the new count.
        // Going from 1 to 3 stars gives 2 + 2 = 4. If there is no improvement, nothing is paid.
        while (i < prevStars2) {
            if (i >= prevStars) {
                GameData.gainedVit += rewardSteps[i];
            }
            ++i;
        }
        // gainedReward is not reset here. Below the first threshold it keeps its earlier value,
        // and checkGoalsMet only calls this method at or above that threshold.
        if (this.score >= GameData.levelStarScores[GameData.levelIndex][2]) {
            GameData.gainedReward = GameData.levelStarRewards[GameData.levelIndex][1] + GameData.levelStarRewards[GameData.levelIndex][3] + GameData.levelStarRewards[GameData.levelIndex][5];
        } else if (this.score >= GameData.levelStarScores[GameData.levelIndex][1]) {
            GameData.gainedReward = GameData.levelStarRewards[GameData.levelIndex][1] + GameData.levelStarRewards[GameData.levelIndex][3];
        } else if (this.score >= GameData.levelStarScores[GameData.levelIndex][0]) {
            GameData.gainedReward = GameData.levelStarRewards[GameData.levelIndex][1];
        }
        GameData.starTotal = this.score;
        // Vitality is added only while below the cap and is then clamped. With max 5, current 4
        // and 4 gained, the result is 5, not 8.
        if (GameData.getVit() < GameData.maxVit) {
            GameData.addVit(GameData.gainedVit);
            if (GameData.getVit() > GameData.maxVit) {
                GameData.setVit(GameData.maxVit);
            }
        }
    }

    public boolean isRabbitGoalDone() {
        // Only exactly zero counts as done.
        return this.rabbitGoal == 0;
    }

    public boolean hasFewerRabbitsThanGoal() {
        int count = 0;
        int c = 0;
        while (c < 8) {
            int r = 0;
            while (r < 8) {
                if (GameWorld.getBoard().getSquare(c, r).isType(Square.Type.sqRabbitBaby)) {
                    ++count;
                }
                ++r;
            }
            ++c;
        }
        // With a goal of 0, this always returns false.
        if (count >= this.rabbitGoal) {
            return false;
        }
        return true;
    }

    public void resetLevel2() {
        this.clearStage();
        this.isPaused = false;
        this.hideRevivePopup();
        this.bonusApplied = false;
    }

    public boolean isBusy() {
        return this.isPaused2 || this.animating4 || this.boardLocked || this.finished || this.exitPopupShown || AppContext.Animator.current().showing || this.levelFinished2 || !this.isPaused || MainGame.instance.resources.assetLoader.isReady() || this.hintShown;
    }

    public void initLevelState() {
        int i;
        this.bonusCounter = 0;
        i = 0;
        // Only the level's own conditions are copied. Slots past them keep earlier values, yet
        // checkGoalsMet and the rabbit scan below read all four slots.
        while (i < GameData.levelVictoryValues[GameData.levelIndex].length) {
            this.targetTypes[i] = GameData.levelVictoryValues[GameData.levelIndex][i][0];
            this.targetCounts[i] = GameData.levelVictoryValues[GameData.levelIndex][i][1];
            this.boardCols[i] = 0;
            ++i;
        }
        this.setupQuestUi();
        this.updateQuestTargets();
        this.createPointAddActor();
        this.resetScoreLabel();
        CompositeItem taskGroup = sceneLoader.getRoot().getCompositeById("questpoint").getCompositeById("task");
        MainStage.centerItem(taskGroup);
        taskGroup.getNinePatchById("questtxt");
        final String goalText = GameData.levelVictoryConditions[GameData.levelIndex];
        this.animating4 = false;
        this.boardLocked = false;
        i = 0;
        // rabbitGoal is not cleared first. A level without a type-10 slot keeps the previous
        // value, and with several such slots the last one wins.
        while (i < 4) {
            if (this.targetTypes[i] == 10) {
                this.rabbitGoal = this.targetCounts[i];
            }
            ++i;
        }
        if (this.rabbitGoal > 0) {
            // This is integer division: a cascadeBudget of 10 gives 3.
            this.comboCount = MathUtils.g(this.cascadeBudget / 3);
        }
        this.bonusCount = this.comboCount;

    }

    public int countActiveTargets() {
        int count = 0;
        int i = 0;
        while (i < this.targetCounts.length) {
            // A slot counts as active only if its target count is above zero.
            if (this.targetCounts[i] > 0) {
                ++count;
            }
            ++i;
        }
        return count;
    }


}
