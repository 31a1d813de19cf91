package com.elvano.logic;

import com.elvano.logic.Square.Type;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

/**
 * Board rules for an 8x8 grid indexed squares[col][row], where row 0 is the top. computeFill only
 * ever sets isMarked, isLocked, isFixed and isSealed to true and never to false.
 */
public class BoardLogic {
    /**
     * Static, so it is shared by every BoardLogic and indexed by column 0 to 7. A negative entry
     * sends computeFill's gaps to the diagonal search whenever canFillFrom rejects them. Otherwise
     * the entry is treated as a floor row for that column.
     */
    public static int[] columnFloor;
    public boolean finished;
    boolean marked;
    int gapCount;
    public Cell target;
    int cursorRow;
    int hintIndex;
    int index;
    int cursorStep;
    /**
     * Both initialisers dereference StageManager.instance, so it must be set before a BoardLogic
     * is built. The stage and board are read once at construction.
     */
    BoardView board = StageManager.instance.getGameStage().board;
    GameStage stage = StageManager.instance.getGameStage();
    public int moveCount = 0;
    public Square[][] squares;
    /**
     * A value of 2 here blocks a cell in exactly the same way as a blocking square type.
     */
    public int[][] blockMap;
    /**
     * computeFill casts every element to Cell and reads them in consecutive pairs.
     */
    public Match path;

    public void computeFill() {
        // Mark the movable squares above each empty square.
        for (int col = 0; col < 8; col++) {
            // Rows are scanned from the bottom (7) upward, and "above" means a smaller row index.
            for (int row = 7; row >= 0; row--) {
                if (squares[col][row].isType(Type.sqEmpty)) {
                    // The walk goes up through both empty and movable squares. It stops at the top
                    // edge, at a cell whose blockMap value is 2, or at an obstruct, stone, snow or
                    // pullturnip square.
                    for (int above = row - 1; above >= 0 && !squares[col][above].isType(Type.sqObstruct)
                            && blockMap[col][above] != 2
                            && !squares[col][above].isType(Type.sqStoneBlock)
                            && !squares[col][above].isType(Type.sqSnowBlock)
                            && !squares[col][above].isType(Type.sqStoneBlock2)
                            && !squares[col][above].isType(Type.sqSnowBlock2)
                            && !squares[col][above].isType(Type.sqStoneBlock3)
                            && !squares[col][above].isType(Type.sqSnowBlock3)
                            && !squares[col][above].isType(Type.sqPullturnip)
                            && !squares[col][above].isType(Type.sqPullturnip2)
                            && !squares[col][above].isType(Type.sqPullturnip3)
                            && !squares[col][above].isType(Type.sqPullturnip4); above--) {
                        if (!squares[col][above].isType(Type.sqEmpty)
                                && !squares[col][above].isType(Type.sqObstruct)
                                && !squares[col][above].isType(Type.sqStoneBlock)
                                && !squares[col][above].isType(Type.sqSnowBlock)
                                && !squares[col][above].isType(Type.sqStoneBlock2)
                                && !squares[col][above].isType(Type.sqSnowBlock2)
                                && !squares[col][above].isType(Type.sqStoneBlock3)
                                && !squares[col][above].isType(Type.sqSnowBlock3)
                                && !squares[col][above].isType(Type.sqPullturnip)
                                && !squares[col][above].isType(Type.sqPullturnip2)
                                && !squares[col][above].isType(Type.sqPullturnip3)
                                && !squares[col][above].isType(Type.sqPullturnip4)) {
                            // Only non-empty squares are marked. Because empty squares in the run
                            // are passed over, a square sitting above two gaps is still marked.
                            squares[col][above].isMarked = true;
                        }
                    }
                }
            }
        }
        // This pass reads isMarked on neighbouring columns, including columns to the right that it
        // has not reached yet. That only works because the first pass has already marked every
        // column, so the two passes must stay in this order.
        for (int col = 0; col < 8; col++) {
            // The label is on the row loop, so break rows ends only the current column. At most
            // one neighbour is flagged per column, any gaps higher in that column are skipped, and
            // the next column still runs.
            rows:
            for (int row = 7; row >= 0; row--) {
                if (squares[col][row].isType(Type.sqEmpty)) {
                    // These fields are reused for every gap and reset here. After the call they
                    // describe only the last gap handled.
                    finished = false;
                    marked = false;
                    gapCount = 0;
                    for (int above = row - 1; above >= 0 && !squares[col][above].isType(Type.sqObstruct)
                            && blockMap[col][above] != 2
                            && !squares[col][above].isType(Type.sqStoneBlock)
                            && !squares[col][above].isType(Type.sqSnowBlock)
                            && !squares[col][above].isType(Type.sqStoneBlock2)
                            && !squares[col][above].isType(Type.sqSnowBlock2)
                            && !squares[col][above].isType(Type.sqStoneBlock3)
                            && !squares[col][above].isType(Type.sqSnowBlock3)
                            && !squares[col][above].isType(Type.sqPullturnip)
                            && !squares[col][above].isType(Type.sqPullturnip2)
                            && !squares[col][above].isType(Type.sqPullturnip3)
                            && !squares[col][above].isType(Type.sqPullturnip4); above--) {
                        // gapCount counts every square the walk passes, empty or movable, so row -
                        // gapCount - 1 is the row just above the run: the blocking square's row,
                        // or -1 when the walk reached the top edge. Example: for a gap at row 6,
                        // rows 5, 4 and 3 are passable and row 2 blocks, so gapCount is 3 and row
                        // - gapCount - 1 is 2.
                        gapCount++;
                        if (!squares[col][above].isType(Type.sqEmpty)
                                && !squares[col][above].isType(Type.sqObstruct)
                                && !squares[col][above].isType(Type.sqStoneBlock)
                                && !squares[col][above].isType(Type.sqSnowBlock)
                                && !squares[col][above].isType(Type.sqStoneBlock2)
                                && !squares[col][above].isType(Type.sqSnowBlock2)
                                && !squares[col][above].isType(Type.sqStoneBlock3)
                                && !squares[col][above].isType(Type.sqSnowBlock3)
                                && !squares[col][above].isType(Type.sqPullturnip)
                                && !squares[col][above].isType(Type.sqPullturnip2)
                                && !squares[col][above].isType(Type.sqPullturnip3)
                                && !squares[col][above].isType(Type.sqPullturnip4)) {
                            marked = true;
                            squares[col][above].isMarked = true;
                        }
                        int tile = squares[col][above].tile;
                    }
                    // Only gaps with no movable square above them in their own column look at the
                    // path or at neighbouring columns.
                    if (!marked) {
                        // The path holds cells in pairs; a pair ending on this gap seals its first cell.
                        for (int k = 0; k < path.size(); k++) {
                            // Only odd k are pair ends, which also keeps k - 1 from ever being
                            // negative.
                            if (k % 2 == 0) {
                                continue;
                            }
                            int pathCol = ((Cell) path.get(k)).col;
                            int pathRow = ((Cell) path.get(k)).row;
                            int prevCol = ((Cell) path.get(k - 1)).col;
                            int prevRow = ((Cell) path.get(k - 1)).row;
                            // A pair seals only when its end is exactly this gap and its first
                            // cell is neither empty nor a blocker, including a blockMap value of
                            // 2.
                            if (col != pathCol || row != pathRow || squares[prevCol][prevRow].isType(Type.sqEmpty)
                                    || squares[prevCol][prevRow].isType(Type.sqObstruct)
                                    || squares[prevCol][prevRow].isType(Type.sqSnowBlock)
                                    || squares[prevCol][prevRow].isType(Type.sqSnowBlock2)
                                    || squares[prevCol][prevRow].isType(Type.sqSnowBlock3)
                                    || squares[prevCol][prevRow].isType(Type.sqStoneBlock)
                                    || squares[prevCol][prevRow].isType(Type.sqStoneBlock2)
                                    || squares[prevCol][prevRow].isType(Type.sqStoneBlock3)
                                    || squares[prevCol][prevRow].isType(Type.sqPullturnip)
                                    || squares[prevCol][prevRow].isType(Type.sqPullturnip2)
                                    || squares[prevCol][prevRow].isType(Type.sqPullturnip3)
                                    || squares[prevCol][prevRow].isType(Type.sqPullturnip4)
                                    || blockMap[prevCol][prevRow] == 2) {
                                continue;
                            }
                            finished = true;
                            squares[prevCol][prevRow].isSealed = true;
                            // At most one path cell is sealed per gap.
                            break;
                        }
                        if (!finished) {
                            if (columnFloor[col] < 0) {
                                if (!canFillFrom(col, row)) {
                                    // The four candidates are tried in a fixed order, and the
                                    // first match wins: right neighbour level with the top of the
                                    // run, left neighbour there, right neighbour directly above
                                    // the gap, then left neighbour there. A right neighbour gets
                                    // isLocked and a left one gets isFixed. Each bounds check
                                    // comes first so the array access after it cannot go out of
                                    // range.
                                    if (row - gapCount - 1 >= 0 && col + 1 <= 7
                                            && !squares[col + 1][row - gapCount - 1].isMarked
                                            && !squares[col + 1][row - gapCount - 1].isType(Type.sqEmpty)
                                            && !squares[col + 1][row - gapCount - 1].isType(Type.sqObstruct)
                                            && blockMap[col + 1][row - gapCount - 1] != 2
                                            && !squares[col + 1][row - gapCount - 1].isType(Type.sqStoneBlock)
                                            && !squares[col + 1][row - gapCount - 1].isType(Type.sqSnowBlock)
                                            && !squares[col + 1][row - gapCount - 1].isType(Type.sqStoneBlock2)
                                            && !squares[col + 1][row - gapCount - 1].isType(Type.sqSnowBlock2)
                                            && !squares[col + 1][row - gapCount - 1].isType(Type.sqStoneBlock3)
                                            && !squares[col + 1][row - gapCount - 1].isType(Type.sqSnowBlock3)
                                            && !squares[col + 1][row - gapCount - 1].isType(Type.sqPullturnip)
                                            && !squares[col + 1][row - gapCount - 1].isType(Type.sqPullturnip2)
                                            && !squares[col + 1][row - gapCount - 1].isType(Type.sqPullturnip3)
                                            && !squares[col + 1][row - gapCount - 1].isType(Type.sqPullturnip4)) {
                                        squares[col + 1][row - gapCount - 1].isLocked = true;
                                        break rows;
                                    }
                                    if (row - gapCount - 1 >= 0 && col - 1 >= 0
                                            && !squares[col - 1][row - gapCount - 1].isMarked
                                            && !squares[col - 1][row - gapCount - 1].isType(Type.sqEmpty)
                                            && !squares[col - 1][row - gapCount - 1].isType(Type.sqObstruct)
                                            && blockMap[col - 1][row - gapCount - 1] != 2
                                            && !squares[col - 1][row - gapCount - 1].isType(Type.sqStoneBlock)
                                            && !squares[col - 1][row - gapCount - 1].isType(Type.sqSnowBlock)
                                            && !squares[col - 1][row - gapCount - 1].isType(Type.sqStoneBlock2)
                                            && !squares[col - 1][row - gapCount - 1].isType(Type.sqSnowBlock2)
                                            && !squares[col - 1][row - gapCount - 1].isType(Type.sqStoneBlock3)
                                            && !squares[col - 1][row - gapCount - 1].isType(Type.sqSnowBlock3)
                                            && !squares[col - 1][row - gapCount - 1].isType(Type.sqPullturnip)
                                            && !squares[col - 1][row - gapCount - 1].isType(Type.sqPullturnip2)
                                            && !squares[col - 1][row - gapCount - 1].isType(Type.sqPullturnip3)
                                            && !squares[col - 1][row - gapCount - 1].isType(Type.sqPullturnip4)) {
                                        squares[col - 1][row - gapCount - 1].isFixed = true;
                                        break rows;
                                    }
                                    if (row - 1 >= 0 && col + 1 <= 7
                                            && !squares[col + 1][row - 1].isMarked
                                            && !squares[col + 1][row - 1].isType(Type.sqEmpty)
                                            && !squares[col + 1][row - 1].isType(Type.sqObstruct)
                                            && blockMap[col + 1][row - 1] != 2
                                            && !squares[col + 1][row - 1].isType(Type.sqStoneBlock)
                                            && !squares[col + 1][row - 1].isType(Type.sqSnowBlock)
                                            && !squares[col + 1][row - 1].isType(Type.sqStoneBlock2)
                                            && !squares[col + 1][row - 1].isType(Type.sqSnowBlock2)
                                            && !squares[col + 1][row - 1].isType(Type.sqStoneBlock3)
                                            && !squares[col + 1][row - 1].isType(Type.sqSnowBlock3)
                                            && !squares[col + 1][row - 1].isType(Type.sqPullturnip)
                                            && !squares[col + 1][row - 1].isType(Type.sqPullturnip2)
                                            && !squares[col + 1][row - 1].isType(Type.sqPullturnip3)
                                            && !squares[col + 1][row - 1].isType(Type.sqPullturnip4)) {
                                        squares[col + 1][row - 1].isLocked = true;
                                        break rows;
                                    }
                                    if (row - 1 >= 0 && col - 1 >= 0
                                            && !squares[col - 1][row - 1].isMarked
                                            && !squares[col - 1][row - 1].isType(Type.sqEmpty)
                                            && !squares[col - 1][row - 1].isType(Type.sqObstruct)
                                            && blockMap[col - 1][row - 1] != 2
                                            && !squares[col - 1][row - 1].isType(Type.sqStoneBlock)
                                            && !squares[col - 1][row - 1].isType(Type.sqSnowBlock)
                                            && !squares[col - 1][row - 1].isType(Type.sqStoneBlock2)
                                            && !squares[col - 1][row - 1].isType(Type.sqSnowBlock2)
                                            && !squares[col - 1][row - 1].isType(Type.sqStoneBlock3)
                                            && !squares[col - 1][row - 1].isType(Type.sqSnowBlock3)
                                            && !squares[col - 1][row - 1].isType(Type.sqPullturnip)
                                            && !squares[col - 1][row - 1].isType(Type.sqPullturnip2)
                                            && !squares[col - 1][row - 1].isType(Type.sqPullturnip3)
                                            && !squares[col - 1][row - 1].isType(Type.sqPullturnip4)) {
                                        squares[col - 1][row - 1].isFixed = true;
                                        break rows;
                                    }
                                }
                                // With a negative floor, the gap never reaches the floor test
                                // below, whether or not a neighbour was flagged.
                                continue;
                            }
                            if (columnFloor[col] < 0) {
                                columnFloor[col] = 0;
                            }
                            // This skips the gap when the column floor lies among the squares
                            // walked over, or when canFillFrom accepts it. Example: row 6 with
                            // gapCount 3 gives a top bound of 2, so a floor of 3, 4 or 5 skips the
                            // gap.
                            if (row - gapCount - 1 < columnFloor[col] + 0 && row > columnFloor[col]
                                    || canFillFrom(col, row)) {
                                continue;
                            }
                            // The same four candidates, in the same order and with the same flags,
                            // as in the negative-floor branch.
                            if (row - gapCount - 1 >= 0 && col + 1 <= 7
                                    && !squares[col + 1][row - gapCount - 1].isMarked
                                    && !squares[col + 1][row - gapCount - 1].isType(Type.sqEmpty)
                                    && !squares[col + 1][row - gapCount - 1].isType(Type.sqObstruct)
                                    && blockMap[col + 1][row - gapCount - 1] != 2
                                    && !squares[col + 1][row - gapCount - 1].isType(Type.sqStoneBlock)
                                    && !squares[col + 1][row - gapCount - 1].isType(Type.sqSnowBlock)
                                    && !squares[col + 1][row - gapCount - 1].isType(Type.sqStoneBlock2)
                                    && !squares[col + 1][row - gapCount - 1].isType(Type.sqSnowBlock2)
                                    && !squares[col + 1][row - gapCount - 1].isType(Type.sqStoneBlock3)
                                    && !squares[col + 1][row - gapCount - 1].isType(Type.sqSnowBlock3)
                                    && !squares[col + 1][row - gapCount - 1].isType(Type.sqPullturnip)
                                    && !squares[col + 1][row - gapCount - 1].isType(Type.sqPullturnip2)
                                    && !squares[col + 1][row - gapCount - 1].isType(Type.sqPullturnip3)
                                    && !squares[col + 1][row - gapCount - 1].isType(Type.sqPullturnip4)) {
                                squares[col + 1][row - gapCount - 1].isLocked = true;
                                break rows;
                            }
                            if (row - gapCount - 1 >= 0 && col - 1 >= 0
                                    && !squares[col - 1][row - gapCount - 1].isMarked
                                    && !squares[col - 1][row - gapCount - 1].isType(Type.sqEmpty)
                                    && !squares[col - 1][row - gapCount - 1].isType(Type.sqObstruct)
                                    && blockMap[col - 1][row - gapCount - 1] != 2
                                    && !squares[col - 1][row - gapCount - 1].isType(Type.sqStoneBlock)
                                    && !squares[col - 1][row - gapCount - 1].isType(Type.sqSnowBlock)
                                    && !squares[col - 1][row - gapCount - 1].isType(Type.sqStoneBlock2)
                                    && !squares[col - 1][row - gapCount - 1].isType(Type.sqSnowBlock2)
                                    && !squares[col - 1][row - gapCount - 1].isType(Type.sqStoneBlock3)
                                    && !squares[col - 1][row - gapCount - 1].isType(Type.sqSnowBlock3)
                                    && !squares[col - 1][row - gapCount - 1].isType(Type.sqPullturnip)
                                    && !squares[col - 1][row - gapCount - 1].isType(Type.sqPullturnip2)
                                    && !squares[col - 1][row - gapCount - 1].isType(Type.sqPullturnip3)
                                    && !squares[col - 1][row - gapCount - 1].isType(Type.sqPullturnip4)) {
                                squares[col - 1][row - gapCount - 1].isFixed = true;
                                break rows;
                            }
                            if (row - 1 >= 0 && col + 1 <= 7
                                    && !squares[col + 1][row - 1].isMarked
                                    && !squares[col + 1][row - 1].isType(Type.sqEmpty)
                                    && !squares[col + 1][row - 1].isType(Type.sqObstruct)
                                    && blockMap[col + 1][row - 1] != 2
                                    && !squares[col + 1][row - 1].isType(Type.sqStoneBlock)
                                    && !squares[col + 1][row - 1].isType(Type.sqSnowBlock)
                                    && !squares[col + 1][row - 1].isType(Type.sqStoneBlock2)
                                    && !squares[col + 1][row - 1].isType(Type.sqSnowBlock2)
                                    && !squares[col + 1][row - 1].isType(Type.sqStoneBlock3)
                                    && !squares[col + 1][row - 1].isType(Type.sqSnowBlock3)
                                    && !squares[col + 1][row - 1].isType(Type.sqPullturnip)
                                    && !squares[col + 1][row - 1].isType(Type.sqPullturnip2)
                                    && !squares[col + 1][row - 1].isType(Type.sqPullturnip3)
                                    && !squares[col + 1][row - 1].isType(Type.sqPullturnip4)) {
                                squares[col + 1][row - 1].isLocked = true;
                                break rows;
                            }
                            if (row - 1 >= 0 && col - 1 >= 0
                                    && !squares[col - 1][row - 1].isMarked
                                    && !squares[col - 1][row - 1].isType(Type.sqEmpty)
                                    && !squares[col - 1][row - 1].isType(Type.sqObstruct)
                                    && blockMap[col - 1][row - 1] != 2
                                    && !squares[col - 1][row - 1].isType(Type.sqStoneBlock)
                                    && !squares[col - 1][row - 1].isType(Type.sqSnowBlock)
                                    && !squares[col - 1][row - 1].isType(Type.sqStoneBlock2)
                                    && !squares[col - 1][row - 1].isType(Type.sqSnowBlock2)
                                    && !squares[col - 1][row - 1].isType(Type.sqStoneBlock3)
                                    && !squares[col - 1][row - 1].isType(Type.sqSnowBlock3)
                                    && !squares[col - 1][row - 1].isType(Type.sqPullturnip)
                                    && !squares[col - 1][row - 1].isType(Type.sqPullturnip2)
                                    && !squares[col - 1][row - 1].isType(Type.sqPullturnip3)
                                    && !squares[col - 1][row - 1].isType(Type.sqPullturnip4)) {
                                squares[col - 1][row - 1].isFixed = true;
                                break rows;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This resets only the type and the selection, check, cleared and hidden states. Flags set by
     * computeFill are left unchanged.
     */
    public void clearSquare(int i, int j) {
        squares[i][j].setType(Type.sqEmpty);
        squares[i][j].setSelected(false);
        squares[i][j].setChecked(false);
        squares[i][j].setCleared(false);
        squares[i][j].setHidden(false);
    }

    public void setRange(int i, int j, int k, int l) {
        cursorRow = i;
        hintIndex = j;
        index = k;
        cursorStep = l;
    }
}
