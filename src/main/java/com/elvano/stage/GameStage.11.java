package com.elvano.stage;
import com.badlogic.gdx.math.Vector3;
import com.elvano.data.GameData;
import com.elvano.layout.OverlayManager;
import com.elvano.logic.BoardView;
import com.elvano.logic.Cell;
import com.elvano.logic.GameWorld;
import com.elvano.logic.Match;
import com.elvano.logic.MultipleMatch;
import com.elvano.logic.Square;
import com.elvano.sprite.SpineActor2;
import com.elvano.ui.widget.OffsetImage;
import java.util.ArrayList;
import java.util.Collections;

public class GameStage extends BaseStage {
	public static boolean isPaused = false;

	public static Vector3 touchPoint = null;

	OffsetImage background;

	SpineActor2 hintGroup;

	public BoardView board;

	OffsetImage backdrop;

	public Cell firstSelected;
	public Cell cursor;

	float animTimer;

	private int comboLevel = 0;

	boolean feverFlag = false;

	/**
	 * Relaxes step costs on the neighbours of (col, row), treating counter as the cost already
	 * paid to reach it. Squares one step away orthogonally cost 1, diagonal ones cost 2, and
	 * squares two steps away orthogonally cost 3. Returns the largest cost among the neighbours
	 * that are not obstructed. For example, with counter 4 and every neighbour open, the costs are
	 * 5, 6 and 7, and 7 is returned.
	 */
	public int findFarthestMove(int col, int row, int counter) { // 找到最远能移动到哪里
		ArrayList<Integer> moves = new ArrayList<Integer>();

		for (int i = 1; i < 3; i++) { // i=1,counter+=1,i=2,counter+=3
			// Coordinates are valid from 0 to 7 on both axes, so the board is 8 by 8. Out-of-range
			// neighbours are skipped.
			if (col - i >= 0 && col - i <= 7) {
				if (i == 1) {
					// A step cost of 0 means the square has not been reached yet. After that, only
					// a smaller cost replaces the stored one, so repeated calls keep the cheapest
					// cost found.
					if (GameWorld.getBoard().getSquare(col - i, row).getStepCost() == 0) {
						GameWorld.getBoard().getSquare(col - i, row).setStepCost(counter + 1);
					} else if (counter + 1 < GameWorld.getBoard().getSquare(col - i, row).getStepCost()) {
						GameWorld.getBoard().getSquare(col - i, row).setStepCost(counter + 1);
					}
					// An obstructed square still gets its cost written above, but it adds no entry
					// to moves.
					if (!GameWorld.getBoard().getSquare(col - i, row).isType(Square.Type.sqObstruct)) {
						moves.add(counter + 1);
					}
				} else if (i == 2) {
					// A square two steps away is priced whatever the square between holds.
					if (GameWorld.getBoard().getSquare(col - i, row).getStepCost() == 0) {
						GameWorld.getBoard().getSquare(col - i, row).setStepCost(counter + 3);
					} else if (counter + 3 < GameWorld.getBoard().getSquare(col - i, row).getStepCost()) {
						GameWorld.getBoard().getSquare(col - i, row).setStepCost(counter + 3);
					}
					if (!GameWorld.getBoard().getSquare(col - i, row).isType(Square.Type.sqObstruct)) {
						moves.add(counter + 3);
					}
				}
			}
			if (col + i >= 0 && col + i <= 7) {
				if (i == 1) {
					if (GameWorld.getBoard().getSquare(col + i, row).getStepCost() == 0) {
						GameWorld.getBoard().getSquare(col + i, row).setStepCost(counter + 1);
					} else if (counter + 1 < GameWorld.getBoard().getSquare(col + i, row).getStepCost()) {
						GameWorld.getBoard().getSquare(col + i, row).setStepCost(counter + 1);
					}
					if (!GameWorld.getBoard().getSquare(col + i, row).isType(Square.Type.sqObstruct)) {
						moves.add(counter + 1);
					}
				} else if (i == 2) {
					if (GameWorld.getBoard().getSquare(col + i, row).getStepCost() == 0) {
						GameWorld.getBoard().getSquare(col + i, row).setStepCost(counter + 3);
					} else if (counter + 3 < GameWorld.getBoard().getSquare(col + i, row).getStepCost()) {
						GameWorld.getBoard().getSquare(col + i, row).setStepCost(counter + 3);
					}
					if (!GameWorld.getBoard().getSquare(col + i, row).isType(Square.Type.sqObstruct)) {
						moves.add(counter + 3);
					}
				}
			}
			if (row - i >= 0 && row - i <= 7) {
				if (i == 1) {
					if (GameWorld.getBoard().getSquare(col, row - i).getStepCost() == 0) {
						GameWorld.getBoard().getSquare(col, row - i).setStepCost(counter + 1);
					} else if (counter + 1 < GameWorld.getBoard().getSquare(col, row - i).getStepCost()) {
						GameWorld.getBoard().getSquare(col, row - i).setStepCost(counter + 1);
					}
					if (!GameWorld.getBoard().getSquare(col, row - i).isType(Square.Type.sqObstruct)) {
						moves.add(counter + 1);
					}
				} else if (i == 2) {
					if (GameWorld.getBoard().getSquare(col, row - i).getStepCost() == 0) {
						GameWorld.getBoard().getSquare(col, row - i).setStepCost(counter + 3);
					} else if (counter + 3 < GameWorld.getBoard().getSquare(col, row - i).getStepCost()) {
						GameWorld.getBoard().getSquare(col, row - i).setStepCost(counter + 3);
					}
					if (!GameWorld.getBoard().getSquare(col, row - i).isType(Square.Type.sqObstruct)) {
						moves.add(counter + 3);
					}
				}
			}
			if (row + i >= 0 && row + i <= 7) {
				if (i == 1) {
					if (GameWorld.getBoard().getSquare(col, row + i).getStepCost() == 0) {
						GameWorld.getBoard().getSquare(col, row + i).setStepCost(counter + 1);
					} else if (counter + 1 < GameWorld.getBoard().getSquare(col, row + i).getStepCost()) {
						GameWorld.getBoard().getSquare(col, row + i).setStepCost(counter + 1);
					}
					if (!GameWorld.getBoard().getSquare(col, row + i).isType(Square.Type.sqObstruct)) {
						moves.add(counter + 1);
					}
				} else if (i == 2) {
					if (GameWorld.getBoard().getSquare(col, row + i).getStepCost() == 0) {
						GameWorld.getBoard().getSquare(col, row + i).setStepCost(counter + 3);
					} else if (counter + 3 < GameWorld.getBoard().getSquare(col, row + i).getStepCost()) {
						GameWorld.getBoard().getSquare(col, row + i).setStepCost(counter + 3);
					}
					if (!GameWorld.getBoard().getSquare(col, row + i).isType(Square.Type.sqObstruct)) {
						moves.add(counter + 3);
					}
				}
			}
		}

		// Diagonal neighbours are checked only at distance 1, with cost counter + 2.
		if (col - 1 >= 0 && col - 1 <= 7 && row - 1 >= 0 && row - 1 <= 7) {
			if (GameWorld.getBoard().getSquare(col - 1, row - 1).getStepCost() == 0) {
				GameWorld.getBoard().getSquare(col - 1, row - 1).setStepCost(counter + 2);
			} else if (counter + 2 < GameWorld.getBoard().getSquare(col - 1, row - 1).getStepCost()) {
				GameWorld.getBoard().getSquare(col - 1, row - 1).setStepCost(counter + 2);
			}
			if (!GameWorld.getBoard().getSquare(col - 1, row - 1).isType(Square.Type.sqObstruct)) {
				moves.add(counter + 2);
			}
		}
		if (col - 1 >= 0 && col - 1 <= 7 && row + 1 >= 0 && row + 1 <= 7) {
			if (GameWorld.getBoard().getSquare(col - 1, row + 1).getStepCost() == 0) {
				GameWorld.getBoard().getSquare(col - 1, row + 1).setStepCost(counter + 2);
			} else if (counter + 2 < GameWorld.getBoard().getSquare(col - 1, row + 1).getStepCost()) {
				GameWorld.getBoard().getSquare(col - 1, row + 1).setStepCost(counter + 2);
			}
			if (!GameWorld.getBoard().getSquare(col - 1, row + 1).isType(Square.Type.sqObstruct)) {
				moves.add(counter + 2);
			}
		}

		if (col + 1 >= 0 && col + 1 <= 7 && row - 1 >= 0 && row - 1 <= 7) {
			if (GameWorld.getBoard().getSquare(col + 1, row - 1).getStepCost() == 0) {
				GameWorld.getBoard().getSquare(col + 1, row - 1).setStepCost(counter + 2);
			} else if (counter + 2 < GameWorld.getBoard().getSquare(col + 1, row - 1).getStepCost()) {
				GameWorld.getBoard().getSquare(col + 1, row - 1).setStepCost(counter + 2);
			}
			if (!GameWorld.getBoard().getSquare(col + 1, row - 1).isType(Square.Type.sqObstruct)) {
				moves.add(counter + 2);
			}
		}

		if (col + 1 >= 0 && col + 1 <= 7 && row + 1 >= 0 && row + 1 <= 7) {
			if (GameWorld.getBoard().getSquare(col + 1, row + 1).getStepCost() == 0) {
				GameWorld.getBoard().getSquare(col + 1, row + 1).setStepCost(counter + 2);
			} else if (counter + 2 < GameWorld.getBoard().getSquare(col + 1, row + 1).getStepCost()) {
				GameWorld.getBoard().getSquare(col + 1, row + 1).setStepCost(counter + 2);
			}
			if (!GameWorld.getBoard().getSquare(col + 1, row + 1).isType(Square.Type.sqObstruct)) {
				moves.add(counter + 2);
			}
		}
		// Sorting is ascending, so the last element is the maximum.
		Collections.sort(moves); // 对list进行排序
		// If every neighbour is obstructed or off the board, moves is empty and get(-1) throws
		// IndexOutOfBoundsException.
		return moves.get(moves.size() - 1);
	}

	public void initBackground() {
		System.out.println("gamestage initBG!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		background = board.background;
		// The same scale goes on the background, the foreground and the dim backdrop so the three
		// layers stay aligned.
		float scale = getViewport().b() / getViewport().f();
		background.setScale(scale);
		board.foreground.setScale(scale);
		backdrop = new OffsetImage(OverlayManager.createDimTexture());
		backdrop.setScale(scale);

		sceneLoader.getRoot().getCompositeById("gameui").getCompositeById("scorepoint").setVisible(false);
		// This runs after every layer is scaled, so the viewport update sees the final sizes.
		updateViewport();
	}

	/**
	 * bonus may be negative. Item 0 is clamped back to 0 afterwards, so a count of 3 with a bonus
	 * of -5 ends at 0.
	 */
	public void applyBonus(int bonus) {
		GameData.addItemCount(bonus, 0);
		if (GameData.getItemCount(0) < 0) {
			GameData.setItemCount(0, 0);
		}
		refreshScore();
	}

	/**
	 * Applies one hit per matched cell to the obstacle on its square: a snow block is hit once, a
	 * turnip or number badge goes to state 2, and a ball is removed. Each effect is skipped while
	 * its pending list is non-empty.
	 */
	public void triggerSquareEffects(Match match) {
		for (int j = 0; j < match.size(); j++) {
			if (GameWorld.getBoard().getSquare(((Cell) match.get(j)).col, ((Cell) match.get(j)).row).isType(Square.Type.sqSnowBlock3)) {
				int col = ((Cell) match.get(j)).col;
				int row = ((Cell) match.get(j)).row;
				if (board.findBlockAt(col, row) != null) {
					if (GameWorld.getBoard().pendingSnowBlocks.size() == 0) {
						board.findBlockAt(col, row).hit(1);
					}
				}
			} else if (GameWorld.getBoard().getSquare(((Cell) match.get(j)).col, ((Cell) match.get(j)).row).isType(Square.Type.sqSnowBlock2)) {
				int col = ((Cell) match.get(j)).col;
				int row = ((Cell) match.get(j)).row;
				if (board.findBlockAt(col, row) != null) {
					if (GameWorld.getBoard().pendingSnowBlocks.size() == 0) {
						board.findBlockAt(col, row).hit(1);
					}
				}
			} else if (GameWorld.getBoard().getSquare(((Cell) match.get(j)).col, ((Cell) match.get(j)).row).isType(Square.Type.sqSnowBlock)) {
				int col = ((Cell) match.get(j)).col;
				int row = ((Cell) match.get(j)).row;
				if (board.findBlockAt(col, row) != null) {
					if (GameWorld.getBoard().pendingSnowBlocks.size() == 0) {
						board.findBlockAt(col, row).hit(1);
					}
				}
			} else if (GameWorld.getBoard().getSquare(((Cell) match.get(j)).col, ((Cell) match.get(j)).row).isType(Square.Type.sqPullturnip)) {
				int col = ((Cell) match.get(j)).col;
				int row = ((Cell) match.get(j)).row;
				if (board.findTurnipAt(col, row) != null) {
					if (GameWorld.getBoard().pendingTurnips.size() == 0) {
						board.findTurnipAt(col, row).setState(2);
					}
				}
			} else if (GameWorld.getBoard().getSquare(((Cell) match.get(j)).col, ((Cell) match.get(j)).row).isType(Square.Type.sqPullturnip2)) {
				int col = ((Cell) match.get(j)).col;
				int row = ((Cell) match.get(j)).row;
				if (board.findTurnipAt(col, row) != null) {
					if (GameWorld.getBoard().pendingTurnips.size() == 0) {
						board.findTurnipAt(col, row).setState(2);
					}
				}
			} else if (GameWorld.getBoard().getSquare(((Cell) match.get(j)).col, ((Cell) match.get(j)).row).isType(Square.Type.sqPullturnip3)) {
				int col = ((Cell) match.get(j)).col;
				int row = ((Cell) match.get(j)).row;
				if (board.findTurnipAt(col, row) != null) {
					if (GameWorld.getBoard().pendingTurnips.size() == 0) {
						board.findTurnipAt(col, row).setState(2);
					}
				}
			} else if (GameWorld.getBoard().getSquare(((Cell) match.get(j)).col, ((Cell) match.get(j)).row).isType(Square.Type.sqPullturnip4)) {
				int col = ((Cell) match.get(j)).col;
				int row = ((Cell) match.get(j)).row;
				if (board.findTurnipAt(col, row) != null) {
					if (GameWorld.getBoard().pendingTurnips.size() == 0) {
						board.findTurnipAt(col, row).setState(2);
					}
				}
			} else if (GameWorld.getBoard().getSquare(((Cell) match.get(j)).col, ((Cell) match.get(j)).row).isType(Square.Type.sqball)) {
				int col = ((Cell) match.get(j)).col;
				int row = ((Cell) match.get(j)).row;
				if (board.findNumberBadgeAt(col, row) != null) {
					if (GameWorld.getBoard().pendingBalls.size() == 0) {
						// The ball is removed from the board model before its badge changes state.
						GameWorld.getBoard().removeBall(col, row);
						board.findNumberBadgeAt(col, row).setState(2);
					}
				}
			}
			// This check is separate from the type chain above, so one cell can affect both its
			// obstacle and its state-3 graphic.
			if (GameWorld.getBoard().getSquareState(((Cell) match.get(j)).col, ((Cell) match.get(j)).row) == 3) {
				if (board.findGfxAt(((Cell) match.get(j)).col, ((Cell) match.get(j)).row) != null) {
					if (GameWorld.getBoard().pendingGfx.size() == 0) {
						board.findGfxAt(((Cell) match.get(j)).col, ((Cell) match.get(j)).row).setState(2);
					}
				}
			}
		}
	}

	/** 为所有匹配的格子计算分数 */
	public void resolveMultipleMatch(MultipleMatch multipleMatch) {
		// This equals comboLevel. While comboLevel is still 0, every multiplied score below
		// truncates to 0. At comboLevel 3, a type-1 swap scores (int)(250 * 3) = 750 on each
		// swapped cell.
		float c4M = 1f + (comboLevel - 1) * 1.0f;
		Match match = new Match();
		MultipleMatch m = new MultipleMatch();
		m = (MultipleMatch) multipleMatch.clone();
		Match m1 = new Match();
		Match m2 = new Match();
		Match m3 = new Match();
		// All matches are flattened into one list. A cell in two matches appears twice.
		for (int tempCount = 0; tempCount < m.size(); tempCount++) {
			for (int tempCount2 = 0; tempCount2 < m.get(tempCount).size(); tempCount2++) {
				match.add((Cell) m.get(tempCount).get(tempCount2));
			}
		}
		for (int i = 0; i < match.size(); i++) {
			// Every matched square starts at the base score of 10 before tiered or special scores
			// overwrite it.
			GameWorld.getBoard().getSquare(((Cell) match.get(i)).col, ((Cell) match.get(i)).row).score = 10;
		}
		// A col of -1 means no swap is selected, so only base and tier scoring apply.
		if (this.firstSelected.col == -1) {
			collectMatches(match, m1, m2, m3);
			assignTierScores(match, m1, m2, m3);
			return;
		}

		// evaluateSwap sets swapType, which the switch reads next. Cases 2 and 3 score the same.
		GameWorld.getBoard().evaluateSwap(firstSelected.col, firstSelected.row, cursor.col, cursor.row);
		switch (GameWorld.getBoard().swapType) {
		case 0:
			collectMatches(match, m1, m2, m3);
			assignTierScores(match, m1, m2, m3);
			break;
		case 1:
			GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).score = (int) (250 * c4M);
			GameWorld.getBoard().getSquare(cursor.col, cursor.row).score = (int) (250 * c4M);
			filterMatch(match, 1);
			collectMatches(match, m1, m2, m3);
			for (int k = 0; k < match.size(); k++) {
				// feverFlag is reset for each cell. It marks cells listed in specialCells, which
				// get a flat score and leave the list.
				feverFlag = false;
				for (int n = 0; n < GameWorld.getBoard().specialCells.size(); n++) {
					if (((Cell) match.get(k)).col == ((Cell) GameWorld.getBoard().specialCells.get(n)).col && ((Cell) match.get(k)).row == ((Cell) GameWorld.getBoard().specialCells.get(n)).row) {
						GameWorld.getBoard().getSquare(((Cell) match.get(k)).col, ((Cell) match.get(k)).row).score = (int) (30 * c4M);
						feverFlag = true;
					}
				}
				if (feverFlag == true) {
					// Removing the cell means assignTierScores cannot overwrite its flat score.
					// k-- keeps the index on the element that shifted into this slot.
					match.remove(k);
					k--;
				}
			}
			assignTierScores(match, m1, m2, m3);

			break;
		case 2:
		case 3:
			GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).score = (int) (500 * c4M);
			GameWorld.getBoard().getSquare(cursor.col, cursor.row).score = (int) (500 * c4M);
			filterMatch(match, 1);
			collectMatches(match, m1, m2, m3);
			for (int k = 0; k < match.size(); k++) {
				feverFlag = false;
				for (int n = 0; n < GameWorld.getBoard().specialCells.size(); n++) {
					if (((Cell) match.get(k)).col == ((Cell) GameWorld.getBoard().specialCells.get(n)).col && ((Cell) match.get(k)).row == ((Cell) GameWorld.getBoard().specialCells.get(n)).row) {
						GameWorld.getBoard().getSquare(((Cell) match.get(k)).col, ((Cell) match.get(k)).row).score = (int) (35 * c4M);
						feverFlag = true;
					}
				}
				if (feverFlag == true) {
					match.remove(k);
					k--;
				}
			}
			assignTierScores(match, m1, m2, m3);

			break;
		case 4:
			GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).score = (int) (750 * c4M);
			GameWorld.getBoard().getSquare(cursor.col, cursor.row).score = (int) (750 * c4M);
			filterMatch(match, 1);
			collectMatches(match, m1, m2, m3);
			for (int k = 0; k < match.size(); k++) {
				feverFlag = false;
				for (int n = 0; n < GameWorld.getBoard().specialCells.size(); n++) {
					if (((Cell) match.get(k)).col == ((Cell) GameWorld.getBoard().specialCells.get(n)).col && ((Cell) match.get(k)).row == ((Cell) GameWorld.getBoard().specialCells.get(n)).row) {
						GameWorld.getBoard().getSquare(((Cell) match.get(k)).col, ((Cell) match.get(k)).row).score = (int) (40 * c4M);
						feverFlag = true;
					}
				}
				if (feverFlag == true) {
					match.remove(k);
					k--;
				}
			}
			assignTierScores(match, m1, m2, m3);
			break;
		// This scores the same as a move with no swap. The swapped cells keep the base score.
		case 5:
			collectMatches(match, m1, m2, m3);
			assignTierScores(match, m1, m2, m3);
			break;
		// Cases 6 to 8 give no separate score to cells in specialCells.
		case 6:
			GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).score = (int) (1000 * c4M);
			GameWorld.getBoard().getSquare(cursor.col, cursor.row).score = (int) (1000 * c4M);
			filterMatch(match, 1);
			collectMatches(match, m1, m2, m3);
			assignTierScores(match, m1, m2, m3);
			break;
		case 7:
			GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).score = (int) (1000 * c4M);
			GameWorld.getBoard().getSquare(cursor.col, cursor.row).score = (int) (1000 * c4M);
			filterMatch(match, 1);
			collectMatches(match, m1, m2, m3);
			assignTierScores(match, m1, m2, m3);
			break;
		case 8:
			GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).score = (int) (1250 * c4M);
			GameWorld.getBoard().getSquare(cursor.col, cursor.row).score = (int) (1250 * c4M);
			filterMatch(match, 1);
			collectMatches(match, m1, m2, m3);
			assignTierScores(match, m1, m2, m3);
			break;
		case 9:
			GameWorld.getBoard().getSquare(firstSelected.col, firstSelected.row).score = (int) (2500 * c4M);
			GameWorld.getBoard().getSquare(cursor.col, cursor.row).score = (int) (2500 * c4M);
			filterMatch(match, 1);
			collectMatches(match, m1, m2, m3);
			for (int k = 0; k < match.size(); k++) {
				feverFlag = false;
				for (int n = 0; n < GameWorld.getBoard().specialCells.size(); n++) {
					if (((Cell) match.get(k)).col == ((Cell) GameWorld.getBoard().specialCells.get(n)).col && ((Cell) match.get(k)).row == ((Cell) GameWorld.getBoard().specialCells.get(n)).row) {
						GameWorld.getBoard().getSquare(((Cell) match.get(k)).col, ((Cell) match.get(k)).row).score = (int) (50 * c4M);
						feverFlag = true;
					}
				}
				if (feverFlag == true) {
					match.remove(k);
					k--;
				}
			}
			assignTierScores(match, m1, m2, m3);
			break;
		// Any other swapType leaves only the base score of 10 and skips tier scoring.
		default:
			break;
		}
		return;
	}

}
