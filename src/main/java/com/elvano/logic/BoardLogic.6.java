package com.elvano.logic;

import com.badlogic.gdx.math.MathUtils;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

public class BoardLogic {
	/**
	 * Both are read once when the object is built, so getGameStage() must return a stage at that
	 * time.
	 */
	BoardView board = StageManager.instance.getGameStage().board;
	GameStage stage = StageManager.instance.getGameStage();

	public int moveCount = 0;

	/**
	 * Scratch state for settleSquares, reset for each gap cell.
	 */
	boolean marked;

	int gapCount;
	public Square[][] squares;
	public int[][] blockMap;
	public Match path;

	Match matchedCells;
	Match extraMatches;

	public Match markedCells;
	/**
	 * Static, so shared by every BoardLogic. A negative entry skips the floor test in
	 * settleSquares.
	 */
	public static int[] columnFloor;

	public boolean finished;

	public Cell currentCell;

	int index; // column that receives the special square
	int cursorStep; // row that receives the special square; -1 picks one at random

	/**
	 * Turns matches into special squares in three passes: five to seven long, then cells shared by
	 * two matches of three or four, then matches of four. Each pass records the cells it claims in
	 * matchedCells. A later match that overlaps them is skipped, so the pass order sets priority.
	 * markedCells must already exist; it is only appended to here.
	 */
	public void createSpecialSquares(MultipleMatch match) {
		MultipleMatch currentMatches = new MultipleMatch();
		currentMatches = (MultipleMatch) match.clone();
		// Rebuilt on every call, so overlap checks see only cells claimed during this call.
		matchedCells = new Match();

		// matches of five to seven squares turn one square into a super square
		for (int i = 0; i < currentMatches.size(); i++) {
			if (currentMatches.get(i).size() >= 5
					&& currentMatches.get(i).size() <= 7) {

				if (hasOverlap(currentMatches.get(i), matchedCells))
					continue;
				if (cursorStep == -1) {
					for (int j = 0; j < currentMatches.get(i).size(); j++)
						matchedCells.add(currentMatches.get(i).get(j));

					// MathUtils.random with two ints includes both ends, so size - 1 keeps the
					// index in range: a match of 5 picks 0 to 4.
					int rand = MathUtils.random(0, currentMatches.get(i).size() - 1);

					squares[currentMatches.get(i).get(rand).col][currentMatches
							.get(i).get(rand).row].setHidden(true);
					squares[currentMatches.get(i).get(rand).col][currentMatches
							.get(i).get(rand).row]
							.setType(Square.Type.sqSuper);
					markedCells.add(new Cell(currentMatches.get(i).get(rand).col,currentMatches.get(i).get(rand).row));
				} else {
					// With a cursor, only the first five cells are claimed and index 2, the third,
					// becomes the super square. Cells at index 5 and 6 of a longer match stay
					// unclaimed for the later passes.
					matchedCells.add(currentMatches.get(i).get(0));
					matchedCells.add(currentMatches.get(i).get(1));
					matchedCells.add(currentMatches.get(i).get(2));
					matchedCells.add(currentMatches.get(i).get(3));
					matchedCells.add(currentMatches.get(i).get(4));

					squares[currentMatches.get(i).get(2).col][currentMatches
							.get(i).get(2).row].setHidden(true);
					squares[currentMatches.get(i).get(2).col][currentMatches
							.get(i).get(2).row]
							.setType(Square.Type.sqSuper);
					markedCells.add(new Cell(currentMatches.get(i).get(2).col,currentMatches.get(i).get(2).row));
				}
			}

		}

		// squares shared by two matches of three or four
		MultipleMatch secondMultipleMatch = new MultipleMatch();
		MultipleMatch thirdMultipleMatch = new MultipleMatch();
		Match matchedColumns = new Match();
		int counter = 0;
		extraMatches = new Match();

		// A shared cell needs at least two matches.
		if (currentMatches.size() >= 2) {
			for (int i = 0; i < currentMatches.size(); i++) {
				if (currentMatches.get(i).size() == 3
						|| currentMatches.get(i).size() == 4) {
					secondMultipleMatch.add(currentMatches.get(i));
				}
			}

			// Cells of every three- or four-match are flattened with repeats kept, so a cell's
			// count equals the number of those matches holding it.
			for (int i = 0; i < secondMultipleMatch.size(); i++)
				for (int j = 0; j < secondMultipleMatch.get(i).size(); j++)
					matchedColumns.add(secondMultipleMatch.get(i).get(j));

			for (int i = 0; i < secondMultipleMatch.size(); i++) {
				for (int j = 0; j < secondMultipleMatch.get(i).size(); j++) {
					// Cleared for each cell so every count starts fresh.
					thirdMultipleMatch.clear();
					counter = 0;
					for (int k = 0; k < matchedColumns.size(); k++) {
						if (secondMultipleMatch.get(i).get(j).col == matchedColumns
								.get(k).col
								&& secondMultipleMatch.get(i).get(j).row == matchedColumns
										.get(k).row) {
							counter++;
							thirdMultipleMatch.add(secondMultipleMatch.get(i));
						}
					}

					// Exactly two, so a cell shared by three matches gets nothing. Each shared
					// cell is reached once from each of its two matches.
					if (counter == 2) {
						addFallMatches(thirdMultipleMatch);

						if (!hasOverlap(extraMatches, matchedCells)) {
							squares[secondMultipleMatch.get(i).get(j).col][secondMultipleMatch
									.get(i).get(j).row].setCleared(true);
							markedCells.add(new Cell(
									secondMultipleMatch.get(i).get(j).col,
									secondMultipleMatch.get(i).get(j).row));
							addMatches(thirdMultipleMatch);
						}

					}
				}
			}
		}
		// matches of four
		for (int i = 0; i < currentMatches.size(); i++) {
			// Skipped if any cell is already in matchedCells, including cells claimed earlier in
			// this loop.
			if (currentMatches.get(i).size() == 4
					&& !hasOverlap(currentMatches.get(i), matchedCells)) {

				// Equal columns in the first two cells mean a vertical run, which gets
				// setSelected; otherwise the run gets setChecked.
				if (currentMatches.get(i).get(0).col == currentMatches.get(i)
						.get(1).col) {
					if (cursorStep == -1) {
						// 0 to 3 inclusive covers all four cells.
						int rand = MathUtils.random(0, 3);
						for (int j = 0; j < currentMatches.get(i).size(); j++) {
							matchedCells.add(currentMatches.get(i).get(j));
							if (j == rand) {
								squares[currentMatches.get(i).get(j).col][currentMatches
										.get(i).get(j).row].setSelected(true);
								markedCells.add(new Cell(currentMatches.get(i).get(j).col,currentMatches.get(i).get(j).row));
							}
						}
					} else {

						for (int j = 0; j < currentMatches.get(i).size(); j++) {
							matchedCells.add(currentMatches.get(i).get(j));
							// The cell in row cursorStep is chosen. If none lies in that row, all
							// four cells are still claimed but none is marked.
							if (currentMatches.get(i).get(j).row == cursorStep){
								squares[currentMatches.get(i).get(j).col][currentMatches
										.get(i).get(j).row].setSelected(true);
								markedCells.add(new Cell(currentMatches.get(i).get(j).col,currentMatches.get(i).get(j).row));
							}

						}
					}
				}

				else {
					if (cursorStep == -1) {
						int rand = MathUtils.random(0, 3);
						for (int j = 0; j < currentMatches.get(i).size(); j++) {
							matchedCells.add(currentMatches.get(i).get(j));

							if (j == rand){

								squares[currentMatches.get(i).get(j).col][currentMatches
										.get(i).get(j).row].setChecked(true);
								
								markedCells.add(new Cell(currentMatches.get(i).get(j).col,currentMatches.get(i).get(j).row));
							}
						}
					} else {
						for (int j = 0; j < currentMatches.get(i).size(); j++) {
							matchedCells.add(currentMatches.get(i).get(j));

							// The cell in column index is chosen, with the same outcome as above
							// when none matches.
							if (currentMatches.get(i).get(j).col == index){
								squares[currentMatches.get(i).get(j).col][currentMatches
										.get(i).get(j).row].setChecked(true);
								markedCells.add(new Cell(currentMatches.get(i).get(j).col,currentMatches.get(i).get(j).row));
							}
						}
					}

				}

			}
		}

	}

	/**
	 * Marks which squares can drop into gaps and, where a gap cannot be filled from above, flags
	 * one square beside it. Assumes 8 by 8 squares and blockMap and at least 8 entries in
	 * columnFloor. isMarked, isSealed, isLocked and isFixed are only ever set to true here, never
	 * cleared.
	 */
	public void settleSquares() {
		// mark the filled squares above each empty square, up to the first blocking square
		for (int col = 0; col < 8; col++){
			// Row 7 is scanned first and each walk moves toward row 0, so cells with lower row
			// indices are the ones that fall into a gap.
			for (int row = 7; row >= 0; row--) {

				if (squares[col][row].isType(Square.Type.sqEmpty)) {

					for (int i = row - 1; i >= 0; i--) {
						// A blockMap entry of 2 stops the walk just as an obstruction does.
						if (squares[col][i].isType(Square.Type.sqObstruct)
								|| blockMap[col][i] == 2) {
							break;
						}

						if (squares[col][i].isType(Square.Type.sqStoneBlock)
								|| squares[col][i]
										.isType(Square.Type.sqSnowBlock)
								|| squares[col][i]
										.isType(Square.Type.sqStoneBlock2)
								|| squares[col][i]
										.isType(Square.Type.sqSnowBlock2)
								|| squares[col][i]
										.isType(Square.Type.sqStoneBlock3)
								|| squares[col][i]
										.isType(Square.Type.sqSnowBlock3)) {
							break;
						}
						
						if (squares[col][i].isType(Square.Type.sqPullturnip)
								|| squares[col][i]
										.isType(Square.Type.sqPullturnip2)
								|| squares[col][i]
										.isType(Square.Type.sqPullturnip3)
								|| squares[col][i]
										.isType(Square.Type.sqPullturnip4)) {
							break;
						}

						// The blocking types have already ended the walk by here, so in effect
						// only empty squares stay unmarked.
						if (!(squares[col][i].isType(Square.Type.sqEmpty)
								|| squares[col][i].isType(Square.Type.sqObstruct)
								|| squares[col][i].isType(Square.Type.sqStoneBlock)
								|| squares[col][i].isType(Square.Type.sqSnowBlock)
								|| squares[col][i].isType(Square.Type.sqStoneBlock2)
								|| squares[col][i].isType(Square.Type.sqSnowBlock2)
								|| squares[col][i].isType(Square.Type.sqStoneBlock3)
								|| squares[col][i].isType(Square.Type.sqSnowBlock3)
								|| squares[col][i].isType(Square.Type.sqPullturnip)
								|| squares[col][i].isType(Square.Type.sqPullturnip2)
								|| squares[col][i].isType(Square.Type.sqPullturnip3)
								|| squares[col][i].isType(Square.Type.sqPullturnip4))) {
							squares[col][i].isMarked = true;
						}

						int value = squares[col][i].value;
					}
				}
			}
		}

		// Second pass: for each empty or marked cell, decide whether the column can refill it, and
		// if not, flag a square beside it.
		for (int col = 0; col < 8; col++){
			rows:
			for (int row = 7; row >= 0; row--) {
				if (squares[col][row].isType(Square.Type.sqEmpty)
						|| squares[col][row].isMarked) {
					
					// Reset for each gap cell; after the call, finished holds the result of the
					// last cell that reached this point.
					finished = false;
					marked = false;
					gapCount = 0;
					// Counts the cells above, empty or not, up to the first blocker, and notes
					// whether any of them was marked in the first pass.
					for (int j = row - 1; j >= 0; j--) {

						if (squares[col][j].isType(Square.Type.sqObstruct)
								|| blockMap[col][j] == 2) {
							break;
						}

						if (squares[col][j].isType(Square.Type.sqStoneBlock)
								|| squares[col][j]
										.isType(Square.Type.sqSnowBlock)
								|| squares[col][j]
										.isType(Square.Type.sqStoneBlock2)
								|| squares[col][j]
										.isType(Square.Type.sqSnowBlock2)
								|| squares[col][j]
										.isType(Square.Type.sqStoneBlock3)
								|| squares[col][j]
										.isType(Square.Type.sqSnowBlock3)) {
							break;
						}
						
						if (squares[col][j]
								.isType(Square.Type.sqPullturnip)
								|| squares[col][j]
										.isType(Square.Type.sqPullturnip2)
								|| squares[col][j]
										.isType(Square.Type.sqPullturnip3)
								|| squares[col][j]
										.isType(Square.Type.sqPullturnip4)) {
							break;
						}
						gapCount++;
						if (squares[col][j].isMarked) {
							marked = true;
						}
						int value = squares[col][j].value;
					}

					// Path and the neighbour search are consulted only when no marked square sits
					// in the run above.
					if (!marked) {
						// path holds cells in pairs: an entry at an odd index and the one before it
						for (int c = 0; c < path.size(); c++) {
							if (c % 2 == 0)
								continue;

							int aCol = path.get(c).col;
							int aRow = path.get(c).row;
							int previousCol = path.get(c - 1).col;
							int previousRow = path.get(c - 1).row;

							// Only a gap cell equal to an odd entry counts. The entry before it is
							// sealed, provided it is a plain square and its blockMap entry is not
							// 2.
							if (col == aCol
									&& row == aRow
									&& !squares[previousCol][previousRow]
											.isType(Square.Type.sqEmpty)
									&& !squares[previousCol][previousRow]
											.isType(Square.Type.sqObstruct)
									&& !squares[previousCol][previousRow]
											.isType(Square.Type.sqSnowBlock)
									&& !squares[previousCol][previousRow]
											.isType(Square.Type.sqSnowBlock2)
									&& !squares[previousCol][previousRow]
											.isType(Square.Type.sqSnowBlock3)
									&& !squares[previousCol][previousRow]
											.isType(Square.Type.sqStoneBlock)
									&& !squares[previousCol][previousRow]
											.isType(Square.Type.sqStoneBlock2)
									&& !squares[previousCol][previousRow]
											.isType(Square.Type.sqStoneBlock3)
									&& !squares[previousCol][previousRow]
											.isType(Square.Type.sqPullturnip)
									&& !squares[previousCol][previousRow]
											.isType(Square.Type.sqPullturnip2)
									&& !squares[previousCol][previousRow]
											.isType(Square.Type.sqPullturnip3)
									&& !squares[previousCol][previousRow]
											.isType(Square.Type.sqPullturnip4)
									&& blockMap[previousCol][previousRow] != 2) {
								finished = true;
								squares[previousCol][previousRow].isSealed = true;
								// Leaves only the path loop; the result is carried in finished.
								break;
							}
						}

						if (!finished) {
							if (columnFloor[col] < 0) {
								// When canFillFrom(col, row) is false, four neighbours are tried
								// in order: the next column at row - gapCount - 1 (isLocked), then
								// the previous column at that row (isFixed), then the same two at
								// row - 1. Row - gapCount - 1 is the first cell past the run.
								// Example: row 6 with gapCount 2 covers rows 5 and 4, so row 3 is
								// tried. For row 2 with gapCount 2 the index is -1, and only the
								// row - 1 candidates remain. A neighbour qualifies when it is not
								// marked, not empty, and not an obstruction, a blockMap 2 cell, a
								// stone, a snow or a turnip square.
								if (!canFillFrom(col, row)) {
									// flag a neighbour in the next or previous column
									if (row - gapCount - 1 >= 0
											&& col + 1 <= 7
											&& !squares[col + 1][row - gapCount - 1].isMarked
											&& !squares[col + 1][row - gapCount - 1]
													.isType(Square.Type.sqEmpty)
											&& !(squares[col + 1][row - gapCount - 1]
													.isType(Square.Type.sqObstruct) || blockMap[col + 1][row
													- gapCount - 1] == 2)
											&& !(squares[col + 1][row - gapCount - 1]
													.isType(Square.Type.sqStoneBlock)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqSnowBlock)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqStoneBlock2)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqSnowBlock2)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqStoneBlock3)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqSnowBlock3)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqPullturnip)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqPullturnip2)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqPullturnip3)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqPullturnip4))) {
										squares[col + 1][row - gapCount - 1].isLocked = true;
										// break rows ends the scan of this column only, so at most
										// one neighbour per column is flagged per call. The outer
										// loop then moves on to the next column.
										break rows;
									}

									else if (row - gapCount - 1 >= 0
											&& col - 1 >= 0
											&& !squares[col - 1][row - gapCount - 1].isMarked
											&& !squares[col - 1][row - gapCount - 1]
													.isType(Square.Type.sqEmpty)
											&& !(squares[col - 1][row - gapCount - 1]
													.isType(Square.Type.sqObstruct) || blockMap[col - 1][row
													- gapCount - 1] == 2)
											&& !(squares[col - 1][row - gapCount - 1]
													.isType(Square.Type.sqStoneBlock)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqSnowBlock)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqStoneBlock2)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqSnowBlock2)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqStoneBlock3)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqSnowBlock3)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqPullturnip)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqPullturnip2)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqPullturnip3)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqPullturnip4))) {
										squares[col - 1][row - gapCount - 1].isFixed = true;
										break rows;
									}

									else if (row - 1 >= 0
											&& col + 1 <= 7
											&& !squares[col + 1][row - 1].isMarked
											&& !squares[col + 1][row - 1]
													.isType(Square.Type.sqEmpty)
											&& !(squares[col + 1][row - 1]
													.isType(Square.Type.sqObstruct) || blockMap[col + 1][row - 1] == 2)
											&& !(squares[col + 1][row - 1].isType(Square.Type.sqStoneBlock)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqSnowBlock)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqStoneBlock2)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqSnowBlock2)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqStoneBlock3)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqSnowBlock3)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqPullturnip)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqPullturnip2)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqPullturnip3)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqPullturnip4))) {

										squares[col + 1][row - 1].isLocked = true;
										break rows;
									}

									else if (row - 1 >= 0
											&& col - 1 >= 0
											&& !squares[col - 1][row - 1].isMarked
											&& !squares[col - 1][row - 1]
													.isType(Square.Type.sqEmpty)
											&& !(squares[col - 1][row - 1]
													.isType(Square.Type.sqObstruct) || blockMap[col - 1][row - 1] == 2)
											&& !(squares[col - 1][row - 1].isType(Square.Type.sqStoneBlock)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqSnowBlock)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqStoneBlock2)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqSnowBlock2)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqStoneBlock3)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqSnowBlock3)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqPullturnip)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqPullturnip2)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqPullturnip3)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqPullturnip4))) {

										squares[col - 1][row - 1].isFixed = true;
										break rows;
									}
								}
							} else {
								if (columnFloor[col] < 0)
									columnFloor[col] = 0;
								// The neighbour search is skipped when the floor lies strictly
								// between row - gapCount - 1 and row. Example: row 6, gapCount 2
								// and floor 4 give 3 < 4 < 6, so nothing is flagged; with floor 3
								// or 6 the search runs.
								if (!(row - gapCount - 1 < columnFloor[col] && row > columnFloor[col])
										&& !canFillFrom(col, row)) {

									// flag a neighbour in the next or previous column
									if (row - gapCount - 1 >= 0
											&& col + 1 <= 7
											&& !squares[col + 1][row - gapCount - 1].isMarked
											&& !squares[col + 1][row - gapCount - 1]
													.isType(Square.Type.sqEmpty)
											&& !(squares[col + 1][row - gapCount - 1]
													.isType(Square.Type.sqObstruct) || blockMap[col + 1][row
													- gapCount - 1] == 2)
											&& !(squares[col + 1][row - gapCount - 1]
													.isType(Square.Type.sqStoneBlock)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqSnowBlock)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqStoneBlock2)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqSnowBlock2)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqStoneBlock3)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqSnowBlock3)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqPullturnip)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqPullturnip2)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqPullturnip3)
													|| squares[col + 1][row - gapCount - 1]
															.isType(Square.Type.sqPullturnip4))) {
										squares[col + 1][row - gapCount - 1].isLocked = true;
										break rows;
									}

									else if (row - gapCount - 1 >= 0
											&& col - 1 >= 0
											&& !squares[col - 1][row - gapCount - 1].isMarked
											&& !squares[col - 1][row - gapCount - 1]
													.isType(Square.Type.sqEmpty)
											&& !(squares[col - 1][row - gapCount - 1]
													.isType(Square.Type.sqObstruct) || blockMap[col - 1][row
													- gapCount - 1] == 2)
											&& !(squares[col - 1][row - gapCount - 1]
													.isType(Square.Type.sqStoneBlock)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqSnowBlock)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqStoneBlock2)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqSnowBlock2)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqStoneBlock3)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqSnowBlock3)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqPullturnip)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqPullturnip2)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqPullturnip3)
													|| squares[col - 1][row - gapCount - 1]
															.isType(Square.Type.sqPullturnip4))) {

										squares[col - 1][row - gapCount - 1].isFixed = true;
										break rows;
									} else if (row - 1 >= 0
											&& col + 1 <= 7
											&& !squares[col + 1][row - 1].isMarked
											&& !squares[col + 1][row - 1]
													.isType(Square.Type.sqEmpty)
											&& !(squares[col + 1][row - 1]
													.isType(Square.Type.sqObstruct) || blockMap[col + 1][row - 1] == 2)
											&& !(squares[col + 1][row - 1].isType(Square.Type.sqStoneBlock)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqSnowBlock)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqStoneBlock2)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqSnowBlock2)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqStoneBlock3)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqSnowBlock3)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqPullturnip)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqPullturnip2)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqPullturnip3)
													|| squares[col + 1][row - 1]
															.isType(Square.Type.sqPullturnip4))) {

										squares[col + 1][row - 1].isLocked = true;
										break rows;
									}

									else if (row - 1 >= 0
											&& col - 1 >= 0
											&& !squares[col - 1][row - 1].isMarked
											&& !squares[col - 1][row - 1]
													.isType(Square.Type.sqEmpty)
											&& !(squares[col - 1][row - 1]
													.isType(Square.Type.sqObstruct) || blockMap[col - 1][row - 1] == 2)
											&& !(squares[col - 1][row - 1].isType(Square.Type.sqStoneBlock)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqSnowBlock)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqStoneBlock2)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqSnowBlock2)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqStoneBlock3)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqSnowBlock3)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqPullturnip)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqPullturnip2)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqPullturnip3)
													|| squares[col - 1][row - 1]
															.isType(Square.Type.sqPullturnip4))) {

										squares[col - 1][row - 1].isFixed = true;
										break rows;
									}
								}
							}
						}
					}
				}
			}
		}
	}

}
