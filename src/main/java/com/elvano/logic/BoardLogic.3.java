package com.elvano.logic;

import com.badlogic.gdx.math.MathUtils;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

/**
 * Holds the square grid and the per-move cell lists that expandMatches reads and updates.
 */
public class BoardLogic {
	public static int colorCount;
	/**
	 * This initializer runs at construction, so StageManager.instance must already hold a game
	 * stage.
	 */
	GameStage stage = StageManager.instance.getGameStage();
	public int moveCount = 0;
	public Square[][] squares;
	public Match markedCells;
	public Match cleared;
	public int lastResult;
	public Match placed;
	int index;

	/**
	 * For each match, builds the full group to clear: the match plus the area of every special
	 * square it reaches, following chains. Selected squares add their row, checked squares their
	 * column, cleared squares a diamond, and hidden squares every square of a random color. Cells
	 * that fall in a special area are also moved from markedCells into cleared. Assumes squares is
	 * 8x8, indexed [col][row], and that markedCells and cleared are non-null.
	 */
	public MultipleMatch expandMatches(MultipleMatch matches) {
		Cell cellMajor = new Cell();
		Cell cellMinor = new Cell();
		Cell cellTemp= new Cell();
		MultipleMatch retval = new MultipleMatch();
		
		Match extraSelected=new Match();

		for (int i =0; i<matches.size(); i++){
			for (int j=0; j<matches.get(i).size(); j++){
				
				// The order here is selected, then checked, then cleared, so a square with several
				// flags adds only one area. The second pass below uses separate ifs and adds every
				// area whose flag is set.
				if ( (squares[matches.get(i).get(j).col][matches.get(i).get(j).row]).isSelected()){
					cellTemp =matches.get(i).get(j);
					for (int k=0; k<8; k++){
						// Cell takes (col, row), so varying the first argument covers the whole
						// row.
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
		
		// Keeps the first occurrence of each cell. Scanning j downward means a removal never
		// shifts an element that is still unchecked.
		for (int i=0; i<extraSelected.size()-1; i++){
			for (int j=extraSelected.size()-1; j>i; j--){
				if(extraSelected.get(j).col==extraSelected.get(i).col && extraSelected.get(j).row==extraSelected.get(i).row)
					extraSelected.remove(j);
			}
		}
		
		
		
		createSpecialSquares(matches);
		
		
		
		// This must run before the removal loop below, because it copies the overlapping cells
		// into cleared while markedCells still holds them.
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
					// Stepping j back keeps the element shifted into slot j from being skipped.
					markedCells.remove(j);
					j--;
				}
			}
		}
		

		
		
		
		
		for (int i = 0; i < matches.size(); i++) {

			Match tempMatch=new Match();
			
			for (int j=0; j<matches.get(i).size(); j++){
				tempMatch.add(matches.get(i).get(j));
				
				if ( (squares[matches.get(i).get(j).col][matches.get(i).get(j).row]).isSelected()){
					// The area is added only when this cell is not still in markedCells. The cell
					// itself is added either way, and the resulting duplicate is removed below.
					boolean doIt=true;
					//Check if cell is already marked for clearing, then do not add 8 cells on vert/horiz
					for (int k=0; k<markedCells.size(); k++)
						if (markedCells.get(k).col==matches.get(i).get(j).col && markedCells.get(k).row==matches.get(i).get(j).row)
							doIt=false;
					cellTemp =matches.get(i).get(j);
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
						// MathUtils.random(int, int) includes both ends, so the roll is
						// 1..colorCount. colorCount is static and shared by every board.
						lastResult=MathUtils.random(1, colorCount);
						//Pick a random color; every square of that color gets cleared
						squares[matches.get(i).get(j).col][matches.get(i).get(j).row].targetColor = lastResult;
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
				// Repeats until a pass finds no special square in tempMatch that is not yet in
				// remaining. Each pass moves at least one new special cell into remaining, and
				// dedup keeps tempMatch within the 64 board cells, so the loop ends.
				while (!done){
					Match other=new Match();
					Cell a=new Cell();
					Cell b=new Cell();
					Cell c=new Cell();
					Cell d=new Cell();
					
					for (int q = 0; q <tempMatch.size(); q++) {
						other.add(tempMatch.get(q));
					}
					//Remove from other if it's in the list of those being checked in combo
					for (int s=0; s<other.size(); s++){
						boolean existsInOrig=false;
						for (int b1=0; b1<remaining.size(); b1++){
							if ((other.get(s).col==remaining.get(b1).col && other.get(s).row ==remaining.get(b1).row && squares[remaining.get(b1).col][remaining.get(b1).row].isSelected())
								|| other.get(s).col==remaining.get(b1).col && other.get(s).row ==remaining.get(b1).row && squares[remaining.get(b1).col][remaining.get(b1).row].isChecked()
								|| other.get(s).col==remaining.get(b1).col && other.get(s).row ==remaining.get(b1).row && squares[remaining.get(b1).col][remaining.get(b1).row].isCleared()
								|| other.get(s).col==remaining.get(b1).col && other.get(s).row ==remaining.get(b1).row && squares[remaining.get(b1).col][remaining.get(b1).row].isHidden()	)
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
						// Hidden squares reached through the chain roll without consulting
						// markedCells.
						if (squares[other.get(s).col][other.get(s).row].isHidden()){
							done=false;
							remaining.add(other.get(s));
							
							
							lastResult=MathUtils.random(1, colorCount);
							//Pick a random color; every square of that color gets cleared
							squares[other.get(s).col][other.get(s).row].targetColor = lastResult;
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
		return retval;
	}

	
	
	
	/**
	 * Sets a square's type and flags from a level code and records the cell in placed. Codes not
	 * listed, such as 0 or 26 to 37, change nothing and add nothing to placed. Flags are only ever
	 * set to true here.
	 */
	public void setSquare(int col, int row, int sq){
		
		switch(sq){
		
		case 1: squares[col][row].setType(Square.Type.sqPink);
		placed.add(new Cell(col, row));
		break;
		case 2: squares[col][row].setType(Square.Type.sqYellow);
		placed.add(new Cell(col, row));
		break;
		case 3: squares[col][row].setType(Square.Type.sqBlue);
		placed.add(new Cell(col, row));
		break;
		case 4: squares[col][row].setType(Square.Type.sqGreen);
		placed.add(new Cell(col, row));
		break;
		case 5: squares[col][row].setType(Square.Type.sqPurple);
		placed.add(new Cell(col, row));
		break;
		
		//6-11 selected, 12-17 checked, 18-23 cleared variants of each color
		case 6: squares[col][row].setSelected(true);
		squares[col][row].setType(Square.Type.sqPink);
		placed.add(new Cell(col, row));
		break;
		case 7: squares[col][row].setSelected(true);
		squares[col][row].setType(Square.Type.sqYellow);
		placed.add(new Cell(col, row));
		break;
		case 8: squares[col][row].setSelected(true);
		squares[col][row].setType(Square.Type.sqBlue);
		placed.add(new Cell(col, row));
		break;
		case 9: squares[col][row].setSelected(true);
		squares[col][row].setType(Square.Type.sqGreen);
		placed.add(new Cell(col, row));
		break;
		case 10: squares[col][row].setSelected(true);
		squares[col][row].setType(Square.Type.sqPurple);
		placed.add(new Cell(col, row));
		break;
		case 11: squares[col][row].setSelected(true);
		squares[col][row].setType(Square.Type.sqWhite);
		placed.add(new Cell(col, row));
		break;

		case 12: squares[col][row].setChecked(true);
		squares[col][row].setType(Square.Type.sqPink);
		placed.add(new Cell(col, row));
		break;
		case 13: squares[col][row].setChecked(true);
		squares[col][row].setType(Square.Type.sqYellow);
		placed.add(new Cell(col, row));
		break;
		case 14: squares[col][row].setChecked(true);
		squares[col][row].setType(Square.Type.sqBlue);
		placed.add(new Cell(col, row));
		break;
		case 15: squares[col][row].setChecked(true);
		squares[col][row].setType(Square.Type.sqGreen);
		placed.add(new Cell(col, row));
		break;
		case 16: squares[col][row].setChecked(true);
		squares[col][row].setType(Square.Type.sqPurple);
		placed.add(new Cell(col, row));
		break;
		case 17: squares[col][row].setChecked(true);
		squares[col][row].setType(Square.Type.sqWhite);
		placed.add(new Cell(col, row));
		break;

		case 18: squares[col][row].setCleared(true);
		squares[col][row].setType(Square.Type.sqPink);
		placed.add(new Cell(col, row));
		break;
		case 19: squares[col][row].setCleared(true);
		squares[col][row].setType(Square.Type.sqYellow);
		placed.add(new Cell(col, row));
		break;
		case 20: squares[col][row].setCleared(true);
		squares[col][row].setType(Square.Type.sqBlue);
		placed.add(new Cell(col, row));
		break;
		case 21: squares[col][row].setCleared(true);
		squares[col][row].setType(Square.Type.sqGreen);
		placed.add(new Cell(col, row));
		break;
		case 22: squares[col][row].setCleared(true);
		squares[col][row].setType(Square.Type.sqPurple);
		placed.add(new Cell(col, row));
		break;
		case 23: squares[col][row].setCleared(true);
		squares[col][row].setType(Square.Type.sqWhite);
		placed.add(new Cell(col, row));
		break;
		
		// 24 is the only code that sets hidden, which expandMatches treats as the random-color
		// clear.
		case 24: squares[col][row].setHidden(true);
		squares[col][row].setType(Square.Type.sqSuper);
		placed.add(new Cell(col, row));
		break;
		case 25: squares[col][row].setType(Square.Type.sqball);
		placed.add(new Cell(col, row));
		break;
		case 38: squares[col][row].setType(Square.Type.sqWhite);
		placed.add(new Cell(col, row));
		break;
		case 39: squares[col][row].setType(Square.Type.sqRabbitBaby);
		placed.add(new Cell(col, row));
		break;
		case 42: squares[col][row].setType(Square.Type.sqball2);
		placed.add(new Cell(col, row));
		break;
		default:
		break;
		}
	}

	

}
