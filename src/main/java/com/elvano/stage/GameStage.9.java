package com.elvano.stage;

import com.badlogic.gdx.math.Vector3;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;
import com.elvano.game.MainGame;
import com.elvano.data.GameData;
import com.elvano.layout.SceneUtils;
import com.elvano.layout.ScreenConstants;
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
import com.elvano.sprite.Piece;
import java.util.ArrayList;
import java.util.Collections;

public class GameStage extends BaseStage {
    public static int lastLevel;

    SimpleButtonScript buttonScript;

    CompositeItem gameUi;
    CompositeItem timePanel;

    public State state;

    public int stepCount;
    public int score;

    public boolean skillSelected = false;

    public BoardView ax;

    public int visibleTargetCount;

    public boolean timeLimited = false;

    public Cell cursor;

    public Cell firstSelected;

    public int[] targetCounts;

    public int[] collectedCounts;

    public int targetTypes[]; // 目标类型

    public static boolean initialized = false;

    public static boolean justInitialized = false;

    public float timer;

    public Match currentMatch;

    private MultipleMatch areaMatches;

    boolean touchLocked = false;
    public boolean paused = false;

    float zoom;

    public boolean gameOver = false;

    static float[][] layoutOffsets;

    public static boolean questCheckEnabled = false;

    public static Vector3 touchPoint = null;

    public int specialTargetCount;

    public boolean allTargetsMet;

    public float[][] targetIconPositions;

    public float skillButtonX;

    public float skillButtonY;

    int comboCount;

    public boolean questCompleted = false;

    public boolean autoPlaying = false;

    boolean hintShown = false;

    public void initQuestTargets() {
        CompositeItem bn_skill = SceneUtils.findComposite(sceneLoader,
                "gameui");
        // 任务模块
        CompositeItem t_s = SceneUtils.findComposite(sceneLoader, "gameui",
                "questtarget");

        bn_skill.getCompositeById("bn_skill");

        // Derived from the gameui composite's position plus layoutOffsets[6] and a fixed 90, 110
        // shift.
        skillButtonX = bn_skill.getX() + layoutOffsets[6][0] + 90;// 技能按钮位置

        skillButtonY = bn_skill.getY() + layoutOffsets[6][1] + 110;

        String oner[][] = { { "quest_11" }, { "quest_21", "quest_22" },
                { "quest_31", "quest_32", "quest_33" },
                { "quest_41", "quest_42", "quest_43", "quest_44" } };

        CompositeItem sconer[] = new CompositeItem[4];

        String shaper[] = { "one", "two", "three", "four" };

        // All four layout layers are hidden first, so only the one matching the target count ends
        // up visible.
        for (int i = 0; i < shaper.length; i++) {
            t_s.setLayerVisibilty(shaper[i], false);
        }

        // Only 1 to 4 targets are handled, because the layer and id tables have four rows and a
        // larger count indexes past them. A count of 0 only logs and leaves all four layers
        // hidden.
        int questNum = countActiveTargets();
        if (questNum > 0) {
            t_s.setLayerVisibilty(shaper[questNum - 1], true);
            for (int i = 0; i < oner[questNum - 1].length; i++) {
                // 显示target
                sconer[i] = t_s.getCompositeById(oner[questNum - 1][i]);
                // Every slot starts hidden. Only targets with a positive count are shown and
                // counted in visibleTargetCount.
                sconer[i].setVisible(false);
            }

            String s_qt[] = { "questicon01", "questicon02", "questicon03",
                    "questicon04" };

            visibleTargetCount = 0;
            for (int i = 0; i < questNum; i++) {
                if (targetCounts[i] > 0) {
                    sconer[i].setVisible(true);// 显示icon
                    sconer[i].setLayerVisibilty("unmax", true);
                    sconer[i].setLayerVisibilty("max", false);

                    // 修改游戏内按钮的位置
                    targetIconPositions[i][0] = bn_skill.getX() + layoutOffsets[7][0]
                            + sconer[i].getX() - 10;
                    targetIconPositions[i][1] = bn_skill.getY() + layoutOffsets[7][1] + sconer[i].getY();
                    showTaskIcon(targetTypes[i], sconer[i], s_qt[i]);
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

    public void checkQuestComplete() {
        if (questCheckEnabled == true) {
            // No verdict is reached while a special or a bomb is still pending.
            if (hasPendingSpecial()) {
                return;
            }
            if (hasBombQueued()) {
                return;
            }
            allTargetsMet = true;
            // targetTypes and collectedCounts are indexed in step with targetCounts and must be at
            // least as long. Type 7 targets are measured against specialTargetCount instead of a
            // collected count.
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
                // Meeting every target marks completion only when BoardLogic.maxMoves is 0.
                if (BoardLogic.maxMoves == 0) {
                    questCompleted = true;
                }
            } // 完成任务 马上返回
        }
    }

    public int spreadValues(int col, int row, int num)
    {

        // Walks up and down column col from row. Each square gets num plus its distance unless it
        // already holds a smaller nonzero value; 0 counts as unset. Example: row 2 and num 0 give
        // rows 3..7 the values 1..5 and rows 1, 0 the values 1, 2. Obstructed squares still get a
        // value but are left out of the result.
        ArrayList<Integer> reachable = new ArrayList<Integer>();
        for (int i = 1; i < 8; i++) {
            if (row + i <= 7) {
                if (GameWorld.getBoard().getSquare(col, row + i).getValue() == 0) {
                    GameWorld.getBoard().getSquare(col, row + i).setValue(num + i);
                } else if (num + i < GameWorld.getBoard().getSquare(col, row + i).getValue()) {
                    GameWorld.getBoard().getSquare(col, row + i).setValue(num + i);
                }
                if( !GameWorld.getBoard().getSquare(col, row + i).isType(Square.Type.sqObstruct) )
                    reachable.add(num + i);
            }
            if (row - i >= 0) {
                if (GameWorld.getBoard().getSquare(col, row - i).getValue() == 0) {
                    GameWorld.getBoard().getSquare(col, row - i).setValue(num + i);
                } else if (num + i < GameWorld.getBoard().getSquare(col, row - i).getValue()) {
                    GameWorld.getBoard().getSquare(col, row - i).setValue(num + i);
                }
                if( !GameWorld.getBoard().getSquare(col, row - i).isType(Square.Type.sqObstruct) )
                    reachable.add(num + i);
            }
        }

        Collections.sort(reachable);

        // Sorting ascending puts the largest num + i last, so this returns the farthest distance
        // reached on a non-obstructed square. If every other square in the column is an
        // obstruction, the list is empty and get(-1) throws.
        return (reachable.get((reachable.size() - 1)));
    }

    public void startLevel() {
        // Turned off first so checkQuestComplete does nothing while the level is being set up;
        // this method never turns it back on.
        questCheckEnabled = false;
        // Sounds are reloaded only when the chosen level differs from the previous one.
        if (lastLevel != MainStage.selectedLevel) {
            lastLevel = MainStage.selectedLevel;
            loadSounds();
        }

        initTeachGuide();

        resetLevel();

        initStageGroups();

        MainGame.instance.resources.assets.loader
                .setMode(1);

        skillSelected = false;

        buttonScript.setToggle(false);

        markSpecialSquares();
        refreshStepLabel();

        setTimeLimit();

        refreshHud();
        initCounters();

        initBackground();

        playEndAnimation();

        TeachGuide.initFlags();

        initPanels();

        initStarImages();

        addItem(0);

        applyBonus(0);

        updateItemLabels();

        initLevelState();

        reset();
        StageManager.instance.getDialogStage().refresh();

        System.out.println("gameStage curRank:" + GameData.reserveV);

        localizeTexts();
        // Set only after every setup call above has run.
        initialized = true;
        justInitialized = true;

        initBackground();

        updateZoom();

        System.out.println("init end");
    }

    public void addItem(int index) {
        // Adds one to the item count at index before the HUD is refreshed.
        GameData.addItemCount(index, 1);

        SceneUtils.findComposite(sceneLoader, "gameui",
                "bn_item02add");

        refreshHud();

    }

    // 清除与 (col, row) 同色的方块，并连带触发特殊方块
    public void clearSameColor(int col, int row)
    {
        // The colour is read from the square's column field and compared through Square.typeOf.
        // Matches accumulate in the origin square's match list.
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
            // Drops matched squares whose value is below the origin's. i is stepped back after
            // each removal, so the element shifted into slot i is not skipped.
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
            // A selected square pulls in its whole row and a checked square its whole column. A
            // cleared square pulls in the same 13-cell shape as explodeArea: two cells each way
            // plus the four diagonal neighbours.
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
        // Removes duplicate cells and keeps the first occurrence; the cost is quadratic in the
        // size of m.
        for (int i = 0; i < m.size() - 1; i++) {
            for (int j = m.size() - 1; j > i; j--) {
                if (m.get(j).col == m.get(i).col && m.get(j).row == m.get(i).row) {
                    m.remove(j);
                }
            }
        }

        ma.add(m);
        Match m1 = new Match();
        // Expansion works on ma, so its cells are flattened into m2 and deduplicated again before
        // actors are flagged.
        GameWorld.getBoard().expandMatches(ma, m1);

        Match m2 = new Match();
        for (int i = 0; i < ma.size(); i++) {
            for (int j = 0; j < ma.get(i).size(); j++) {
                m2.add(new Cell(ma.get(i).get(j).col, ma.get(i).get(j).row));
            }
        }
        for (int i = 0; i < m2.size() - 1; i++) {
            for (int j = m2.size() - 1; j > i; j--) {
                if (m2.get(j).col == m2.get(i).col && m2.get(j).row == m2.get(i).row) {
                    m2.remove(j);
                }
            }
        }

        // Each actor kind is checked on its own, so every kind found on a cell gets its flag.
        for (int i = 0; i < m2.size(); i++) {
            int q, w;
            q = m2.get(i).col;
            w = m2.get(i).row;

            if (ax.findActivePullTurnip(q, w) != null) {
                ax.findActivePullTurnip(q, w).needsBounce = true;
            }
            if (ax.findGfxAt(q, w) != null) {
                ax.findGfxAt(q, w).triggered = true;
            }
            if (ax.findSnowBlockAt(q, w) != null) {
                ax.findSnowBlockAt(q, w).hit = true;
            }
            if (ax.findIceBlockAt(q, w) != null) {
                ax.findIceBlockAt(q, w).triggered = true;
            }
            if (ax.findBlockAt(q, w) != null) {
                ax.findBlockAt(q, w).playFirst = true;
            }
            if (ax.findNumberBadgeAt(q, w) != null) {
                ax.findNumberBadgeAt(q, w).delayed = true;
            }
            if (ax.findTurnipAt(q, w) != null) {
                ax.findTurnipAt(q, w).triggered = true;
            }
        }


    }

    // 用于两块交换动画
    public void animateSwap(int col_se, int row_se, int col_dif, int row_dif) {
        // Home points are tile centres: half the tile size, scaled by the view scale, added to the
        // tile's corner. BlockActor is given the raw corner instead.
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
        Piece jar_ice = null;
        MatchPiece ho = null;
        BlockActor npc = null;

        // Each piece is sent to the other cell's position and coordinates, so the two cross, and
        // state 5 is applied to every moved piece.
        jar_ice = ax.findActivePullTurnip(col_se, row_se);
        if (jar_ice != null) {
            jar_ice.setHomePosition(x1Home, y1Home, col_dif, row_dif);
            jar_ice.applyState(5);
        }

        jar_ice = ax.findActivePullTurnip(col_dif, row_dif);
        if (jar_ice != null) {
            jar_ice.setHomePosition(x2Home, y2Home, col_se, row_se);
            jar_ice.applyState(5);
        }

        npc = ax.findBlockAt(col_se, row_se);
        if (npc != null) {
            npc.rememberPosition(x1Num, y1Num, col_dif, row_dif);
            npc.playState(5);
        }

        npc = ax.findBlockAt(col_dif, row_dif);
        if (npc != null) {
            npc.rememberPosition(x2Num, y2Num, col_se, row_se);
            npc.playState(5);
        }

        ho = ax.findNumberBadgeAt(col_se, row_se);
        if (ho != null) {
            ho.setHome(x1Home, y1Home, col_dif, row_dif);
            ho.setState(5);
        }

        ho = ax.findNumberBadgeAt(col_dif, row_dif);
        if (ho != null) {
            ho.setHome(x2Home, y2Home, col_se, row_se);
            ho.setState(5);
        }

    }

    // 以每个格子为中心扩展出爆炸范围并消除
    public void explodeArea(Match match) {
        Match quan = new Match();
        // Replaced on every call, so only the latest explosion's cells are kept here.
        areaMatches = new MultipleMatch();
        for (int i = 0; i < match.size(); i++) {
            quan.add(new Cell(match.get(i).col, match.get(i).row));

            // Each centre adds itself, up to two cells in each straight direction and the four
            // diagonal neighbours: 13 cells away from the edges, fewer near them. Example: centre
            // (0,0) yields (0,0), (1,0), (2,0), (0,1), (0,2) and (1,1).
            for (int j = 1; j < 3; j++) {
                if ((match.get(i).col - j) >= 0 && (match.get(i).col - j) <= 7) {
                    quan.add(new Cell(match.get(i).col - j, match.get(i).row));
                }

                if ((match.get(i).col + j) >= 0 && (match.get(i).col + j) <= 7) {
                    quan.add(new Cell(match.get(i).col + j, match.get(i).row));
                }

                if ((match.get(i).row - j) >= 0 && (match.get(i).row - j) <= 7) {
                    quan.add(new Cell(match.get(i).col, match.get(i).row - j));
                }
                if ((match.get(i).row + j) >= 0 && (match.get(i).row + j) <= 7) {
                    quan.add(new Cell(match.get(i).col, match.get(i).row + j));
                }
            }
            if ((match.get(i).col - 1) >= 0 && (match.get(i).col - 1) <= 7
                    && (match.get(i).row - 1) >= 0 && (match.get(i).row - 1) <= 7) {
                quan.add(new Cell(match.get(i).col - 1, match.get(i).row - 1));
            }
            if ((match.get(i).col - 1) >= 0 && (match.get(i).col - 1) <= 7
                    && (match.get(i).row + 1) >= 0 && (match.get(i).row + 1) <= 7) {
                quan.add(new Cell(match.get(i).col - 1, match.get(i).row + 1));
            }
            if ((match.get(i).col + 1) >= 0 && (match.get(i).col + 1) <= 7
                    && (match.get(i).row - 1) >= 0 && (match.get(i).row - 1) <= 7) {
                quan.add(new Cell(match.get(i).col + 1, match.get(i).row - 1));
            }
            if ((match.get(i).col + 1) >= 0 && (match.get(i).col + 1) <= 7
                    && (match.get(i).row + 1) >= 0 && (match.get(i).row + 1) <= 7) {
                quan.add(new Cell(match.get(i).col + 1, match.get(i).row + 1));
            }
        }
        // remove 相同的元素
        for (int i = 0; i < quan.size() - 1; i++) {
            for (int j = quan.size() - 1; j > i; j--) {
                if (quan.get(j).col == quan.get(i).col && quan.get(j).row == quan.get(i).row) {
                    quan.remove(j);
                }
            }
        }

        areaMatches.add(quan);

        Match found = new Match();
        GameWorld.getBoard().expandMatches(areaMatches, found);

        // Filtering runs after expansion, so it sees the expanded set.
        GameWorld.getBoard().filterMatches(areaMatches);

    }

    /**
     * what 1 removes the two swapped cells, firstSelected and cursor, so both must be non-null.
     * what 2 keeps only squares that are neither selected, checked, cleared nor hidden. Any other
     * value leaves m unchanged.
     */
    public void filterMatch(Match m, int what) {
        if (what == 1) // 之前交换的元素不碰
        {
            // The index is stepped back after each removal so the shifted element is still
            // checked.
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
        } else if (what == 2) {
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

}
