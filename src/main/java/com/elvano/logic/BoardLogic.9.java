package com.elvano.logic;
import com.elvano.logic.Square.Type;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;
import java.util.ArrayList;

/**
 * Works on a fixed 8 x 8 board: every loop runs 0..7, so squares and blockMap must both be at
 * least 8 x 8 and are indexed [row][col].
 */
public class BoardLogic {
	public Square[][] squares;
	public Cell target;
	public int moveCount = 0;
	public int[][] blockMap;
	public MultipleMatch cellGroups;
	/**
	 * Field initialisers run in every constructor, including the copy made in findSwapMoves, so
	 * StageManager.instance and its game stage must already exist whenever a BoardLogic is
	 * created.
	 */
	BoardView board = StageManager.instance.getGameStage().board;
	GameStage stage = StageManager.instance.getGameStage();

	int leftMark;
	int topMark;
	int cursorRow;

	// Looks for a swap that would make a match and stores the involved cells in cellGroups.
	// Returns a single (-1, -1) cell when the board already holds a match.
	public ArrayList<Cell> findSwapMoves() {
		// Returns an empty list when no move is found, a single (-1, -1) cell when a match already
		// exists, and otherwise the cell at (row, col) of the first usable pair.
		ArrayList<Cell> arr = new ArrayList<Cell>();
		boolean found = false;
		cellGroups = new MultipleMatch();
		new Match();
		// Only the emptiness of this result matters; the scan below runs only on a board with no
		// current match.
		MultipleMatch match = findMatches();

		if (match.isEmpty()) {
			// Every trial swap is made on tmpLogic and undone right after, so one copy serves the
			// whole scan.
			BoardLogic tmpLogic = new BoardLogic(this);

			// Try swapping each plain coloured square with a coloured neighbour; block values 2, 3 and 5 can't be swapped
			for (int row = 0; row < 8; row++) {
				// Scans in row order and tries left, right, up, then down, returning on the first
				// hit, so the result is always the first such cell in that order.
				for (int col = 0; col < 8; col++) {
					// Only the six plain colours can start a trial, and the neighbour must be one
					// of them too; any other type is never moved in this phase.
					if (squares[row][col].getType().equals(Type.sqPink) || squares[row][col].getType().equals(Type.sqYellow) || squares[row][col].getType().equals(Type.sqBlue)
							|| squares[row][col].getType().equals(Type.sqGreen) || squares[row][col].getType().equals(Type.sqPurple)
							|| squares[row][col].getType().equals(Type.sqWhite)) {
						if (col > 0) {
							if (squares[row][col - 1].getType().equals(Type.sqPink) || squares[row][col - 1].getType().equals(Type.sqYellow) || squares[row][col - 1].getType().equals(Type.sqBlue)
									|| squares[row][col - 1].getType().equals(Type.sqGreen) || squares[row][col - 1].getType().equals(Type.sqPurple)
									|| squares[row][col - 1].getType().equals(Type.sqWhite)) {
								if (blockMap[row][col] != 2 && blockMap[row][col - 1] != 2) {
									if (blockMap[row][col] != 3 && blockMap[row][col - 1] != 3) {
										if (blockMap[row][col] != 5 && blockMap[row][col - 1] != 5) {
											tmpLogic.swapSquares(row, col, row, col - 1);
											// Only the two swapped cells are checked for lines,
											// which is enough because the board held no match
											// before the swap.
											MultipleMatch match2 = tmpLogic.findLines(row, col, row, col - 1);
											// A line alone is not enough: the square picked by the
											// first cell of the first line must have the same type
											// as the square that sat at (row, col) before the
											// swap.
											if ((match2.size() > 0) && ((squares[row][col].getType()) == (tmpLogic.squares[((Cell) match2.get(0).get(0)).col][((Cell) match2.get(0).get(0)).row].getType()))) {
												arr.add(new Cell(row, col));
												found = true;
												Match match4 = new Match();
												// The group is built from the full match list of the
												// swapped copy, and then the cell at (row, col) is
												// appended, so cellGroups always ends with the cell
												// that was moved.
												addAndRemoveCell(match4, tmpLogic.findMatches(), row, col - 1);
												match4.add(new Cell(row, col));
												cellGroups.add(match4);
											}
											// The swap is undone before returning, so tmpLogic is
											// back in its starting state for the next trial
											// whether or not this one succeeded.
											tmpLogic.swapSquares(row, col, row, col - 1);
											if (found) {
												return arr;
											}
										}
									}
								}
							}
						}
						if (col < 7) {
							if (squares[row][col + 1].getType().equals(Type.sqPink) || squares[row][col + 1].getType().equals(Type.sqYellow) || squares[row][col + 1].getType().equals(Type.sqBlue)
									|| squares[row][col + 1].getType().equals(Type.sqGreen) || squares[row][col + 1].getType().equals(Type.sqPurple)
									|| squares[row][col + 1].getType().equals(Type.sqWhite)) {
								if (blockMap[row][col] != 2 && blockMap[row][col + 1] != 2) {
									if (blockMap[row][col] != 3 && blockMap[row][col + 1] != 3) {
										if (blockMap[row][col] != 5 && blockMap[row][col + 1] != 5) {
											tmpLogic.swapSquares(row, col, row, col + 1);
											// The reset matters from here on; the first direction
											// can rely on the starting false value because any
											// earlier true value has already returned.
											found = false;
											MultipleMatch match2 = tmpLogic.findLines(row, col, row, col + 1);
											if ((match2.size() > 0) && ((squares[row][col].getType()) == (tmpLogic.squares[((Cell) match2.get(0).get(0)).col][((Cell) match2.get(0).get(0)).row].getType()))) {
												arr.add(new Cell(row, col));

												found = true;
												Match match4 = new Match();
												addAndRemoveCell(match4, tmpLogic.findMatches(), row, col + 1);
												match4.add(new Cell(row, col));
												cellGroups.add(match4);
											}
											tmpLogic.swapSquares(row, col, row, col + 1);
											if (found) {
												return arr;
											}
										}
									}
								}
							}
						}
						if (row > 0) {
							if (squares[row - 1][col].getType().equals(Type.sqPink) || squares[row - 1][col].getType().equals(Type.sqYellow) || squares[row - 1][col].getType().equals(Type.sqBlue)
									|| squares[row - 1][col].getType().equals(Type.sqGreen) || squares[row - 1][col].getType().equals(Type.sqPurple)
									|| squares[row - 1][col].getType().equals(Type.sqWhite)) {
								if (blockMap[row][col] != 2 && blockMap[row - 1][col] != 2) {
									if (blockMap[row][col] != 3 && blockMap[row - 1][col] != 3) {
										if (blockMap[row][col] != 5 && blockMap[row - 1][col] != 5) {
											tmpLogic.swapSquares(row, col, row - 1, col);
											found = false;
											MultipleMatch match2 = tmpLogic.findLines(row, col, row - 1, col);
											if ((match2.size() > 0) && ((squares[row][col].getType()) == (tmpLogic.squares[((Cell) match2.get(0).get(0)).col][((Cell) match2.get(0).get(0)).row].getType()))) {
												arr.add(new Cell(row, col));
												found = true;
												Match match4 = new Match();
												addAndRemoveCell(match4, tmpLogic.findMatches(), row - 1, col);
												match4.add(new Cell(row, col));
												cellGroups.add(match4);
											}
											tmpLogic.swapSquares(row, col, row - 1, col);

											if (found) {
												return arr;
											}
										}
									}
								}
							}
						}
						if (row < 7) {
							if (squares[row + 1][col].getType().equals(Type.sqPink) || squares[row + 1][col].getType().equals(Type.sqYellow) || squares[row + 1][col].getType().equals(Type.sqBlue)
									|| squares[row + 1][col].getType().equals(Type.sqGreen) || squares[row + 1][col].getType().equals(Type.sqPurple)
									|| squares[row + 1][col].getType().equals(Type.sqWhite)) {
								if (blockMap[row][col] != 2 && blockMap[row + 1][col] != 2) {
									if (blockMap[row][col] != 3 && blockMap[row + 1][col] != 3) {
										if (blockMap[row][col] != 5 && blockMap[row + 1][col] != 5) {
											tmpLogic.swapSquares(row, col, row + 1, col);
											found = false;
											MultipleMatch match2 = tmpLogic.findLines(row, col, row + 1, col);
											if ((match2.size() > 0) && ((squares[row][col].getType()) == (tmpLogic.squares[((Cell) match2.get(0).get(0)).col][((Cell) match2.get(0).get(0)).row].getType()))) {
												arr.add(new Cell(row, col));
												found = true;
												Match match4 = new Match();
												addAndRemoveCell(match4, tmpLogic.findMatches(), row + 1, col);
												match4.add(new Cell(row, col));
												cellGroups.add(match4);
											}
											tmpLogic.swapSquares(row, col, row + 1, col);

											if (found) {
												return arr;
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// No ordinary swap found: look for pairs of special squares that can be swapped
			if (arr.size() <= 0) {
				// The second pass runs only when no plain swap makes a line. Its outer test still
				// requires (row, col) to hold a plain colour.
				for (int row = 0; row < 8; row++) {
					for (int col = 0; col < 8; col++) {
						if (squares[row][col].getType().equals(Type.sqPink) || squares[row][col].getType().equals(Type.sqYellow) || squares[row][col].getType().equals(Type.sqBlue)
								|| squares[row][col].getType().equals(Type.sqGreen) || squares[row][col].getType().equals(Type.sqPurple)
								|| squares[row][col].getType().equals(Type.sqWhite)) {
							if (col > 0) {
								// Two neighbours that are each selected, checked, cleared or
								// hidden count as a move even though neither swap makes a line.
								if (squares[row][col].isSelected() || squares[row][col].isChecked() || squares[row][col].isCleared() || squares[row][col].isHidden()) {
									if (squares[row][col - 1].isSelected() || squares[row][col - 1].isChecked() || squares[row][col - 1].isCleared() || squares[row][col - 1].isHidden()) {
										if (blockMap[row][col] != 2 && blockMap[row][col - 1] != 2) {
											if (blockMap[row][col] != 3 && blockMap[row][col - 1] != 3) {
												if (blockMap[row][col] != 5 && blockMap[row][col - 1] != 5) {
													arr.add(new Cell(row, col));
													Match match3 = new Match();
													match3.add(new Cell(row, col));
													match3.add(new Cell(row, col - 1));
													cellGroups.add(match3);
												}
											}
										}
									}
								}

								// A hidden square next to a plain colour also counts. Both this
								// test and the one above can pass for the same pair, which adds
								// the cell to arr twice and adds two groups to cellGroups.
								if ((squares[row][col].isHidden() && (squares[row][col - 1].isType(Type.sqPink) || squares[row][col - 1].isType(Type.sqYellow) || squares[row][col - 1].isType(Type.sqBlue)
										|| squares[row][col - 1].isType(Type.sqGreen) || squares[row][col - 1].isType(Type.sqPurple) || squares[row][col - 1].isType(Type.sqWhite)))
										|| (squares[row][col - 1].isHidden() && (squares[row][col].isType(Type.sqPink) || squares[row][col].isType(Type.sqYellow) || squares[row][col].isType(Type.sqBlue)
										|| squares[row][col].isType(Type.sqGreen) || squares[row][col].isType(Type.sqPurple) || squares[row][col].isType(Type.sqWhite)))) {
									if (blockMap[row][col] != 2 && blockMap[row][col - 1] != 2) {
										if (blockMap[row][col] != 3 && blockMap[row][col - 1] != 3) {
											if (blockMap[row][col] != 5 && blockMap[row][col - 1] != 5) {
												arr.add(new Cell(row, col));
												Match match3 = new Match();
												match3.add(new Cell(row, col));
												match3.add(new Cell(row, col - 1));
												cellGroups.add(match3);
											}
										}
									}
								}
								// The return waits until both tests for this direction have run,
								// so each direction can add up to two entries before the scan
								// stops.
								if (arr.size() > 0) {
									return arr;
								}
							}
							if (col < 7) {
								if (squares[row][col].isSelected() || squares[row][col].isChecked() || squares[row][col].isCleared() || squares[row][col].isHidden()) {
									if (squares[row][col + 1].isSelected() || squares[row][col + 1].isChecked() || squares[row][col + 1].isCleared() || squares[row][col + 1].isHidden()) {
										if (blockMap[row][col] != 2 && blockMap[row][col + 1] != 2) {
											if (blockMap[row][col] != 3 && blockMap[row][col + 1] != 3) {
												if (blockMap[row][col] != 5 && blockMap[row][col + 1] != 5) {
													arr.add(new Cell(row, col));
													Match match3 = new Match();
													match3.add(new Cell(row, col));
													match3.add(new Cell(row, col + 1));
													cellGroups.add(match3);
												}
											}
										}
									}
								}
								if ((squares[row][col].isHidden() && (squares[row][col + 1].isType(Type.sqPink) || squares[row][col + 1].isType(Type.sqYellow) || squares[row][col + 1].isType(Type.sqBlue)
										|| squares[row][col + 1].isType(Type.sqGreen) || squares[row][col + 1].isType(Type.sqPurple) || squares[row][col + 1].isType(Type.sqWhite)))
										|| (squares[row][col + 1].isHidden() && (squares[row][col].isType(Type.sqPink) || squares[row][col].isType(Type.sqYellow) || squares[row][col].isType(Type.sqBlue)
										|| squares[row][col].isType(Type.sqGreen) || squares[row][col].isType(Type.sqPurple) || squares[row][col].isType(Type.sqWhite)))) {
									if (blockMap[row][col] != 2 && blockMap[row][col + 1] != 2) {
										if (blockMap[row][col] != 3 && blockMap[row][col + 1] != 3) {
											if (blockMap[row][col] != 5 && blockMap[row][col + 1] != 5) {
												arr.add(new Cell(row, col));
												Match match3 = new Match();
												match3.add(new Cell(row, col));
												match3.add(new Cell(row, col + 1));
												cellGroups.add(match3);
											}
										}
									}
								}
								if (arr.size() > 0) {
									return arr;
								}
							}
							if (row > 0) {
								if (squares[row][col].isSelected() || squares[row][col].isChecked() || squares[row][col].isCleared() || squares[row][col].isHidden()) {
									if (squares[row - 1][col].isSelected() || squares[row - 1][col].isChecked() || squares[row - 1][col].isCleared() || squares[row - 1][col].isHidden()) {
										if (blockMap[row][col] != 2 && blockMap[row - 1][col] != 2) {
											if (blockMap[row][col] != 3 && blockMap[row - 1][col] != 3) {
												if (blockMap[row][col] != 5 && blockMap[row - 1][col] != 5) {
													arr.add(new Cell(row, col));
													Match match3 = new Match();
													match3.add(new Cell(row, col));
													match3.add(new Cell(row - 1, col));
													cellGroups.add(match3);
												}
											}
										}
									}
								}
								if ((squares[row][col].isHidden() && (squares[row - 1][col].isType(Type.sqPink) || squares[row - 1][col].isType(Type.sqYellow) || squares[row - 1][col].isType(Type.sqBlue)
										|| squares[row - 1][col].isType(Type.sqGreen) || squares[row - 1][col].isType(Type.sqPurple) || squares[row - 1][col].isType(Type.sqWhite)))
										|| (squares[row - 1][col].isHidden() && (squares[row][col].isType(Type.sqPink) || squares[row][col].isType(Type.sqYellow) || squares[row][col].isType(Type.sqBlue)
										|| squares[row][col].isType(Type.sqGreen) || squares[row][col].isType(Type.sqPurple) || squares[row][col].isType(Type.sqWhite)))) {
									if (blockMap[row][col] != 2 && blockMap[row - 1][col] != 2) {
										if (blockMap[row][col] != 3 && blockMap[row - 1][col] != 3) {
											if (blockMap[row][col] != 5 && blockMap[row - 1][col] != 5) {
												arr.add(new Cell(row, col));
												Match match3 = new Match();
												match3.add(new Cell(row, col));
												match3.add(new Cell(row - 1, col));
												cellGroups.add(match3);
											}
										}
									}
								}
								if (arr.size() > 0) {
									return arr;
								}
							}
							if (row < 7) {
								if (squares[row][col].isSelected() || squares[row][col].isChecked() || squares[row][col].isCleared() || squares[row][col].isHidden()) {
									if (squares[row + 1][col].isSelected() || squares[row + 1][col].isChecked() || squares[row + 1][col].isCleared() || squares[row + 1][col].isHidden()) {
										if (blockMap[row][col] != 2 && blockMap[row + 1][col] != 2) {
											if (blockMap[row][col] != 3 && blockMap[row + 1][col] != 3) {
												if (blockMap[row][col] != 5 && blockMap[row + 1][col] != 5) {
													arr.add(new Cell(row, col));
													Match match3 = new Match();
													match3.add(new Cell(row, col));
													match3.add(new Cell(row + 1, col));
													cellGroups.add(match3);
												}
											}
										}
									}
								}
								if ((squares[row][col].isHidden() && (squares[row + 1][col].isType(Type.sqPink) || squares[row + 1][col].isType(Type.sqYellow) || squares[row + 1][col].isType(Type.sqBlue)
										|| squares[row + 1][col].isType(Type.sqGreen) || squares[row + 1][col].isType(Type.sqPurple) || squares[row + 1][col].isType(Type.sqWhite)))
										|| (squares[row + 1][col].isHidden() && (squares[row][col].isType(Type.sqPink) || squares[row][col].isType(Type.sqYellow) || squares[row][col].isType(Type.sqBlue)
										|| squares[row][col].isType(Type.sqGreen) || squares[row][col].isType(Type.sqPurple) || squares[row][col].isType(Type.sqWhite)))) {
									if (blockMap[row][col] != 2 && blockMap[row + 1][col] != 2) {
										if (blockMap[row][col] != 3 && blockMap[row + 1][col] != 3) {
											if (blockMap[row][col] != 5 && blockMap[row + 1][col] != 5) {
												arr.add(new Cell(row, col));
												Match match3 = new Match();
												match3.add(new Cell(row, col));
												match3.add(new Cell(row + 1, col));
												cellGroups.add(match3);
											}
										}
									}
								}
								if (arr.size() > 0) {
									return arr;
								}
							}
						}
					}
				}
			}
		} else {
			// (-1, -1) is outside the 0..7 board, so callers can tell it apart from a real cell.
			// cellGroups stays empty in this case.
			arr.add(new Cell(-1, -1));
			return arr;
		}
		// Reached only when neither pass found a pair, so arr is empty and cellGroups is empty
		// too.
		return arr;
	}

	/**
	 * Resets only these four flags on all 64 squares; type and extra are left as they are.
	 */
	public void clearFlags() {
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {
				squares[row][col].isMarked = false;
				squares[row][col].isLocked = false;
				squares[row][col].isFixed = false;
				squares[row][col].isSealed = false;
			}
		}
	}

	@Override
	public String toString() {
		// Writes one board row per line, each square as "(type, extra)" followed by two spaces,
		// and ends with an extra blank line. An 8 x 8 board gives 64 entries on 8 lines.
		String returnStr = new String("");
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {

				returnStr += "(" + squares[row][col].type + ", " + squares[row][col].extra + ")" + "  ";
			}
			returnStr += "\n";
		}
		returnStr += "\n";
		return returnStr;
	}
}
