package com.elvano.logic;

import com.badlogic.gdx.math.MathUtils;
import com.elvano.data.GameData;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

import java.util.ArrayList;

public class BoardLogic {

	/**
	 * Both fields dereference StageManager.instance at construction, so the game stage must exist
	 * before any BoardLogic is built.
	 */
	BoardView board = StageManager.instance.getGameStage().board;

	GameStage stage = StageManager.instance.getGameStage();

	public int moveCount=0;

	public Square[][] squares= new Square[8][8];

	public int[][] blockMap= new int[8][8];
	public int[][] cellValues= new int[8][8];
	public int[][] extras= new int[8][8];
	
	public int levelId;

	public static int level;

	public static Match affectedCells=new Match();
	public static Match pendingCells=new Match();
	public static int selectedCount=0;
	public static int[] columnFloor;
	public static int colorCount;
	public static ArrayList bonusTiles;

	public static int[] targetCounts;

	public static Match initialMatch;

	public static int maxMoves;
	public static boolean dirty;

	boolean marked;
	int gapCount;

	public Match lastCandidates=new Match();

	public MultipleMatch cellGroups;
	Match candidates;
	Match allMatches;
	public Match matchedCells;
	Match extraMatches;
	public Cell firstCell;
	public Cell target;
	public int lastResult;
	public Match markers;
	public Match markedCells;
	public Match balls;
	public Match placed;
	public Match pullTurnips;
	public Match stoneBlocks;
	public Match snowBlocks;
	public Match greenBlocks;
	public Match bunnyCells;
	public Match ballCells;


	public Match path;
	public Match affectedSquares;

	public int[][][] horizontalLinks;
	public int[][][] cornerFlags;
	public int[][][] diagonalLinks;
	int[][][] depthLinks;
	
	public int goalX;
	public int goalY;

	public int[] rewardCounts;
	public int[] stepCounts;

	public int cascadeCount;

	public boolean finished;

	int levelParam1;
	int levelParam3;
	int levelParam4;
	int levelParam5;
	int levelParam6;

	int cursorRow;

	int hintIndex;

	int index;

	int cursorStep;


	public BoardLogic(){
	}

	public BoardLogic(BoardLogic other){
		for(int row=0;row<8;row++){
			for(int col=0;col<8;col++){
				// The copy gets fresh Square objects and copied grids, but path and lastCandidates
				// are the same objects as in the source, so changes to one board's path show in
				// the other. All other Match fields stay null here.
				this.squares[row][col]=new Square(other.squares[row][col]);
				this.blockMap[row][col]=other.blockMap[row][col];
				this.cellValues[row][col]=other.cellValues[row][col];
				this.extras[row][col]=other.extras[row][col];
			}
		}
		this.colorCount =this.colorCount;
			
		this.path=other.path;

		this.lastCandidates=other.lastCandidates;
	}

	public static void setLevel(int level2){
		level=level2;
	}

	public Square getSquare(int col, int row){
		// Out-of-range coordinates return null rather than throwing, so callers can probe
		// neighbours past the edge.
		if(col<0 || col>7 || row<0 || row>7){
			return null;
		}
		return squares[col][row];
	}

	public void setFlag(int col, int row,int flag){
		// Out-of-range coordinates are ignored silently.
		if(col<0 || col>7 || row<0 || row>7){
			return;
		}
		this.blockMap[col][row]=flag;
	}

	public void loadLevel(){
		stoneBlocks=new Match();
		snowBlocks=new Match();
		greenBlocks=new Match();
		bunnyCells=new Match();
		markedCells=new Match();
		placed=new Match();
		affectedSquares=new Match();
		ballCells=new Match();
		balls=new Match();
		columnFloor=new int[8];

		horizontalLinks=new int[8][8][4];
		cornerFlags = new int[8][8][4];
		diagonalLinks = new int[8][8][4];
		depthLinks=new int[8][8][1];
		rewardCounts=new int[3];
		stepCounts=new int[6];

		levelId=GameData.levelIndex;

		bonusTiles=new ArrayList();

		targetCounts=new int[8];

		initialMatch=new Match();

		matchedCells=new Match();

		for(int i=0; i<8; i++){
			// Every second layout digit, minus one, gives each column's floor; a digit of 1 gives
			// 0.
			columnFloor[i]=GameData.levelLayoutDigits[levelId][i*2]-1;
		}
		maxMoves=GameData.levelInitParams[levelId][0];
		levelParam1=GameData.levelInitParams[levelId][1];
		colorCount=GameData.levelInitParams[levelId][2];
		levelParam3=GameData.levelInitParams[levelId][3];
		levelParam4=GameData.levelInitParams[levelId][4];
		levelParam5=GameData.levelInitParams[levelId][5];
		levelParam6=GameData.levelInitParams[levelId][6];
		for(int i=0;i<64;i++){
			// Zero entries are skipped, so bonusTiles holds only the nonzero values in layout
			// order.
			if(GameData.levelStartGems[levelId][i]!=0){
				bonusTiles.add(GameData.levelStartGems[levelId][i]);
			}
		}
		for(int i=0;i<8;i++){
			if(GameData.levelDropPositions[levelId][0+i]!=0){
				// Only the ones digit is kept, so 25 gives 5.
				targetCounts[i]=GameData.levelDropPositions[levelId][0+i]%10;
			}
		}
		for(int i=0;i< 8;i++){
			if(GameData.levelDropPositions[levelId][8+i]!=0){
				// Each nonzero entry packs a 1-based row in the tens digit and a 1-based column in
				// the ones digit. For example, 34 gives col 3 and row 2.
				int col=GameData.levelDropPositions[levelId][8 + i] % 10 - 1;
				int row=GameData.levelDropPositions[levelId][8 + i] / 10 - 1;
				initialMatch.add(new Cell(col,row));
			}
		}
		goalX=GameData.levelStarFlags[levelId];
		goalY=GameData.levelVictoryValue2[levelId];
		for(int i=0;i<3;i++){
			rewardCounts[i]=GameData.levelStarScores[levelId][i];
		}
		for(int i=0;i<6;i++){
			stepCounts[i]=GameData.levelStarRewards[levelId][i];
		}

		path=new Match();
		markers=new Match();

		// regenerate the board until it has no ready-made match and at least one possible move
		while(true){
			for(int i=0;i<8;i++){
				for(int j=0;j<8;j++){
					// MathUtils.random(int,int) includes both ends, giving a colour in
					// 1..colorCount. The type is then overwritten with a value in -7..-1.
					squares[i][j]=new Square(Square.typeOf(MathUtils.random(1, colorCount)));
					squares[i][j].isMarked=true;
					squares[i][j].type=MathUtils.random(-7, -1);
					squares[i][j].row=10;
					blockMap[i][j]=0;
					cellValues[i][j]=0;
				}
			}

			// The level layers are reapplied on every pass, so pieces set by the level stay fixed
			// while only the random gems change between retries.
			for(int i=0;i<8;i++){
				for(int j=0;j<8;j++){
					// Level layers are read [row][col], while squares and the other grids are
					// [col][row].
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
					// Layer 2 runs after layer 0, so setSquare wins over any layer-0 type on the
					// same cell.
					if(GameData.levelLayers[levelId][2][j][i]!=0){
						setSquare(i, j, GameData.levelLayers[levelId][2][j][i]);
					}
					if(GameData.levelLayers[levelId][3][j][i]!=0){
						markers.add(new Cell(j,i));
					}
					extras[i][j]=GameData.levelLayers[levelId][3][j][i];
				}
			}

			for(int i=0;i<markers.size()/2;i++){
				for(int j=0;j<8;j++){
					for(int k=0;k<8;k++){
						// Pair numbers run from 1 to markers.size()/2. The scan walks columns and
						// then rows, so the two cells of a pair are added in that order.
						if(GameData.levelLayers[levelId][3][k][j]/10==i+1){
							path.add(new Cell(j,k));
						}
					}
				}
			}

			for(int i=0;i<path.size()/2;i++){
				// The tens digit of a layer-3 value is the pair number and the ones digit orders
				// the pair. If the first cell found ends in 2, the two are swapped so that cell
				// always comes second.
				if(GameData.levelLayers[levelId][3][path.get(i*2).row][path.get(i*2).col]%10==2){
					Cell cellTemp=path.get(i*2);
					Cell cellTemp2=path.get(i*2+1);
					path.set(i*2+1, cellTemp);
					path.set(i*2, cellTemp2);
				}
			}


			boolean noMatches=findMatches().isEmpty();
			if(noMatches && !findSwapMoves().isEmpty()){
				break;
			}
		}

		// Blocked sides are marked once, on the board that passed the check.
		for(int i=0;i<8;i++){
			for(int j=0;j<8;j++){
				markBlockedSides(i, j);
			}
		}

	}

	public void swapSquares(int col, int row,int col2, int row2){
		// Out-of-range coordinates do nothing: no swap happens and the remembered cursor fields
		// keep their old values.
		if(col<0||col>=8||row<0||row>=8
				||col2<0||col2>=8||row2<0||row2>=8){
			return;
		}
		this.cursorRow =col;
		this.hintIndex =row;
		this.index=col2;
		this.cursorStep =row2;
		Square squareTemp=squares[col][row];
		squares[col][row]=squares[col2][row2];
		squares[col2][row2]=squareTemp;
	}

	public void addAndRemoveCell(Match target,MultipleMatch source,int col,int row){
		for(int i=0;i<source.get(0).size();i++){
			target.add(source.get(0).get(i));
		}
		// This removes every cell at (col,row), including ones already in target before the
		// append. Only the first group of source is appended, so source must hold at least one
		// group.
		for(int i=0;i<target.size();i++){
			if(target.get(i).col==col && target.get(i).row==row){
				target.remove(i);
				i--;
			}
		}
	}

	public void filterMatches(MultipleMatch cellGroups){

		for(int i=0;i<cellGroups.size();i++){
			for(int j=0;j<cellGroups.get(i).size();j++){
				// The order of these passes matters. A cell removed by one pass never reaches a
				// later one, so a ball on a blockMap 3 cell lands only in balls, and obstruct or
				// baby-rabbit cells are never collected at all.
				if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(Square.Type.sqObstruct)){
					cellGroups.get(i).remove(j);
					// Step back after a removal so the element that shifted into slot j is not
					// skipped.
					j--;
				}
			}
		}

		for(int i=0;i<cellGroups.size();i++){
			for(int j=0;j<cellGroups.get(i).size();j++){
				if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(Square.Type.sqRabbitBaby)){
					cellGroups.get(i).remove(j);
					j--;
				}
			}
		}

		// Each call replaces these lists, so any reference held from an earlier call keeps the old
		// contents.
		balls=new Match();
		for(int i=0;i<cellGroups.size();i++){
			for(int j=0;j<cellGroups.get(i).size();j++){
				if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(Square.Type.sqball)
						|| squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(Square.Type.sqball2)){
					balls.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}
			}
		}

		pullTurnips=new Match();
		for(int i=0;i<cellGroups.size();i++){
			for(int j=0;j<cellGroups.get(i).size();j++){
				if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(Square.Type.sqPullturnip2)){
					pullTurnips.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}else if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(Square.Type.sqPullturnip3)){
					pullTurnips.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}else if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(Square.Type.sqPullturnip)){
					pullTurnips.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}else if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(Square.Type.sqPullturnip4)){
					pullTurnips.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}
			}
		}

		stoneBlocks=new Match();
		for(int i=0;i<cellGroups.size();i++){
			for(int j=0;j<cellGroups.get(i).size();j++){
				if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(Square.Type.sqStoneBlock2)){
					stoneBlocks.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}else if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(Square.Type.sqStoneBlock3)){
					stoneBlocks.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}else if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(Square.Type.sqStoneBlock)){
					stoneBlocks.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}
			}
		}

		snowBlocks=new Match();
		for(int i=0;i<cellGroups.size();i++){
			for(int j=0;j<cellGroups.get(i).size();j++){
				if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(Square.Type.sqSnowBlock2)){
					snowBlocks.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}else if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(Square.Type.sqSnowBlock3)){
					snowBlocks.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}else if(squares[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row].isType(Square.Type.sqSnowBlock)){
					snowBlocks.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
					cellGroups.get(i).remove(j);
					j--;
				}
			}
		}


		bunnyCells=new Match();
		for(int i=0;i<cellGroups.size();i++){
			for(int j=0;j<cellGroups.get(i).size();j++){
				// Bunny cells are always recorded. They leave the group only when none of the four
				// states hold; otherwise they stay and can also be collected by later passes.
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
				// Green blocks are recorded but stay in the group.
				if(cellValues[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row]==4){
					greenBlocks.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
				} else if(cellValues[cellGroups.get(i).get(j).col][cellGroups.get(i).get(j).row]==1){
					greenBlocks.add(new Cell(cellGroups.get(i).get(j).col, cellGroups.get(i).get(j).row));
				}
			}
		}

	}

}
