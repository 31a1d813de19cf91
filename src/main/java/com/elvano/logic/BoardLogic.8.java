package com.elvano.logic;

import com.badlogic.gdx.math.MathUtils;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

// Match detection for the board: collects the cells hit by a special swap,
// or the plain line matches of three or more.
public class BoardLogic {

    public Square[][] squares;
    public int[][] blockMap;

    public Cell firstCell;
    public Cell target;
    /**
     * board and stage are read once, when this object is built, so the game stage must exist by
     * then.
     */
    BoardView board = StageManager.instance.getGameStage().board;
    GameStage stage = StageManager.instance.getGameStage();

    public int moveCount = 0;
    public Match cleared;
    public Match markedCells;
    Match candidates;
    public Match affectedSquares;
    /**
     * Set only for special moves; plain matching leaves the previous value.
     */
    public Match lastCandidates;
    /**
     * Set only by cases 5 to 8.
     */
    public int lastResult;
    int hintIndex;

    /**
     * Static, so all instances share it; each generateMoves call replaces it.
     */
    public static Match allMatches = new Match();

    // moveCount selects the effect of a special swap; 0 means plain line matching
    public MultipleMatch generateMoves() {
        MultipleMatch possibleMatches = new MultipleMatch();
        allMatches = new Match();

        affectedSquares = new Match();
        markedCells = new Match();
        cleared = new Match();
        if(moveCount!=0) {
            candidates = new Match();
            Match tempCandidate = new Match();

            candidates.add(target);
            candidates.add(firstCell);
            tempCandidate.add(target);
            tempCandidate.add(firstCell);
            // For a special move, allMatches holds just the two swapped cells, not the candidates.
            allMatches.add(target);
            allMatches.add(firstCell);
            switch(moveCount){
                case 1:
                    // Covers the full row and column through both swapped cells. All indices are 0
                    // to 7, so no bounds pass is needed, and the duplicate pass drops overlapping
                    // cells.
                    for(int i=0;i<8;i++){
                        candidates.add(new Cell(i,target.row));
                        candidates.add(new Cell(target.col, i));
                        candidates.add(new Cell(i, firstCell.row));
                        candidates.add(new Cell(firstCell.col, i));
                    }
                    // Cases 1 to 3 mark a pull turnip at either swapped cell as hit.
                    if(board.findActivePullTurnip(firstCell.col, firstCell.row)!= null){
                        board.findActivePullTurnip(firstCell.col,firstCell.row).hit = true;
                    }
                    if(board.findActivePullTurnip(target.col,target.row)!= null){
                        board.findActivePullTurnip(target.col,target.row).hit = true;
                    }
                    break;

                // Three full rows centred on firstCell.row, clipped at the edge: row 0 gives rows
                // 0 and 1, and row 7 gives rows 6 and 7. target adds only itself.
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
                    if(board.findActivePullTurnip(firstCell.col, firstCell.row)!= null){
                        board.findActivePullTurnip(firstCell.col,firstCell.row).hit = true;
                    }
                    if(board.findActivePullTurnip(target.col,target.row)!= null){
                        board.findActivePullTurnip(target.col,target.row).hit = true;
                    }
                    break;

                // Three full columns centred on firstCell.col, clipped at the edge the same way.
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
                    if(board.findActivePullTurnip(firstCell.col, firstCell.row)!= null) {
                        board.findActivePullTurnip(firstCell.col,firstCell.row).hit = true;
                    }
                    if(board.findActivePullTurnip(target.col,target.row)!= null){
                        board.findActivePullTurnip(target.col,target.row).hit = true;
                    }
                    break;

                // Builds two half diamonds of radius 3. The target's half runs toward lower
                // indices and firstCell's toward higher ones. Along the line offsets 0 to 3 are
                // used, one line away 0 to 2, two lines away 0 to 1, and three lines away only
                // offset 0. If the two cells share neither row nor column, only the two swapped
                // cells remain.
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
                case 5:            //同色
                    for(int i=0;i<8;i++){
                        for(int j=0;j<8;j++){
                            if(squares[i][j].isSameType(squares[target.col][target.row])){
                                candidates.add(new Cell(i,j));
                            }
                        }
                    }
                    // lastResult holds the target's type code, and the swapped cell takes that
                    // code.
                    lastResult = Square.codeOf(squares[target.col][target.row].getType());
                    squares[firstCell.col][firstCell.row].typeCode = lastResult;
                    candidates.add(firstCell);
                    break;
                case 6:            //同色
                    for(int i=0;i<8;i++){
                        for(int j=0;j<8;j++){
                            if(squares[i][j].isSameType(squares[target.col][target.row])){
                                // Resetting all four flags first leaves the square with only the
                                // one flag set below.
                                clearSquare2(i,j);
                                // MathUtils.random(1,2) includes both ends, so exactly one branch
                                // runs. A 1 marks the square selected and adds its whole row; a 2
                                // marks it checked and adds its whole column. The result can
                                // differ between calls on the same board.
                                int count = MathUtils.random(1,2);
                                if(count == 1){
                                    squares[i][j].setSelected(true);
                                    if(board.findActivePullTurnip(i,j)!= null) {
                                        board.findActivePullTurnip(i,j).selected = true;
                                    }
                                    for(int i1=0;i1<8;i1++){
                                        candidates.add(new Cell(i1,j));
                                    }
                                }else if(count == 2){
                                    squares[i][j].setChecked(true);
                                    if(board.findActivePullTurnip(i,j)!= null) {
                                        board.findActivePullTurnip(i,j).checked = true;
                                    }
                                    for(int i1=0;i1<8;i1++){
                                        candidates.add(new Cell(i,i1));
                                    }
                                }
                                affectedSquares.add(new Cell(i,j));
                            }
                        }
                    }
                    lastResult = Square.codeOf(squares[target.col][target.row].getType());
                    squares[firstCell.col][firstCell.row].typeCode = lastResult;
                    break;
                // Same steps as case 6.
                case 7:            //同色
                    for(int i=0;i<8;i++){
                        for(int j=0;j<8;j++){
                            if(squares[i][j].isSameType(squares[target.col][target.row])){
                                clearSquare2(i,j);
                                int count = MathUtils.random(1,2);
                                if(count == 1){
                                    squares[i][j].setSelected(true);
                                    if(board.findActivePullTurnip(i,j)!= null) {
                                        board.findActivePullTurnip(i,j).selected = true;
                                    }
                                    for(int i1=0;i1<8;i1++){
                                        candidates.add(new Cell(i1,j));
                                    }
                                }else if(count == 2){
                                    squares[i][j].setChecked(true);
                                    if(board.findActivePullTurnip(i,j)!= null) {
                                        board.findActivePullTurnip(i,j).checked = true;
                                    }
                                    for(int i1=0;i1<8;i1++){
                                        candidates.add(new Cell(i,i1));
                                    }
                                }
                                affectedSquares.add(new Cell(i,j));
                            }
                        }
                    }
                    lastResult = Square.codeOf(squares[target.col][target.row].getType());
                    squares[firstCell.col][firstCell.row].typeCode = lastResult;
                    break;
                case 8:
                    for(int i=0;i<8;i++){
                        for(int j=0;j<8;j++){
                            if(squares[i][j].isSameType(squares[target.col][target.row])){
                                clearSquare2(i,j);
                                squares[i][j].setCleared(true);
                                if(board.findActivePullTurnip(i,j)!= null) {
                                    board.findActivePullTurnip(i,j).cleared = true;
                                }
                                affectedSquares.add(new Cell(i,j));
                                candidates.add(new Cell(i,j));
                                // Adds cells up to two steps away along the row and the column,
                                // plus the four diagonal neighbours. That is every cell within
                                // Manhattan distance 2, at most 13 including the centre, clipped
                                // to the board.
                                for(int i1=1; i1<3; i1++){
                                    if(i-i1>=0 && i-i1<=7) {
                                        candidates.add(new Cell(i - i1, j));
                                    }
                                    if(i+i1>=0 && i+i1<=7) {
                                        candidates.add(new Cell(i + i1, j));
                                    }
                                    if(j-i1>=0 && j-i1<=7) {
                                        candidates.add(new Cell(i,j-i1));
                                    }
                                    if(j+i1>=0 && j+i1<=7) {
                                        candidates.add(new Cell(i,j+i1));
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
                    squares[firstCell.col][firstCell.row].typeCode = lastResult;
                    break;
                // Every cell of the board, 64 in all.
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
            possibleMatches.add(candidates);
            // Keeps a separate list of the deduplicated candidates as they stand before hasOverlap
            // and filterMatches run.
            lastCandidates = (Match)candidates.clone();
            hasOverlap(possibleMatches, tempCandidate);
        }else {
            // 横向的
            for (int row = 0; row < 8; row++) {
                int nextCol;
                // the next scan starts where the previous run ended
                for (int col = 0; col < 6; col = nextCol) {
                    Match match = new Match();
                    match.add(new Cell(col, row));
                    nextCol = col + 1;
                    // The excluded types are tested on the starting square only. blockMap values 3
                    // and 5 on either cell end the run. Only runs of more than two cells are kept.
                    while (nextCol < 8
                            && squares[col][row].isSameType(squares[nextCol][row])
                            && !squares[col][row].isType(Square.Type.sqEmpty)
                            && !squares[col][row].isType(Square.Type.sqSuper)
                            && !squares[col][row].isType(Square.Type.sqObstruct)
                            && !squares[col][row].isType(Square.Type.sqStoneBlock)
                            && !squares[col][row].isType(Square.Type.sqStoneBlock2)
                            && !squares[col][row].isType(Square.Type.sqStoneBlock3)
                            && !squares[col][row].isType(Square.Type.sqSnowBlock)
                            && !squares[col][row].isType(Square.Type.sqSnowBlock2)
                            && !squares[col][row].isType(Square.Type.sqSnowBlock3)
                            && !squares[col][row].isType(Square.Type.sqPullturnip)
                            && !squares[col][row].isType(Square.Type.sqPullturnip2)
                            && !squares[col][row].isType(Square.Type.sqPullturnip3)
                            && !squares[col][row].isType(Square.Type.sqPullturnip4)
                            && !squares[col][row].isType(Square.Type.sqGold)
                            && !squares[col][row].isType(Square.Type.sqRabbitBaby)
                            && !squares[col][row].isType(Square.Type.sqball)
                            && !squares[col][row].isType(Square.Type.sqball2)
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
                // Same scan as the row pass, down each column.
                for (int row = 0; row < 6; row = nextRow) {
                    Match match = new Match();
                    match.add(new Cell(col, row));
                    nextRow = row + 1;
                    while (nextRow < 8
                            && squares[col][row].isSameType(squares[col][nextRow])
                            && !squares[col][row].isType(Square.Type.sqEmpty)
                            && !squares[col][row].isType(Square.Type.sqSuper)
                            && !squares[col][row].isType(Square.Type.sqObstruct)
                            && !squares[col][row].isType(Square.Type.sqStoneBlock)
                            && !squares[col][row].isType(Square.Type.sqStoneBlock2)
                            && !squares[col][row].isType(Square.Type.sqStoneBlock3)
                            && !squares[col][row].isType(Square.Type.sqSnowBlock)
                            && !squares[col][row].isType(Square.Type.sqSnowBlock2)
                            && !squares[col][row].isType(Square.Type.sqSnowBlock3)
                            && !squares[col][row].isType(Square.Type.sqPullturnip)
                            && !squares[col][row].isType(Square.Type.sqPullturnip2)
                            && !squares[col][row].isType(Square.Type.sqPullturnip3)
                            && !squares[col][row].isType(Square.Type.sqPullturnip4)
                            && !squares[col][row].isType(Square.Type.sqGold)
                            && !squares[col][row].isType(Square.Type.sqRabbitBaby)
                            && !squares[col][row].isType(Square.Type.sqball)
                            && !squares[col][row].isType(Square.Type.sqball2)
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
        // computeAffectedCells takes a MultipleMatch, so allMatches is wrapped as its single
        // entry.
        MultipleMatch m = new MultipleMatch();
        m.add(allMatches);
        computeAffectedCells(m);

        filterMatches(possibleMatches);
        return possibleMatches;
    }

    /**
     * Resets the selected, checked, cleared and hidden flags on one square.
     */
    public void clearSquare2(int col, int row) {
        squares[col][row].setSelected(false);
        squares[col][row].setChecked(false);
        squares[col][row].setCleared(false);
        squares[col][row].setHidden(false);
    }
}
