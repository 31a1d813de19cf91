package com.elvano.logic;

import com.elvano.stage.AppContext;
import com.elvano.stage.GameStage;

/**
 * Move search for an 8-by-8 board of squares. Construction reads the stage from
 * AppContext.instance, so a stage must exist before this object is built.
 */
public class BoardLogic {
	/**
	 * One entry per column, indexed 0 to 7. A negative value lets every empty square in that
	 * column try a diagonal fill, while a value of zero or more limits it (see the floor tests
	 * below).
	 */
	public static int[] columnFloor;
	GameStage stage = AppContext.instance.getStage();
	
	BoardView board = AppContext.instance.getStage().boardView;
	/**
	 * Indexed [column][row]. Row 0 is the top and row 7 the bottom, so "above" means a smaller
	 * row.
	 */
	public Square[][] squares;
	/**
	 * Same [column][row] indexing. A cell holding 2 stops movement the same way a stone or snow
	 * block does.
	 */
	public int[][] blockMap;
	public boolean finished;
	public Cell target;
	public Match path;
	/**
	 * Static, so all instances share it. It is cleared at the start of each search and set
	 * whenever a move is reported.
	 */
	public static boolean dirty;
	/**
	 * gapCount is the number of empty squares directly above the current empty square, up to a
	 * blocker or the top edge.
	 */
	int gapCount, index;
	boolean marked;
	

	// Looks for a tile that can still drop into an empty square, straight down or
	// diagonally; marks it (or flags a pending move) and returns true if one is found.
	public boolean findNextMove() {
		// Only set just before an immediate return, so it is still false at the final return.
		boolean check = false;
		dirty = false;
		// First pass. A straight drop anywhere on the board wins over any diagonal slide, because
		// this pass runs over every column before the second pass starts.
		for (int column = 0; column < 8; column++) {
			for (int row = 7; row >= 0; row--) {
				if (squares[column][row].isType(Square.Type.sqEmpty)) {
					int upRow = row - 1;
					while (upRow >= 0) {
						// This blocker list is repeated in every test below. A new blocking square
						// type must be added to each copy, or tiles will pass it in some checks
						// and not in others.
						if (squares[column][upRow].isType(Square.Type.sqObstruct)
								|| blockMap[column][upRow] == 2
								|| squares[column][upRow]
										.isType(Square.Type.sqStoneBlock)
								|| squares[column][upRow]
										.isType(Square.Type.sqSnowBlock)
								|| squares[column][upRow]
										.isType(Square.Type.sqStoneBlock2)
								|| squares[column][upRow]
										.isType(Square.Type.sqSnowBlock2)
								|| squares[column][upRow]
										.isType(Square.Type.sqStoneBlock3)
								|| squares[column][upRow]
										.isType(Square.Type.sqSnowBlock3)
								|| squares[column][upRow]
										.isType(Square.Type.sqPullturnip)
								|| squares[column][upRow]
										.isType(Square.Type.sqPullturnip2)
								|| squares[column][upRow]
										.isType(Square.Type.sqPullturnip3)
								|| squares[column][upRow]
										.isType(Square.Type.sqPullturnip4))
							break;

						// Empty squares above are skipped, so the first filled tile over the gap
						// is the one that drops.
						if (squares[column][upRow].isType(Square.Type.sqEmpty)
								|| squares[column][upRow]
										.isType(Square.Type.sqObstruct)
								|| squares[column][upRow]
										.isType(Square.Type.sqStoneBlock)
								|| squares[column][upRow]
										.isType(Square.Type.sqSnowBlock)
								|| squares[column][upRow]
										.isType(Square.Type.sqStoneBlock2)
								|| squares[column][upRow]
										.isType(Square.Type.sqSnowBlock2)
								|| squares[column][upRow]
										.isType(Square.Type.sqStoneBlock3)
								|| squares[column][upRow]
										.isType(Square.Type.sqSnowBlock3)
								|| squares[column][upRow]
										.isType(Square.Type.sqPullturnip)
								|| squares[column][upRow]
										.isType(Square.Type.sqPullturnip2)
								|| squares[column][upRow]
										.isType(Square.Type.sqPullturnip3)
								|| squares[column][upRow]
										.isType(Square.Type.sqPullturnip4)) {
							upRow--;
							continue;
						}

						// The marked tile is the one that will fall. The diagonal checks below
						// skip marked tiles.
						squares[column][upRow].isMarked = true;
						dirty = true;
						check = true;
						break;
					}
					if (check)
						return check;
				}
			}
		}

		// Second pass. No tile can fall straight down, so look for pending path moves and diagonal
		// slides.
		for (int column = 0; column < 8; column++) {
			for (int row = 7; row >= 0; row--) {
				if (squares[column][row].isType(Square.Type.sqEmpty)) {
					finished = false;
					int upRow = row - 1;
					
					marked = false;
					gapCount = 0;
					while (upRow >= 0) {
						if (squares[column][upRow].isType(Square.Type.sqObstruct)
								|| blockMap[column][upRow] == 2
								|| squares[column][upRow]
										.isType(Square.Type.sqStoneBlock)
								|| squares[column][upRow]
										.isType(Square.Type.sqSnowBlock)
								|| squares[column][upRow]
										.isType(Square.Type.sqStoneBlock2)
								|| squares[column][upRow]
										.isType(Square.Type.sqSnowBlock2)
								|| squares[column][upRow]
										.isType(Square.Type.sqStoneBlock3)
								|| squares[column][upRow]
										.isType(Square.Type.sqSnowBlock3)
								|| squares[column][upRow]
										.isType(Square.Type.sqPullturnip)
								|| squares[column][upRow]
										.isType(Square.Type.sqPullturnip2)
								|| squares[column][upRow]
										.isType(Square.Type.sqPullturnip3)
								|| squares[column][upRow]
										.isType(Square.Type.sqPullturnip4))
							break;
						// Counted before the empty test, so when the walk stops at a blocker, row
						// - gapCount - 1 is that blocker's row. Example: row 6 is empty, rows 5
						// and 4 are empty and a stone sits at row 3. That gives gapCount 2 and 6 -
						// 2 - 1 = 3. If the gap runs to the top edge, the result is -1.
						gapCount++;

						if (squares[column][upRow].isType(Square.Type.sqEmpty)
								|| squares[column][upRow]
										.isType(Square.Type.sqObstruct)
								|| squares[column][upRow]
										.isType(Square.Type.sqStoneBlock)
								|| squares[column][upRow]
										.isType(Square.Type.sqSnowBlock)
								|| squares[column][upRow]
										.isType(Square.Type.sqStoneBlock2)
								|| squares[column][upRow]
										.isType(Square.Type.sqSnowBlock2)
								|| squares[column][upRow]
										.isType(Square.Type.sqStoneBlock3)
								|| squares[column][upRow]
										.isType(Square.Type.sqSnowBlock3)
								|| squares[column][upRow]
										.isType(Square.Type.sqPullturnip)
								|| squares[column][upRow]
										.isType(Square.Type.sqPullturnip2)
								|| squares[column][upRow]
										.isType(Square.Type.sqPullturnip3)
								|| squares[column][upRow]
										.isType(Square.Type.sqPullturnip4)) {
							upRow--;
							continue;
						}

						squares[column][upRow].isMarked = true;
						marked = true;
						dirty = true;
						return true;
					}
					
					if (!marked) {
						// path must be non-null here. Entries are read in pairs: each odd entry is
						// a destination and the entry before it is its source.
						for (int size = 0; size < path.size(); size++) {
							if (size % 2 == 0)
								continue;
							int col = ((Cell) path.get(size)).x;
							int r = ((Cell) path.get(size)).y;
							
							int col1 = ((Cell) path.get(size - 1)).x;
							int r1 = ((Cell) path.get(size - 1)).y;

							// This empty square is a pending destination. Report a move while its
							// source still holds a movable tile, without marking anything.
							if (column == col && row == r) {

								if (!squares[col1][r1].isType(Square.Type.sqEmpty)
										&& !squares[col1][r1]
												.isType(Square.Type.sqObstruct)
										&& !squares[col1][r1]
												.isType(Square.Type.sqSnowBlock)
										&& !squares[col1][r1]
												.isType(Square.Type.sqSnowBlock2)
										&& !squares[col1][r1]
												.isType(Square.Type.sqSnowBlock3)
										&& !squares[col1][r1]
												.isType(Square.Type.sqStoneBlock)
										&& !squares[col1][r1]
												.isType(Square.Type.sqStoneBlock2)
										&& !squares[col1][r1]
												.isType(Square.Type.sqStoneBlock3)
										&& !squares[col1][r1]
												.isType(Square.Type.sqPullturnip)
										&& !squares[col1][r1]
												.isType(Square.Type.sqPullturnip2)
										&& !squares[col1][r1]
												.isType(Square.Type.sqPullturnip3)
										&& !squares[col1][r1]
												.isType(Square.Type.sqPullturnip4) && blockMap[col1][r1] != 2) {

									dirty = true;
									return true;
								}

							}
						}

						if (columnFloor[column] < 0) {
							// With a negative floor the first test always holds, since row -
							// gapCount - 1 is never below -1.
							if ((row - gapCount - 1 >= 0 + columnFloor[column]
									|| row <= columnFloor[column])
									&& !canFillFrom(column, row)) {
								// Candidates are tried in a fixed order: right, then left, of the
								// blocker that ends the gap, then right, then left, one row above
								// the empty square. Each must be on the board, unmarked,
								// non-empty, not a blocker and not 2 in blockMap. The row -
								// gapCount - 1 >= 0 guard drops the first two when the gap runs to
								// the top edge.
								if (row - gapCount - 1 >= 0 && column + 1 <= 7 && !squares[column + 1][row
										- gapCount - 1].isMarked
										&& !squares[column + 1][row - gapCount
												- 1].isType(Square.Type.sqEmpty)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqObstruct)
										&& blockMap[column + 1][row - gapCount
												- 1] != 2
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqStoneBlock)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqSnowBlock)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqStoneBlock2)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqSnowBlock2)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqStoneBlock3)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqSnowBlock3)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqPullturnip)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqPullturnip2)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqPullturnip3)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqPullturnip4)) {
									// Reported without marking the neighbour tile.
									dirty = true;
									return true;

								}
								if (row - gapCount - 1 >= 0 && column - 1 >= 0 && !squares[column - 1][row
										- gapCount - 1].isMarked
										&& !squares[column - 1][row - gapCount
												- 1].isType(Square.Type.sqEmpty)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqObstruct)
										&& blockMap[column - 1][row - gapCount
												- 1] != 2
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqStoneBlock)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqSnowBlock)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqStoneBlock2)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqSnowBlock2)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqStoneBlock3)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqSnowBlock3)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqPullturnip)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqPullturnip2)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqPullturnip3)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqPullturnip4)) {
									
									dirty = true;
									return true;

								}
								if (row - 1 >= 0 && column + 1 <= 7 && !squares[column + 1][row - 1].isMarked
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqEmpty)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqObstruct)
										&& blockMap[column + 1][row - 1] != 2
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqStoneBlock)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqSnowBlock)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqStoneBlock2)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqSnowBlock2)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqStoneBlock3)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqSnowBlock3)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqPullturnip)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqPullturnip2)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqPullturnip3)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqPullturnip4)) {
									dirty = true;
									return true;
								}
								if (row - 1 >= 0 && column - 1 >= 0 && !squares[column - 1][row - 1].isMarked
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqEmpty)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqObstruct)
										&& blockMap[column - 1][row - 1] != 2
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqStoneBlock)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqSnowBlock)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqStoneBlock2)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqSnowBlock2)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqStoneBlock3)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqSnowBlock3)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqPullturnip)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqPullturnip2)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqPullturnip3)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqPullturnip4)) {
									
									dirty = true;
									return true;
								}
							}

						} else {
							if (columnFloor[column] < 0)
								columnFloor[column] = 0;
							// With floor 2, an empty square at row 6 whose gap runs to the top
							// gives -1 >= 2 false and 6 <= 2 false, so no diagonal fill is tried.
							// A diagonal fill is allowed when the gap stops at a blocker at row 2
							// or below, or when the square itself is at row 2 or above, and
							// canFillFrom is false.
							if ((row - gapCount - 1 >= 0 + columnFloor[column]
									|| row <= columnFloor[column])
									&& !canFillFrom(column, row)) {
								// Same four candidates, in the same order, as the negative-floor
								// branch.
								if (row - gapCount - 1 >= 0
										&& column + 1 <= 7
										&& !squares[column + 1][row - gapCount
												- 1].isMarked
										&& !squares[column + 1][row - gapCount
												- 1].isType(Square.Type.sqEmpty)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqObstruct)
										&& blockMap[column + 1][row - gapCount
												- 1] != 2
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqStoneBlock)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqSnowBlock)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqStoneBlock2)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqSnowBlock2)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqStoneBlock3)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqSnowBlock3)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqPullturnip)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqPullturnip2)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqPullturnip3)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(Square.Type.sqPullturnip4)) {
									
									dirty = true;
									return true;
								}
								if (row - gapCount - 1 >= 0
										&& column - 1 >= 0
										&& !squares[column - 1][row - gapCount
												- 1].isMarked
										&& !squares[column - 1][row - gapCount
												- 1].isType(Square.Type.sqEmpty)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqObstruct)
										&& blockMap[column - 1][row - gapCount
												- 1] != 2
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqStoneBlock)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqSnowBlock)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqStoneBlock2)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqSnowBlock2)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqStoneBlock3)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqSnowBlock3)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqPullturnip)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqPullturnip2)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqPullturnip3)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(Square.Type.sqPullturnip4)) {
									
									dirty = true;
									return true;
								}
								if (row - 1 >= 0 && column + 1 <= 7
										&& !squares[column + 1][row - 1].isMarked
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqEmpty)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqObstruct)
										&& blockMap[column + 1][row - 1] != 2
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqStoneBlock)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqSnowBlock)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqStoneBlock2)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqSnowBlock2)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqStoneBlock3)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqSnowBlock3)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqPullturnip)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqPullturnip2)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqPullturnip3)
										&& !squares[column + 1][row - 1]
												.isType(Square.Type.sqPullturnip4)) {
									
									dirty = true;
									return true;
								}
								if (row - 1 >= 0 && column - 1 >= 0 && !squares[column - 1][row - 1].isMarked
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqEmpty)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqObstruct)
										&& blockMap[column - 1][row - 1] != 2
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqStoneBlock)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqSnowBlock)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqStoneBlock2)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqSnowBlock2)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqStoneBlock3)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqSnowBlock3)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqPullturnip)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqPullturnip2)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqPullturnip3)
										&& !squares[column - 1][row - 1]
												.isType(Square.Type.sqPullturnip4)) {
									dirty = true;
									return true;
								}
							}
						}// else

					}
				}// if
			}
		}

		// No move found. Clear every mark so the next search starts fresh, and reset the
		// per-square scratch state.
		for (int column = 0; column < 8; column++) {
			for (int row = 7; row >= 0; row--) {
				squares[column][row].isMarked = false;
			}
		}

		marked = false;
		gapCount = 0;

		// Always false here.
		return check;
	}
}
