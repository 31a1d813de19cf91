package com.elvano.logic;

import com.badlogic.gdx.math.MathUtils;
import com.elvano.data.GameData;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

import java.util.ArrayList;

public class BoardLogic {

	/**
	 * Field initializers run for both constructors, copies included, so StageManager.instance and
	 * its game stage must exist before any BoardLogic is built. generateMoves uses this view to
	 * set removal and hit flags on gem sprites.
	 */
	BoardView board = StageManager.instance.getGameStage().board;

	GameStage stage = StageManager.instance.getGameStage();

	/**
	 * Set only by classifySwap and read by generateMoves: 0 takes the plain-run branch and 1 to 9
	 * select a special effect. classifySwap leaves it unchanged when no case fits, and no method
	 * here sets it back to 0, so it keeps its last special value until something outside resets
	 * it.
	 */
	public int swapKind = 0;

	/**
	 * Indexed [column][row], as getSquare shows. dropSquares moves a falling square from row j to
	 * row j + 1, so squares move toward higher rows. Entries stay null until loadLevel or the copy
	 * constructor fills them.
	 */
	public Square[][] squares= new Square[8][8];

	/**
	 * Blocker code per cell. Value 2 stops falling and swapping and is left out of allMatches.
	 * Values 3 and 5 break runs, block swaps, are split into ballCells, and move with their square
	 * when it drops. loadLevel sets 2, 3 and 5 from layer 1 codes 35, 36 and 41; 0 means none.
	 */
	public int[][] blockMap= new int[8][8];
	/**
	 * Per-cell value from layer 1: code 34 gives 1 and code 37 gives 4, otherwise 0. filterMatches
	 * lists cells holding 1 or 4 in greenBlocks but keeps them in their group.
	 */
	public int[][] cellValues= new int[8][8];
	/**
	 * Raw layer 3 value of each cell, copied by loadLevel and printed by toString; the same values
	 * build the path pairs.
	 */
	public int[][] extras= new int[8][8];
	
	public int levelId;

	public static int level;

	/**
	 * Static, so every instance sees the result of the last computeAffectedCells call.
	 */
	public static Match affectedCells=new Match();//被消除单元格周围的单元格
	public static Match pendingCells=new Match();
	public static int selectedCount=0;
	/**
	 * Static, one entry per column: the level's layout digit at index 2 × column, minus 1, so a
	 * digit 3 gives 2 and a digit 0 gives -1. The fill methods treat a negative value as no floor,
	 * and isColumnClear rewrites an entry from the static level each time it runs.
	 */
	public static int[] columnFloor;
	/**
	 * Upper bound of every colour roll: MathUtils.random(1, colorCount) includes both ends, so
	 * each of Square.typeOf(1) to Square.typeOf(colorCount) can appear.
	 */
	public static int colorCount;
	/**
	 * Nonzero entries of the level's 64 start-gem values, in table order, so its size is the count
	 * of nonzero entries.
	 */
	public static ArrayList<Integer> bonusTiles;

	/**
	 * Eight entries, each the units digit of the matching first-eight drop-position value, or 0
	 * when that value is 0; for example 27 stores 7.
	 */
	public static int[] targetCounts;

	/**
	 * Cells decoded by loadLevel from drop-position entries 8 to 15; zero entries add nothing.
	 */
	public static Match initialMatch;

	public static int levelMode;
	/**
	 * Static flag of findNextMove: cleared at entry and set true whenever it finds a square that
	 * can still move.
	 */
	public static boolean dirty;

	/**
	 * Scratch state of the fill scans, reset for every gap they examine: marked tells whether a
	 * square above the gap already falls, and gapCount how many cells the upward walk passed.
	 */
	boolean marked;
	int gapCount;

	public Match lastCandidates=new Match();

	/**
	 * Filled by findSwapMoves with the cells of the move it reports, one group per recorded move;
	 * reset on every call.
	 */
	public MultipleMatch cellGroups;
	/**
	 * Cells hit by the special effect in generateMoves; rebuilt on each call with swapKind not 0.
	 */
	Match candidates;
    /**
     * Static. The cells generateMoves starts from, either the two swapped cells or every plain run
     * cell, before any expansion; cells with blockMap 2 are then removed and the rest feed
     * computeAffectedCells.
     */
    public static Match allMatches = new Match();
	/**
	 * Cells claimed by createSpecialSquares; a run overlapping them creates no further special
	 * square.
	 */
	public Match matchedCells;
	/**
	 * Grows through one createSpecialSquares call with every run tested for a crossing cell; it is
	 * never reset between cells, so the overlap test sees all of them.
	 */
	Match extraMatches;
	//轉換的兩個單元格
	public Cell firstCell;
	/**
	 * classifySwap may swap the roles so each swapKind has fixed ones: for kinds 2 and 3 target is
	 * the line special and firstCell the cleared square, and for kinds 5 to 8 firstCell is the
	 * hidden square.
	 */
	public Cell target;
	/**
	 * Colour code last rolled or copied by a special effect; every hidden square that fires
	 * overwrites it, so after a chain only the last value remains.
	 */
	public int lastResult;
	/**
	 * Only its size is read: one entry per nonzero layer 3 cell, and half that size is how many
	 * path groups loadLevel scans.
	 */
	public Match markers;
	/**
	 * Special squares created this turn by createSpecialSquares. expandMatches does not fire them,
	 * except those an older special's blast reaches, which it moves to cleared.
	 */
	public Match markedCells;
	/**
	 * New special squares that an existing special's blast also reaches in expandMatches; they
	 * fire in the same turn.
	 */
	public Match cleared;
	/**
	 * Output of filterMatches, rebuilt on each call: each list names cells of one obstacle kind
	 * found in the groups, and a cell in several groups is listed once per group.
	 */
	public Match balls;
	/**
	 * Every cell setSquare gives a type, in call order; loadLevel creates it before its board
	 * loop, and setSquare fails while it is null.
	 */
	public Match placed;
	public Match pullTurnips;
	public Match stoneBlocks;
	public Match snowBlocks;
	public Match greenBlocks;
	public Match bunnyCells;
	public Match ballCells;


    /**
     * computeFill reads its elements in consecutive pairs.
     */
	public Match path;
	/**
	 * Squares whose special flags generateMoves rewrote in effects 6 to 8.
	 */
	public Match affectedSquares;
	public Match whiteList=new Match();

	public Cell currentCell;

	public int[][][] sideLinks;
	public int[][][] cornerFlags;
	public int[][][] diagonalLinks;
	int[][][] depthLinks;
	
	public int goalX;
	public int goalY;

	public int[] starScores;
	public int[] starRewards;

	public int reshuffleCount;

	/**
	 * Set when a path pair feeds the gap being checked. The fill methods reset it for each gap, so
	 * after a call it describes only the last gap they reached.
	 */
	public boolean pathSealed;

	int levelModeValue;
	int coinGemChance;
	int rowGemChance;
	int levelParam5;
	int levelParam6;

	/**
	 * swapSquares and setSwapCells record the last swap here; createSpecialSquares reads swapToRow
	 * and swapToCol to put a new special square where the swap ended.
	 */
	int swapFromCol;

	int swapFromRow;

	int swapToCol; // column that receives the special square

	int swapToRow; // row that receives the special square; -1 picks one at random

	int leftMark;
	int topMark;


	/**
	 * Leaves squares full of nulls and most lists null; loadLevel must run before any method that
	 * reads squares, path or placed.
	 */
	public BoardLogic(){
	}

	/**
	 * findSwapMoves uses this as a scratch board for trial swaps. Because the Square objects and
	 * grids are new, swapping inside the copy leaves this board untouched.
	 */
	public BoardLogic(BoardLogic other){
		for(int row=0;row<8;row++){
			for(int col=0;col<8;col++){
				// The copy gets fresh Square objects and copied grids, but path and lastCandidates
				// are the same objects as in the source, so changes to one board's path show in
				// the other. The other Match fields but placed stay null here.
				this.squares[row][col]=new Square(other.squares[row][col]);
				this.blockMap[row][col]=other.blockMap[row][col];
				this.cellValues[row][col]=other.cellValues[row][col];
				this.extras[row][col]=other.extras[row][col];
			}
		}
		this.path=other.path;

		this.lastCandidates=other.lastCandidates;
		// The copy becomes the live board after a swap, so it keeps the level's placed cells and
		// side links too.
		this.placed=other.placed;
		this.sideLinks=other.sideLinks;
		this.cornerFlags=other.cornerFlags;
		this.diagonalLinks=other.diagonalLinks;
	}

	/**
	 * Sets the static level that isColumnClear reads column floors from; loadLevel reads
	 * GameData.levelIndex instead.
	 */
	public static void setLevel(int newLevel){
		level=newLevel;
	}

	/**
	 * Returns null off the board, so a caller that chains a call on the result must keep both
	 * coordinates in 0..7.
	 */
	public Square getSquare(int col, int row){
		if(col<0 || col>7 || row<0 || row>7){
			return null;
		}
		return squares[col][row];
	}

	/**
	 * Writes blockMap; coordinates off the board are ignored.
	 */
	public void setFlag(int col, int row,int flag){
		if(col<0 || col>7 || row<0 || row>7){
			return;
		}
		this.blockMap[col][row]=flag;
	}

	/**
	 * Needs GameData.levelIndex and the level tables; every per-level list and array is created
	 * fresh, so a second call starts from scratch. The board loop repeats as many times as needed
	 * until findMatches finds no run and findSwapMoves finds a move.
	 */
	public void loadLevel(){
		stoneBlocks=new Match();
		snowBlocks=new Match();
		greenBlocks=new Match();
		bunnyCells=new Match();
		markedCells=new Match();
		cleared=new Match();
		placed=new Match();
		affectedSquares=new Match();
		ballCells=new Match();
		balls=new Match();
		columnFloor=new int[8];

		sideLinks=new int[8][8][4];
		cornerFlags = new int[8][8][4];
		diagonalLinks = new int[8][8][4];
		depthLinks=new int[8][8][1];
		starScores=new int[3];
		starRewards=new int[6];

		levelId=GameData.levelIndex;

		bonusTiles=new ArrayList();

		targetCounts=new int[8];

		initialMatch=new Match();

		matchedCells=new Match();

		// Only the even-indexed layout digits are read: column i uses digit 2 × i.
		for(int i=0; i<8; i++){
			columnFloor[i]=GameData.levelLayoutDigits[levelId][i*2]-1;
		}
		// Seven level parameters in fixed positions; colorCount bounds every colour roll below and
		// in the other methods.
		levelMode=GameData.levelInitParams[levelId][0];
		levelModeValue=GameData.levelInitParams[levelId][1];
		colorCount=GameData.levelInitParams[levelId][2];
		coinGemChance=GameData.levelInitParams[levelId][3];
		rowGemChance=GameData.levelInitParams[levelId][4];
		levelParam5=GameData.levelInitParams[levelId][5];
		levelParam6=GameData.levelInitParams[levelId][6];
		// Zero entries are skipped, so bonusTiles is shorter than 64 whenever the table holds any
		// 0.
		for(int i=0;i<64;i++){
			if(GameData.levelStartGems[levelId][i]!=0){
				bonusTiles.add(GameData.levelStartGems[levelId][i]);
			}
		}
		for(int i=0;i<8;i++){
			if(GameData.levelDropPositions[levelId][0+i]!=0){
				targetCounts[i]=GameData.levelDropPositions[levelId][0+i]%10;
			}
		}
		for(int i=0;i< 8;i++){
			if(GameData.levelDropPositions[levelId][8+i]!=0){
				// A value with tens digit r + 1 and units digit c + 1 names cell (c, r); for
				// example 35 gives column 4, row 2.
				int col=GameData.levelDropPositions[levelId][8 + i] % 10 - 1;
				int row=GameData.levelDropPositions[levelId][8 + i] / 10 - 1;
				initialMatch.add(new Cell(col,row));
			}
		}
		// goalX and goalY copy two per-level values; the star scores and rewards are copied entry
		// by entry into arrays created above.
		goalX=GameData.levelStarFlags[levelId];
		goalY=GameData.levelVictoryValue2[levelId];
		for(int i=0;i<3;i++){
			starScores[i]=GameData.levelStarScores[levelId][i];
		}
		for(int i=0;i<6;i++){
			starRewards[i]=GameData.levelStarRewards[levelId][i];
		}

		// regenerate the board until it has no ready-made match and at least one possible move
		while(true){
			// Each pass reads the pairs afresh, so a rejected board leaves none behind.
			path=new Match();
			markers=new Match();
			for(int i=0;i<8;i++){
				for(int j=0;j<8;j++){
					// Every square starts as a random colour with isMarked set; the layer passes
					// below overwrite the type or flags only where the level places something.
					squares[i][j]=new Square(Square.typeOf(MathUtils.random(1, colorCount)));
					squares[i][j].isMarked=true;
					squares[i][j].type=MathUtils.random(-7, -1);
					squares[i][j].row=10;
					// blockMap and cellValues are cleared on each pass because layer 1 only writes
					// nonzero codes; extras is rewritten below for every cell.
					blockMap[i][j]=0;
					cellValues[i][j]=0;
				}
			}

			for(int i=0;i<8;i++){
				for(int j=0;j<8;j++){
					// The layers are indexed [row][column] while squares is [column][row], hence
					// [j][i]. Layer 0 codes 27 to 33 and 40 give fixed types; any other code keeps
					// the random colour.
					if(GameData.levelLayers[levelId][0][j][i]==27){
						squares[i][j].setType(Square.typeOf(7));
					}
					if(GameData.levelLayers[levelId][0][j][i]==28){
						squares[i][j].setType(Square.typeOf(9));
					}
					if(GameData.levelLayers[levelId][0][j][i]==29){
						squares[i][j].setType(Square.typeOf(13));
					}
					if(GameData.levelLayers[levelId][0][j][i]==30){
						squares[i][j].setType(Square.typeOf(14));
					}
					if(GameData.levelLayers[levelId][0][j][i]==31){
						squares[i][j].setType(Square.typeOf(8));
					}
					if(GameData.levelLayers[levelId][0][j][i]==32){
						squares[i][j].setType(Square.typeOf(11));
					}
					if(GameData.levelLayers[levelId][0][j][i]==33){
						squares[i][j].setType(Square.typeOf(12));
					}
					if(GameData.levelLayers[levelId][0][j][i]==40){
						squares[i][j].setType(Square.typeOf(16));
					}
					// Layer 1 sets blockers or cell values independently of the square's type;
					// codes not listed leave both at 0.
					if(GameData.levelLayers[levelId][1][j][i]==34){
						cellValues[i][j]=1;
					}
					if(GameData.levelLayers[levelId][1][j][i]==35){
						blockMap[i][j]=2;
					}
					if(GameData.levelLayers[levelId][1][j][i]==36){
						blockMap[i][j]=3;
					}
					if(GameData.levelLayers[levelId][1][j][i]==37){
						cellValues[i][j]=4;
					}
					if(GameData.levelLayers[levelId][1][j][i]==41){
						blockMap[i][j]=5;
					}
					// Layer 2 codes go through setSquare, which also appends the cell to placed;
					// codes it does not handle change nothing.
					if(GameData.levelLayers[levelId][2][j][i]!=0){
						setSquare(i, j, GameData.levelLayers[levelId][2][j][i]);
					}
					if(GameData.levelLayers[levelId][3][j][i]!=0){
						markers.add(new Cell(j,i));
					}
					extras[i][j]=GameData.levelLayers[levelId][3][j][i];
				}
			}

			// Builds path group by group: the tens digit of a layer 3 value names the group, and
			// groups 1 up to markers.size() / 2 are scanned in order. Inside a group, cells join
			// column by column, top to bottom. The pair logic elsewhere takes entries two at a
			// time, so pairs line up only if each group has exactly two cells, for example values
			// 11 and 12 forming group 1.
			for(int i=0;i<markers.size()/2;i++){
				for(int j=0;j<8;j++){
					for(int k=0;k<8;k++){
						// Integer division: 10 to 19 fall in group 1 and 20 to 29 in group 2; a
						// value below 10 is in no group and never enters path.
						if(GameData.levelLayers[levelId][3][k][j]/10==i+1){
							path.add(new Cell(j,k));
						}
					}
				}
			}

			// Puts each pair in source-then-destination order. When the first cell's units digit
			// is 2 the two swap, so the digit-2 cell ends at the odd index that findNextMove,
			// computeFill and settleSquares read as the destination. With 12 on the first cell and
			// 11 on the second, 11 becomes the source.
			for(int i=0;i<path.size()/2;i++){
				// The layer is read at [row][col] of the cell, matching the [k][j] order used when
				// cells were added.
				if(GameData.levelLayers[levelId][3][path.get(i*2).row][path.get(i*2).col]%10==2){
					Cell cellTemp=path.get(i*2);
					Cell cellTemp2=path.get(i*2+1);
					path.set(i*2+1, cellTemp);
					path.set(i*2, cellTemp2);
				}
			}


			// Keeps the board only when no run of three already exists and findSwapMoves reports a
			// move. The && skips findSwapMoves when a run exists, where it would only return its
			// (-1, -1) marker.
			boolean noMatches=findMatches().isEmpty();
			if(noMatches && !findSwapMoves().isEmpty()){
				break;
			}
		}

		// Blocked sides are computed once, from the accepted board, after all obstructions from
		// the level are in place.
		for(int i=0;i<8;i++){
			for(int j=0;j<8;j++){
				markBlockedSides(i, j);
			}
		}

	}

	/**
	 * Exchanges the two Square references, so applying the same call twice restores the board;
	 * findSwapMoves undoes each trial swap this way.
	 */
	public void swapSquares(int col, int row,int otherCol, int otherRow){
		// Out-of-range coordinates do nothing: no swap happens and the remembered swap fields
		// keep their old values.
		if(col<0||col>=8||row<0||row>=8
				||otherCol<0||otherCol>=8||otherRow<0||otherRow>=8){
			return;
		}
		// The swap fields are written before the exchange, so they record the last swap even on a
		// scratch copy.
		this.swapFromCol =col;
		this.swapFromRow =row;
		this.swapToCol=otherCol;
		this.swapToRow =otherRow;
		Square squareTemp=squares[col][row];
		squares[col][row]=squares[otherCol][otherRow];
		squares[otherCol][otherRow]=squareTemp;
	}

	/**
	 * Uses only the first group of source, which is the first row run in findMatches order when
	 * one exists, so source must hold at least one group. Its cells are appended to target, then
	 * every cell equal to (col, row) is removed.
	 */
	public void addAndRemoveCell(Match target,MultipleMatch source,int col,int row){
		for(int i=0;i<source.get(0).size();i++){
			target.add(source.get(0).get(i));
		}
		// i steps back after a removal so a cell that shifts into place is still checked.
		for(int i=0;i<target.size();i++){
			if(target.get(i).col==col && target.get(i).row==row){
				target.remove(i);
				i--;
			}
		}
	}

	/**
	 * Splits obstacle cells out of the groups in place. Obstructions and baby rabbits are dropped.
	 * Balls, pull turnips, stone and snow blocks and blockMap 3 or 5 cells move into their lists.
	 * blockMap 2 cells are listed and dropped only when they carry no special flag, and cellValues
	 * 1 or 4 are listed but kept. The passes run in this order, so a cell removed by an early pass
	 * never reaches a later list.
	 */
	public void filterMatches(MultipleMatch cellGroups){

		for(int i=0;i<cellGroups.size();i++){
			for(int j=0;j<cellGroups.get(i).size();j++){
				if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(SquareType.sqObstruct)){
					// j steps back after each removal so the next cell, shifted into place, is not
					// skipped; every pass below uses the same pattern.
					cellGroups.get(i).remove(j);
					j--;
				}
			}
		}

		for(int i=0;i<cellGroups.size();i++){
			for(int j=0;j<cellGroups.get(i).size();j++){
				if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(SquareType.sqRabbitBaby)){
					cellGroups.get(i).remove(j);
					j--;
				}
			}
		}

		balls=new Match();
		for(int i=0;i<cellGroups.size();i++){
			for(int j=0;j<cellGroups.get(i).size();j++){
				if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(SquareType.sqball)
						|| squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(SquareType.sqball2)){
					balls.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}
			}
		}

		pullTurnips=new Match();
		for(int i=0;i<cellGroups.size();i++){
			for(int j=0;j<cellGroups.get(i).size();j++){
				if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(SquareType.sqPullturnip2)){
					pullTurnips.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}else if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(SquareType.sqPullturnip3)){
					pullTurnips.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}else if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(SquareType.sqPullturnip)){
					pullTurnips.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}else if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(SquareType.sqPullturnip4)){
					pullTurnips.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}
			}
		}

		stoneBlocks=new Match();
		for(int i=0;i<cellGroups.size();i++){
			for(int j=0;j<cellGroups.get(i).size();j++){
				if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(SquareType.sqStoneBlock2)){
					stoneBlocks.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}else if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(SquareType.sqStoneBlock3)){
					stoneBlocks.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}else if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(SquareType.sqStoneBlock)){
					stoneBlocks.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}
			}
		}

		snowBlocks=new Match();
		for(int i=0;i<cellGroups.size();i++){
			for(int j=0;j<cellGroups.get(i).size();j++){
				if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(SquareType.sqSnowBlock2)){
					snowBlocks.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}else if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(SquareType.sqSnowBlock3)){
					snowBlocks.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}else if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(SquareType.sqSnowBlock)){
					snowBlocks.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}
			}
		}


		bunnyCells=new Match();
		for(int i=0;i<cellGroups.size();i++){
			for(int j=0;j<cellGroups.get(i).size();j++){
				// A blockMap 2 cell that carries a special flag stays in its group, so its special
				// effect is still part of the cleared group; it is listed in bunnyCells either
				// way.
				if(blockMap[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row]==2){
					bunnyCells.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					boolean flag=!squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isSelected()
							&& !squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isChecked()
							&& !squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isCleared()
							&& !squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isHidden();
					if(flag){
						cellGroups.get(i).remove(j);
						j--;
					}
				}
			}
		}

		ballCells=new Match();
		for(int i=0;i<cellGroups.size();i++){
			for(int j=0;j<cellGroups.get(i).size();j++){
				if(blockMap[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row]==3
						|| blockMap[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row]==5){
					ballCells.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}
			}
		}

		greenBlocks=new Match();
		for(int i=0;i<cellGroups.size();i++){
			for(int j=0;j<cellGroups.get(i).size();j++){
				// Listed but not removed, so these cells are still cleared with their group.
				if(cellValues[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row]==4){
					greenBlocks.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
				} else if(cellValues[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row]==1){
					greenBlocks.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
				}
			}
		}

	}

	//展开特殊单元格引起的匹配,直到没有新的特殊单元格
	public void  expandMatches(MultipleMatch mm,Match firstcells){
		// Works on each group in turn and repeats until a pass fires nothing new. firstcells holds
		// cells already expanded and grows in place. It is shared by all groups, so a special that
		// fired in one group does not fire again in a later one. Example: a cleared flag at (0,0)
		// adds (1,0), (0,1), (2,0), (0,2) and (1,1); the rest of its diamond lies off the board.
		int i=0;
		while(i<mm.size()){
			boolean quit=false;
			do{
				quit=false;
				// Each pass reads a copy, so cells added to the group during this pass are only
				// examined on the next one.
				Match snapshot=new Match();
				Cell cell=new Cell();
				Cell clearedCell=new Cell();
				Cell hiddenCell=new Cell();
				for(int j=0;j<mm.get(i).size();j++){
					snapshot.add(mm.get(i).get(j));
				}
				for(int j=0;j<snapshot.size();j++){
					boolean removeit=false;
					//已经处理过的特殊单元格不再展开
					for(int k=0;k<firstcells.size();k++){
						if(snapshot.get(j).col==firstcells.get(k).col && snapshot.get(j).row==firstcells.get(k).row 
								&& squares[firstcells.get(k).col][firstcells.get(k).row].isSelected()){
							removeit=true;
						}
						else if(snapshot.get(j).col==firstcells.get(k).col && snapshot.get(j).row==firstcells.get(k).row 
								&& squares[firstcells.get(k).col][firstcells.get(k).row].isChecked()){
							removeit=true;
						}
						else if(snapshot.get(j).col==firstcells.get(k).col && snapshot.get(j).row==firstcells.get(k).row 
								&& squares[firstcells.get(k).col][firstcells.get(k).row].isCleared()){
							removeit=true;
						}
						else if(snapshot.get(j).col==firstcells.get(k).col && snapshot.get(j).row==firstcells.get(k).row 
								&& squares[firstcells.get(k).col][firstcells.get(k).row].isHidden()){
							removeit=true;
						}
					}
					if(removeit){
						snapshot.remove(j);
						j--;
					}
				}
				boolean expanded=false;
				for(int j=0;j<snapshot.size();j++){
					// The four tests are separate ifs, so a square with several flags fires every
					// matching effect and may be added to firstcells more than once.
					if(squares[snapshot.get(j).col][snapshot.get(j).row].isSelected()){
						cell=snapshot.get(j);
						firstcells.add(cell);
						for(int m=0;m<8;m++){
							mm.get(i).add(new Cell(m,cell.row));
						}
						
						expanded=true;
					}
					if(squares[snapshot.get(j).col][snapshot.get(j).row].isChecked()){
						cell=snapshot.get(j);
						firstcells.add(cell);
						for(int m=0;m<8;m++){
							mm.get(i).add(new Cell(cell.col,m));
						}
				
						expanded=true;
					}
					if(squares[snapshot.get(j).col][snapshot.get(j).row].isCleared()){
						
						clearedCell=snapshot.get(j);
						firstcells.add(clearedCell);
						// p takes the values 1 and 2, giving four arms of length two; the four
						// diagonal neighbours follow, so the whole shape is a diamond of up to 12
						// cells around the centre.
						for(int p=1;p<3;p++){
							if(clearedCell.col-p>=0 && clearedCell.col-p<=7){
								mm.get(i).add(new Cell(clearedCell.col-p,clearedCell.row));
							}
							if(clearedCell.col+p>=0 && clearedCell.col+p<=7){
								mm.get(i).add(new Cell(clearedCell.col+p,clearedCell.row));
							}
							if(clearedCell.row-p>=0 && clearedCell.row-p<=7){
								mm.get(i).add(new Cell(clearedCell.col,clearedCell.row-p));
							}
							if(clearedCell.row+p>=0 && clearedCell.row+p<=7){
								mm.get(i).add(new Cell(clearedCell.col,clearedCell.row+p));
							}
						}
						if(clearedCell.col-1>=0 && clearedCell.col-1<=7 && clearedCell.row-1>=0 && clearedCell.row-1<=7){
							mm.get(i).add(new Cell(clearedCell.col-1,clearedCell.row-1));
						}
						if(clearedCell.col-1>=0 && clearedCell.col-1<=7 && clearedCell.row+1>=0 && clearedCell.row+1<=7){
							mm.get(i).add(new Cell(clearedCell.col-1,clearedCell.row+1));
						}
						if(clearedCell.col+1>=0 && clearedCell.col+1<=7 && clearedCell.row-1>=0 && clearedCell.row-1<=7){
							mm.get(i).add(new Cell(clearedCell.col+1,clearedCell.row-1));
						}
						if(clearedCell.col+1>=0 && clearedCell.col+1<=7 && clearedCell.row+1>=0 && clearedCell.row+1<=7){
							mm.get(i).add(new Cell(clearedCell.col+1,clearedCell.row+1));
						}
						
						
						expanded=true;
					}
						
					if(squares[snapshot.get(j).col][snapshot.get(j).row].isHidden()){
						hiddenCell=snapshot.get(j);
						firstcells.add(hiddenCell);
						// Each hidden square rolls its own colour, stored in its column field and
						// in lastResult; every square of that colour joins this group, wherever it
						// lies on the board.
						lastResult=MathUtils.random(1, colorCount);
						squares[snapshot.get(j).col][snapshot.get(j).row].column=lastResult;
						for(int m=0;m<8;m++){
							for(int n=0;n<8;n++){
								if(squares[m][n].isType(Square.typeOf(lastResult))){
									mm.get(i).add(new Cell(m,n));
								}
							}
						}
						
						
						expanded=true;
					}
				}
			//去重
				for(int j=0;j<mm.get(i).size()-1;j++){
					for(int k=mm.get(i).size()-1;k>j;k--){
						if(mm.get(i).get(k).col==mm.get(i).get(j).col && 
								mm.get(i).get(k).row==mm.get(i).get(j).row){
							mm.get(i).remove(k);
						}
					}
					
				}
	
				// Every pass that does not quit moves at least one new flagged cell into
				// firstcells, so each group needs at most one pass per special square plus one.
				if(!expanded){
					quit=true;
				}
				
			}while(!quit);
			i++;
		}
	}
/**
 * 是否有重叠区域
 * @param one 一个匹配区域
 * @param other  另一个匹配区域
 * @return 结果 true- 有重叠区域
 */
	public boolean hasOverlap(Match one,Match other){
		// Tests every pair of cells, by coordinates, without stopping early; an empty list on
		// either side gives false.
		boolean overlap=false;
		for(int i=0;i<one.size();i++){
			for(int j=0;j<other.size();j++){
				if(one.get(i).col==other.get(j).col&&one.get(i).row==other.get(j).row){
					overlap=true;
				}
			}
		}
		return overlap;
	}
	
	/**
	 * Off-board coordinates read as 0, the same as a cell with no value.
	 */
	public int getCellValue(int col,int row){
		if(col>=0 && col<=7 && row>=0&& row<=7){
			return cellValues[col][row];
		}
		return 0;
	}
	 
	public int getBlockerAt(int col,int row){
		if(col>=0 && col<=7 && row>=0 && row<=7){
			return blockMap[col][row];
		}
		return 0;
	}
	 
	/**
	 * Re-rolls every square whose type is one of the six plain colours, leaving obstacles and
	 * other types in place. A pass repeats while the board holds a run, or while it holds none and
	 * findSwapMoves finds no move.
	 */
	public void reshuffleUntilValid(){
		// reshuffleCount counts reshuffle attempts.
		reshuffleCount=0;
		do{
			reshuffleCount++;
			for(int i=0;i<8;i++){
				for(int j=0;j<8;j++){
					if(squares[i][j].isType(SquareType.sqPink) || squares[i][j].isType(SquareType.sqYellow) || 
							squares[i][j].isType(SquareType.sqBlue) || squares[i][j].isType(SquareType.sqGreen) ||
							squares[i][j].isType(SquareType.sqPurple) || squares[i][j].isType(SquareType.sqWhite)){
						squares[i][j].setType(Square.typeOf(MathUtils.random(1, colorCount)));
					}
				}
			}
		}while(!findMatches().isEmpty()?true:findSwapMoves().isEmpty()?true:false);
	}
	 
	 
	public void setCellValue(int col,int row,int v){
		if(col>=0 && col<=7 && row>=0 && row<=7){
			cellValues[col][row]=v;
		}
	}
	//判斷交換結果
	public void classifySwap(int col,int row,int otherCol,int otherRow){
		// firstCell and target are set before the bounds check. An off-board pair, or a pair no
		// case below fits, still replaces them while swapKind keeps its old value.
		firstCell=new Cell(col,row);
		target=new Cell(otherCol,otherRow);
		// Only on-board pairs are classified. The tests run in order and the first that fits wins,
		// so a square carrying two flags is classed by the earlier test.
		if(col>=0 && col<8 && row>=0 && row<8 && otherCol>=0 && otherCol<8 && otherRow>=0 &&otherRow<8){
			  // swapKind codes: 1 row or column special with row or column special, 2 selected
			  // with cleared, 3 checked with cleared, 4 two cleared, 5 hidden with a plain cell, 6
			  // hidden with selected, 7 hidden with checked, 8 hidden with cleared, 9 two hidden.
			  if(squares[col][row].isSelected()&&squares[otherCol][otherRow].isChecked()){
					
					
						swapKind=1;
				
						
					}

				else if(squares[col][row].isChecked()&&squares[otherCol][otherRow].isSelected()){
					
					
					swapKind=1;
			
					
				}

				else if(squares[col][row].isSelected()&&squares[otherCol][otherRow].isSelected()){
					
				
						swapKind=1;
				
					
				}

				else if(squares[col][row].isChecked()&&squares[otherCol][otherRow].isChecked()){
					swapKind=1;
				}
				
			else if(squares[col][row].isSelected()&&squares[otherCol][otherRow].isCleared()){
			
					// For kinds 2 and 3 target ends on the line special and firstCell on the
					// cleared square; generateMoves centres its three rows or columns on
					// firstCell.
					target.col=col;
					target.row=row;
					firstCell.col=otherCol;
					firstCell.row=otherRow;
					swapKind=2;
				
			}
			
			else if(squares[col][row].isCleared()&&squares[otherCol][otherRow].isSelected()){
					target.col=otherCol;
					target.row=otherRow;
					firstCell.col=col;
					firstCell.row=row;
					swapKind=2;
			}
			else if(squares[col][row].isChecked()&&squares[otherCol][otherRow].isCleared()){
			
					target.col=col;
					target.row=row;
					firstCell.col=otherCol;
					firstCell.row=otherRow;
					swapKind=3;
		
			}
			else if(squares[col][row].isCleared()&&squares[otherCol][otherRow].isChecked()){
			
				target.col=otherCol;
				target.row=otherRow;
				firstCell.col=col;
				firstCell.row=row;
				swapKind=3;
		}
			else if(squares[col][row].isCleared() && squares[otherCol][otherRow].isCleared()){
				// target and firstCell still hold the raw pair here, so these tests compare the
				// call's own rows and columns. firstCell becomes the square with the larger column
				// in a row, or the larger row in a column, and generateMoves grows the blast left
				// or up from target and right or down from firstCell. A pair sharing neither keeps
				// the raw order.
				if(target.row==firstCell.row){
				
					if(col>otherCol){
					
						target.col=otherCol;
						target.row=otherRow;
						firstCell.col=col;
						firstCell.row=row;
				
					}
					else{
					
						target.col=col;
						target.row=row;
						firstCell.col=otherCol;
						firstCell.row=otherRow;
	
					}
		
				}
				else if(target.col==firstCell.col){
				
					if(row>otherRow){
					
						target.col=otherCol;
						target.row=otherRow;
						firstCell.col=col;
						firstCell.row=row;
				
					}
					else{
						target.col=col;
						target.row=row;
						firstCell.col=otherCol;
						firstCell.row=otherRow;
				
					}
					
				}
				swapKind=4;
			}
			else if(squares[col][row].isHidden() && !squares[otherCol][otherRow].isHidden() && 
					!squares[otherCol][otherRow].isSelected() && 
					!squares[otherCol][otherRow].isChecked() && !squares[otherCol][otherRow].isCleared() &&
					!squares[otherCol][otherRow].isType(SquareType.sqball) && 
					!squares[otherCol][otherRow].isType(SquareType.sqball2) && !squares[otherCol][otherRow].isType(SquareType.sqRabbitBaby)){
			
				firstCell.col=col;
				firstCell.row=row;
				target.col=otherCol;
				target.row=otherRow;
				swapKind=5;
			
			}
			else if ((!squares[col][row].isSelected() && 
					!squares[col][row].isChecked() &&
					!squares[col][row].isCleared() &&
					!squares[col][row].isHidden() &&
					!squares[col][row].isType(SquareType.sqball) &&
					 !squares[col][row].isType(SquareType.sqball2)&& 
					 !squares[col][row].isType(SquareType.sqRabbitBaby))&&
					 squares[otherCol][otherRow].isHidden()){
			
					firstCell.col=otherCol;
					firstCell.row=otherRow;
					target.col=col;
					target.row=row;
					swapKind=5;
				
			}
			
			else if(squares[col][row].isHidden() && squares[otherCol][otherRow].isSelected()){

				firstCell.col=col;
				firstCell.row=row;
				target.col=otherCol;
				target.row=otherRow;
				swapKind=6;
			
			}
			
			else if(squares[col][row].isSelected() && squares[otherCol][otherRow].isHidden()){
		
				firstCell.col=otherCol;
				firstCell.row=otherRow;
				target.col=col;
				target.row=row;
				swapKind=6;
			
			}
			
			else if(squares[col][row].isHidden() && squares[otherCol][otherRow].isChecked()){
			
				firstCell.col=col;
				firstCell.row=row;
				target.col=otherCol;
				target.row=otherRow;
				swapKind=7;
			
			}
			else if(squares[col][row].isChecked() && squares[otherCol][otherRow].isHidden()){
			
				firstCell.col=otherCol;
				firstCell.row=otherRow;
				target.col=col;
				target.row=row;
				swapKind=7;
			
			}
			else if(squares[col][row].isHidden() && squares[otherCol][otherRow].isCleared()){
			
				firstCell.col=col;
				firstCell.row=row;
				target.col=otherCol;
				target.row=otherRow;
			
				swapKind=8;
		
			}
			else if(squares[col][row].isCleared() && squares[otherCol][otherRow].isHidden()){
			
				firstCell.col=otherCol;
				firstCell.row=otherRow;
				target.col=col;
				target.row=row;
			
				swapKind=8;
			
			}
			else if(squares[col][row].isHidden() && squares[otherCol][otherRow].isHidden()){
			
			
				swapKind=9;
			
			}
		}
	}
	 
	
	/**
	 * Gathers the orthogonal neighbours of every cell in mm that are not themselves in mm, without
	 * repeats, into the static affectedCells. Example: mm holding only (0,0) and (1,0) gives
	 * (0,1), (2,0) and (1,1).
	 */
	public  void  computeAffectedCells(MultipleMatch mm){
		affectedCells=new Match();
		MultipleMatch copy=new MultipleMatch();
		copy=(MultipleMatch) mm.clone();
		Match toRemove=new Match();
		if(copy!=null){
			for(int i=0;i<copy.size();i++){
				for(int j=0;j<copy.get(i).size();j++){
					toRemove.add(copy.get(i).get(j));
				}
			}
		}
		// Each cell also adds itself, and the next loop removes it together with any neighbour
		// that is itself in mm.
		for(int i=0;i<toRemove.size();i++){
			affectedCells.add(new Cell(toRemove.get(i).col,toRemove.get(i).row));
			if(toRemove.get(i).col-1>=0 && toRemove.get(i).col-1<=7){
				affectedCells.add(new Cell(toRemove.get(i).col-1,toRemove.get(i).row));
			}
			if(toRemove.get(i).col+1>=0 && toRemove.get(i).col+1<=7){
				affectedCells.add(new Cell(toRemove.get(i).col+1,toRemove.get(i).row));
			}
			if(toRemove.get(i).row-1>=0 && toRemove.get(i).row-1<=7){
				affectedCells.add(new Cell(toRemove.get(i).col,toRemove.get(i).row-1));
			}
			if(toRemove.get(i).row+1>=0 && toRemove.get(i).row+1<=7){
				affectedCells.add(new Cell(toRemove.get(i).col,toRemove.get(i).row+1));
			}
		}
		for(int i=0;i<affectedCells.size();i++){
			boolean remove=false;
			for(int j=0;j<toRemove.size();j++){
				if(affectedCells.get(i).col==toRemove.get(j).col && affectedCells.get(i).row==toRemove.get(j).row){
					remove=true;
				}
			}
			if(remove){
				affectedCells.remove(i);
				i--;
			}
		}
		
		for(int i=0;i<affectedCells.size()-1;i++){
			for(int j=affectedCells.size()-1;j>i;j--){
				if(affectedCells.get(j).col==affectedCells.get(i).col 
						&& affectedCells.get(j).row==affectedCells.get(i).row){
					affectedCells.remove(j);
				}
			}
		
		}
	}
	
	
	//在两个单元格所在的行和列中查找三个以上相连的匹配
	public MultipleMatch findLines( int firstCol,int firstRow,int secondCol,int secondRow){
		  // Only rows firstRow and secondRow and columns firstCol and secondCol are scanned, and a repeated index is scanned
		  // once. Row and column lines may share a cell; both are kept.
		  MultipleMatch match=new MultipleMatch();
		  for (int i=0;i<8;i++) {
				if (i == firstRow || i== secondRow) {
					
					// A run can start only at columns 0 to 5, since a start at 6 or 7 cannot reach
					// three. The type exclusions test only the start square, which covers the
					// whole run because every square added has the same type. blockMap 3 or 5 at
					// either end stops a run, and setting j to k - 1 makes the next start the
					// square that broke it.
					for (int j = 0; j < 6; j++) {
						Match line = new Match();
						line.add(new Cell(j, i));
						int k = j + 1;
						for (; k < 8 && squares[j][i].isSameType(squares[k][i])
								&& !squares[j][i].isType(SquareType.sqEmpty)
								&& !squares[j][i]
										.isType(SquareType.sqSuper)
								&& !squares[j][i]
										.isType(SquareType.sqObstruct)
								
								&& !squares[j][i].isType(SquareType.sqStoneBlock)
								&& !squares[j][i].isType(SquareType.sqStoneBlock2)
								&& !squares[j][i].isType(SquareType.sqStoneBlock3)
								&& !squares[j][i].isType(SquareType.sqSnowBlock)
								&& !squares[j][i].isType(SquareType.sqSnowBlock2)
								&& !squares[j][i].isType(SquareType.sqSnowBlock3)
								&& !squares[j][i].isType(SquareType.sqPullturnip)
								&& !squares[j][i].isType(SquareType.sqPullturnip2)
								&& !squares[j][i].isType(SquareType.sqPullturnip3)
								&& !squares[j][i].isType(SquareType.sqPullturnip4)
								&& !squares[j][i].isType(SquareType.sqGold)
								&& !squares[j][i].isType(SquareType.sqRabbitBaby)
								&& !squares[j][i].isType(SquareType.sqball)
								&& !squares[j][i].isType(SquareType.sqball2)
								&& blockMap[j][i]!=3
								&& blockMap[k][i]!=3
								&& blockMap[j][i]!=5 
								&& blockMap[k][i]!=5; k++) {
							line.add(new Cell(k, i));
						}

						if (line.size() > 2){
							match.add(line);
						}
						
						
						j = k - 1;
					}
				}
			}
			for (int i=0;i<8;i++) {
				if(i==firstCol ||i == secondCol){
					// The same scan, down each chosen column.
					for (int j = 0; j < 6; j++) {
						Match line = new Match();
						line.add(new Cell(i, j));
						int k = j + 1;
						for (; k < 8 && squares[i][j].isSameType(squares[i][k]) && 
								!squares[i][j].isType(SquareType.sqEmpty)
								&& !squares[i][j]
										.isType(SquareType.sqSuper)
								&& !squares[i][j]
										.isType(SquareType.sqObstruct) 
								
								&& !squares[i][j].isType(SquareType.sqStoneBlock)
								&& !squares[i][j].isType(SquareType.sqStoneBlock2)
								&& !squares[i][j].isType(SquareType.sqStoneBlock3) 
								&& !squares[i][j].isType(SquareType.sqSnowBlock)
								&& !squares[i][j].isType(SquareType.sqSnowBlock2)
								&& !squares[i][j].isType(SquareType.sqSnowBlock3) 
								&& !squares[i][j].isType(SquareType.sqPullturnip)
								&& !squares[i][j].isType(SquareType.sqPullturnip2)
								&& !squares[i][j].isType(SquareType.sqPullturnip3)
								&& !squares[i][j].isType(SquareType.sqPullturnip4)
								&& !squares[i][j].isType(SquareType.sqGold)
								&& !squares[i][j].isType(SquareType.sqRabbitBaby)
								&& !squares[i][j].isType(SquareType.sqball)
								&& !squares[i][j].isType(SquareType.sqball2) 
								&& blockMap[i][j]!=3
								&& blockMap[i][k]!=3 
								&& blockMap[i][j]!=5
								&& blockMap[i][k]!=5; k++) {
							line.add(new Cell(i, k));
						}
						if (line.size() > 2)
							match.add(line);
						j = k - 1;
					}
				}
			}
		  return  match;
	    }

	/**
	 * Builds, for each plain run, the full set of cells it clears. It first lists the cells
	 * reached by specials already in the runs, then createSpecialSquares makes some run cells into
	 * new specials and records them in markedCells. New specials that an old special reaches move
	 * to cleared and fire this turn; the rest stay in markedCells and do not fire. Each group then
	 * grows through chains of specials until every reachable one has fired.
	 */
	public MultipleMatch expandMatches(MultipleMatch matches) {
		Cell cellTemp= new Cell();
		MultipleMatch retval = new MultipleMatch();
		
		Match extraSelected=new Match();

		// This loop uses else-if, so a square with several flags adds only its first effect, and
		// hidden squares add nothing to extraSelected.
		for (int i =0; i<matches.size(); i++){
			for (int j=0; j<matches.get(i).size(); j++){
				
				if ( (squares[matches.get(i).get(j).col][matches.get(i).get(j).row]).isSelected()){
					cellTemp =matches.get(i).get(j);
					for (int k=0; k<8; k++){
						extraSelected.add(new Cell(k,cellTemp.row));
					}
				}
				else if ( (squares[matches.get(i).get(j).col][matches.get(i).get(j).row]).isChecked()){
					cellTemp =matches.get(i).get(j);
					for (int k=0; k<8; k++){
						extraSelected.add(new Cell(cellTemp.col, k));
					}
				}
				
				else if ( (squares[matches.get(i).get(j).col][matches.get(i).get(j).row]).isCleared()){
					cellTemp =matches.get(i).get(j);
					extraSelected.add(cellTemp);
					
					for (int k=1; k<3; k++){
						if(cellTemp.col - k >=0 && cellTemp.col -k <= 7)
							extraSelected.add(new Cell(cellTemp.col -k ,cellTemp.row));	
						if(cellTemp.col + k >=0 && cellTemp.col +k <= 7)
							extraSelected.add(new Cell(cellTemp.col +k ,cellTemp.row));	
						if(cellTemp.row - k >=0 && cellTemp.row -k <= 7)
							extraSelected.add(new Cell(cellTemp.col ,cellTemp.row -k));	
						if(cellTemp.row + k >=0 && cellTemp.row +k <= 7)
							extraSelected.add(new Cell(cellTemp.col ,cellTemp.row +k));	
					}
					
					if (cellTemp.col-1 >=0 && cellTemp.col-1 <=7 && cellTemp.row-1>=0 && cellTemp.row-1 <=7 )
						extraSelected.add(new Cell(cellTemp.col-1,cellTemp.row-1));
					if (cellTemp.col-1 >=0 && cellTemp.col-1 <=7 && cellTemp.row+1>=0 && cellTemp.row+1 <=7 )
						extraSelected.add(new Cell(cellTemp.col-1,cellTemp.row+1));
					if (cellTemp.col+1 >=0 && cellTemp.col+1 <=7 && cellTemp.row-1>=0 && cellTemp.row-1 <=7 )
						extraSelected.add(new Cell(cellTemp.col+1,cellTemp.row-1));
					if (cellTemp.col+1 >=0 && cellTemp.col+1 <=7 && cellTemp.row+1>=0 && cellTemp.row+1 <=7 )
						extraSelected.add(new Cell(cellTemp.col+1,cellTemp.row+1));
				}	
			}
		}
		
		for (int i=0; i<extraSelected.size()-1; i++){
			for (int j=extraSelected.size()-1; j>i; j--){
				if(extraSelected.get(j).col==extraSelected.get(i).col && extraSelected.get(j).row==extraSelected.get(i).row)
					extraSelected.remove(j);
			}
		}
		
		
		
		// Must run before the two loops below, which compare against the markedCells it fills;
		// generateMoves resets markedCells and cleared before calling this.
		createSpecialSquares(matches);
		
		
		
		// A new special that an older blast reaches goes to cleared, and the next loop takes it
		// out of markedCells so it fires below.
		for (int i=0; i<extraSelected.size(); i++)
		{
			for (int j=0; j<markedCells.size(); j++){
				if (extraSelected.get(i).col == markedCells.get(j).col && extraSelected.get(i).row==markedCells.get(j).row)
					cleared.add(new Cell(extraSelected.get(i).col, extraSelected.get(i).row));
			}
		}



		for (int i=0; i<extraSelected.size(); i++)
		{
			for (int j=0; j<markedCells.size(); j++){
				if (extraSelected.get(i).col == markedCells.get(j).col && extraSelected.get(i).row==markedCells.get(j).row){
					markedCells.remove(j);
					j--;
				}
			}
		}
		

		
		
		
		
		// tempMatch starts as the run plus the direct effects of its specials. A special still in
		// markedCells was just made from this run, so doIt stays false and only the square itself
		// is cleared.
		for (int i = 0; i < matches.size(); i++) {

			Match tempMatch=new Match();
			
			for (int j=0; j<matches.get(i).size(); j++){
				tempMatch.add(matches.get(i).get(j));
				
				// Example: a run holding a selected square that is not in markedCells adds all
				// eight cells of that square's row.
				if ( (squares[matches.get(i).get(j).col][matches.get(i).get(j).row]).isSelected()){
					boolean doIt=true;
					//Check if cell is already marked for clearing, then do not add 8 cells on vert/horiz
					for (int k=0; k<markedCells.size(); k++)
						if (markedCells.get(k).col==matches.get(i).get(j).col && markedCells.get(k).row==matches.get(i).get(j).row)
							doIt=false;
					cellTemp =matches.get(i).get(j);
					// The square is already in tempMatch from the add above; the repeat is removed
					// by the duplicate pass.
					tempMatch.add(cellTemp);
					if (doIt){
						for (int k=0; k<8; k++){
							tempMatch.add(new Cell(k,cellTemp.row));
						}
					}
				}
				
				if ( (squares[matches.get(i).get(j).col][matches.get(i).get(j).row]).isChecked()){
					boolean doIt=true;
					for (int k=0; k<markedCells.size(); k++)
						if (markedCells.get(k).col==matches.get(i).get(j).col && markedCells.get(k).row==matches.get(i).get(j).row)
							doIt=false;
					cellTemp =matches.get(i).get(j);
					tempMatch.add(cellTemp);
					
					
					if (doIt){
						for (int k=0; k<8; k++){
							tempMatch.add(new Cell(cellTemp.col, k));
						}
					}
				}
				
				if ( (squares[matches.get(i).get(j).col][matches.get(i).get(j).row]).isCleared()){
					boolean doIt=true;
					for (int k=0; k<markedCells.size(); k++)
						if (markedCells.get(k).col==matches.get(i).get(j).col && markedCells.get(k).row==matches.get(i).get(j).row)
							doIt=false;
					cellTemp =matches.get(i).get(j);
					tempMatch.add(cellTemp);
					
					if (doIt){	
						for (int k=1; k<3; k++){
							if(cellTemp.col - k >=0 && cellTemp.col -k <= 7)
								tempMatch.add(new Cell(cellTemp.col -k ,cellTemp.row));	
							if(cellTemp.col + k >=0 && cellTemp.col +k <= 7)
								tempMatch.add(new Cell(cellTemp.col +k ,cellTemp.row));	
							if(cellTemp.row - k >=0 && cellTemp.row -k <= 7)
								tempMatch.add(new Cell(cellTemp.col ,cellTemp.row -k));	
							if(cellTemp.row + k >=0 && cellTemp.row +k <= 7)
								tempMatch.add(new Cell(cellTemp.col ,cellTemp.row +k));	
						}
						
						if (cellTemp.col-1 >=0 && cellTemp.col-1 <=7 && cellTemp.row-1>=0 && cellTemp.row-1 <=7 )
							tempMatch.add(new Cell(cellTemp.col-1,cellTemp.row-1));
						if (cellTemp.col-1 >=0 && cellTemp.col-1 <=7 && cellTemp.row+1>=0 && cellTemp.row+1 <=7 )
							tempMatch.add(new Cell(cellTemp.col-1,cellTemp.row+1));
						if (cellTemp.col+1 >=0 && cellTemp.col+1 <=7 && cellTemp.row-1>=0 && cellTemp.row-1 <=7 )
							tempMatch.add(new Cell(cellTemp.col+1,cellTemp.row-1));
						if (cellTemp.col+1 >=0 && cellTemp.col+1 <=7 && cellTemp.row+1>=0 && cellTemp.row+1 <=7 )
							tempMatch.add(new Cell(cellTemp.col+1,cellTemp.row+1));
					}
					
				}
				
				if ( (squares[matches.get(i).get(j).col][matches.get(i).get(j).row]).isHidden()){
					boolean doIt=true;
					for (int k=0; k<markedCells.size(); k++){
						if (markedCells.get(k).col==matches.get(i).get(j).col && markedCells.get(k).row==matches.get(i).get(j).row)
							doIt=false;
					}

					if (doIt){
						// lastResult is overwritten by every hidden square that fires.
						lastResult=MathUtils.random(1, colorCount);
						//Pick a random color; every square of that color gets cleared
						squares[matches.get(i).get(j).col][matches.get(i).get(j).row].column = lastResult;
						for (int t=0; t<8; t++){
							for (int z=0; z<8; z++){
								if (squares[t][z].isType(Square.typeOf(lastResult)))
									tempMatch.add(new Cell(t,z));
							}
						}
					}
					
					
				}
			}
			
			//Check that we do not have a duplicate
					for (int j=0; j<tempMatch.size()-1; j++){
						for (int k=tempMatch.size()-1; k>j; k--){
							if(tempMatch.get(k).col==tempMatch.get(j).col && tempMatch.get(k).row==tempMatch.get(j).row)
								tempMatch.remove(k);
						}
					}
					//tempMatch now has the cells cleared directly by the original "group"
					
					Match remaining=new Match();
					for (int j=0; j<matches.get(i).size(); j++){
						remaining.add(matches.get(i).get(j));
					}
					
			boolean done;

				done=false;
				while (!done){
					Match other=new Match();
					Cell a=new Cell();
					
					for (int q = 0; q <tempMatch.size(); q++) {
						other.add(tempMatch.get(q));
					}
					//Remove from other if it's in the list of those being checked in combo
					for (int s=0; s<other.size(); s++){
						boolean existsInOrig=false;
						for (int k=0; k<remaining.size(); k++){
							if ((other.get(s).col==remaining.get(k).col && other.get(s).row ==remaining.get(k).row && squares[remaining.get(k).col][remaining.get(k).row].isSelected())
								|| other.get(s).col==remaining.get(k).col && other.get(s).row ==remaining.get(k).row && squares[remaining.get(k).col][remaining.get(k).row].isChecked()
								|| other.get(s).col==remaining.get(k).col && other.get(s).row ==remaining.get(k).row && squares[remaining.get(k).col][remaining.get(k).row].isCleared()
								|| other.get(s).col==remaining.get(k).col && other.get(s).row ==remaining.get(k).row && squares[remaining.get(k).col][remaining.get(k).row].isHidden()	)
							{
								existsInOrig=true;
							}
						}
						if (existsInOrig){//Remove if it's in the list
							other.remove(s);
							s--;
								
						}
					}
					
					//Now we've got a list of either originals that don't overlap, or of extras.
					//We're going to add the extras, and if there are any new changes, we'll continue, else jump out

					done=true; //We'll set it to false below if we should continue
					
					
					// Every flagged cell in other fires in the same pass, and each joins
					// remaining, so later passes drop it from other.
					for (int s=0; s<other.size(); s++){
						if (squares[other.get(s).col][other.get(s).row].isSelected()){
							done=false;
							a=other.get(s);
								remaining.add(a);
								
								//BOOSTER
								for (int t=0; t<8; t++){
									tempMatch.add(new Cell(t,a.row));
								}
							
						}
						if (squares[other.get(s).col][other.get(s).row].isChecked()){
							done=false;
							a=other.get(s);
							remaining.add(a);
							
							
							//BOOSTER
							for (int t=0; t<8; t++){
									tempMatch.add(new Cell(a.col,t));
							}
						}
						if (squares[other.get(s).col][other.get(s).row].isCleared()){
							done=false;
							a=other.get(s);
							remaining.add(a);
							
							for (int k=1; k<3; k++){
								if(a.col - k >=0 && a.col -k <= 7)
									tempMatch.add(new Cell(a.col -k ,a.row));	
								if(a.col + k >=0 && a.col +k <= 7)
									tempMatch.add(new Cell(a.col +k ,a.row));	
								if(a.row - k >=0 && a.row -k <= 7)
									tempMatch.add(new Cell(a.col ,a.row -k));	
								if(a.row + k >=0 && a.row +k <= 7)
									tempMatch.add(new Cell(a.col ,a.row +k));	
							}
							
							if (a.col-1 >=0 && a.col-1 <=7 && a.row-1>=0 && a.row-1 <=7 )
								tempMatch.add(new Cell(a.col-1,a.row-1));
							if (a.col-1 >=0 && a.col-1 <=7 && a.row+1>=0 && a.row+1 <=7 )
								tempMatch.add(new Cell(a.col-1,a.row+1));
							if (a.col+1 >=0 && a.col+1 <=7 && a.row-1>=0 && a.row-1 <=7 )
								tempMatch.add(new Cell(a.col+1,a.row-1));
							if (a.col+1 >=0 && a.col+1 <=7 && a.row+1>=0 && a.row+1 <=7 )
								tempMatch.add(new Cell(a.col+1,a.row+1));
						}
						// Each hidden square in a chain rolls its own colour, so one chain may
						// clear several colours.
						if (squares[other.get(s).col][other.get(s).row].isHidden()){
							done=false;
							remaining.add(other.get(s));
							
							
							lastResult=MathUtils.random(1, colorCount);
							//Pick a random color; every square of that color gets cleared
							squares[other.get(s).col][other.get(s).row].column = lastResult;
							for (int q=0; q<8; q++){
								for (int z=0; z<8; z++){
									if (squares[q][z].isType(Square.typeOf(lastResult)))
										tempMatch.add(new Cell(q,z));
								}
							}
						}
					}
					
					//Non-duplication
					for (int j=0; j<tempMatch.size()-1; j++){
						for (int k=tempMatch.size()-1; k>j; k--){
							if(tempMatch.get(k).col==tempMatch.get(j).col && tempMatch.get(k).row==tempMatch.get(j).row)
								tempMatch.remove(k);
						}
					}
					
					
					
				}
				
				//tempMatch == the group to clear
				
				
				retval.add(tempMatch);
			
		}
		// One group per input run, in input order, so group indexes line up with the runs passed
		// in.
		return retval;
	}

	
	
	
	/**
	 * Maps a layer 2 code to a square: 1 to 5 plain colours, 6 to 23 flagged colours, 24 a hidden
	 * square of type sqSuper, 25 and 42 the two ball types, 38 plain white, 39 a baby rabbit.
	 * Every handled code appends the cell to placed; any other code, 26 included, changes nothing.
	 */
	public void setSquare(int col, int row, int code){
		
		switch(code){
		
		case 1: squares[col][row].setType(SquareType.sqPink);
		placed.add(new Cell(col, row));
		break;
		case 2: squares[col][row].setType(SquareType.sqYellow);
		placed.add(new Cell(col, row));
		break;
		case 3: squares[col][row].setType(SquareType.sqBlue);
		placed.add(new Cell(col, row));
		break;
		case 4: squares[col][row].setType(SquareType.sqGreen);
		placed.add(new Cell(col, row));
		break;
		case 5: squares[col][row].setType(SquareType.sqPurple);
		placed.add(new Cell(col, row));
		break;
		
		//6-11 selected, 12-17 checked, 18-23 cleared variants of each color
		case 6: squares[col][row].setSelected(true);
		squares[col][row].setType(SquareType.sqPink);
		placed.add(new Cell(col, row));
		break;
		case 7: squares[col][row].setSelected(true);
		squares[col][row].setType(SquareType.sqYellow);
		placed.add(new Cell(col, row));
		break;
		case 8: squares[col][row].setSelected(true);
		squares[col][row].setType(SquareType.sqBlue);
		placed.add(new Cell(col, row));
		break;
		case 9: squares[col][row].setSelected(true);
		squares[col][row].setType(SquareType.sqGreen);
		placed.add(new Cell(col, row));
		break;
		case 10: squares[col][row].setSelected(true);
		squares[col][row].setType(SquareType.sqPurple);
		placed.add(new Cell(col, row));
		break;
		case 11: squares[col][row].setSelected(true);
		squares[col][row].setType(SquareType.sqWhite);
		placed.add(new Cell(col, row));
		break;

		case 12: squares[col][row].setChecked(true);
		squares[col][row].setType(SquareType.sqPink);
		placed.add(new Cell(col, row));
		break;
		case 13: squares[col][row].setChecked(true);
		squares[col][row].setType(SquareType.sqYellow);
		placed.add(new Cell(col, row));
		break;
		case 14: squares[col][row].setChecked(true);
		squares[col][row].setType(SquareType.sqBlue);
		placed.add(new Cell(col, row));
		break;
		case 15: squares[col][row].setChecked(true);
		squares[col][row].setType(SquareType.sqGreen);
		placed.add(new Cell(col, row));
		break;
		case 16: squares[col][row].setChecked(true);
		squares[col][row].setType(SquareType.sqPurple);
		placed.add(new Cell(col, row));
		break;
		case 17: squares[col][row].setChecked(true);
		squares[col][row].setType(SquareType.sqWhite);
		placed.add(new Cell(col, row));
		break;

		case 18: squares[col][row].setCleared(true);
		squares[col][row].setType(SquareType.sqPink);
		placed.add(new Cell(col, row));
		break;
		case 19: squares[col][row].setCleared(true);
		squares[col][row].setType(SquareType.sqYellow);
		placed.add(new Cell(col, row));
		break;
		case 20: squares[col][row].setCleared(true);
		squares[col][row].setType(SquareType.sqBlue);
		placed.add(new Cell(col, row));
		break;
		case 21: squares[col][row].setCleared(true);
		squares[col][row].setType(SquareType.sqGreen);
		placed.add(new Cell(col, row));
		break;
		case 22: squares[col][row].setCleared(true);
		squares[col][row].setType(SquareType.sqPurple);
		placed.add(new Cell(col, row));
		break;
		case 23: squares[col][row].setCleared(true);
		squares[col][row].setType(SquareType.sqWhite);
		placed.add(new Cell(col, row));
		break;
		
		// The hidden square gets type sqSuper, which findMatches and findLines never start a run
		// with.
		case 24: squares[col][row].setHidden(true);
		squares[col][row].setType(SquareType.sqSuper);
		placed.add(new Cell(col, row));
		break;
		case 25: squares[col][row].setType(SquareType.sqball);
		placed.add(new Cell(col, row));
		break;
		case 38: squares[col][row].setType(SquareType.sqWhite);
		placed.add(new Cell(col, row));
		break;
		case 39: squares[col][row].setType(SquareType.sqRabbitBaby);
		placed.add(new Cell(col, row));
		break;
		case 42: squares[col][row].setType(SquareType.sqball2);
		placed.add(new Cell(col, row));
		break;
		default:
		break;
		}
	}


	// Looks for a tile that can still drop into an empty square, straight down or
	// diagonally; marks it (or flags a pending move) and returns true if one is found.
	public boolean findNextMove() {
		// Runs in three passes. The first looks straight up from each empty square and marks the
		// first one that can fall. The second, reached only if the first found nothing, checks
		// path pairs and diagonal neighbours and reports without marking. The third clears
		// isMarked everywhere and returns false.
		boolean check = false;
		dirty = false;
		for (int column = 0; column < 8; column++) {
			for (int row = 7; row >= 0; row--) {
				// Bottom-up order meets the lowest gap of each column first.
				if (squares[column][row].isType(SquareType.sqEmpty)) {
					int upRow = row - 1;
					while (upRow >= 0) {
						// Obstructions, blockMap 2 and the stone, snow and turnip types stop the
						// walk, and empty squares are passed over. The blocker types repeated in
						// the second test never reach it because of this break.
						if (squares[column][upRow].isType(SquareType.sqObstruct)
								|| blockMap[column][upRow] == 2
								|| squares[column][upRow]
										.isType(SquareType.sqStoneBlock)
								|| squares[column][upRow]
										.isType(SquareType.sqSnowBlock)
								|| squares[column][upRow]
										.isType(SquareType.sqStoneBlock2)
								|| squares[column][upRow]
										.isType(SquareType.sqSnowBlock2)
								|| squares[column][upRow]
										.isType(SquareType.sqStoneBlock3)
								|| squares[column][upRow]
										.isType(SquareType.sqSnowBlock3)
								|| squares[column][upRow]
										.isType(SquareType.sqPullturnip)
								|| squares[column][upRow]
										.isType(SquareType.sqPullturnip2)
								|| squares[column][upRow]
										.isType(SquareType.sqPullturnip3)
								|| squares[column][upRow]
										.isType(SquareType.sqPullturnip4))
							break;

						if (squares[column][upRow].isType(SquareType.sqEmpty)
								|| squares[column][upRow]
										.isType(SquareType.sqObstruct)
								|| squares[column][upRow]
										.isType(SquareType.sqStoneBlock)
								|| squares[column][upRow]
										.isType(SquareType.sqSnowBlock)
								|| squares[column][upRow]
										.isType(SquareType.sqStoneBlock2)
								|| squares[column][upRow]
										.isType(SquareType.sqSnowBlock2)
								|| squares[column][upRow]
										.isType(SquareType.sqStoneBlock3)
								|| squares[column][upRow]
										.isType(SquareType.sqSnowBlock3)
								|| squares[column][upRow]
										.isType(SquareType.sqPullturnip)
								|| squares[column][upRow]
										.isType(SquareType.sqPullturnip2)
								|| squares[column][upRow]
										.isType(SquareType.sqPullturnip3)
								|| squares[column][upRow]
										.isType(SquareType.sqPullturnip4)) {
							upRow--;
							continue;
						}

						squares[column][upRow].isMarked = true;
						dirty = true;
						check = true;
						break;
					}
					// Returns on the first marked square, so one call marks at most one square.
					if (check)
						return check;
				}
			}
		}

		for (int column = 0; column < 8; column++) {
			for (int row = 7; row >= 0; row--) {
				if (squares[column][row].isType(SquareType.sqEmpty)) {
					// findNextMove resets this per gap but never sets it true; only the fill
					// methods do.
					pathSealed = false;
					int upRow = row - 1;
					
					marked = false;
					gapCount = 0;
					while (upRow >= 0) {
						if (squares[column][upRow].isType(SquareType.sqObstruct)
								|| blockMap[column][upRow] == 2
								|| squares[column][upRow]
										.isType(SquareType.sqStoneBlock)
								|| squares[column][upRow]
										.isType(SquareType.sqSnowBlock)
								|| squares[column][upRow]
										.isType(SquareType.sqStoneBlock2)
								|| squares[column][upRow]
										.isType(SquareType.sqSnowBlock2)
								|| squares[column][upRow]
										.isType(SquareType.sqStoneBlock3)
								|| squares[column][upRow]
										.isType(SquareType.sqSnowBlock3)
								|| squares[column][upRow]
										.isType(SquareType.sqPullturnip)
								|| squares[column][upRow]
										.isType(SquareType.sqPullturnip2)
								|| squares[column][upRow]
										.isType(SquareType.sqPullturnip3)
								|| squares[column][upRow]
										.isType(SquareType.sqPullturnip4))
							break;
						// Counts every square passed. The first pass already returned for any
						// movable square, so this walk always ends at a blocker or the top and row
						// - gapCount - 1 is that blocker's row or -1. Example: a gap at row 5,
						// rows 4 and 3 empty, an obstruction at row 2 gives gapCount 2 and 5 - 2 -
						// 1 = 2.
						gapCount++;

						if (squares[column][upRow].isType(SquareType.sqEmpty)
								|| squares[column][upRow]
										.isType(SquareType.sqObstruct)
								|| squares[column][upRow]
										.isType(SquareType.sqStoneBlock)
								|| squares[column][upRow]
										.isType(SquareType.sqSnowBlock)
								|| squares[column][upRow]
										.isType(SquareType.sqStoneBlock2)
								|| squares[column][upRow]
										.isType(SquareType.sqSnowBlock2)
								|| squares[column][upRow]
										.isType(SquareType.sqStoneBlock3)
								|| squares[column][upRow]
										.isType(SquareType.sqSnowBlock3)
								|| squares[column][upRow]
										.isType(SquareType.sqPullturnip)
								|| squares[column][upRow]
										.isType(SquareType.sqPullturnip2)
								|| squares[column][upRow]
										.isType(SquareType.sqPullturnip3)
								|| squares[column][upRow]
										.isType(SquareType.sqPullturnip4)) {
							upRow--;
							continue;
						}

						squares[column][upRow].isMarked = true;
						marked = true;
						dirty = true;
						return true;
					}
					
					// The walk above never returns here, since the first pass already found
					// nothing to mark, so this test always passes.
					if (!marked) {
						// A pair whose destination is this gap and whose source holds a movable
						// square means something can still arrive along the path.
						for (int pathIndex = 0; pathIndex < path.size(); pathIndex++) {
							if (pathIndex % 2 == 0)
								continue;
							int destCol = path.get(pathIndex).col;
							int destRow = path.get(pathIndex).row;
							
							int srcCol = path.get(pathIndex - 1).col;
							int srcRow = path.get(pathIndex - 1).row;

							if (column == destCol && row == destRow) {

								if (!squares[srcCol][srcRow].isType(SquareType.sqEmpty)
										&& !squares[srcCol][srcRow]
												.isType(SquareType.sqObstruct)
										&& !squares[srcCol][srcRow]
												.isType(SquareType.sqSnowBlock)
										&& !squares[srcCol][srcRow]
												.isType(SquareType.sqSnowBlock2)
										&& !squares[srcCol][srcRow]
												.isType(SquareType.sqSnowBlock3)
										&& !squares[srcCol][srcRow]
												.isType(SquareType.sqStoneBlock)
										&& !squares[srcCol][srcRow]
												.isType(SquareType.sqStoneBlock2)
										&& !squares[srcCol][srcRow]
												.isType(SquareType.sqStoneBlock3)
										&& !squares[srcCol][srcRow]
												.isType(SquareType.sqPullturnip)
										&& !squares[srcCol][srcRow]
												.isType(SquareType.sqPullturnip2)
										&& !squares[srcCol][srcRow]
												.isType(SquareType.sqPullturnip3)
										&& !squares[srcCol][srcRow]
												.isType(SquareType.sqPullturnip4) && blockMap[srcCol][srcRow] != 2) {

									dirty = true;
									return true;
								}

							}
						}

						// With a negative floor the first half of the test always holds, because
						// gapCount never exceeds row, so only canFillFrom decides. With floor f of
						// 0 or more, a gap below f whose empty run rises above f is skipped: f =
						// 2, a gap at row 4 and a blocker at row 1 give 4 - 2 - 1 = 1 < 2 and 4 >
						// 2.
						if (columnFloor[column] < 0) {
							if ((row - gapCount - 1 >= 0 + columnFloor[column]
									|| row <= columnFloor[column])
									&& !canFillFrom(column, row)) {
								// Four candidates in order: the right and left neighbours on the
								// blocker's row, then the right and left neighbours one row above
								// the gap. A candidate must be on the board, unmarked and able to
								// move; this only reports it, and computeFill or settleSquares
								// sets its flag.
								if (row - gapCount - 1 >= 0 && column + 1 <= 7 && !squares[column + 1][row
										- gapCount - 1].isMarked
										&& !squares[column + 1][row - gapCount
												- 1].isType(SquareType.sqEmpty)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqObstruct)
										&& blockMap[column + 1][row - gapCount
												- 1] != 2
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqStoneBlock)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqSnowBlock)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqStoneBlock2)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqSnowBlock2)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqStoneBlock3)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqSnowBlock3)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqPullturnip)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqPullturnip2)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqPullturnip3)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqPullturnip4)) {
									dirty = true;
									return true;

								}
								if (row - gapCount - 1 >= 0 && column - 1 >= 0 && !squares[column - 1][row
										- gapCount - 1].isMarked
										&& !squares[column - 1][row - gapCount
												- 1].isType(SquareType.sqEmpty)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqObstruct)
										&& blockMap[column - 1][row - gapCount
												- 1] != 2
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqStoneBlock)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqSnowBlock)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqStoneBlock2)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqSnowBlock2)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqStoneBlock3)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqSnowBlock3)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqPullturnip)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqPullturnip2)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqPullturnip3)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqPullturnip4)) {
									
									dirty = true;
									return true;

								}
								// The last two candidates sit beside the gap's upper neighbour,
								// next to the bottom of the empty run.
								if (row - 1 >= 0 && column + 1 <= 7 && !squares[column + 1][row - 1].isMarked
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqEmpty)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqObstruct)
										&& blockMap[column + 1][row - 1] != 2
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqStoneBlock)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqSnowBlock)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqStoneBlock2)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqSnowBlock2)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqStoneBlock3)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqSnowBlock3)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqPullturnip)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqPullturnip2)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqPullturnip3)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqPullturnip4)) {
									dirty = true;
									return true;
								}
								if (row - 1 >= 0 && column - 1 >= 0 && !squares[column - 1][row - 1].isMarked
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqEmpty)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqObstruct)
										&& blockMap[column - 1][row - 1] != 2
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqStoneBlock)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqSnowBlock)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqStoneBlock2)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqSnowBlock2)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqStoneBlock3)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqSnowBlock3)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqPullturnip)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqPullturnip2)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqPullturnip3)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqPullturnip4)) {
									
									dirty = true;
									return true;
								}
							}

						} else {
							// The floor here is 0 or more; the candidate tests below are the same
							// as in the branch above.
							if (columnFloor[column] < 0)
								columnFloor[column] = 0;
							if ((row - gapCount - 1 >= 0 + columnFloor[column]
									|| row <= columnFloor[column])
									&& !canFillFrom(column, row)) {
								if (row - gapCount - 1 >= 0
										&& column + 1 <= 7
										&& !squares[column + 1][row - gapCount
												- 1].isMarked
										&& !squares[column + 1][row - gapCount
												- 1].isType(SquareType.sqEmpty)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqObstruct)
										&& blockMap[column + 1][row - gapCount
												- 1] != 2
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqStoneBlock)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqSnowBlock)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqStoneBlock2)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqSnowBlock2)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqStoneBlock3)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqSnowBlock3)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqPullturnip)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqPullturnip2)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqPullturnip3)
										&& !squares[column + 1][row - gapCount
												- 1]
												.isType(SquareType.sqPullturnip4)) {
									
									dirty = true;
									return true;
								}
								if (row - gapCount - 1 >= 0
										&& column - 1 >= 0
										&& !squares[column - 1][row - gapCount
												- 1].isMarked
										&& !squares[column - 1][row - gapCount
												- 1].isType(SquareType.sqEmpty)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqObstruct)
										&& blockMap[column - 1][row - gapCount
												- 1] != 2
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqStoneBlock)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqSnowBlock)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqStoneBlock2)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqSnowBlock2)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqStoneBlock3)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqSnowBlock3)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqPullturnip)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqPullturnip2)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqPullturnip3)
										&& !squares[column - 1][row - gapCount
												- 1]
												.isType(SquareType.sqPullturnip4)) {
									
									dirty = true;
									return true;
								}
								if (row - 1 >= 0 && column + 1 <= 7
										&& !squares[column + 1][row - 1].isMarked
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqEmpty)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqObstruct)
										&& blockMap[column + 1][row - 1] != 2
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqStoneBlock)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqSnowBlock)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqStoneBlock2)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqSnowBlock2)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqStoneBlock3)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqSnowBlock3)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqPullturnip)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqPullturnip2)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqPullturnip3)
										&& !squares[column + 1][row - 1]
												.isType(SquareType.sqPullturnip4)) {
									
									dirty = true;
									return true;
								}
								if (row - 1 >= 0 && column - 1 >= 0 && !squares[column - 1][row - 1].isMarked
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqEmpty)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqObstruct)
										&& blockMap[column - 1][row - 1] != 2
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqStoneBlock)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqSnowBlock)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqStoneBlock2)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqSnowBlock2)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqStoneBlock3)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqSnowBlock3)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqPullturnip)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqPullturnip2)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqPullturnip3)
										&& !squares[column - 1][row - 1]
												.isType(SquareType.sqPullturnip4)) {
									dirty = true;
									return true;
								}
							}
						}// else

					}
				}// if
			}
		}

		// Nothing can move, so every isMarked left by the fill passes is cleared before returning
		// false.
		for (int column = 0; column < 8; column++) {
			for (int row = 7; row >= 0; row--) {
				squares[column][row].isMarked = false;
			}
		}

		marked = false;
		gapCount = 0;

		return check;
	}


    /**
     * Plans one step of refill by setting the movement flags dropSquares acts on. The first pass
     * marks every square between an empty square and the next blocker above it to fall one row.
     * The second pass looks at each empty square with nothing movable above it: a path pair with a
     * movable source seals that source, otherwise one diagonal neighbour is flagged to slide in.
     * At most one slide is planned per column, since each one ends that column's scan through
     * break rows.
     */
    public void computeFill() {
        // Mark the movable squares above each empty square.
        for (int col = 0; col < 8; col++) {
            for (int row = 7; row >= 0; row--) {
                if (squares[col][row].isType(SquareType.sqEmpty)) {
                    for (int above = row - 1; above >= 0 && !squares[col][above].isType(SquareType.sqObstruct)
                            && blockMap[col][above] != 2
                            && !squares[col][above].isType(SquareType.sqStoneBlock)
                            && !squares[col][above].isType(SquareType.sqSnowBlock)
                            && !squares[col][above].isType(SquareType.sqStoneBlock2)
                            && !squares[col][above].isType(SquareType.sqSnowBlock2)
                            && !squares[col][above].isType(SquareType.sqStoneBlock3)
                            && !squares[col][above].isType(SquareType.sqSnowBlock3)
                            && !squares[col][above].isType(SquareType.sqPullturnip)
                            && !squares[col][above].isType(SquareType.sqPullturnip2)
                            && !squares[col][above].isType(SquareType.sqPullturnip3)
                            && !squares[col][above].isType(SquareType.sqPullturnip4); above--) {
                        if (!squares[col][above].isType(SquareType.sqEmpty)
                                && !squares[col][above].isType(SquareType.sqObstruct)
                                && !squares[col][above].isType(SquareType.sqStoneBlock)
                                && !squares[col][above].isType(SquareType.sqSnowBlock)
                                && !squares[col][above].isType(SquareType.sqStoneBlock2)
                                && !squares[col][above].isType(SquareType.sqSnowBlock2)
                                && !squares[col][above].isType(SquareType.sqStoneBlock3)
                                && !squares[col][above].isType(SquareType.sqSnowBlock3)
                                && !squares[col][above].isType(SquareType.sqPullturnip)
                                && !squares[col][above].isType(SquareType.sqPullturnip2)
                                && !squares[col][above].isType(SquareType.sqPullturnip3)
                                && !squares[col][above].isType(SquareType.sqPullturnip4)) {
                            // The loop stops at blockers, so every non-empty square it reaches is
                            // marked; a square above several gaps is marked once per gap with the
                            // same result.
                            squares[col][above].isMarked = true;
                        }
                    }
                }
            }
        }
        for (int col = 0; col < 8; col++) {
            rows:
            for (int row = 7; row >= 0; row--) {
                if (squares[col][row].isType(SquareType.sqEmpty)) {
                    pathSealed = false;
                    marked = false;
                    gapCount = 0;
                    for (int above = row - 1; above >= 0 && !squares[col][above].isType(SquareType.sqObstruct)
                            && blockMap[col][above] != 2
                            && !squares[col][above].isType(SquareType.sqStoneBlock)
                            && !squares[col][above].isType(SquareType.sqSnowBlock)
                            && !squares[col][above].isType(SquareType.sqStoneBlock2)
                            && !squares[col][above].isType(SquareType.sqSnowBlock2)
                            && !squares[col][above].isType(SquareType.sqStoneBlock3)
                            && !squares[col][above].isType(SquareType.sqSnowBlock3)
                            && !squares[col][above].isType(SquareType.sqPullturnip)
                            && !squares[col][above].isType(SquareType.sqPullturnip2)
                            && !squares[col][above].isType(SquareType.sqPullturnip3)
                            && !squares[col][above].isType(SquareType.sqPullturnip4); above--) {
                        // Counts every square passed, movable or not; the count is only used when
                        // none was movable, and then it equals the empty run above the gap.
                        gapCount++;
                        if (!squares[col][above].isType(SquareType.sqEmpty)
                                && !squares[col][above].isType(SquareType.sqObstruct)
                                && !squares[col][above].isType(SquareType.sqStoneBlock)
                                && !squares[col][above].isType(SquareType.sqSnowBlock)
                                && !squares[col][above].isType(SquareType.sqStoneBlock2)
                                && !squares[col][above].isType(SquareType.sqSnowBlock2)
                                && !squares[col][above].isType(SquareType.sqStoneBlock3)
                                && !squares[col][above].isType(SquareType.sqSnowBlock3)
                                && !squares[col][above].isType(SquareType.sqPullturnip)
                                && !squares[col][above].isType(SquareType.sqPullturnip2)
                                && !squares[col][above].isType(SquareType.sqPullturnip3)
                                && !squares[col][above].isType(SquareType.sqPullturnip4)) {
                            // One movable square above is enough: the first pass already marked it
                            // to fall, so this gap needs no feed from the side.
                            marked = true;
                            squares[col][above].isMarked = true;
                        }
                    }
                    if (!marked) {
                        // The path holds cells in pairs; a pair ending on this gap seals its first cell.
                        for (int k = 0; k < path.size(); k++) {
                            if (k % 2 == 0) {
                                continue;
                            }
                            int pathCol = path.get(k).col;
                            int pathRow = path.get(k).row;
                            int prevCol = path.get(k - 1).col;
                            int prevRow = path.get(k - 1).row;
                            if (col != pathCol || row != pathRow || squares[prevCol][prevRow].isType(SquareType.sqEmpty)
                                    || squares[prevCol][prevRow].isType(SquareType.sqObstruct)
                                    || squares[prevCol][prevRow].isType(SquareType.sqSnowBlock)
                                    || squares[prevCol][prevRow].isType(SquareType.sqSnowBlock2)
                                    || squares[prevCol][prevRow].isType(SquareType.sqSnowBlock3)
                                    || squares[prevCol][prevRow].isType(SquareType.sqStoneBlock)
                                    || squares[prevCol][prevRow].isType(SquareType.sqStoneBlock2)
                                    || squares[prevCol][prevRow].isType(SquareType.sqStoneBlock3)
                                    || squares[prevCol][prevRow].isType(SquareType.sqPullturnip)
                                    || squares[prevCol][prevRow].isType(SquareType.sqPullturnip2)
                                    || squares[prevCol][prevRow].isType(SquareType.sqPullturnip3)
                                    || squares[prevCol][prevRow].isType(SquareType.sqPullturnip4)
                                    || blockMap[prevCol][prevRow] == 2) {
                                continue;
                            }
                            // Only the first matching pair in path order is sealed; dropSquares
                            // later moves the sealed square along the path.
                            pathSealed = true;
                            squares[prevCol][prevRow].isSealed = true;
                            break;
                        }
                        // The isMarked check on candidates keeps a square that already falls
                        // straight down from also being pulled sideways.
                        if (!pathSealed) {
                            if (columnFloor[col] < 0) {
                                if (!canFillFrom(col, row)) {
                                    // A right-hand neighbour gets isLocked, which dropSquares
                                    // moves one column left and one row down; with the blocker on
                                    // row r = row - gapCount - 1 it lands at (col, r + 1), the top
                                    // of the empty run. A left-hand neighbour gets isFixed and
                                    // moves one column right and one row down to the same cell.
                                    if (row - gapCount - 1 >= 0 && col + 1 <= 7
                                            && !squares[col + 1][row - gapCount - 1].isMarked
                                            && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqEmpty)
                                            && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqObstruct)
                                            && blockMap[col + 1][row - gapCount - 1] != 2
                                            && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqStoneBlock)
                                            && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqSnowBlock)
                                            && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqStoneBlock2)
                                            && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqSnowBlock2)
                                            && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqStoneBlock3)
                                            && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqSnowBlock3)
                                            && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqPullturnip)
                                            && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqPullturnip2)
                                            && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqPullturnip3)
                                            && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqPullturnip4)) {
                                        squares[col + 1][row - gapCount - 1].isLocked = true;
                                        // break rows ends the scan of this column, so the squares
                                        // below are left for the next call.
                                        break rows;
                                    }
                                    if (row - gapCount - 1 >= 0 && col - 1 >= 0
                                            && !squares[col - 1][row - gapCount - 1].isMarked
                                            && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqEmpty)
                                            && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqObstruct)
                                            && blockMap[col - 1][row - gapCount - 1] != 2
                                            && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqStoneBlock)
                                            && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqSnowBlock)
                                            && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqStoneBlock2)
                                            && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqSnowBlock2)
                                            && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqStoneBlock3)
                                            && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqSnowBlock3)
                                            && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqPullturnip)
                                            && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqPullturnip2)
                                            && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqPullturnip3)
                                            && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqPullturnip4)) {
                                        squares[col - 1][row - gapCount - 1].isFixed = true;
                                        break rows;
                                    }
                                    if (row - 1 >= 0 && col + 1 <= 7
                                            && !squares[col + 1][row - 1].isMarked
                                            && !squares[col + 1][row - 1].isType(SquareType.sqEmpty)
                                            && !squares[col + 1][row - 1].isType(SquareType.sqObstruct)
                                            && blockMap[col + 1][row - 1] != 2
                                            && !squares[col + 1][row - 1].isType(SquareType.sqStoneBlock)
                                            && !squares[col + 1][row - 1].isType(SquareType.sqSnowBlock)
                                            && !squares[col + 1][row - 1].isType(SquareType.sqStoneBlock2)
                                            && !squares[col + 1][row - 1].isType(SquareType.sqSnowBlock2)
                                            && !squares[col + 1][row - 1].isType(SquareType.sqStoneBlock3)
                                            && !squares[col + 1][row - 1].isType(SquareType.sqSnowBlock3)
                                            && !squares[col + 1][row - 1].isType(SquareType.sqPullturnip)
                                            && !squares[col + 1][row - 1].isType(SquareType.sqPullturnip2)
                                            && !squares[col + 1][row - 1].isType(SquareType.sqPullturnip3)
                                            && !squares[col + 1][row - 1].isType(SquareType.sqPullturnip4)) {
                                        squares[col + 1][row - 1].isLocked = true;
                                        break rows;
                                    }
                                    if (row - 1 >= 0 && col - 1 >= 0
                                            && !squares[col - 1][row - 1].isMarked
                                            && !squares[col - 1][row - 1].isType(SquareType.sqEmpty)
                                            && !squares[col - 1][row - 1].isType(SquareType.sqObstruct)
                                            && blockMap[col - 1][row - 1] != 2
                                            && !squares[col - 1][row - 1].isType(SquareType.sqStoneBlock)
                                            && !squares[col - 1][row - 1].isType(SquareType.sqSnowBlock)
                                            && !squares[col - 1][row - 1].isType(SquareType.sqStoneBlock2)
                                            && !squares[col - 1][row - 1].isType(SquareType.sqSnowBlock2)
                                            && !squares[col - 1][row - 1].isType(SquareType.sqStoneBlock3)
                                            && !squares[col - 1][row - 1].isType(SquareType.sqSnowBlock3)
                                            && !squares[col - 1][row - 1].isType(SquareType.sqPullturnip)
                                            && !squares[col - 1][row - 1].isType(SquareType.sqPullturnip2)
                                            && !squares[col - 1][row - 1].isType(SquareType.sqPullturnip3)
                                            && !squares[col - 1][row - 1].isType(SquareType.sqPullturnip4)) {
                                        squares[col - 1][row - 1].isFixed = true;
                                        break rows;
                                    }
                                }
                                // A negative floor never reaches the floor test below.
                                continue;
                            }
                            if (columnFloor[col] < 0) {
                                columnFloor[col] = 0;
                            }
                            // Skips the gap when it lies below the floor while its empty run rises
                            // above it, or when canFillFrom finds a path source; with floor 2, a
                            // gap at row 4 and a blocker at row 1, 4 - 2 - 1 = 1 < 2 and the gap
                            // is skipped.
                            if (row - gapCount - 1 < columnFloor[col] + 0 && row > columnFloor[col]
                                    || canFillFrom(col, row)) {
                                continue;
                            }
                            // The same four candidates and flags as in the branch for a negative
                            // floor.
                            if (row - gapCount - 1 >= 0 && col + 1 <= 7
                                    && !squares[col + 1][row - gapCount - 1].isMarked
                                    && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqEmpty)
                                    && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqObstruct)
                                    && blockMap[col + 1][row - gapCount - 1] != 2
                                    && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqStoneBlock)
                                    && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqSnowBlock)
                                    && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqStoneBlock2)
                                    && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqSnowBlock2)
                                    && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqStoneBlock3)
                                    && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqSnowBlock3)
                                    && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqPullturnip)
                                    && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqPullturnip2)
                                    && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqPullturnip3)
                                    && !squares[col + 1][row - gapCount - 1].isType(SquareType.sqPullturnip4)) {
                                squares[col + 1][row - gapCount - 1].isLocked = true;
                                break rows;
                            }
                            if (row - gapCount - 1 >= 0 && col - 1 >= 0
                                    && !squares[col - 1][row - gapCount - 1].isMarked
                                    && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqEmpty)
                                    && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqObstruct)
                                    && blockMap[col - 1][row - gapCount - 1] != 2
                                    && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqStoneBlock)
                                    && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqSnowBlock)
                                    && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqStoneBlock2)
                                    && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqSnowBlock2)
                                    && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqStoneBlock3)
                                    && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqSnowBlock3)
                                    && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqPullturnip)
                                    && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqPullturnip2)
                                    && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqPullturnip3)
                                    && !squares[col - 1][row - gapCount - 1].isType(SquareType.sqPullturnip4)) {
                                squares[col - 1][row - gapCount - 1].isFixed = true;
                                break rows;
                            }
                            if (row - 1 >= 0 && col + 1 <= 7
                                    && !squares[col + 1][row - 1].isMarked
                                    && !squares[col + 1][row - 1].isType(SquareType.sqEmpty)
                                    && !squares[col + 1][row - 1].isType(SquareType.sqObstruct)
                                    && blockMap[col + 1][row - 1] != 2
                                    && !squares[col + 1][row - 1].isType(SquareType.sqStoneBlock)
                                    && !squares[col + 1][row - 1].isType(SquareType.sqSnowBlock)
                                    && !squares[col + 1][row - 1].isType(SquareType.sqStoneBlock2)
                                    && !squares[col + 1][row - 1].isType(SquareType.sqSnowBlock2)
                                    && !squares[col + 1][row - 1].isType(SquareType.sqStoneBlock3)
                                    && !squares[col + 1][row - 1].isType(SquareType.sqSnowBlock3)
                                    && !squares[col + 1][row - 1].isType(SquareType.sqPullturnip)
                                    && !squares[col + 1][row - 1].isType(SquareType.sqPullturnip2)
                                    && !squares[col + 1][row - 1].isType(SquareType.sqPullturnip3)
                                    && !squares[col + 1][row - 1].isType(SquareType.sqPullturnip4)) {
                                squares[col + 1][row - 1].isLocked = true;
                                break rows;
                            }
                            if (row - 1 >= 0 && col - 1 >= 0
                                    && !squares[col - 1][row - 1].isMarked
                                    && !squares[col - 1][row - 1].isType(SquareType.sqEmpty)
                                    && !squares[col - 1][row - 1].isType(SquareType.sqObstruct)
                                    && blockMap[col - 1][row - 1] != 2
                                    && !squares[col - 1][row - 1].isType(SquareType.sqStoneBlock)
                                    && !squares[col - 1][row - 1].isType(SquareType.sqSnowBlock)
                                    && !squares[col - 1][row - 1].isType(SquareType.sqStoneBlock2)
                                    && !squares[col - 1][row - 1].isType(SquareType.sqSnowBlock2)
                                    && !squares[col - 1][row - 1].isType(SquareType.sqStoneBlock3)
                                    && !squares[col - 1][row - 1].isType(SquareType.sqSnowBlock3)
                                    && !squares[col - 1][row - 1].isType(SquareType.sqPullturnip)
                                    && !squares[col - 1][row - 1].isType(SquareType.sqPullturnip2)
                                    && !squares[col - 1][row - 1].isType(SquareType.sqPullturnip3)
                                    && !squares[col - 1][row - 1].isType(SquareType.sqPullturnip4)) {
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
     * Empties the square and drops its four special flags; isMarked and the other movement flags
     * keep their values.
     */
    public void clearSquare(int i, int j) {
        squares[i][j].setType(SquareType.sqEmpty);
        squares[i][j].setSelected(false);
        squares[i][j].setChecked(false);
        squares[i][j].setCleared(false);
        squares[i][j].setHidden(false);
    }

    /**
     * Stores the swap without moving any square; createSpecialSquares reads swapToRow and
     * swapToCol to choose where a new special goes.
     */
    public void setSwapCells(int firstCol, int firstRow, int secondCol, int secondRow) {
        swapFromCol = firstCol;
        swapFromRow = firstRow;
        swapToCol = secondCol;
        swapToRow = secondRow;
    }

	/**
	 * Turns run cells into new specials and claims runs in matchedCells so that no run yields two.
	 * Runs of 5 to 7 make a hidden sqSuper square, two short runs sharing a cell give that cell
	 * the cleared flag, and a run of exactly 4 makes a line special. Every new special is added to
	 * markedCells for expandMatches. The passes run in this order, so a run claimed earlier gets
	 * nothing later.
	 */
	public void createSpecialSquares(MultipleMatch match) {
		MultipleMatch currentMatches = new MultipleMatch();
		currentMatches = (MultipleMatch) match.clone();
		matchedCells = new Match();

		// matches of five to seven squares turn one square into a super square
		for (int i = 0; i < currentMatches.size(); i++) {
			if (currentMatches.get(i).size() >= 5
					&& currentMatches.get(i).size() <= 7) {

				// A run touching an already claimed cell gets no super square.
				if (hasOverlap(currentMatches.get(i), matchedCells))
					continue;
				// With swapToRow at -1 a random cell is chosen and the whole run is claimed;
				// otherwise the cell at index 2 is chosen and only the first five cells are
				// claimed, so in a run of 6 or 7 the rest stay unclaimed.
				if (swapToRow == -1) {
					for (int j = 0; j < currentMatches.get(i).size(); j++)
						matchedCells.add(currentMatches.get(i).get(j));

					int rand = MathUtils.random(0, currentMatches.get(i).size() - 1);

					squares[currentMatches.get(i).get(rand).col][currentMatches
							.get(i).get(rand).row].setHidden(true);
					squares[currentMatches.get(i).get(rand).col][currentMatches
							.get(i).get(rand).row]
							.setType(SquareType.sqSuper);
					// Recording it in markedCells keeps expandMatches from firing it this turn
					// unless an older blast reaches it.
					markedCells.add(new Cell(currentMatches.get(i).get(rand).col,currentMatches.get(i).get(rand).row));
				} else {
					matchedCells.add(currentMatches.get(i).get(0));
					matchedCells.add(currentMatches.get(i).get(1));
					matchedCells.add(currentMatches.get(i).get(2));
					matchedCells.add(currentMatches.get(i).get(3));
					matchedCells.add(currentMatches.get(i).get(4));

					squares[currentMatches.get(i).get(2).col][currentMatches
							.get(i).get(2).row].setHidden(true);
					squares[currentMatches.get(i).get(2).col][currentMatches
							.get(i).get(2).row]
							.setType(SquareType.sqSuper);
					markedCells.add(new Cell(currentMatches.get(i).get(2).col,currentMatches.get(i).get(2).row));
				}
			}

		}

		// squares shared by two matches of three or four
		MultipleMatch shortMatches = new MultipleMatch();
		MultipleMatch crossingMatches = new MultipleMatch();
		Match flatCells = new Match();
		int counter = 0;
		extraMatches = new Match();

		// Needs at least two runs. Cells of every 3- or 4-run are pooled in flatCells, and a cell
		// found there exactly twice sits where two short runs cross; a cell shared by three short
		// runs counts 3 and is not used.
		if (currentMatches.size() >= 2) {
			for (int i = 0; i < currentMatches.size(); i++) {
				if (currentMatches.get(i).size() == 3
						|| currentMatches.get(i).size() == 4) {
					shortMatches.add(currentMatches.get(i));
				}
			}

			for (int i = 0; i < shortMatches.size(); i++)
				for (int j = 0; j < shortMatches.get(i).size(); j++)
					flatCells.add(shortMatches.get(i).get(j));

			for (int i = 0; i < shortMatches.size(); i++) {
				for (int j = 0; j < shortMatches.get(i).size(); j++) {
					// Reset for every cell; counter counts how often the cell occurs among all
					// short-run cells, its own entry included.
					crossingMatches.clear();
					counter = 0;
					for (int k = 0; k < flatCells.size(); k++) {
						if (shortMatches.get(i).get(j).col == flatCells
								.get(k).col
								&& shortMatches.get(i).get(j).row == flatCells
										.get(k).row) {
							counter++;
							// Adds shortMatches.get(i) once per hit, so with counter 2
							// crossingMatches holds the current run twice.
							crossingMatches.add(shortMatches.get(i));
						}
					}

					if (counter == 2) {
						// extraMatches is not reset per cell, so the overlap test covers every run
						// tested so far in this call. Once one crossing succeeds, its run sits in
						// both extraMatches and matchedCells and every later test finds an
						// overlap, including the same crossing seen again from the other run. If
						// the first tested run overlaps a claimed cell, every later test fails for
						// the same reason.
						addFallMatches(crossingMatches);

						if (!hasOverlap(extraMatches, matchedCells)) {
							// The cleared flag makes the crossing cell fire the radius-2 diamond
							// when it is expanded.
							squares[shortMatches.get(i).get(j).col][shortMatches
									.get(i).get(j).row].setCleared(true);
							markedCells.add(new Cell(
									shortMatches.get(i).get(j).col,
									shortMatches.get(i).get(j).row));
							addMatches(crossingMatches);
						}

					}
				}
			}
		}
		// matches of four
		for (int i = 0; i < currentMatches.size(); i++) {
			// A 4-run untouched by earlier claims becomes a line special. Cells 0 and 1 sharing a
			// column means a vertical run, which gets the selected flag that expands to a whole
			// row; otherwise the run is horizontal and gets checked, which expands to a whole
			// column.
			if (currentMatches.get(i).size() == 4
					&& !hasOverlap(currentMatches.get(i), matchedCells)) {

				if (currentMatches.get(i).get(0).col == currentMatches.get(i)
						.get(1).col) {
					// With a fixed swap the cell on the swap's row is chosen.
					if (swapToRow == -1) {
						// random(0, 3) includes both ends, so each of the four cells can be
						// chosen.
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
							// The cell in row swapToRow is chosen. If none lies in that row, all
							// four cells are still claimed but none is marked.
							if (currentMatches.get(i).get(j).row == swapToRow){
								squares[currentMatches.get(i).get(j).col][currentMatches
										.get(i).get(j).row].setSelected(true);
								markedCells.add(new Cell(currentMatches.get(i).get(j).col,currentMatches.get(i).get(j).row));
							}

						}
					}
				}

				else {
					if (swapToRow == -1) {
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

							// The cell in column swapToCol is chosen, with the same outcome as above
							// when none matches.
							if (currentMatches.get(i).get(j).col == swapToCol){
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
	 * Plans the same moves as computeFill with two differences: the second pass treats squares
	 * already marked to fall as gaps too, and it looks for a side feed only when nothing marked
	 * lies above. The top of a falling stack, with only empty cells above it, can therefore pull
	 * in a neighbour in the same step.
	 */
	public void settleSquares() {
		// mark the filled squares above each empty square, up to the first blocking square
		for (int col = 0; col < 8; col++){
			for (int row = 7; row >= 0; row--) {

				if (squares[col][row].isType(SquareType.sqEmpty)) {

					for (int i = row - 1; i >= 0; i--) {
						if (squares[col][i].isType(SquareType.sqObstruct)
								|| blockMap[col][i] == 2) {
							break;
						}

						if (squares[col][i].isType(SquareType.sqStoneBlock)
								|| squares[col][i]
										.isType(SquareType.sqSnowBlock)
								|| squares[col][i]
										.isType(SquareType.sqStoneBlock2)
								|| squares[col][i]
										.isType(SquareType.sqSnowBlock2)
								|| squares[col][i]
										.isType(SquareType.sqStoneBlock3)
								|| squares[col][i]
										.isType(SquareType.sqSnowBlock3)) {
							break;
						}
						
						if (squares[col][i].isType(SquareType.sqPullturnip)
								|| squares[col][i]
										.isType(SquareType.sqPullturnip2)
								|| squares[col][i]
										.isType(SquareType.sqPullturnip3)
								|| squares[col][i]
										.isType(SquareType.sqPullturnip4)) {
							break;
						}

						if (!(squares[col][i].isType(SquareType.sqEmpty)
								|| squares[col][i].isType(SquareType.sqObstruct)
								|| squares[col][i].isType(SquareType.sqStoneBlock)
								|| squares[col][i].isType(SquareType.sqSnowBlock)
								|| squares[col][i].isType(SquareType.sqStoneBlock2)
								|| squares[col][i].isType(SquareType.sqSnowBlock2)
								|| squares[col][i].isType(SquareType.sqStoneBlock3)
								|| squares[col][i].isType(SquareType.sqSnowBlock3)
								|| squares[col][i].isType(SquareType.sqPullturnip)
								|| squares[col][i].isType(SquareType.sqPullturnip2)
								|| squares[col][i].isType(SquareType.sqPullturnip3)
								|| squares[col][i].isType(SquareType.sqPullturnip4))) {
							squares[col][i].isMarked = true;
						}
					}
				}
			}
		}

		for (int col = 0; col < 8; col++){
			rows:
			for (int row = 7; row >= 0; row--) {
				// A square already marked to fall counts as a gap, since the cell it leaves will
				// be empty after dropSquares.
				if (squares[col][row].isType(SquareType.sqEmpty)
						|| squares[col][row].isMarked) {
					
					// Reset for each gap cell; after the call, pathSealed holds the result of the
					// last cell that reached this point.
					pathSealed = false;
					marked = false;
					gapCount = 0;
					// Counts every square up to the first blocker; marked is set when any of them
					// already falls, and then this cell is fed from above and needs nothing else.
					for (int j = row - 1; j >= 0; j--) {

						if (squares[col][j].isType(SquareType.sqObstruct)
								|| blockMap[col][j] == 2) {
							break;
						}

						if (squares[col][j].isType(SquareType.sqStoneBlock)
								|| squares[col][j]
										.isType(SquareType.sqSnowBlock)
								|| squares[col][j]
										.isType(SquareType.sqStoneBlock2)
								|| squares[col][j]
										.isType(SquareType.sqSnowBlock2)
								|| squares[col][j]
										.isType(SquareType.sqStoneBlock3)
								|| squares[col][j]
										.isType(SquareType.sqSnowBlock3)) {
							break;
						}
						
						if (squares[col][j]
								.isType(SquareType.sqPullturnip)
								|| squares[col][j]
										.isType(SquareType.sqPullturnip2)
								|| squares[col][j]
										.isType(SquareType.sqPullturnip3)
								|| squares[col][j]
										.isType(SquareType.sqPullturnip4)) {
							break;
						}
						gapCount++;
						if (squares[col][j].isMarked) {
							marked = true;
						}
					}

					// Reached only when nothing marked lies above, so every cell up to the blocker
					// or the top is empty.
					if (!marked) {
						// path holds cells in pairs: an entry at an odd index and the one before it
						for (int c = 0; c < path.size(); c++) {
							if (c % 2 == 0)
								continue;

							int destCol = path.get(c).col;
							int destRow = path.get(c).row;
							int previousCol = path.get(c - 1).col;
							int previousRow = path.get(c - 1).row;

							if (col == destCol
									&& row == destRow
									&& !squares[previousCol][previousRow]
											.isType(SquareType.sqEmpty)
									&& !squares[previousCol][previousRow]
											.isType(SquareType.sqObstruct)
									&& !squares[previousCol][previousRow]
											.isType(SquareType.sqSnowBlock)
									&& !squares[previousCol][previousRow]
											.isType(SquareType.sqSnowBlock2)
									&& !squares[previousCol][previousRow]
											.isType(SquareType.sqSnowBlock3)
									&& !squares[previousCol][previousRow]
											.isType(SquareType.sqStoneBlock)
									&& !squares[previousCol][previousRow]
											.isType(SquareType.sqStoneBlock2)
									&& !squares[previousCol][previousRow]
											.isType(SquareType.sqStoneBlock3)
									&& !squares[previousCol][previousRow]
											.isType(SquareType.sqPullturnip)
									&& !squares[previousCol][previousRow]
											.isType(SquareType.sqPullturnip2)
									&& !squares[previousCol][previousRow]
											.isType(SquareType.sqPullturnip3)
									&& !squares[previousCol][previousRow]
											.isType(SquareType.sqPullturnip4)
									&& blockMap[previousCol][previousRow] != 2) {
								pathSealed = true;
								squares[previousCol][previousRow].isSealed = true;
								// Leaves only the path loop; the result is carried in pathSealed.
								break;
							}
						}

						if (!pathSealed) {
							// Unlike computeFill these candidates form an else-if chain, but every
							// branch ends the column scan, so the outcome is the same.
							if (columnFloor[col] < 0) {
								if (!canFillFrom(col, row)) {
									// flag a neighbour in the next or previous column
									if (row - gapCount - 1 >= 0
											&& col + 1 <= 7
											&& !squares[col + 1][row - gapCount - 1].isMarked
											&& !squares[col + 1][row - gapCount - 1]
													.isType(SquareType.sqEmpty)
											&& !(squares[col + 1][row - gapCount - 1]
													.isType(SquareType.sqObstruct) || blockMap[col + 1][row
													- gapCount - 1] == 2)
											&& !(squares[col + 1][row - gapCount - 1]
													.isType(SquareType.sqStoneBlock)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqSnowBlock)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqStoneBlock2)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqSnowBlock2)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqStoneBlock3)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqSnowBlock3)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqPullturnip)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqPullturnip2)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqPullturnip3)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqPullturnip4))) {
										squares[col + 1][row - gapCount - 1].isLocked = true;
										break rows;
									}

									else if (row - gapCount - 1 >= 0
											&& col - 1 >= 0
											&& !squares[col - 1][row - gapCount - 1].isMarked
											&& !squares[col - 1][row - gapCount - 1]
													.isType(SquareType.sqEmpty)
											&& !(squares[col - 1][row - gapCount - 1]
													.isType(SquareType.sqObstruct) || blockMap[col - 1][row
													- gapCount - 1] == 2)
											&& !(squares[col - 1][row - gapCount - 1]
													.isType(SquareType.sqStoneBlock)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqSnowBlock)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqStoneBlock2)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqSnowBlock2)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqStoneBlock3)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqSnowBlock3)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqPullturnip)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqPullturnip2)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqPullturnip3)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqPullturnip4))) {
										squares[col - 1][row - gapCount - 1].isFixed = true;
										break rows;
									}

									else if (row - 1 >= 0
											&& col + 1 <= 7
											&& !squares[col + 1][row - 1].isMarked
											&& !squares[col + 1][row - 1]
													.isType(SquareType.sqEmpty)
											&& !(squares[col + 1][row - 1]
													.isType(SquareType.sqObstruct) || blockMap[col + 1][row - 1] == 2)
											&& !(squares[col + 1][row - 1].isType(SquareType.sqStoneBlock)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqSnowBlock)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqStoneBlock2)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqSnowBlock2)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqStoneBlock3)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqSnowBlock3)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqPullturnip)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqPullturnip2)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqPullturnip3)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqPullturnip4))) {

										squares[col + 1][row - 1].isLocked = true;
										break rows;
									}

									else if (row - 1 >= 0
											&& col - 1 >= 0
											&& !squares[col - 1][row - 1].isMarked
											&& !squares[col - 1][row - 1]
													.isType(SquareType.sqEmpty)
											&& !(squares[col - 1][row - 1]
													.isType(SquareType.sqObstruct) || blockMap[col - 1][row - 1] == 2)
											&& !(squares[col - 1][row - 1].isType(SquareType.sqStoneBlock)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqSnowBlock)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqStoneBlock2)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqSnowBlock2)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqStoneBlock3)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqSnowBlock3)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqPullturnip)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqPullturnip2)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqPullturnip3)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqPullturnip4))) {

										squares[col - 1][row - 1].isFixed = true;
										break rows;
									}
								}
							} else {
								if (columnFloor[col] < 0)
									columnFloor[col] = 0;
								// The negation of computeFill's skip test: the gap is handled
								// unless it lies below the floor while its run rises above it, and
								// only when canFillFrom finds no path source.
								if (!(row - gapCount - 1 < columnFloor[col] && row > columnFloor[col])
										&& !canFillFrom(col, row)) {

									// flag a neighbour in the next or previous column
									if (row - gapCount - 1 >= 0
											&& col + 1 <= 7
											&& !squares[col + 1][row - gapCount - 1].isMarked
											&& !squares[col + 1][row - gapCount - 1]
													.isType(SquareType.sqEmpty)
											&& !(squares[col + 1][row - gapCount - 1]
													.isType(SquareType.sqObstruct) || blockMap[col + 1][row
													- gapCount - 1] == 2)
											&& !(squares[col + 1][row - gapCount - 1]
													.isType(SquareType.sqStoneBlock)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqSnowBlock)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqStoneBlock2)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqSnowBlock2)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqStoneBlock3)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqSnowBlock3)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqPullturnip)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqPullturnip2)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqPullturnip3)
													|| squares[col + 1][row - gapCount - 1]
															.isType(SquareType.sqPullturnip4))) {
										squares[col + 1][row - gapCount - 1].isLocked = true;
										break rows;
									}

									else if (row - gapCount - 1 >= 0
											&& col - 1 >= 0
											&& !squares[col - 1][row - gapCount - 1].isMarked
											&& !squares[col - 1][row - gapCount - 1]
													.isType(SquareType.sqEmpty)
											&& !(squares[col - 1][row - gapCount - 1]
													.isType(SquareType.sqObstruct) || blockMap[col - 1][row
													- gapCount - 1] == 2)
											&& !(squares[col - 1][row - gapCount - 1]
													.isType(SquareType.sqStoneBlock)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqSnowBlock)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqStoneBlock2)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqSnowBlock2)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqStoneBlock3)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqSnowBlock3)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqPullturnip)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqPullturnip2)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqPullturnip3)
													|| squares[col - 1][row - gapCount - 1]
															.isType(SquareType.sqPullturnip4))) {

										squares[col - 1][row - gapCount - 1].isFixed = true;
										break rows;
									} else if (row - 1 >= 0
											&& col + 1 <= 7
											&& !squares[col + 1][row - 1].isMarked
											&& !squares[col + 1][row - 1]
													.isType(SquareType.sqEmpty)
											&& !(squares[col + 1][row - 1]
													.isType(SquareType.sqObstruct) || blockMap[col + 1][row - 1] == 2)
											&& !(squares[col + 1][row - 1].isType(SquareType.sqStoneBlock)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqSnowBlock)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqStoneBlock2)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqSnowBlock2)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqStoneBlock3)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqSnowBlock3)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqPullturnip)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqPullturnip2)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqPullturnip3)
													|| squares[col + 1][row - 1]
															.isType(SquareType.sqPullturnip4))) {

										squares[col + 1][row - 1].isLocked = true;
										break rows;
									}

									else if (row - 1 >= 0
											&& col - 1 >= 0
											&& !squares[col - 1][row - 1].isMarked
											&& !squares[col - 1][row - 1]
													.isType(SquareType.sqEmpty)
											&& !(squares[col - 1][row - 1]
													.isType(SquareType.sqObstruct) || blockMap[col - 1][row - 1] == 2)
											&& !(squares[col - 1][row - 1].isType(SquareType.sqStoneBlock)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqSnowBlock)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqStoneBlock2)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqSnowBlock2)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqStoneBlock3)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqSnowBlock3)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqPullturnip)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqPullturnip2)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqPullturnip3)
													|| squares[col - 1][row - 1]
															.isType(SquareType.sqPullturnip4))) {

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

    /**
     * For a free cell, marks each closed side (board edge or obstruction) with 1 in
     * sideLinks, in the order top, bottom, left, right. Top is row - 1. If both sides of
     * a corner are closed, cornerFlags gets 3 when the diagonal cell is on the board and free, and
     * 2 otherwise. Corners run top-left, top-right, bottom-left, bottom-right. For an obstruction,
     * diagonalLinks gets 3 for each corner whose two side neighbours are free. Entries are only
     * set, never reset, and indices must lie in 0..7.
     */
    public void markBlockedSides(int col, int row) {
        if (!this.squares[col][row].isType(SquareType.sqObstruct)) {
            // Top, Bottom, Left, Right
            if (row - 1 < 0 || this.squares[col][row - 1].isType(SquareType.sqObstruct)) {
                this.sideLinks[col][row][0] = 1;
            }
            if (row + 1 > 7 || this.squares[col][row + 1].isType(SquareType.sqObstruct)) {
                this.sideLinks[col][row][1] = 1;
            }
            if (col - 1 < 0 || this.squares[col - 1][row].isType(SquareType.sqObstruct)) {
                this.sideLinks[col][row][2] = 1;
            }
            if (col + 1 > 7 || this.squares[col + 1][row].isType(SquareType.sqObstruct)) {
                this.sideLinks[col][row][3] = 1;
            }
            // Example: at (0,0) the top and left sides are off the board, so cornerFlags[0][0][0]
            // becomes 2; at (3,3) with obstructions at (3,2) and (2,3) and a free (2,2), it
            // becomes 3.
            if ((row - 1 < 0 || this.squares[col][row - 1].isType(SquareType.sqObstruct)) && (col - 1 < 0 || this.squares[col - 1][row].isType(SquareType.sqObstruct))) {
                if (row - 1 >= 0 && col - 1 >= 0 && !this.squares[col - 1][row - 1].isType(SquareType.sqObstruct)) {
                    this.cornerFlags[col][row][0] = 3;
                }
                else {
                    this.cornerFlags[col][row][0] = 2;
                }
            }
            if ((row - 1 < 0 || this.squares[col][row - 1].isType(SquareType.sqObstruct)) && (col + 1 > 7 || this.squares[col + 1][row].isType(SquareType.sqObstruct))) {
                if (row - 1 >= 0 && col + 1 <= 7 && !this.squares[col + 1][row - 1].isType(SquareType.sqObstruct)) {
                    this.cornerFlags[col][row][1] = 3;
                }
                else {
                    this.cornerFlags[col][row][1] = 2;
                }
            }
            if ((row + 1 > 7 || this.squares[col][row + 1].isType(SquareType.sqObstruct)) && (col - 1 < 0 || this.squares[col - 1][row].isType(SquareType.sqObstruct))) {
                if (row + 1 <= 7 && col - 1 >= 0 && !this.squares[col - 1][row + 1].isType(SquareType.sqObstruct)) {
                    this.cornerFlags[col][row][2] = 3;
                }
                else {
                    this.cornerFlags[col][row][2] = 2;
                }
            }
            if ((row + 1 > 7 || this.squares[col][row + 1].isType(SquareType.sqObstruct)) && (col + 1 > 7 || this.squares[col + 1][row].isType(SquareType.sqObstruct))) {
                if (row + 1 <= 7 && col + 1 <= 7 && !this.squares[col + 1][row + 1].isType(SquareType.sqObstruct)) {
                    this.cornerFlags[col][row][3] = 3;
                }
                else {
                    this.cornerFlags[col][row][3] = 2;
                }
            }
        }
        else {
            // An obstruction with two free neighbours forming a corner
            if (row - 1 >= 0 && !this.squares[col][row - 1].isType(SquareType.sqObstruct) && col - 1 >= 0 && !this.squares[col - 1][row].isType(SquareType.sqObstruct)) {
                this.diagonalLinks[col][row][0] = 3;
            }
            if (row - 1 >= 0 && !this.squares[col][row - 1].isType(SquareType.sqObstruct) && col + 1 <= 7 && !this.squares[col + 1][row].isType(SquareType.sqObstruct)) {
                this.diagonalLinks[col][row][1] = 3;
            }
            if (row + 1 <= 7 && !this.squares[col][row + 1].isType(SquareType.sqObstruct) && col - 1 >= 0 && !this.squares[col - 1][row].isType(SquareType.sqObstruct)) {
                this.diagonalLinks[col][row][2] = 3;
            }
            if (row + 1 <= 7 && !this.squares[col][row + 1].isType(SquareType.sqObstruct) && col + 1 <= 7 && !this.squares[col + 1][row].isType(SquareType.sqObstruct)) {
                this.diagonalLinks[col][row][3] = 3;
            }
        }
    }

    /**
     * Appends copies of every cell, repeats included, to matchedCells; in createSpecialSquares the
     * same run arrives twice, which hasOverlap does not mind.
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

    /**
     * Carries out one step of the plan from computeFill or settleSquares. Columns run left to
     * right and rows bottom to top, so a square falling into row j + 1 takes a place its lower
     * neighbour has just left. Each moved square loses its four movement flags, leaves a fresh
     * empty square behind, and takes a blockMap 3 or 5 with it.
     */
    public void dropSquares() {
        for (int i = 0; i < 8; ++i) {
            for (int j = 7; j >= 0; --j) {
                // Marked comes first in the chain, so a square carrying several movement flags
                // falls straight down.
                if (this.squares[i][j].isMarked && !this.squares[i][j].isType(SquareType.sqEmpty)) {
                    // A marked square on the bottom row stays where it is and keeps its flags.
                    if (j + 1 <= 7) {
                        this.squares[i][j].isMarked = false;
                        this.squares[i][j].isLocked = false;
                        this.squares[i][j].isFixed = false;
                        this.squares[i][j].isSealed = false;
                        // The same Square object moves; the cell it leaves gets a new empty square
                        // below.
                        this.squares[i][j + 1] = this.squares[i][j];
                    }
                    else {
                        continue;
                    }
                    this.squares[i][j] = new Square(SquareType.sqEmpty);
                    if (this.blockMap[i][j] == 3) {
                        this.blockMap[i][j] = 0;
                        this.blockMap[i][j + 1] = 3;
                    }
                    if (this.blockMap[i][j] == 5) {
                        this.blockMap[i][j] = 0;
                        this.blockMap[i][j + 1] = 5;
                    }
                }
                else if (this.squares[i][j].isLocked && !this.squares[i][j].isType(SquareType.sqEmpty)) {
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
                    this.squares[i][j] = new Square(SquareType.sqEmpty);
                    if (this.blockMap[i][j] == 3) {
                        this.blockMap[i][j] = 0;
                        this.blockMap[i - 1][j + 1] = 3;
                    }
                    if (this.blockMap[i][j] == 5) {
                        this.blockMap[i][j] = 0;
                        this.blockMap[i - 1][j + 1] = 5;
                    }
                }
                else if (this.squares[i][j].isFixed && !this.squares[i][j].isType(SquareType.sqEmpty)) {
                    // A fixed square moves right into a column not yet scanned, but its flags are
                    // cleared first, so that later scan leaves it alone; on the right edge or
                    // bottom row it stays put.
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
                    this.squares[i][j] = new Square(SquareType.sqEmpty);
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
                    if (!this.squares[i][j].isSealed || this.squares[i][j].isType(SquareType.sqEmpty)) {
                        continue;
                    }
                    // Follow the board path to the cell that comes after this one
                    int col = -1;
                    int row = -1;
                    // Scans the whole list and keeps the last hit, so a cell listed twice follows
                    // its later successor; the path is read from GameWorld.getBoard(), not
                    // this.path.
                    for (int k = 0; k < GameWorld.getBoard().path.size(); ++k) {
                        if (k + 1 < GameWorld.getBoard().path.size() && GameWorld.getBoard().path.get(k).col == i && GameWorld.getBoard().path.get(k).row == j) {
                            col = GameWorld.getBoard().path.get(k + 1).col;
                            row = GameWorld.getBoard().path.get(k + 1).row;
                        }
                    }
                    // A cell with no successor on the path has nowhere to go and stays put.
                    if (col < 0) {
                        continue;
                    }
                    this.squares[i][j].isMarked = false;
                    this.squares[i][j].isLocked = false;
                    this.squares[i][j].isFixed = false;
                    this.squares[i][j].isSealed = false;
                    this.squares[col][row] = this.squares[i][j];
                    this.squares[i][j] = new Square(SquareType.sqEmpty);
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
     * Copies cells into extraMatches, which is null until createSpecialSquares creates it before
     * its crossing pass.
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
        // Walks up from startRow through its run of empty squares and returns true at the first
        // one that is the destination of a pair whose source holds a movable square, or whose
        // source is empty with a clear column per isColumnClear. A non-empty square above ends the
        // walk with false. Example: column 3 empty at rows 7, 6 and 5 and a pair (2,0) to (3,5)
        // with a plain square at (2,0) give true at row 5.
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
                            // A movable source is not empty, not a blocker type and not blockMap
                            // 2.
                            if (!this.squares[fromCol][fromRow].isType(SquareType.sqEmpty) && !this.squares[fromCol][fromRow].isType(SquareType.sqObstruct) && !this.squares[fromCol][fromRow].isType(SquareType.sqSnowBlock) && !this.squares[fromCol][fromRow].isType(SquareType.sqSnowBlock2) && !this.squares[fromCol][fromRow].isType(SquareType.sqSnowBlock3) && !this.squares[fromCol][fromRow].isType(SquareType.sqStoneBlock) && !this.squares[fromCol][fromRow].isType(SquareType.sqStoneBlock2) && !this.squares[fromCol][fromRow].isType(SquareType.sqStoneBlock3) && !this.squares[fromCol][fromRow].isType(SquareType.sqPullturnip) && !this.squares[fromCol][fromRow].isType(SquareType.sqPullturnip2) && !this.squares[fromCol][fromRow].isType(SquareType.sqPullturnip3) && !this.squares[fromCol][fromRow].isType(SquareType.sqPullturnip4) && this.blockMap[fromCol][fromRow] != 2) {
                                return true;
                            }
                            // An empty source also counts when isColumnClear finds no blocker from
                            // its column's floor down to it.
                            if (this.squares[fromCol][fromRow].isType(SquareType.sqEmpty) && this.isColumnClear(fromCol, fromRow)) {
                                return true;
                            }
                        }
                    }
                }
            }
            else {
                // The start square itself is never tested for emptiness; from the next row up, the
                // first non-empty square ends the search.
                if (!this.squares[column][i].isType(SquareType.sqEmpty)) {
                    return result;
                }
                for (int k = 0; k < this.path.size(); ++k) {
                    if (k % 2 != 0) {
                        final int col = this.path.get(k).col;
                        final int row = this.path.get(k).row;
                        final int fromCol = this.path.get(k - 1).col;
                        final int fromRow = this.path.get(k - 1).row;
                        if (column == col && i == row) {
                            if (!this.squares[fromCol][fromRow].isType(SquareType.sqEmpty) && !this.squares[fromCol][fromRow].isType(SquareType.sqObstruct) && !this.squares[fromCol][fromRow].isType(SquareType.sqSnowBlock) && !this.squares[fromCol][fromRow].isType(SquareType.sqSnowBlock2) && !this.squares[fromCol][fromRow].isType(SquareType.sqSnowBlock3) && !this.squares[fromCol][fromRow].isType(SquareType.sqStoneBlock) && !this.squares[fromCol][fromRow].isType(SquareType.sqStoneBlock2) && !this.squares[fromCol][fromRow].isType(SquareType.sqStoneBlock3) && !this.squares[fromCol][fromRow].isType(SquareType.sqPullturnip) && !this.squares[fromCol][fromRow].isType(SquareType.sqPullturnip2) && !this.squares[fromCol][fromRow].isType(SquareType.sqPullturnip3) && !this.squares[fromCol][fromRow].isType(SquareType.sqPullturnip4) && this.blockMap[fromCol][fromRow] != 2) {
                                return true;
                            }
                            if (this.squares[fromCol][fromRow].isType(SquareType.sqEmpty) && this.isColumnClear(fromCol, fromRow)) {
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
     * Returns every run of three or more of one type, row runs first from the top row down and
     * then column runs, without changing any state. A square of an excluded type never starts a
     * run, and blockMap 3 or 5 at either end stops one. Example: types A A A B in columns 0 to 3
     * of a row give one run of three, and the scan resumes at column 3.
     */
    public MultipleMatch findMatches() {
        MultipleMatch multipleMatch = new MultipleMatch();
        for (int i = 0; i < 8; ++i) {
            int start = 0;
            while (start < 6) {
                final Match match = new Match();
                match.add(new Cell(start, i));
                int end;
                for (end = start + 1; end < 8 && this.squares[start][i].isSameType(this.squares[end][i]) && !this.squares[start][i].isType(SquareType.sqEmpty) && !this.squares[start][i].isType(SquareType.sqSuper) && !this.squares[start][i].isType(SquareType.sqObstruct) && !this.squares[start][i].isType(SquareType.sqStoneBlock) && !this.squares[start][i].isType(SquareType.sqStoneBlock2) && !this.squares[start][i].isType(SquareType.sqStoneBlock3) && !this.squares[start][i].isType(SquareType.sqSnowBlock) && !this.squares[start][i].isType(SquareType.sqSnowBlock2) && !this.squares[start][i].isType(SquareType.sqSnowBlock3) && !this.squares[start][i].isType(SquareType.sqPullturnip) && !this.squares[start][i].isType(SquareType.sqPullturnip2) && !this.squares[start][i].isType(SquareType.sqPullturnip3) && !this.squares[start][i].isType(SquareType.sqPullturnip4) && !this.squares[start][i].isType(SquareType.sqGold) && !this.squares[start][i].isType(SquareType.sqRabbitBaby) && !this.squares[start][i].isType(SquareType.sqball) && !this.squares[start][i].isType(SquareType.sqball2) && this.blockMap[start][i] != 3 && this.blockMap[end][i] != 3 && this.blockMap[start][i] != 5 && this.blockMap[end][i] != 5; ++end) {
                    match.add(new Cell(end, i));
                }
                if (match.size() > 2) {
                    multipleMatch.add(match);
                }
                // The two steps together set start to end, the square that broke the run.
                start = end - 1;
                ++start;
            }
        }
        for (int j = 0; j < 8; ++j) {
            int start = 0;
            while (start < 6) {
                final Match match = new Match();
                match.add(new Cell(j, start));
                int end;
                for (end = start + 1; end < 8 && this.squares[j][start].isSameType(this.squares[j][end]) && !this.squares[j][start].isType(SquareType.sqEmpty) && !this.squares[j][start].isType(SquareType.sqSuper) && !this.squares[j][start].isType(SquareType.sqObstruct) && !this.squares[j][start].isType(SquareType.sqStoneBlock) && !this.squares[j][start].isType(SquareType.sqStoneBlock2) && !this.squares[j][start].isType(SquareType.sqStoneBlock3) && !this.squares[j][start].isType(SquareType.sqSnowBlock) && !this.squares[j][start].isType(SquareType.sqSnowBlock2) && !this.squares[j][start].isType(SquareType.sqSnowBlock3) && !this.squares[j][start].isType(SquareType.sqPullturnip) && !this.squares[j][start].isType(SquareType.sqPullturnip2) && !this.squares[j][start].isType(SquareType.sqPullturnip3) && !this.squares[j][start].isType(SquareType.sqPullturnip4) && !this.squares[j][start].isType(SquareType.sqGold) && !this.squares[j][start].isType(SquareType.sqRabbitBaby) && !this.squares[j][start].isType(SquareType.sqball) && !this.squares[j][start].isType(SquareType.sqball2) && this.blockMap[j][start] != 3 && this.blockMap[j][end] != 3 && this.blockMap[j][start] != 5 && this.blockMap[j][end] != 5; ++end) {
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
        // Recomputes columnFloor[column] from the static level, overwriting whatever a fill method
        // stored there; with a negative floor it returns true without checking. Squares and
        // blockers are read from GameWorld.getBoard(), so a call on another instance checks that
        // board.
        BoardLogic.columnFloor[column] = GameData.levelLayoutDigits[level][column * 2] - 1;
        if (BoardLogic.columnFloor[column] >= 0) {
            // i grows downward, from the floor row to the given row inclusive.
            for (int i = BoardLogic.columnFloor[column]; i <= row; ++i) {
                if (GameWorld.getBoard().getSquare(column, i).isType(SquareType.sqObstruct) || GameWorld.getBoard().getBlockerAt(column, i) == 2 || GameWorld.getBoard().getSquare(column, i).isType(SquareType.sqSnowBlock) || GameWorld.getBoard().getSquare(column, i).isType(SquareType.sqSnowBlock2) || GameWorld.getBoard().getSquare(column, i).isType(SquareType.sqSnowBlock3) || GameWorld.getBoard().getSquare(column, i).isType(SquareType.sqStoneBlock) || GameWorld.getBoard().getSquare(column, i).isType(SquareType.sqStoneBlock2) || GameWorld.getBoard().getSquare(column, i).isType(SquareType.sqStoneBlock3) || GameWorld.getBoard().getSquare(column, i).isType(SquareType.sqPullturnip) || GameWorld.getBoard().getSquare(column, i).isType(SquareType.sqPullturnip2) || GameWorld.getBoard().getSquare(column, i).isType(SquareType.sqPullturnip3) || GameWorld.getBoard().getSquare(column, i).isType(SquareType.sqPullturnip4)) {
                    return false;
                }
            }
        }
        return true;
    }

// Match detection for the board: collects the cells hit by a special swap,
// or the plain line matches of three or more.

    // swapKind selects the effect of a special swap; 0 means plain line matching
    public MultipleMatch generateMoves() {
        // Resets allMatches, affectedSquares, markedCells and cleared first, since the expansion
        // steps append to them. A special swap yields one group: the effect area, then chain
        // reactions with the two swapped cells treated as already fired. A plain swap yields one
        // group per run through the other expandMatches. Either way affectedCells comes from
        // allMatches, which holds only the starting cells, and filterMatches then strips obstacles
        // from the groups.
        MultipleMatch possibleMatches = new MultipleMatch();
        allMatches = new Match();

        affectedSquares = new Match();
        markedCells = new Match();
        cleared = new Match();
        if(swapKind!=0) {
            candidates = new Match();
            Match tempCandidate = new Match();

            // target and firstCell start candidates, tempCandidate and allMatches alike.
            candidates.add(target);
            candidates.add(firstCell);
            tempCandidate.add(target);
            tempCandidate.add(firstCell);
            allMatches.add(target);
            allMatches.add(firstCell);
            switch(swapKind){
                // Both full rows and both full columns through the two squares; two neighbours in
                // one row give that row plus both columns, 8 + 7 + 7 = 22 cells after
                // deduplication.
                case 1:
                    for(int i=0;i<8;i++){
                        candidates.add(new Cell(i,target.row));
                        candidates.add(new Cell(target.col, i));
                        candidates.add(new Cell(i, firstCell.row));
                        candidates.add(new Cell(firstCell.col, i));
                    }
                    // The sprite may be null, so each flag is set only when it exists; the same
                    // check guards every sprite access below.
                    if(board.getActiveGemSprite(firstCell.col, firstCell.row)!= null){
                        board.getActiveGemSprite(firstCell.col,firstCell.row).hasPendingRemoval = true;
                    }
                    if(board.getActiveGemSprite(target.col,target.row)!= null){
                        board.getActiveGemSprite(target.col,target.row).hasPendingRemoval = true;
                    }
                    break;

                // Three full rows centred on firstCell, the cleared square; a row beyond an edge
                // is left out, so firstCell on row 0 gives rows 0 and 1 only.
                case 2:            //横
                    for(int i=0;i<8;i++){
                        candidates.add(new Cell(i, firstCell.row));
                        if(firstCell.row >= 0 && firstCell.row <= 6){
                            candidates.add(new Cell(i, firstCell.row + 1));
                        }
                        if(firstCell.row >= 1 && firstCell.row <= 7){
                            candidates.add(new Cell(i, firstCell.row - 1));
                        }
                    }
                    if(board.getActiveGemSprite(firstCell.col, firstCell.row)!= null){
                        board.getActiveGemSprite(firstCell.col,firstCell.row).hasPendingRemoval = true;
                    }
                    if(board.getActiveGemSprite(target.col,target.row)!= null){
                        board.getActiveGemSprite(target.col,target.row).hasPendingRemoval = true;
                    }
                    break;

                // Three full columns centred on firstCell, with the same edge rule as the rows
                // above.
                case 3:            //竖
                    for(int i=0;i<8;i++){
                        candidates.add(new Cell(firstCell.col, i));
                        if(firstCell.col >= 0 && firstCell.col <= 6){
                            candidates.add(new Cell(firstCell.col + 1, i));
                        }
                        if(firstCell.col >= 1 && firstCell.col <= 7) {
                            candidates.add(new Cell(firstCell.col - 1, i));
                        }
                    }
                    if(board.getActiveGemSprite(firstCell.col, firstCell.row)!= null) {
                        board.getActiveGemSprite(firstCell.col,firstCell.row).hasPendingRemoval = true;
                    }
                    if(board.getActiveGemSprite(target.col,target.row)!= null){
                        board.getActiveGemSprite(target.col,target.row).hasPendingRemoval = true;
                    }
                    break;

                // With target left of firstCell in one row, the area has 8 cells on their row, 6
                // on each row one away, 4 on each row two away and 2 on each row three away.
                // Target (3,4) and firstCell (4,4) give columns 0 to 7 on row 4, 1 to 6 on rows 3
                // and 5, 2 to 5 on rows 2 and 6, and 3 to 4 on rows 1 and 7. The column case is
                // the same shape turned on its side.
                case 4:
                    if(target.row == firstCell.row){
                        for(int i=0;i<4;i++){
                            candidates.add(new Cell(target.col-i,firstCell.row));
                            candidates.add(new Cell(firstCell.col+i,firstCell.row));
                        }
                        for(int i=0;i<3;i++){
                            candidates.add(new Cell(target.col-i,firstCell.row+1));
                            candidates.add(new Cell(target.col-i,firstCell.row-1));
                            candidates.add(new Cell(firstCell.col+i,firstCell.row+1));
                            candidates.add(new Cell(firstCell.col+i,firstCell.row-1));
                        }
                        for(int i=0;i<2;i++){
                            candidates.add(new Cell(target.col-i,firstCell.row+2));
                            candidates.add(new Cell(target.col-i,firstCell.row-2));
                            candidates.add(new Cell(firstCell.col+i,firstCell.row+2));
                            candidates.add(new Cell(firstCell.col+i,firstCell.row-2));
                        }
                        candidates.add(new Cell(target.col,firstCell.row+3));
                        candidates.add(new Cell(target.col,firstCell.row-3));
                        candidates.add(new Cell(firstCell.col,firstCell.row+3));
                        candidates.add(new Cell(firstCell.col,firstCell.row-3));
                    }else if(target.col == firstCell.col){
                        for(int i=0;i<4;i++){
                            candidates.add(new Cell(firstCell.col,target.row-i));
                            candidates.add(new Cell(firstCell.col,firstCell.row+i));
                        }
                        for(int i=0;i<3;i++){
                            candidates.add(new Cell(firstCell.col+1,target.row-i));
                            candidates.add(new Cell(firstCell.col-1,target.row-i));
                            candidates.add(new Cell(firstCell.col+1,firstCell.row+i));
                            candidates.add(new Cell(firstCell.col-1,firstCell.row+i));
                        }
                        for(int i=0;i<2;i++){
                            candidates.add(new Cell(firstCell.col+2,target.row-i));
                            candidates.add(new Cell(firstCell.col-2,target.row-i));
                            candidates.add(new Cell(firstCell.col+2,firstCell.row+i));
                            candidates.add(new Cell(firstCell.col-2,firstCell.row+i));
                        }
                        candidates.add(new Cell(firstCell.col+3,target.row));
                        candidates.add(new Cell(firstCell.col-3,target.row));
                        candidates.add(new Cell(firstCell.col+3,firstCell.row));
                        candidates.add(new Cell(firstCell.col-3,firstCell.row));
                    }
                    // drop cells outside the board
                    for(int i=0;i<candidates.size();i++){
                        if(candidates.get(i).col < 0|| candidates.get(i).col > 7 || candidates.get(i).row < 0 || candidates.get(i).row > 7){
                            candidates.remove(i);
                            i--;
                        }
                    }
                    break;
                // Every square of the plain square's type, then the hidden square itself, since
                // its own type is checked only through isSameType.
                case 5:            //同色
                    for(int i=0;i<8;i++){
                        for(int j=0;j<8;j++){
                            if(squares[i][j].isSameType(squares[target.col][target.row])){
                                candidates.add(new Cell(i,j));
                            }
                        }
                    }
                    // codeOf gives the colour code of target's type; it is stored in lastResult
                    // and in the hidden square's column field.
                    lastResult = Square.codeOf(squares[target.col][target.row].getType());
                    squares[firstCell.col][firstCell.row].column = lastResult;
                    candidates.add(firstCell);
                    break;
                // Each square of target's type loses its flags and becomes selected or checked at
                // random, adding its whole row or column; target is of that type, so it is
                // re-rolled too. Cases 6 and 7 run identical code.
                case 6:            //同色
                    for(int i=0;i<8;i++){
                        for(int j=0;j<8;j++){
                            if(squares[i][j].isSameType(squares[target.col][target.row])){
                                clearSpecialFlags(i,j);
                                // random(1, 2) includes both ends, so both outcomes are possible
                                // for each square.
                                int lineChoice = MathUtils.random(1,2);
                                if(lineChoice == 1){
                                    squares[i][j].setSelected(true);
                                    if(board.getActiveGemSprite(i,j)!= null) {
                                        board.getActiveGemSprite(i,j).hxHit = true;
                                    }
                                    for(int k=0;k<8;k++){
                                        candidates.add(new Cell(k,j));
                                    }
                                }else if(lineChoice == 2){
                                    squares[i][j].setChecked(true);
                                    if(board.getActiveGemSprite(i,j)!= null) {
                                        board.getActiveGemSprite(i,j).sxHit = true;
                                    }
                                    for(int k=0;k<8;k++){
                                        candidates.add(new Cell(i,k));
                                    }
                                }
                                affectedSquares.add(new Cell(i,j));
                            }
                        }
                    }
                    lastResult = Square.codeOf(squares[target.col][target.row].getType());
                    squares[firstCell.col][firstCell.row].column = lastResult;
                    break;
                case 7:            //同色
                    for(int i=0;i<8;i++){
                        for(int j=0;j<8;j++){
                            if(squares[i][j].isSameType(squares[target.col][target.row])){
                                clearSpecialFlags(i,j);
                                int lineChoice = MathUtils.random(1,2);
                                if(lineChoice == 1){
                                    squares[i][j].setSelected(true);
                                    if(board.getActiveGemSprite(i,j)!= null) {
                                        board.getActiveGemSprite(i,j).hxHit = true;
                                    }
                                    for(int k=0;k<8;k++){
                                        candidates.add(new Cell(k,j));
                                    }
                                }else if(lineChoice == 2){
                                    squares[i][j].setChecked(true);
                                    if(board.getActiveGemSprite(i,j)!= null) {
                                        board.getActiveGemSprite(i,j).sxHit = true;
                                    }
                                    for(int k=0;k<8;k++){
                                        candidates.add(new Cell(i,k));
                                    }
                                }
                                affectedSquares.add(new Cell(i,j));
                            }
                        }
                    }
                    lastResult = Square.codeOf(squares[target.col][target.row].getType());
                    squares[firstCell.col][firstCell.row].column = lastResult;
                    break;
                // Each square of target's type gets the cleared flag and adds itself and its
                // radius-2 diamond; expandMatches fires these squares again, and the repeated
                // cells are removed as duplicates.
                case 8:
                    for(int i=0;i<8;i++){
                        for(int j=0;j<8;j++){
                            if(squares[i][j].isSameType(squares[target.col][target.row])){
                                clearSpecialFlags(i,j);
                                squares[i][j].setCleared(true);
                                if(board.getActiveGemSprite(i,j)!= null) {
                                    board.getActiveGemSprite(i,j).boomHit = true;
                                }
                                affectedSquares.add(new Cell(i,j));
                                candidates.add(new Cell(i,j));
                                for(int k=1; k<3; k++){
                                    if(i-k>=0 && i-k<=7) {
                                        candidates.add(new Cell(i - k, j));
                                    }
                                    if(i+k>=0 && i+k<=7) {
                                        candidates.add(new Cell(i + k, j));
                                    }
                                    if(j-k>=0 && j-k<=7) {
                                        candidates.add(new Cell(i,j-k));
                                    }
                                    if(j+k>=0 && j+k<=7) {
                                        candidates.add(new Cell(i,j+k));
                                    }
                                }
                                if(i-1>=0 && i-1<=7 &&j-1>=0 && j-1<=7){
                                    candidates.add(new Cell(i-1,j-1));
                                }
                                if(i-1>=0 && i-1<=7 &&j+1>=0 && j+1<=7){
                                    candidates.add(new Cell(i-1,j+1));
                                }
                                if(i+1>=0 && i+1<=7 &&j-1>=0 && j-1<=7){
                                    candidates.add(new Cell(i+1,j-1));
                                }
                                if(i+1>=0 && i+1<=7 &&j+1>=0 && j+1<=7){
                                    candidates.add(new Cell(i+1,j+1));
                                }
                            }
                        }
                    }
                    lastResult = Square.codeOf(squares[target.col][target.row].getType());
                    squares[firstCell.col][firstCell.row].column = lastResult;
                    break;
                // Every cell on the board; lastResult is left unchanged.
                case 9:
                    for(int i=0;i<8;i++){
                        for(int j=0;j<8;j++){
                            candidates.add(new Cell(i,j));
                        }
                    }
                    break;
            }
            // remove duplicate cells
            for(int i=0; i<candidates.size()-1; i++){
                for(int j=candidates.size()-1; j>i; j--){
                    if(candidates.get(j).col == candidates.get(i).col &&candidates.get(j).row==candidates.get(i).row){
                        candidates.remove(j);
                    }
                }
            }
            // A special swap always yields exactly one group.
            possibleMatches.add(candidates);
            // Keeps a separate list of the deduplicated candidates as they stand before expandMatches
            // and filterMatches run.
            lastCandidates = (Match)candidates.clone();
            // tempCandidate marks the two swapped squares as already fired, so only squares they
            // hit start chain reactions.
            expandMatches(possibleMatches, tempCandidate);
        }else {
            // 横向的
            for (int row = 0; row < 8; row++) {
                int nextCol;
                // the next scan starts where the previous run ended
                for (int col = 0; col < 6; col = nextCol) {
                    Match match = new Match();
                    match.add(new Cell(col, row));
                    nextCol = col + 1;
                    // Same run test as findMatches; each run's cells also go into allMatches for
                    // computeAffectedCells.
                    while (nextCol < 8
                            && squares[col][row].isSameType(squares[nextCol][row])
                            && !squares[col][row].isType(SquareType.sqEmpty)
                            && !squares[col][row].isType(SquareType.sqSuper)
                            && !squares[col][row].isType(SquareType.sqObstruct)
                            && !squares[col][row].isType(SquareType.sqStoneBlock)
                            && !squares[col][row].isType(SquareType.sqStoneBlock2)
                            && !squares[col][row].isType(SquareType.sqStoneBlock3)
                            && !squares[col][row].isType(SquareType.sqSnowBlock)
                            && !squares[col][row].isType(SquareType.sqSnowBlock2)
                            && !squares[col][row].isType(SquareType.sqSnowBlock3)
                            && !squares[col][row].isType(SquareType.sqPullturnip)
                            && !squares[col][row].isType(SquareType.sqPullturnip2)
                            && !squares[col][row].isType(SquareType.sqPullturnip3)
                            && !squares[col][row].isType(SquareType.sqPullturnip4)
                            && !squares[col][row].isType(SquareType.sqGold)
                            && !squares[col][row].isType(SquareType.sqRabbitBaby)
                            && !squares[col][row].isType(SquareType.sqball)
                            && !squares[col][row].isType(SquareType.sqball2)
                            && blockMap[col][row]!=3 && blockMap[nextCol][row]!=3&& blockMap[col][row]!=5 && blockMap[nextCol][row]!=5) {
                        match.add(new Cell(nextCol, row));
                        nextCol++;
                    }
                    if (match.size() > 2) {
                        possibleMatches.add(match);
                        for (int i = 0; i < match.size(); i++) {
                            allMatches.add(match.get(i));
                        }
                    }
                }
            }

            // 纵向的
            for (int col = 0; col < 8; col++) {
                int nextRow;
                for (int row = 0; row < 6; row = nextRow) {
                    Match match = new Match();
                    match.add(new Cell(col, row));
                    nextRow = row + 1;
                    while (nextRow < 8
                            && squares[col][row].isSameType(squares[col][nextRow])
                            && !squares[col][row].isType(SquareType.sqEmpty)
                            && !squares[col][row].isType(SquareType.sqSuper)
                            && !squares[col][row].isType(SquareType.sqObstruct)
                            && !squares[col][row].isType(SquareType.sqStoneBlock)
                            && !squares[col][row].isType(SquareType.sqStoneBlock2)
                            && !squares[col][row].isType(SquareType.sqStoneBlock3)
                            && !squares[col][row].isType(SquareType.sqSnowBlock)
                            && !squares[col][row].isType(SquareType.sqSnowBlock2)
                            && !squares[col][row].isType(SquareType.sqSnowBlock3)
                            && !squares[col][row].isType(SquareType.sqPullturnip)
                            && !squares[col][row].isType(SquareType.sqPullturnip2)
                            && !squares[col][row].isType(SquareType.sqPullturnip3)
                            && !squares[col][row].isType(SquareType.sqPullturnip4)
                            && !squares[col][row].isType(SquareType.sqGold)
                            && !squares[col][row].isType(SquareType.sqRabbitBaby)
                            && !squares[col][row].isType(SquareType.sqball)
                            && !squares[col][row].isType(SquareType.sqball2)
                            && blockMap[col][row]!=3 && blockMap[col][nextRow]!=3 && blockMap[col][row]!=5 && blockMap[col][nextRow]!=5) {
                        match.add(new Cell(col, nextRow));
                        nextRow++;
                    }
                    if (match.size() > 2) {
                        possibleMatches.add(match);
                        for (int i = 0; i < match.size(); i++) {
                            allMatches.add(match.get(i));
                        }
                    }
                }
            }
            // Replaces the runs with their expanded groups; this call also creates the turn's new
            // special squares.
            possibleMatches = expandMatches(possibleMatches);
        }
        // cells whose block map value is 2 are left out
        for(int i=0; i<allMatches.size();i++){
            int col = allMatches.get(i).col;
            int row = allMatches.get(i).row;
            if(blockMap[col][row] == 2){
                allMatches.remove(i);
                i--;
            }
        }
        // Neighbours come from allMatches, so they surround the starting cells rather than the
        // expanded area.
        MultipleMatch m = new MultipleMatch();
        m.add(allMatches);
        computeAffectedCells(m);

        filterMatches(possibleMatches);
        return possibleMatches;
    }

    /**
     * Drops the four special flags and keeps the type, unlike clearSquare, which also empties the
     * square.
     */
    public void clearSpecialFlags(int col, int row) {
        squares[col][row].setSelected(false);
        squares[col][row].setChecked(false);
        squares[col][row].setCleared(false);
        squares[col][row].setHidden(false);
    }

	// Looks for a swap that would make a match and stores the involved cells in cellGroups.
	// Returns a single (-1, -1) cell when the board already holds a match.
	public ArrayList<Cell> findSwapMoves() {
		ArrayList<Cell> moves = new ArrayList<Cell>();
		boolean found = false;
		cellGroups = new MultipleMatch();
		MultipleMatch match = findMatches();

		if (match.isEmpty()) {
			// Each trial swap on the copy is undone right after it is tested, so the copy stays
			// equal to this board throughout.
			BoardLogic tmpLogic = new BoardLogic(this);

			// Try swapping each plain coloured square with a coloured neighbour; block values 2, 3 and 5 can't be swapped
			for (int row = 0; row < 8; row++) {
				for (int col = 0; col < 8; col++) {
					if (squares[row][col].getType().equals(SquareType.sqPink) || squares[row][col].getType().equals(SquareType.sqYellow) || squares[row][col].getType().equals(SquareType.sqBlue)
							|| squares[row][col].getType().equals(SquareType.sqGreen) || squares[row][col].getType().equals(SquareType.sqPurple)
							|| squares[row][col].getType().equals(SquareType.sqWhite)) {
						// Every square tests all four neighbours, so each adjacent pair is tried
						// from both sides.
						if (col > 0) {
							if (squares[row][col - 1].getType().equals(SquareType.sqPink) || squares[row][col - 1].getType().equals(SquareType.sqYellow) || squares[row][col - 1].getType().equals(SquareType.sqBlue)
									|| squares[row][col - 1].getType().equals(SquareType.sqGreen) || squares[row][col - 1].getType().equals(SquareType.sqPurple)
									|| squares[row][col - 1].getType().equals(SquareType.sqWhite)) {
								if (blockMap[row][col] != 2 && blockMap[row][col - 1] != 2) {
									if (blockMap[row][col] != 3 && blockMap[row][col - 1] != 3) {
										if (blockMap[row][col] != 5 && blockMap[row][col - 1] != 5) {
											tmpLogic.swapSquares(row, col, row, col - 1);
											MultipleMatch lines = tmpLogic.findLines(row, col, row, col - 1);
											// Accepts the swap when a run forms in either swapped
											// line and the first run found has the moved square's
											// type, compared with ==; only that first run is
											// checked.
											if ((lines.size() > 0) && ((squares[row][col].getType()) == (tmpLogic.squares[lines.get(0).get(0).col][lines.get(0).get(0).row].getType()))) {
												moves.add(new Cell(row, col));
												found = true;
												Match group = new Match();
												// The group is the first run on the whole copy,
												// minus the neighbour's cell, plus the cell being
												// tested.
												addAndRemoveCell(group, tmpLogic.findMatches(), row, col - 1);
												group.add(new Cell(row, col));
												cellGroups.add(group);
											}
											tmpLogic.swapSquares(row, col, row, col - 1);
											if (found) {
												return moves;
											}
										}
									}
								}
							}
						}
						if (col < 7) {
							if (squares[row][col + 1].getType().equals(SquareType.sqPink) || squares[row][col + 1].getType().equals(SquareType.sqYellow) || squares[row][col + 1].getType().equals(SquareType.sqBlue)
									|| squares[row][col + 1].getType().equals(SquareType.sqGreen) || squares[row][col + 1].getType().equals(SquareType.sqPurple)
									|| squares[row][col + 1].getType().equals(SquareType.sqWhite)) {
								if (blockMap[row][col] != 2 && blockMap[row][col + 1] != 2) {
									if (blockMap[row][col] != 3 && blockMap[row][col + 1] != 3) {
										if (blockMap[row][col] != 5 && blockMap[row][col + 1] != 5) {
											tmpLogic.swapSquares(row, col, row, col + 1);
											found = false;
											MultipleMatch lines = tmpLogic.findLines(row, col, row, col + 1);
											if ((lines.size() > 0) && ((squares[row][col].getType()) == (tmpLogic.squares[lines.get(0).get(0).col][lines.get(0).get(0).row].getType()))) {
												moves.add(new Cell(row, col));

												found = true;
												Match group = new Match();
												addAndRemoveCell(group, tmpLogic.findMatches(), row, col + 1);
												group.add(new Cell(row, col));
												cellGroups.add(group);
											}
											tmpLogic.swapSquares(row, col, row, col + 1);
											if (found) {
												return moves;
											}
										}
									}
								}
							}
						}
						if (row > 0) {
							if (squares[row - 1][col].getType().equals(SquareType.sqPink) || squares[row - 1][col].getType().equals(SquareType.sqYellow) || squares[row - 1][col].getType().equals(SquareType.sqBlue)
									|| squares[row - 1][col].getType().equals(SquareType.sqGreen) || squares[row - 1][col].getType().equals(SquareType.sqPurple)
									|| squares[row - 1][col].getType().equals(SquareType.sqWhite)) {
								if (blockMap[row][col] != 2 && blockMap[row - 1][col] != 2) {
									if (blockMap[row][col] != 3 && blockMap[row - 1][col] != 3) {
										if (blockMap[row][col] != 5 && blockMap[row - 1][col] != 5) {
											tmpLogic.swapSquares(row, col, row - 1, col);
											found = false;
											MultipleMatch lines = tmpLogic.findLines(row, col, row - 1, col);
											if ((lines.size() > 0) && ((squares[row][col].getType()) == (tmpLogic.squares[lines.get(0).get(0).col][lines.get(0).get(0).row].getType()))) {
												moves.add(new Cell(row, col));
												found = true;
												Match group = new Match();
												addAndRemoveCell(group, tmpLogic.findMatches(), row - 1, col);
												group.add(new Cell(row, col));
												cellGroups.add(group);
											}
											tmpLogic.swapSquares(row, col, row - 1, col);

											if (found) {
												return moves;
											}
										}
									}
								}
							}
						}
						if (row < 7) {
							if (squares[row + 1][col].getType().equals(SquareType.sqPink) || squares[row + 1][col].getType().equals(SquareType.sqYellow) || squares[row + 1][col].getType().equals(SquareType.sqBlue)
									|| squares[row + 1][col].getType().equals(SquareType.sqGreen) || squares[row + 1][col].getType().equals(SquareType.sqPurple)
									|| squares[row + 1][col].getType().equals(SquareType.sqWhite)) {
								if (blockMap[row][col] != 2 && blockMap[row + 1][col] != 2) {
									if (blockMap[row][col] != 3 && blockMap[row + 1][col] != 3) {
										if (blockMap[row][col] != 5 && blockMap[row + 1][col] != 5) {
											tmpLogic.swapSquares(row, col, row + 1, col);
											found = false;
											MultipleMatch lines = tmpLogic.findLines(row, col, row + 1, col);
											if ((lines.size() > 0) && ((squares[row][col].getType()) == (tmpLogic.squares[lines.get(0).get(0).col][lines.get(0).get(0).row].getType()))) {
												moves.add(new Cell(row, col));
												found = true;
												Match group = new Match();
												addAndRemoveCell(group, tmpLogic.findMatches(), row + 1, col);
												group.add(new Cell(row, col));
												cellGroups.add(group);
											}
											tmpLogic.swapSquares(row, col, row + 1, col);

											if (found) {
												return moves;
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
			if (moves.size() <= 0) {
				for (int row = 0; row < 8; row++) {
					for (int col = 0; col < 8; col++) {
						// A square counts only if its type is one of the six plain colours.
						// Squares made hidden in this class also get type sqSuper, so such a
						// square takes part here only as the neighbour.
						if (squares[row][col].getType().equals(SquareType.sqPink) || squares[row][col].getType().equals(SquareType.sqYellow) || squares[row][col].getType().equals(SquareType.sqBlue)
								|| squares[row][col].getType().equals(SquareType.sqGreen) || squares[row][col].getType().equals(SquareType.sqPurple)
								|| squares[row][col].getType().equals(SquareType.sqWhite)) {
							if (col > 0) {
								// Both squares must carry a special flag; no trial swap is made,
								// since classifySwap gives such a pair an effect of its own.
								if (squares[row][col].isSelected() || squares[row][col].isChecked() || squares[row][col].isCleared() || squares[row][col].isHidden()) {
									if (squares[row][col - 1].isSelected() || squares[row][col - 1].isChecked() || squares[row][col - 1].isCleared() || squares[row][col - 1].isHidden()) {
										if (blockMap[row][col] != 2 && blockMap[row][col - 1] != 2) {
											if (blockMap[row][col] != 3 && blockMap[row][col - 1] != 3) {
												if (blockMap[row][col] != 5 && blockMap[row][col - 1] != 5) {
													moves.add(new Cell(row, col));
													Match pair = new Match();
													pair.add(new Cell(row, col));
													pair.add(new Cell(row, col - 1));
													cellGroups.add(pair);
												}
											}
										}
									}
								}

								// A hidden square next to a plain colour also counts. Both this
								// test and the one above can pass for the same pair, which adds
								// the cell to moves twice and adds two groups to cellGroups.
								if ((squares[row][col].isHidden() && (squares[row][col - 1].isType(SquareType.sqPink) || squares[row][col - 1].isType(SquareType.sqYellow) || squares[row][col - 1].isType(SquareType.sqBlue)
										|| squares[row][col - 1].isType(SquareType.sqGreen) || squares[row][col - 1].isType(SquareType.sqPurple) || squares[row][col - 1].isType(SquareType.sqWhite)))
										|| (squares[row][col - 1].isHidden() && (squares[row][col].isType(SquareType.sqPink) || squares[row][col].isType(SquareType.sqYellow) || squares[row][col].isType(SquareType.sqBlue)
										|| squares[row][col].isType(SquareType.sqGreen) || squares[row][col].isType(SquareType.sqPurple) || squares[row][col].isType(SquareType.sqWhite)))) {
									if (blockMap[row][col] != 2 && blockMap[row][col - 1] != 2) {
										if (blockMap[row][col] != 3 && blockMap[row][col - 1] != 3) {
											if (blockMap[row][col] != 5 && blockMap[row][col - 1] != 5) {
												moves.add(new Cell(row, col));
												Match pair = new Match();
												pair.add(new Cell(row, col));
												pair.add(new Cell(row, col - 1));
												cellGroups.add(pair);
											}
										}
									}
								}
								// Returns after the first neighbour that yields a move, so moves
								// holds one cell, or two when both tests above pass.
								if (moves.size() > 0) {
									return moves;
								}
							}
							if (col < 7) {
								if (squares[row][col].isSelected() || squares[row][col].isChecked() || squares[row][col].isCleared() || squares[row][col].isHidden()) {
									if (squares[row][col + 1].isSelected() || squares[row][col + 1].isChecked() || squares[row][col + 1].isCleared() || squares[row][col + 1].isHidden()) {
										if (blockMap[row][col] != 2 && blockMap[row][col + 1] != 2) {
											if (blockMap[row][col] != 3 && blockMap[row][col + 1] != 3) {
												if (blockMap[row][col] != 5 && blockMap[row][col + 1] != 5) {
													moves.add(new Cell(row, col));
													Match pair = new Match();
													pair.add(new Cell(row, col));
													pair.add(new Cell(row, col + 1));
													cellGroups.add(pair);
												}
											}
										}
									}
								}
								if ((squares[row][col].isHidden() && (squares[row][col + 1].isType(SquareType.sqPink) || squares[row][col + 1].isType(SquareType.sqYellow) || squares[row][col + 1].isType(SquareType.sqBlue)
										|| squares[row][col + 1].isType(SquareType.sqGreen) || squares[row][col + 1].isType(SquareType.sqPurple) || squares[row][col + 1].isType(SquareType.sqWhite)))
										|| (squares[row][col + 1].isHidden() && (squares[row][col].isType(SquareType.sqPink) || squares[row][col].isType(SquareType.sqYellow) || squares[row][col].isType(SquareType.sqBlue)
										|| squares[row][col].isType(SquareType.sqGreen) || squares[row][col].isType(SquareType.sqPurple) || squares[row][col].isType(SquareType.sqWhite)))) {
									if (blockMap[row][col] != 2 && blockMap[row][col + 1] != 2) {
										if (blockMap[row][col] != 3 && blockMap[row][col + 1] != 3) {
											if (blockMap[row][col] != 5 && blockMap[row][col + 1] != 5) {
												moves.add(new Cell(row, col));
												Match pair = new Match();
												pair.add(new Cell(row, col));
												pair.add(new Cell(row, col + 1));
												cellGroups.add(pair);
											}
										}
									}
								}
								if (moves.size() > 0) {
									return moves;
								}
							}
							if (row > 0) {
								if (squares[row][col].isSelected() || squares[row][col].isChecked() || squares[row][col].isCleared() || squares[row][col].isHidden()) {
									if (squares[row - 1][col].isSelected() || squares[row - 1][col].isChecked() || squares[row - 1][col].isCleared() || squares[row - 1][col].isHidden()) {
										if (blockMap[row][col] != 2 && blockMap[row - 1][col] != 2) {
											if (blockMap[row][col] != 3 && blockMap[row - 1][col] != 3) {
												if (blockMap[row][col] != 5 && blockMap[row - 1][col] != 5) {
													moves.add(new Cell(row, col));
													Match pair = new Match();
													pair.add(new Cell(row, col));
													pair.add(new Cell(row - 1, col));
													cellGroups.add(pair);
												}
											}
										}
									}
								}
								if ((squares[row][col].isHidden() && (squares[row - 1][col].isType(SquareType.sqPink) || squares[row - 1][col].isType(SquareType.sqYellow) || squares[row - 1][col].isType(SquareType.sqBlue)
										|| squares[row - 1][col].isType(SquareType.sqGreen) || squares[row - 1][col].isType(SquareType.sqPurple) || squares[row - 1][col].isType(SquareType.sqWhite)))
										|| (squares[row - 1][col].isHidden() && (squares[row][col].isType(SquareType.sqPink) || squares[row][col].isType(SquareType.sqYellow) || squares[row][col].isType(SquareType.sqBlue)
										|| squares[row][col].isType(SquareType.sqGreen) || squares[row][col].isType(SquareType.sqPurple) || squares[row][col].isType(SquareType.sqWhite)))) {
									if (blockMap[row][col] != 2 && blockMap[row - 1][col] != 2) {
										if (blockMap[row][col] != 3 && blockMap[row - 1][col] != 3) {
											if (blockMap[row][col] != 5 && blockMap[row - 1][col] != 5) {
												moves.add(new Cell(row, col));
												Match pair = new Match();
												pair.add(new Cell(row, col));
												pair.add(new Cell(row - 1, col));
												cellGroups.add(pair);
											}
										}
									}
								}
								if (moves.size() > 0) {
									return moves;
								}
							}
							if (row < 7) {
								if (squares[row][col].isSelected() || squares[row][col].isChecked() || squares[row][col].isCleared() || squares[row][col].isHidden()) {
									if (squares[row + 1][col].isSelected() || squares[row + 1][col].isChecked() || squares[row + 1][col].isCleared() || squares[row + 1][col].isHidden()) {
										if (blockMap[row][col] != 2 && blockMap[row + 1][col] != 2) {
											if (blockMap[row][col] != 3 && blockMap[row + 1][col] != 3) {
												if (blockMap[row][col] != 5 && blockMap[row + 1][col] != 5) {
													moves.add(new Cell(row, col));
													Match pair = new Match();
													pair.add(new Cell(row, col));
													pair.add(new Cell(row + 1, col));
													cellGroups.add(pair);
												}
											}
										}
									}
								}
								if ((squares[row][col].isHidden() && (squares[row + 1][col].isType(SquareType.sqPink) || squares[row + 1][col].isType(SquareType.sqYellow) || squares[row + 1][col].isType(SquareType.sqBlue)
										|| squares[row + 1][col].isType(SquareType.sqGreen) || squares[row + 1][col].isType(SquareType.sqPurple) || squares[row + 1][col].isType(SquareType.sqWhite)))
										|| (squares[row + 1][col].isHidden() && (squares[row][col].isType(SquareType.sqPink) || squares[row][col].isType(SquareType.sqYellow) || squares[row][col].isType(SquareType.sqBlue)
										|| squares[row][col].isType(SquareType.sqGreen) || squares[row][col].isType(SquareType.sqPurple) || squares[row][col].isType(SquareType.sqWhite)))) {
									if (blockMap[row][col] != 2 && blockMap[row + 1][col] != 2) {
										if (blockMap[row][col] != 3 && blockMap[row + 1][col] != 3) {
											if (blockMap[row][col] != 5 && blockMap[row + 1][col] != 5) {
												moves.add(new Cell(row, col));
												Match pair = new Match();
												pair.add(new Cell(row, col));
												pair.add(new Cell(row + 1, col));
												cellGroups.add(pair);
											}
										}
									}
								}
								if (moves.size() > 0) {
									return moves;
								}
							}
						}
					}
				}
			}
		} else {
			moves.add(new Cell(-1, -1));
			return moves;
		}
		// Reached only when neither pass found a pair, so moves is empty and cellGroups is empty
		// too.
		return moves;
	}

	/**
	 * Resets the four movement flags on every square; types and special flags are untouched.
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

	/**
	 * Prints one text line per first index of squares, which getSquare treats as a column, each
	 * entry as the type field and the extras value.
	 */
	@Override
	public String toString() {
		String returnStr = new String("");
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 8; col++) {

				returnStr += "(" + squares[row][col].type + ", " + extras[row][col] + ")" + "  ";
			}
			returnStr += "\n";
		}
		returnStr += "\n";
		return returnStr;
	}

}
