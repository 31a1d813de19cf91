package com.elvano.logic;

import com.badlogic.gdx.math.MathUtils;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

/**
 * Fields board and stage are read from StageManager when the object is built, so the game stage
 * must exist first. All grids are indexed [col][row] and assumed to be 8 by 8.
 */
public class BoardLogic{
	BoardView board=StageManager.instance.getGameStage().boardView;
	GameStage stage=StageManager.instance.getGameStage();
	public Square[][] squares;
	public int[][] blockMap;
	public int[][] cellValues;
	public int lastResult;
	public static Match affectedCells=new Match();//被消除单元格周围的单元格
	int index;
	int cursorRow;
	//轉換的兩個單元格
	public Cell firstCell,target;
	public int moveCount=0;
	public static int colorCount;
	public int cascadeCount;
	
	//展开特殊单元格引起的匹配,直到没有新的特殊单元格
	public void  expandMatches(MultipleMatch mm,Match firstcells){
		// Each match in mm grows in place until a pass finds no unexpanded special cell. Every
		// expanded cell goes into firstcells, so each special fires only once and the inner loop
		// ends.
		int i=0;
		while(i<mm.size()){
			boolean quit=false;
			do{
				quit=false;
				Match neighnor=new Match();
				Cell cell=new Cell();
				Cell excluded=new Cell();
				Cell addcell=new Cell();
				Cell r=new Cell();
				// Scan a copy, so cells added to mm.get(i) below do not change the list being
				// scanned.
				for(int j=0;j<mm.get(i).size();j++){
					neighnor.add(mm.get(i).get(j));
				}
				for(int j=0;j<neighnor.size();j++){
					boolean removeit=false;
					//已经处理过的特殊单元格不再展开
					for(int k=0;k<firstcells.size();k++){
						// A cell is skipped only when it is listed in firstcells and its square
						// still carries that special state.
						if(neighnor.get(j).col==firstcells.get(k).col && neighnor.get(j).row==firstcells.get(k).row 
								&& squares[firstcells.get(k).col][firstcells.get(k).row].isSelected()){
							removeit=true;
						}
						else if(neighnor.get(j).col==firstcells.get(k).col && neighnor.get(j).row==firstcells.get(k).row 
								&& squares[firstcells.get(k).col][firstcells.get(k).row].isChecked()){
							removeit=true;
						}
						else if(neighnor.get(j).col==firstcells.get(k).col && neighnor.get(j).row==firstcells.get(k).row 
								&& squares[firstcells.get(k).col][firstcells.get(k).row].isCleared()){
							removeit=true;
						}
						else if(neighnor.get(j).col==firstcells.get(k).col && neighnor.get(j).row==firstcells.get(k).row 
								&& squares[firstcells.get(k).col][firstcells.get(k).row].isHidden()){
							removeit=true;
						}
					}
					if(removeit){
						neighnor.remove(j);
						j--;
					}
				}
				boolean usePre=false;
				for(int j=0;j<neighnor.size();j++){
					if(squares[neighnor.get(j).col][neighnor.get(j).row].isSelected()){
						cell=neighnor.get(j);
						firstcells.add(cell);
						// A selected cell adds its whole row, columns 0 to 7.
						for(int m=0;m<8;m++){
							mm.get(i).add(new Cell(m,cell.row));
						}
						
						usePre=true;
					}
					if(squares[neighnor.get(j).col][neighnor.get(j).row].isChecked()){
						cell=neighnor.get(j);
						firstcells.add(cell);
						// A checked cell adds its whole column, rows 0 to 7.
						for(int m=0;m<8;m++){
							mm.get(i).add(new Cell(cell.col,m));
						}
				
						usePre=true;
					}
					if(squares[neighnor.get(j).col][neighnor.get(j).row].isCleared()){
						
						excluded=neighnor.get(j);
						firstcells.add(excluded);
						// A cleared cell adds cells up to two steps straight out plus its four
						// diagonal neighbours, kept on the board. At (3,3) that is 12 cells, at
						// (0,0) only 5. The cell itself is already in the match.
						for(int p=1;p<3;p++){
							if(excluded.col-p>=0 && excluded.col-p<=7){
								mm.get(i).add(new Cell(excluded.col-p,excluded.row));
							}
							if(excluded.col+p>=0 && excluded.col+p<=7){
								mm.get(i).add(new Cell(excluded.col+p,excluded.row));
							}
							if(excluded.row-p>=0 && excluded.row-p<=7){
								mm.get(i).add(new Cell(excluded.col,excluded.row-p));
							}
							if(excluded.row+p>=0 && excluded.row+p<=7){
								mm.get(i).add(new Cell(excluded.col,excluded.row+p));
							}
						}
						if(excluded.col-1>=0 && excluded.col-1<=7 && excluded.row-1>=0 && excluded.row-1<=7){
							mm.get(i).add(new Cell(excluded.col-1,excluded.row-1));
						}
						if(excluded.col-1>=0 && excluded.col-1<=7 && excluded.row+1>=0 && excluded.row+1<=7){
							mm.get(i).add(new Cell(excluded.col-1,excluded.row+1));
						}
						if(excluded.col+1>=0 && excluded.col+1<=7 && excluded.row-1>=0 && excluded.row-1<=7){
							mm.get(i).add(new Cell(excluded.col+1,excluded.row-1));
						}
						if(excluded.col+1>=0 && excluded.col+1<=7 && excluded.row+1>=0 && excluded.row+1<=7){
							mm.get(i).add(new Cell(excluded.col+1,excluded.row+1));
						}
						
						
						usePre=true;
					}
						
					if(squares[neighnor.get(j).col][neighnor.get(j).row].isHidden()){
						addcell=neighnor.get(j);
						firstcells.add(addcell);
						// A hidden cell draws a colour in 1..colorCount, both ends included, so
						// colorCount must be at least 1. The colour is stored on the square, then
						// every square of that colour on the board is added.
						lastResult=MathUtils.random(1, colorCount);
						squares[neighnor.get(j).col][neighnor.get(j).row].column=lastResult;
						for(int m=0;m<8;m++){
							for(int n=0;n<8;n++){
								if(squares[m][n].isType(Square.typeOf(lastResult))){
									mm.get(i).add(new Cell(m,n));
								}
							}
						}
						
						
						usePre=true;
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
	
				// Only a pass that expanded nothing ends the loop.
				if(!usePre){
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
		// Compares every pair with no early exit. An empty match gives false.
		boolean exclude=false;
		for(int i=0;i<one.size();i++){
			for(int j=0;j<other.size();j++){
				if(one.get(i).col==other.get(j).col&&one.get(i).row==other.get(j).row){
					exclude=true;
				}
			}
		}
		return exclude;
	}
	
	public int getCellValue(int col,int row){
		// Cells off the board read as 0, so neighbours can be probed without bounds checks. A
		// stored 0 looks the same.
		if(col>=0 && col<=7 && row>=0&& row<=7){
			return cellValues[col][row];
		}
		return 0;
	}
	 
	public int getBlockerAt(int col,int row){
		// Off-board cells report blocker 0, the same as an open cell.
		if(col>=0 && col<=7 && row>=0 && row<=7){
			return blockMap[col][row];
		}
		return 0;
	}
	 
	public void reshuffleUntilValid(){
		// cascadeCount counts reshuffle attempts.
		cascadeCount=0;
		do{
			cascadeCount++;
			for(int i=0;i<8;i++){
				for(int j=0;j<8;j++){
					// Only the six plain colours are redrawn. Every other type keeps its place.
					if(squares[i][j].isType(Square.Type.sqPink) || squares[i][j].isType(Square.Type.sqYellow) || 
							squares[i][j].isType(Square.Type.sqBlue) || squares[i][j].isType(Square.Type.sqGreen) ||
							squares[i][j].isType(Square.Type.sqPurple) || squares[i][j].isType(Square.Type.sqWhite)){
						squares[i][j].setType(Square.typeOf(MathUtils.random(1, colorCount)));
					}
				}
			}
		}while(!findMatches().isEmpty()?true:findSwapMoves().isEmpty()?true:false);
	}
	 
	 
	public void setCellValue(int col,int row,int v){
		// Writes off the board are dropped silently.
		if(col>=0 && col<=7 && row>=0 && row<=7){
			cellValues[col][row]=v;
		}
	}
	//判斷交換結果
	public void classifySwap(int col,int row,int a,int b){
		// firstCell and target are set before the bounds check. An off-board pair, or a pair no
		// case below fits, still replaces them while moveCount keeps its old value.
		firstCell=new Cell(col,row);
		target=new Cell(a,b);
		if(col>=0 && col<8 && row>=0 && row<8 && a>=0 && a<8 && b>=0 &&b<8){
			  // moveCount codes: 1 row or column special with row or column special, 2 selected
			  // with cleared, 3 checked with cleared, 4 two cleared, 5 hidden with a plain cell, 6
			  // hidden with selected, 7 hidden with checked, 8 hidden with cleared, 9 two hidden.
			  if(squares[col][row].isSelected()&&squares[a][b].isChecked()){
					
					
						moveCount=1;
				
						
					}

				else if(squares[col][row].isChecked()&&squares[a][b].isSelected()){
					
					
					moveCount=1;
			
					
				}

				else if(squares[col][row].isSelected()&&squares[a][b].isSelected()){
					
				
						moveCount=1;
				
					
				}

				else if(squares[col][row].isChecked()&&squares[a][b].isChecked()){
					moveCount=1;
				}
				
			else if(squares[col][row].isSelected()&&squares[a][b].isCleared()){
			
					// For codes 2 and 3, target is the selected or checked cell and firstCell the
					// cleared one, whichever was dragged.
					target.col=col;
					target.row=row;
					firstCell.col=a;
					firstCell.row=b;
					moveCount=2;
				
			}
			
			else if(squares[col][row].isCleared()&&squares[a][b].isSelected()){
					target.col=a;
					target.row=b;
					firstCell.col=col;
					firstCell.row=row;
					moveCount=2;
			}
			else if(squares[col][row].isChecked()&&squares[a][b].isCleared()){
			
					target.col=col;
					target.row=row;
					firstCell.col=a;
					firstCell.row=b;
					moveCount=3;
		
			}
			else if(squares[col][row].isCleared()&&squares[a][b].isChecked()){
			
				target.col=a;
				target.row=b;
				firstCell.col=col;
				firstCell.row=row;
				moveCount=3;
		}
			else if(squares[col][row].isCleared() && squares[a][b].isCleared()){
				// Both cells were just set from the arguments, so this compares the pair. On one
				// row, target gets the smaller column; on one column, the smaller row. Any other
				// pair keeps the argument order.
				if(target.row==firstCell.row){
				
					if(col>a){
					
						target.col=a;
						target.row=b;
						firstCell.col=col;
						firstCell.row=row;
				
					}
					else{
					
						target.col=col;
						target.row=row;
						firstCell.col=a;
						firstCell.row=b;
	
					}
		
				}
				else if(target.col==firstCell.col){
				
					if(row>b){
					
						target.col=a;
						target.row=b;
						firstCell.col=col;
						firstCell.row=row;
				
					}
					else{
						target.col=col;
						target.row=row;
						firstCell.col=a;
						firstCell.row=b;
				
					}
					
				}
				moveCount=4;
			}
			else if(squares[col][row].isHidden() && !squares[a][b].isHidden() && 
					!squares[a][b].isSelected() && 
					!squares[a][b].isChecked() && !squares[a][b].isCleared() &&
					!squares[a][b].isType(Square.Type.sqball) && 
					!squares[a][b].isType(Square.Type.sqball2) && !squares[a][b].isType(Square.Type.sqRabbitBaby)){
			
				// From code 5 on, firstCell is the hidden cell. Code 5 excludes specials, so
				// hidden with selected reaches code 6.
				firstCell.col=col;
				firstCell.row=row;
				target.col=a;
				target.row=b;
				moveCount=5;
			
			}
			else if ((!squares[col][row].isSelected() && 
					!squares[col][row].isChecked() &&
					!squares[col][row].isCleared() &&
					!squares[col][row].isHidden() &&
					!squares[col][row].isType(Square.Type.sqball) &&
					 !squares[col][row].isType(Square.Type.sqball2)&& 
					 !squares[col][row].isType(Square.Type.sqRabbitBaby))&&
					 squares[a][b].isHidden()){
			
					firstCell.col=a;
					firstCell.row=b;
					target.col=col;
					target.row=row;
					moveCount=5;
				
			}
			
			else if(squares[col][row].isHidden() && squares[a][b].isSelected()){

				firstCell.col=col;
				firstCell.row=row;
				target.col=a;
				target.row=b;
				moveCount=6;
			
			}
			
			else if(squares[col][row].isSelected() && squares[a][b].isHidden()){
		
				firstCell.col=a;
				firstCell.row=b;
				target.col=col;
				target.row=row;
				moveCount=6;
			
			}
			
			else if(squares[col][row].isHidden() && squares[a][b].isChecked()){
			
				firstCell.col=col;
				firstCell.row=row;
				target.col=a;
				target.row=b;
				moveCount=7;
			
			}
			else if(squares[col][row].isChecked() && squares[a][b].isHidden()){
			
				firstCell.col=a;
				firstCell.row=b;
				target.col=col;
				target.row=row;
				moveCount=7;
			
			}
			else if(squares[col][row].isHidden() && squares[a][b].isCleared()){
			
				firstCell.col=col;
				firstCell.row=row;
				target.col=a;
				target.row=b;
			
				moveCount=8;
		
			}
			else if(squares[col][row].isCleared() && squares[a][b].isHidden()){
			
				firstCell.col=a;
				firstCell.row=b;
				target.col=col;
				target.row=row;
			
				moveCount=8;
			
			}
			else if(squares[col][row].isHidden() && squares[a][b].isHidden()){
			
			
				moveCount=9;
			
			}
		}
	}
	 
	
	public  void  computeAffectedCells(MultipleMatch mm){
		// affectedCells is static and replaced on each call, so all instances share the latest
		// result.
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
		// Takes each removed cell and its four orthogonal neighbours, then drops removed cells and
		// duplicates. For the run (3,3),(4,3),(5,3) this leaves 8 cells: (2,3), (6,3) and columns
		// 3 to 5 on rows 2 and 4.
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
	public MultipleMatch findLines( int a,int b,int c,int d){
		  // Only rows b and d and columns a and c are scanned, and a repeated index is scanned
		  // once. Row and column lines may share a cell; both are kept.
		  MultipleMatch match=new MultipleMatch();
		  for (int i=0;i<8;i++) {
				if (i == b || i== d) {
					
					// A run of three must start at index 5 or less. The start cell's type decides
					// whether it may match. Blocker 3 or 5 on the start cell or the next cell ends
					// the run.
					for (int j = 0; j < 6; j++) {
						Match line = new Match();
						line.add(new Cell(j, i));
						int k = j + 1;
						for (; k < 8 && squares[j][i].isSameType(squares[k][i])
								&& !squares[j][i].isType(Square.Type.sqEmpty)
								&& !squares[j][i]
										.isType(Square.Type.sqSuper)
								&& !squares[j][i]
										.isType(Square.Type.sqObstruct)
								
								&& !squares[j][i].isType(Square.Type.sqStoneBlock)
								&& !squares[j][i].isType(Square.Type.sqStoneBlock2)
								&& !squares[j][i].isType(Square.Type.sqStoneBlock3)
								&& !squares[j][i].isType(Square.Type.sqSnowBlock)
								&& !squares[j][i].isType(Square.Type.sqSnowBlock2)
								&& !squares[j][i].isType(Square.Type.sqSnowBlock3)
								&& !squares[j][i].isType(Square.Type.sqPullturnip)
								&& !squares[j][i].isType(Square.Type.sqPullturnip2)
								&& !squares[j][i].isType(Square.Type.sqPullturnip3)
								&& !squares[j][i].isType(Square.Type.sqPullturnip4)
								&& !squares[j][i].isType(Square.Type.sqGold)
								&& !squares[j][i].isType(Square.Type.sqRabbitBaby)
								&& !squares[j][i].isType(Square.Type.sqball)
								&& !squares[j][i].isType(Square.Type.sqball2)
								&& blockMap[j][i]!=3
								&& blockMap[k][i]!=3
								&& blockMap[j][i]!=5 
								&& blockMap[k][i]!=5; k++) {
							line.add(new Cell(k, i));
						}

						if (line.size() > 2){
							match.add(line);
						}
						
						
						// With the loop's j++, the next run starts at k, the cell that broke this
						// one.
						j = k - 1;
					}
				}
			}
			for (int i=0;i<8;i++) {
				if(i==a ||i == c){
					for (int j = 0; j < 6; j++) {
						Match line = new Match();
						line.add(new Cell(i, j));
						int k = j + 1;
						for (; k < 8 && squares[i][j].isSameType(squares[i][k]) && 
								!squares[i][j].isType(Square.Type.sqEmpty)
								&& !squares[i][j]
										.isType(Square.Type.sqSuper)
								&& !squares[i][j]
										.isType(Square.Type.sqObstruct) 
								
								&& !squares[i][j].isType(Square.Type.sqStoneBlock)
								&& !squares[i][j].isType(Square.Type.sqStoneBlock2)
								&& !squares[i][j].isType(Square.Type.sqStoneBlock3) 
								&& !squares[i][j].isType(Square.Type.sqSnowBlock)
								&& !squares[i][j].isType(Square.Type.sqSnowBlock2)
								&& !squares[i][j].isType(Square.Type.sqSnowBlock3) 
								&& !squares[i][j].isType(Square.Type.sqPullturnip)
								&& !squares[i][j].isType(Square.Type.sqPullturnip2)
								&& !squares[i][j].isType(Square.Type.sqPullturnip3)
								&& !squares[i][j].isType(Square.Type.sqPullturnip4)
								&& !squares[i][j].isType(Square.Type.sqGold)
								&& !squares[i][j].isType(Square.Type.sqRabbitBaby)
								&& !squares[i][j].isType(Square.Type.sqball)
								&& !squares[i][j].isType(Square.Type.sqball2) 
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
	    
}
