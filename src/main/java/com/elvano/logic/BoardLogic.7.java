package com.elvano.logic;

import com.elvano.data.GameData;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

public class BoardLogic {

    public Square[][] squares;

	public Cell currentCell;
	public Match path;
    int cursorRow;
    public int[][][] horizontalLinks;
    public int[][][] cornerFlags;
    public int[][][] diagonalLinks;
    int index;

    /**
     * Set at construction, so StageManager's game stage must exist before a BoardLogic is created.
     */
    BoardView board = StageManager.instance.getGameStage().board;
    GameStage stage = StageManager.instance.getGameStage();
    public int[][] blockMap;
    Match matchedCells;
    Match extraMatches;

    /**
     * Static, so shared by all instances. isColumnClear reads level and writes columnFloor.
     */
    public static int level;
    public static int[] columnFloor;

    /**
     * For a free cell, marks each closed side (board edge or obstruction) with 1 in
     * horizontalLinks, in the order top, bottom, left, right. Top is vCells - 1. If both sides of
     * a corner are closed, cornerFlags gets 3 when the diagonal cell is on the board and free, and
     * 2 otherwise. Corners run top-left, top-right, bottom-left, bottom-right. For an obstruction,
     * diagonalLinks gets 3 for each corner whose two side neighbours are free. Entries are only
     * set, never reset, and indices must lie in 0..7.
     */
    public void markBlockedSides(int hCells, int vCells) {
        if (!this.squares[hCells][vCells].isType(Square.Type.sqObstruct)) {
            // Top, Bottom, Left, Right
            if (vCells - 1 < 0 || this.squares[hCells][vCells - 1].isType(Square.Type.sqObstruct)) {
                this.horizontalLinks[hCells][vCells][0] = 1;
            }
            if (vCells + 1 > 7 || this.squares[hCells][vCells + 1].isType(Square.Type.sqObstruct)) {
                this.horizontalLinks[hCells][vCells][1] = 1;
            }
            if (hCells - 1 < 0 || this.squares[hCells - 1][vCells].isType(Square.Type.sqObstruct)) {
                this.horizontalLinks[hCells][vCells][2] = 1;
            }
            if (hCells + 1 > 7 || this.squares[hCells + 1][vCells].isType(Square.Type.sqObstruct)) {
                this.horizontalLinks[hCells][vCells][3] = 1;
            }
            // Example: free cell (0,0) has its top and left on the edge. Sides 0 and 2 get 1, and
            // corner 0 gets 2 because the diagonal lies off the board.
            if ((vCells - 1 < 0 || this.squares[hCells][vCells - 1].isType(Square.Type.sqObstruct)) && (hCells - 1 < 0 || this.squares[hCells - 1][vCells].isType(Square.Type.sqObstruct))) {
                if (vCells - 1 >= 0 && hCells - 1 >= 0 && !this.squares[hCells - 1][vCells - 1].isType(Square.Type.sqObstruct)) {
                    this.cornerFlags[hCells][vCells][0] = 3;
                }
                else {
                    this.cornerFlags[hCells][vCells][0] = 2;
                }
            }
            if ((vCells - 1 < 0 || this.squares[hCells][vCells - 1].isType(Square.Type.sqObstruct)) && (hCells + 1 > 7 || this.squares[hCells + 1][vCells].isType(Square.Type.sqObstruct))) {
                if (vCells - 1 >= 0 && hCells + 1 <= 7 && !this.squares[hCells + 1][vCells - 1].isType(Square.Type.sqObstruct)) {
                    this.cornerFlags[hCells][vCells][1] = 3;
                }
                else {
                    this.cornerFlags[hCells][vCells][1] = 2;
                }
            }
            if ((vCells + 1 > 7 || this.squares[hCells][vCells + 1].isType(Square.Type.sqObstruct)) && (hCells - 1 < 0 || this.squares[hCells - 1][vCells].isType(Square.Type.sqObstruct))) {
                if (vCells + 1 <= 7 && hCells - 1 >= 0 && !this.squares[hCells - 1][vCells + 1].isType(Square.Type.sqObstruct)) {
                    this.cornerFlags[hCells][vCells][2] = 3;
                }
                else {
                    this.cornerFlags[hCells][vCells][2] = 2;
                }
            }
            if ((vCells + 1 > 7 || this.squares[hCells][vCells + 1].isType(Square.Type.sqObstruct)) && (hCells + 1 > 7 || this.squares[hCells + 1][vCells].isType(Square.Type.sqObstruct))) {
                if (vCells + 1 <= 7 && hCells + 1 <= 7 && !this.squares[hCells + 1][vCells + 1].isType(Square.Type.sqObstruct)) {
                    this.cornerFlags[hCells][vCells][3] = 3;
                }
                else {
                    this.cornerFlags[hCells][vCells][3] = 2;
                }
            }
        }
        else {
            // An obstruction with two free neighbours forming a corner
            if (vCells - 1 >= 0 && !this.squares[hCells][vCells - 1].isType(Square.Type.sqObstruct) && hCells - 1 >= 0 && !this.squares[hCells - 1][vCells].isType(Square.Type.sqObstruct)) {
                this.diagonalLinks[hCells][vCells][0] = 3;
            }
            if (vCells - 1 >= 0 && !this.squares[hCells][vCells - 1].isType(Square.Type.sqObstruct) && hCells + 1 <= 7 && !this.squares[hCells + 1][vCells].isType(Square.Type.sqObstruct)) {
                this.diagonalLinks[hCells][vCells][1] = 3;
            }
            if (vCells + 1 <= 7 && !this.squares[hCells][vCells + 1].isType(Square.Type.sqObstruct) && hCells - 1 >= 0 && !this.squares[hCells - 1][vCells].isType(Square.Type.sqObstruct)) {
                this.diagonalLinks[hCells][vCells][2] = 3;
            }
            if (vCells + 1 <= 7 && !this.squares[hCells][vCells + 1].isType(Square.Type.sqObstruct) && hCells + 1 <= 7 && !this.squares[hCells + 1][vCells].isType(Square.Type.sqObstruct)) {
                this.diagonalLinks[hCells][vCells][3] = 3;
            }
        }
    }

    /**
     * Every cell of every match is appended, so a cell shared by a row match and a column match is
     * added once for each.
     */
    public void addMatches(final MultipleMatch multipleMatch) {
        for (int i = 0; i < multipleMatch.size(); ++i) {
            for (int j = 0; j < multipleMatch.get(i).size(); ++j) {
                final int col = multipleMatch.get(i).get(j).col;
                final int row = multipleMatch.get(i).get(j).row;
                this.matchedCells.add(new Cell(col, row));
            }
        }
    }

    public void dropSquares() {
        for (int i = 0; i < 8; ++i) {
            // Rows are scanned from 7 upward, so a square moved to row j + 1 lands on a cell this
            // column has already passed.
            for (int j = 7; j >= 0; --j) {
                // Each square moves at most once. isMarked is tested before isLocked, isFixed and
                // isSealed, so a square with several flags moves straight down.
                if (this.squares[i][j].isMarked && !this.squares[i][j].isType(Square.Type.sqEmpty)) {
                    if (j + 1 <= 7) {
                        // Flags are cleared before the move so the square is not moved again when
                        // the loop reaches its new cell. This matters for down-right moves into
                        // column i + 1, which the outer loop has not visited yet.
                        this.squares[i][j].isMarked = false;
                        this.squares[i][j].isLocked = false;
                        this.squares[i][j].isFixed = false;
                        this.squares[i][j].isSealed = false;
                        this.squares[i][j + 1] = this.squares[i][j];
                    }
                    else {
                        // A marked square already on row 7 stays put and keeps its flags.
                        continue;
                    }
                    this.squares[i][j] = new Square(Square.Type.sqEmpty);
                    // Block-map values 3 and 5 travel with the square. The source is reset to 0
                    // first, so at most one of the two values moves. Whatever the destination held
                    // is overwritten.
                    if (this.blockMap[i][j] == 3) {
                        this.blockMap[i][j] = 0;
                        this.blockMap[i][j + 1] = 3;
                    }
                    if (this.blockMap[i][j] == 5) {
                        this.blockMap[i][j] = 0;
                        this.blockMap[i][j + 1] = 5;
                    }
                }
                else if (this.squares[i][j].isLocked && !this.squares[i][j].isType(Square.Type.sqEmpty)) {
                    // Locked squares move one row down and one column left. In column 0 or on row
                    // 7 they stay put.
                    if (i - 1 >= 0 && j + 1 <= 7) {
                        this.squares[i][j].isMarked = false;
                        this.squares[i][j].isLocked = false;
                        this.squares[i][j].isFixed = false;
                        this.squares[i][j].isSealed = false;
                        this.squares[i - 1][j + 1] = this.squares[i][j];
                    }
                    else {
                        continue;
                    }
                    this.squares[i][j] = new Square(Square.Type.sqEmpty);
                    if (this.blockMap[i][j] == 3) {
                        this.blockMap[i][j] = 0;
                        this.blockMap[i - 1][j + 1] = 3;
                    }
                    if (this.blockMap[i][j] == 5) {
                        this.blockMap[i][j] = 0;
                        this.blockMap[i - 1][j + 1] = 5;
                    }
                }
                else if (this.squares[i][j].isFixed && !this.squares[i][j].isType(Square.Type.sqEmpty)) {
                    // Fixed squares move one row down and one column right. In column 7 or on row
                    // 7 they stay put.
                    if (i + 1 <= 7 && j + 1 <= 7) {
                        this.squares[i][j].isMarked = false;
                        this.squares[i][j].isLocked = false;
                        this.squares[i][j].isFixed = false;
                        this.squares[i][j].isSealed = false;
                        this.squares[i + 1][j + 1] = this.squares[i][j];
                    }
                    else {
                        continue;
                    }
                    this.squares[i][j] = new Square(Square.Type.sqEmpty);
                    if (this.blockMap[i][j] == 3) {
                        this.blockMap[i][j] = 0;
                        this.blockMap[i + 1][j + 1] = 3;
                    }
                    if (this.blockMap[i][j] == 5) {
                        this.blockMap[i][j] = 0;
                        this.blockMap[i + 1][j + 1] = 5;
                    }
                }
                else {
                    if (!this.squares[i][j].isSealed || this.squares[i][j].isType(Square.Type.sqEmpty)) {
                        continue;
                    }
                    // Follow the board path to the cell that comes after this one
                    int col = 0;
                    int row = 0;
                    // Sealed squares follow GameWorld's board path, not this.path. With no break,
                    // the last matching entry that has a successor sets the destination.
                    for (int k = 0; k < GameWorld.getBoard().path.size(); ++k) {
                        if (k + 1 < GameWorld.getBoard().path.size() && GameWorld.getBoard().path.get(k).col == i && GameWorld.getBoard().path.get(k).row == j) {
                            col = GameWorld.getBoard().path.get(k + 1).col;
                            row = GameWorld.getBoard().path.get(k + 1).row;
                        }
                    }
                    this.squares[i][j].isMarked = false;
                    this.squares[i][j].isLocked = false;
                    this.squares[i][j].isFixed = false;
                    this.squares[i][j].isSealed = false;
                    this.squares[col][row] = this.squares[i][j];
                    this.squares[i][j] = new Square(Square.Type.sqEmpty);
                    if (this.blockMap[i][j] == 3) {
                        this.blockMap[i][j] = 0;
                        this.blockMap[col][row] = 3;
                    }
                    if (this.blockMap[i][j] == 5) {
                        this.blockMap[i][j] = 0;
                        this.blockMap[col][row] = 5;
                    }
                }
            }
        }
    }

    /**
     * Same as addMatches, but collects into extraMatches.
     */
    public void addFallMatches(final MultipleMatch multipleMatch) {
        for (int i = 0; i < multipleMatch.size(); ++i) {
            for (int j = 0; j < multipleMatch.get(i).size(); ++j) {
                final int col = multipleMatch.get(i).get(j).col;
                final int row = multipleMatch.get(i).get(j).row;
                this.extraMatches.add(new Cell(col, row));
            }
        }
    }

    // Path entries come in pairs: the entry before each odd index is the cell that feeds it
    public boolean canFillFrom(final int column, final int startRow) {
        // Returns true when some cell at or above startRow in the column can be fed. A cell can be
        // fed when a path pair targets it and its source holds a movable piece, or its source is
        // empty with a clear column.
        boolean result = false;
        for (int i = startRow; i >= 0; --i) {
            if (i == startRow) {
                for (int j = 0; j < this.path.size(); ++j) {
                    if (j % 2 != 0) {
                        final int col = this.path.get(j).col;
                        final int row = this.path.get(j).row;
                        final int fromCol = this.path.get(j - 1).col;
                        final int fromRow = this.path.get(j - 1).row;
                        if (column == col && i == row) {
                            // A source is movable unless it is empty, sqObstruct, any sqSnowBlock,
                            // sqStoneBlock or sqPullturnip type, or has block-map value 2.
                            if (!this.squares[fromCol][fromRow].isType(Square.Type.sqEmpty) && !this.squares[fromCol][fromRow].isType(Square.Type.sqObstruct) && !this.squares[fromCol][fromRow].isType(Square.Type.sqSnowBlock) && !this.squares[fromCol][fromRow].isType(Square.Type.sqSnowBlock2) && !this.squares[fromCol][fromRow].isType(Square.Type.sqSnowBlock3) && !this.squares[fromCol][fromRow].isType(Square.Type.sqStoneBlock) && !this.squares[fromCol][fromRow].isType(Square.Type.sqStoneBlock2) && !this.squares[fromCol][fromRow].isType(Square.Type.sqStoneBlock3) && !this.squares[fromCol][fromRow].isType(Square.Type.sqPullturnip) && !this.squares[fromCol][fromRow].isType(Square.Type.sqPullturnip2) && !this.squares[fromCol][fromRow].isType(Square.Type.sqPullturnip3) && !this.squares[fromCol][fromRow].isType(Square.Type.sqPullturnip4) && this.blockMap[fromCol][fromRow] != 2) {
                                return true;
                            }
                            // An empty source still passes a piece on if isColumnClear finds
                            // nothing blocking its column down to that source.
                            if (this.squares[fromCol][fromRow].isType(Square.Type.sqEmpty) && this.isColumnClear(fromCol, fromRow)) {
                                return true;
                            }
                        }
                    }
                }
            }
            else {
                // Any occupied cell above startRow ends the upward scan with false.
                if (!this.squares[column][i].isType(Square.Type.sqEmpty)) {
                    return result;
                }
                for (int k = 0; k < this.path.size(); ++k) {
                    if (k % 2 != 0) {
                        final int col = this.path.get(k).col;
                        final int row = this.path.get(k).row;
                        final int fromCol = this.path.get(k - 1).col;
                        final int fromRow = this.path.get(k - 1).row;
                        if (column == col && i == row) {
                            if (!this.squares[fromCol][fromRow].isType(Square.Type.sqEmpty) && !this.squares[fromCol][fromRow].isType(Square.Type.sqObstruct) && !this.squares[fromCol][fromRow].isType(Square.Type.sqSnowBlock) && !this.squares[fromCol][fromRow].isType(Square.Type.sqSnowBlock2) && !this.squares[fromCol][fromRow].isType(Square.Type.sqSnowBlock3) && !this.squares[fromCol][fromRow].isType(Square.Type.sqStoneBlock) && !this.squares[fromCol][fromRow].isType(Square.Type.sqStoneBlock2) && !this.squares[fromCol][fromRow].isType(Square.Type.sqStoneBlock3) && !this.squares[fromCol][fromRow].isType(Square.Type.sqPullturnip) && !this.squares[fromCol][fromRow].isType(Square.Type.sqPullturnip2) && !this.squares[fromCol][fromRow].isType(Square.Type.sqPullturnip3) && !this.squares[fromCol][fromRow].isType(Square.Type.sqPullturnip4) && this.blockMap[fromCol][fromRow] != 2) {
                                return true;
                            }
                            if (this.squares[fromCol][fromRow].isType(Square.Type.sqEmpty) && this.isColumnClear(fromCol, fromRow)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns every horizontal, then every vertical, run of three or more like squares. squares is
     * indexed [column][row].
     */
    public MultipleMatch findMatches() {
        MultipleMatch multipleMatch = new MultipleMatch();
        for (int i = 0; i < 8; ++i) {
            int start = 0;
            // Runs may only start in columns 0..5, since one starting at 6 or 7 cannot reach three
            // cells.
            while (start < 6) {
                final Match match = new Match();
                match.add(new Cell(start, i));
                int end;
                // A run grows while the next cell has the first cell's type, that type is not one
                // of those listed, and neither end has block-map value 3 or 5. A start cell with 3
                // or 5 yields a one-cell run.
                for (end = start + 1; end < 8 && this.squares[start][i].isSameType(this.squares[end][i]) && !this.squares[start][i].isType(Square.Type.sqEmpty) && !this.squares[start][i].isType(Square.Type.sqSuper) && !this.squares[start][i].isType(Square.Type.sqObstruct) && !this.squares[start][i].isType(Square.Type.sqStoneBlock) && !this.squares[start][i].isType(Square.Type.sqStoneBlock2) && !this.squares[start][i].isType(Square.Type.sqStoneBlock3) && !this.squares[start][i].isType(Square.Type.sqSnowBlock) && !this.squares[start][i].isType(Square.Type.sqSnowBlock2) && !this.squares[start][i].isType(Square.Type.sqSnowBlock3) && !this.squares[start][i].isType(Square.Type.sqPullturnip) && !this.squares[start][i].isType(Square.Type.sqPullturnip2) && !this.squares[start][i].isType(Square.Type.sqPullturnip3) && !this.squares[start][i].isType(Square.Type.sqPullturnip4) && !this.squares[start][i].isType(Square.Type.sqGold) && !this.squares[start][i].isType(Square.Type.sqRabbitBaby) && !this.squares[start][i].isType(Square.Type.sqball) && !this.squares[start][i].isType(Square.Type.sqball2) && this.blockMap[start][i] != 3 && this.blockMap[end][i] != 3 && this.blockMap[start][i] != 5 && this.blockMap[end][i] != 5; ++end) {
                    match.add(new Cell(end, i));
                }
                // Only runs of three or more count.
                if (match.size() > 2) {
                    multipleMatch.add(match);
                }
                // The next run starts at end, the first cell that broke this one. For types A A A
                // B, the match covers 0..2 and the scan resumes at 3.
                start = end - 1;
                ++start;
            }
        }
        // The same scan runs down each column. A cell in both a row run and a column run appears
        // in two separate matches.
        for (int j = 0; j < 8; ++j) {
            int start = 0;
            while (start < 6) {
                final Match match = new Match();
                match.add(new Cell(j, start));
                int end;
                for (end = start + 1; end < 8 && this.squares[j][start].isSameType(this.squares[j][end]) && !this.squares[j][start].isType(Square.Type.sqEmpty) && !this.squares[j][start].isType(Square.Type.sqSuper) && !this.squares[j][start].isType(Square.Type.sqObstruct) && !this.squares[j][start].isType(Square.Type.sqStoneBlock) && !this.squares[j][start].isType(Square.Type.sqStoneBlock2) && !this.squares[j][start].isType(Square.Type.sqStoneBlock3) && !this.squares[j][start].isType(Square.Type.sqSnowBlock) && !this.squares[j][start].isType(Square.Type.sqSnowBlock2) && !this.squares[j][start].isType(Square.Type.sqSnowBlock3) && !this.squares[j][start].isType(Square.Type.sqPullturnip) && !this.squares[j][start].isType(Square.Type.sqPullturnip2) && !this.squares[j][start].isType(Square.Type.sqPullturnip3) && !this.squares[j][start].isType(Square.Type.sqPullturnip4) && !this.squares[j][start].isType(Square.Type.sqGold) && !this.squares[j][start].isType(Square.Type.sqRabbitBaby) && !this.squares[j][start].isType(Square.Type.sqball) && !this.squares[j][start].isType(Square.Type.sqball2) && this.blockMap[j][start] != 3 && this.blockMap[j][end] != 3 && this.blockMap[j][start] != 5 && this.blockMap[j][end] != 5; ++end) {
                    match.add(new Cell(j, end));
                }
                if (match.size() > 2) {
                    multipleMatch.add(match);
                }
                start = end - 1;
                ++start;
            }
        }
        return multipleMatch;
    }

    // Checks that nothing blocks the column from its first playable row down to the given row
    public boolean isColumnClear(final int column, final int row) {
        GameWorld.getBoard();
        GameWorld.getBoard();
        // The shared static columnFloor entry is rewritten on every call. It is the layout digit
        // at position column * 2, minus one. For example, column 3 reads
        // levelLayoutDigits[level][6], and a digit of 3 gives floor 2, so rows 2..row are checked.
        BoardLogic.columnFloor[column] = GameData.levelLayoutDigits[level][column * 2] - 1;
        GameWorld.getBoard();
        // A negative floor skips the scan and reports the column clear. A floor above row also
        // returns true, since the loop runs zero times.
        if (BoardLogic.columnFloor[column] >= 0) {
            GameWorld.getBoard();
            for (int i = BoardLogic.columnFloor[column]; i <= row; ++i) {
                // Reads the board through GameWorld rather than this.squares and this.blockMap.
                if (GameWorld.getBoard().getSquare(column, i).isType(Square.Type.sqObstruct) || GameWorld.getBoard().getBlockerAt(column, i) == 2 || GameWorld.getBoard().getSquare(column, i).isType(Square.Type.sqSnowBlock) || GameWorld.getBoard().getSquare(column, i).isType(Square.Type.sqSnowBlock2) || GameWorld.getBoard().getSquare(column, i).isType(Square.Type.sqSnowBlock3) || GameWorld.getBoard().getSquare(column, i).isType(Square.Type.sqStoneBlock) || GameWorld.getBoard().getSquare(column, i).isType(Square.Type.sqStoneBlock2) || GameWorld.getBoard().getSquare(column, i).isType(Square.Type.sqStoneBlock3) || GameWorld.getBoard().getSquare(column, i).isType(Square.Type.sqPullturnip) || GameWorld.getBoard().getSquare(column, i).isType(Square.Type.sqPullturnip2) || GameWorld.getBoard().getSquare(column, i).isType(Square.Type.sqPullturnip3) || GameWorld.getBoard().getSquare(column, i).isType(Square.Type.sqPullturnip4)) {
                    return false;
                }
            }
        }
        return true;
    }

}
