package com.elvano.stage;
import com.badlogic.gdx.math.Vector3;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;
import com.elvano.data.GameData;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.ui.widget.RevealActor;
import com.elvano.logic.Cell;
import com.elvano.logic.GameWorld;
import com.elvano.logic.Match;
import com.elvano.logic.MultipleMatch;
import com.elvano.layout.SceneUtils;

public class GameStage extends GameStage2{

	Match match;
	private int comboLevel =0;
	/**
	 * Static, so the value is shared by every GameStage instance.
	 */
	public static boolean isPaused = false;
	public static Vector3 touchPoint = null;
	public int score;
	boolean animating = false;
	boolean animating3 = false;
	ImageItem[] starImages;
	
	public boolean finished2;

	public Match pendingMatch;
	private MultipleMatch pendingMatches;
	
	boolean dirty;
	float progressX;
	
	public int[] targetTypes;
	public int[] targetCounts;
	public int[] boardCols;
	
	public State state;
	float animTimer;
	OffsetImage background;
	int bonusCount4;
	CompositeItem gameTopGroup,effectGroup;
	public boolean allQuestsDone;
	
	SimpleButtonScript buttonScript ;
	RevealActor hintOverlay;
	
	// shared flag of the list comparison loops
	boolean matched = false;
	
	
	/**
	 * 判断在该范围内的棋格
	 * @param pendingMatch
	 * @param range
	 */
	public void removeWithinRange(Match pendingMatch,int range){
		for(int i=0;i<pendingMatch.size();i++){
			boolean reach = false;
			// The flags are tested in this order and only the first true one counts; a cell with
			// none of them is never removed.
			if (GameWorld.getBoard().getSquare(((Cell) pendingMatch.get(i)).col,((Cell) pendingMatch.get(i)).row).isHorizontal() == true) {
				//这个列可以横向消除
					if(findMaxReach(((Cell) pendingMatch.get(i)).col,((Cell) pendingMatch.get(i)).row,GameWorld.getBoard().getSquare(((Cell) pendingMatch.get(i)).col,((Cell) pendingMatch.get(i)).row).getDepth()) <= range){
						reach = true;
					}
					
			}else if(GameWorld.getBoard().getSquare(((Cell) pendingMatch.get(i)).col,((Cell) pendingMatch.get(i)).row).isVertical()== true){
				//这个列可以纵向消除
				if(findFarthestSquare(((Cell) pendingMatch.get(i)).col,((Cell) pendingMatch.get(i)).row,GameWorld.getBoard().getSquare(((Cell) pendingMatch.get(i)).col,((Cell) pendingMatch.get(i)).row).getDepth()) <= range){
					reach = true;
				}
			}else if(GameWorld.getBoard().getSquare(((Cell) pendingMatch.get(i)).col,((Cell) pendingMatch.get(i)).row).isCross() == true){
				//这个列可以十字消除
				if(findFarthestMove(((Cell) pendingMatch.get(i)).col,((Cell) pendingMatch.get(i)).row,GameWorld.getBoard().getSquare(((Cell) pendingMatch.get(i)).col,((Cell) pendingMatch.get(i)).row).getDepth()) <= range){
					reach = true;
				}
			}else if(GameWorld.getBoard().getSquare(((Cell) pendingMatch.get(i)).col,((Cell) pendingMatch.get(i)).row).isFullScreen() == true){
				if(spreadTypeValue(((Cell) pendingMatch.get(i)).col,((Cell) pendingMatch.get(i)).row,GameWorld.getBoard().getSquare(((Cell) pendingMatch.get(i)).col,((Cell) pendingMatch.get(i)).row).getDepth()) <= range){
					reach = true;
				}
			}
			// remove(i) shifts later cells down, so i-- makes the next pass look at the cell that
			// moved into slot i.
			if(reach==true){
				pendingMatch.remove(i);
				i--;
			}
		}
	}
	
	public void excludeMatches(Match count,Match includes){
		for(int i=0;i<count.size();i++){
			matched = false;
			for(int j=0;j<includes.size();j++){
				// Cells compare by col and row, not by identity, so a copy of a cell also counts
				// as included.
				if(((Cell) count.get(i)).col==((Cell) includes.get(j)).col&&((Cell) count.get(i)).row==((Cell) includes.get(j)).row){
					matched = true;
				}
			}
			if(matched) {
				count.remove(i);
				i--;
			}
		}
	}
	
	public void assignTierScores(Match count,Match tails,Match heads,Match farthest){
		// This reduces to comboLevel itself: level 1 scales by 1 (25/20/15/10) and level 3 by 3
		// (75/60/45/30).
		float multipleAdd = 1 + (comboLevel - 1) * 1.0f;
		//最末端
		for(int i=0;i<count.size();i++){
			matched = false;
			for(int j=0;j<farthest.size();j++){
				if(((Cell) count.get(i)).col==((Cell) farthest.get(j)).col&&((Cell) count.get(i)).row==((Cell) farthest.get(j)).row){
					GameWorld.getBoard().getSquare(((Cell) count.get(i)).col,((Cell) count.get(i)).row).points = (int) (25 * multipleAdd);
					matched = true;
				}
			}
			if(matched) {
				count.remove(i);
				i--;
			}
		}
		
		for(int i=0;i<count.size();i++){
			matched = false;
			for(int j=0;j<heads.size();j++){
				if(((Cell) count.get(i)).col==((Cell) heads.get(j)).col&&((Cell) count.get(i)).row==((Cell) heads.get(j)).row){
					GameWorld.getBoard().getSquare(((Cell) count.get(i)).col,((Cell) count.get(i)).row).points = (int) (20 * multipleAdd);
					matched = true;
				}
			}
			if(matched) {
				count.remove(i);
				i--;
			}
		}
		
		for(int i=0;i<count.size();i++){
			matched = false;
			for(int j=0;j<tails.size();j++){
				if(((Cell) count.get(i)).col==((Cell) tails.get(j)).col&&((Cell) count.get(i)).row==((Cell) tails.get(j)).row){
					GameWorld.getBoard().getSquare(((Cell) count.get(i)).col,((Cell) count.get(i)).row).points = (int) (15 * multipleAdd);
					matched = true;
				}
			}
			if(matched) {
				count.remove(i);
				i--;
			}
		}
		
		//其他棋格，一律10分
		if(count.size()>0){
			for(int i=0;i<count.size();i++){
				GameWorld.getBoard().getSquare(((Cell) count.get(i)).col,((Cell) count.get(i)).row).points = (int) (10 * multipleAdd);
			}
		}
		
		
	}
	
	public void buildReachableMatch(MultipleMatch matches){
		Match represent = new Match();
		MultipleMatch _matches = new MultipleMatch();
		
		// Only the first group of matches is read, so matches must hold at least one group.
		for(int i=0;i<matches.get(0).size();i++){
			int col,row;
			col = ((Cell) matches.get(0).get(i)).col;
			row = ((Cell) matches.get(0).get(i)).row;
			represent.add(new Cell(col,row));
			if(GameWorld.getBoard().getSquare(col,row).isHorizontal() == true){			
				//可横向连续消除
				for(int j=0;j<8;j++){
					represent.add(new Cell(j,row));
				}
			}else if(GameWorld.getBoard().getSquare(col,row).isVertical() == true){	
				//可纵向连续消除
				for(int j=0;j<8;j++){
					represent.add(new Cell(col,j));
				}
			}else if(GameWorld.getBoard().getSquare(col,row).isCross() == true){	
				//飞机
				for(int j=1;j<3;j++){
					if(col-j>=0&&col-j<=7){
						represent.add(new Cell(col-j,row));
					}
					if(col+j>=0&&col+j<=7){
						represent.add(new Cell(col+j,row));
					}
					if(row-j>=0&&row-j<=7){
						represent.add(new Cell(col,row-j));
					}
					if(row+j>=0&&row+j<=7){
						represent.add(new Cell(col,row+j));
					}
					
				}

				if(col-1>=0&&col-1<=7&&row-1>=0&&row-1<=7){
					represent.add(new Cell(col-1,row-1));
				}
				if(col-1>=0&&col-1<=7&&row+1>=0&&row+1<=7){
					represent.add(new Cell(col-1,row+1));
				}
				if(col+1>=0&&col+1<=7&&row-1>=0&&row-1<=7){
					represent.add(new Cell(col+1,row-1));
				}
				if(col+1>=0&&col+1<=7&&row+1>=0&&row+1<=7){
					represent.add(new Cell(col+1,row+1));
				}
				
			
			}else if(GameWorld.getBoard().getSquare(col,row).isFullScreen() == true){
				//全屏
				represent.add(new Cell(col,row));
			}
		}

		//排除含有相同值在represent中
		for(int i=0;i<represent.size()-1;i++){

			// Scanning j from the end lets remove(j) leave the unvisited indexes in place; the
			// first copy of each coordinate is the one kept.
			for(int j=represent.size()-1;j>i;j--){
				if(((Cell) represent.get(j)).col==((Cell) represent.get(i)).col&&((Cell) represent.get(j)).row==((Cell) represent.get(i)).row){
					represent.remove(j);
				}
			}
		}
		//现在represent就含有所有可能被消除的棋格
		_matches.add(represent);
		
		Match recMatches = new Match();
		GameWorld.getBoard().expandMatches(_matches,recMatches);
		GameWorld.getBoard().filterMatches(_matches);
		
		pendingMatches = new MultipleMatch();
		pendingMatches = _matches;
	}
	
	
	public void runMultiMatchSteps(MultipleMatch matches,Match weuu) {
		resetSquares();
		
		// Runs only when no match is pending; otherwise the call does nothing after resetSquares.
		if(pendingMatch.size()<=0){
			match = new Match();
			
			//这个队列包含了所有可能被消除的棋格
			Match allCells = new Match();
			for(int i=0;i<matches.size();i++){
				for(int j=0;j<matches.get(i).size();j++){
					allCells.add(new Cell(((Cell) matches.get(i).get(j)).col,((Cell) matches.get(i).get(j)).row));
				}
			}
			
			for(int i=0;i<weuu.size();i++){
				if(GameWorld.getBoard().getSquare(((Cell) weuu.get(i)).col,((Cell) weuu.get(i)).row).isHorizontal() == true){
					match.add(new Cell(((Cell) weuu.get(i)).col,((Cell) weuu.get(i)).row));
				}else if(GameWorld.getBoard().getSquare(((Cell) weuu.get(i)).col,((Cell) weuu.get(i)).row).isVertical() == true){
					match.add(new Cell(((Cell) weuu.get(i)).col,((Cell) weuu.get(i)).row));
				}else if(GameWorld.getBoard().getSquare(((Cell) weuu.get(i)).col,((Cell) weuu.get(i)).row).isCross() == true){
					match.add(new Cell(((Cell) weuu.get(i)).col,((Cell) weuu.get(i)).row));
				}else if(GameWorld.getBoard().getSquare(((Cell) weuu.get(i)).col,((Cell) weuu.get(i)).row).isFullScreen() == true){
					match.add(new Cell(((Cell) weuu.get(i)).col,((Cell) weuu.get(i)).row));
				}
			}
			
			int mult = 0;
			// Rounds run until match is empty: round 1 marks the starting cells at depth 1 (unless
			// dirty) and drops them from allCells, and each later round collects the cells left at
			// depth mult and prunes match by that same mult.
			do {
				mult++;
				if(mult==1){
					for(int i=0;i<weuu.size();i++){
						if(!dirty){
							GameWorld.getBoard().getSquare(((Cell) weuu.get(i)).col,((Cell) weuu.get(i)).row).setDepth(1);
						}
					}
					excludeMatches(allCells,weuu);
					removeWithinRange(match,mult);
				}else{
					for(int i=0;i<match.size();i++){
						if(GameWorld.getBoard().getSquare(((Cell) match.get(i)).col,((Cell) match.get(i)).row).isHorizontal() == true){
							//这个列可以横向消除
							findMaxReach(((Cell) match.get(i)).col,((Cell) match.get(i)).row,GameWorld.getBoard().getSquare(((Cell) match.get(i)).col,((Cell) match.get(i)).row).getDepth());
						}else if(GameWorld.getBoard().getSquare(((Cell) match.get(i)).col,((Cell) match.get(i)).row).isVertical()== true){
							//这个列可以纵向消除
							findFarthestSquare( (((Cell) match.get(i)).col),(((Cell) match.get(i)).row),GameWorld.getBoard().getSquare(((Cell) match.get(i)).col,((Cell) match.get(i)).row).getDepth());
						}else if(GameWorld.getBoard().getSquare(((Cell) match.get(i)).col,((Cell) match.get(i)).row).isCross() == true){
							//这个列可以十字消除
							findFarthestMove(((Cell) match.get(i)).col,((Cell) match.get(i)).row,GameWorld.getBoard().getSquare(((Cell) match.get(i)).col,((Cell) match.get(i)).row).getDepth());
						}else if(GameWorld.getBoard().getSquare(((Cell) match.get(i)).col,((Cell) match.get(i)).row).isFullScreen() == true){
						}
					}
					Match nextMatch = new Match();
					for(int i=0;i<allCells.size();i++){
						if(GameWorld.getBoard().getSquare(((Cell) allCells.get(i)).col,((Cell) allCells.get(i)).row).getDepth() == mult){
							nextMatch.add(new Cell(((Cell) allCells.get(i)).col,((Cell) allCells.get(i)).row));
						}
					}
					for(int i=0;i<nextMatch.size();i++){
						if(GameWorld.getBoard().getSquare(((Cell) nextMatch.get(i)).col,((Cell) nextMatch.get(i)).row).isHorizontal() == true){
							//这个列可以横向消除
							match.add(new Cell(((Cell) nextMatch.get(i)).col,((Cell) nextMatch.get(i)).row));
						}else if(GameWorld.getBoard().getSquare(((Cell) nextMatch.get(i)).col,((Cell) nextMatch.get(i)).row).isVertical()== true){
							//这个列可以纵向消除
							match.add(new Cell(((Cell) nextMatch.get(i)).col,((Cell) nextMatch.get(i)).row));
						}else if(GameWorld.getBoard().getSquare(((Cell) nextMatch.get(i)).col,((Cell) nextMatch.get(i)).row).isCross() == true){
							//这个列可以十字消除
							match.add(new Cell(((Cell) nextMatch.get(i)).col,((Cell) nextMatch.get(i)).row));
						}else if(GameWorld.getBoard().getSquare(((Cell) nextMatch.get(i)).col,((Cell) nextMatch.get(i)).row).isFullScreen() == true){
							spreadTypeValue((((Cell) nextMatch.get(i)).col),(((Cell) nextMatch.get(i)).row),GameWorld.getBoard().getSquare(((Cell) nextMatch.get(i)).col,((Cell) nextMatch.get(i)).row).getDepth());
							// A full-screen cell can change depths, so nextMatch is rebuilt at
							// once and the outer loop carries on over the new list from the
							// current index.
							nextMatch = new Match();
							for(int ii=0;ii<allCells.size();ii++){
								if(GameWorld.getBoard().getSquare(((Cell) allCells.get(ii)).col,((Cell) allCells.get(ii)).row).getDepth() == mult){
									nextMatch.add(new Cell(((Cell) allCells.get(ii)).col,((Cell) allCells.get(ii)).row));
								}
							}
						}
					}
					// Cells taken in this round leave allCells, so no later round can pick them up
					// again.
					excludeMatches(allCells,nextMatch);
					removeWithinRange(match,mult);
				}
			} while (match.size() > 0);
			
		}
	}
	
	
	public boolean containsPosition(int col, int row) {
		boolean found = false;
		// Linear scan that stops at the first cell of placed with the same col and row.
		for (int i = 0; i < GameWorld.getBoard().placed.size(); i++) {
			int stateCol = ((Cell) GameWorld.getBoard().placed.get(i)).col;
			int stateRow = ((Cell) GameWorld.getBoard().placed.get(i)).row;
			if (col == stateCol && row == stateRow) {
				found = true;
				break;
			}
		}
		return found;
	}
	
	public void updateQuestTargets() {
		CompositeItem questTargetGroup = SceneUtils.findComposite(sceneLoader, "gameui",
				"questtarget");
		CompositeItem[] quests = new CompositeItem[4];
		String[][] questTargetNames = {
				{ "quest_11"},
				{ "quest_21", "quest_22" },
				{ "quest_31", "quest_32", "quest_33"  },
				{ "quest_41", "quest_42", "quest_43", "quest_44" } };
		
		// typeNum picks one row of questTargetNames, so it must lie in 1 to 4; at 0 nothing here
		// is updated.
		int typeNum = countActiveTargets();
		if(typeNum>=1){
		for (int i = 0; i < questTargetNames[typeNum - 1].length; i++) {
			quests[i] = questTargetGroup
					.getCompositeById(questTargetNames[typeNum - 1][i]);
		}
		
		
		String[] labelNames = { "quest01num", "quest02num", "quest03num",
				"quest04num" };
		// quests holds only the first typeNum entries, so a positive target count must sit within
		// that range.
		for (int i = 0; i < targetCounts.length; i++) {
			if (targetCounts[i]>0) {
				LabelItem label = quests[i]
						.getLabelById(labelNames[i]);
				label.setText("" + (targetCounts[i] - boardCols[i]));
				if(boardCols[i]>=targetCounts[i]){
					// The layers are switched only toward "max" and are never switched back here.
					quests[i].setLayerVisibilty("unmax", false);
					quests[i].setLayerVisibilty("max", true);

				}
			}
		}
		allQuestsDone = true;
		for (int i = 0; i < targetCounts.length; i++) {
			// Target type 7 is checked against the score; every other type against boardCols.
			if(targetTypes[i]==7){
				if(score<targetCounts[i]){
					allQuestsDone = false;
				}
			}else{
				if(boardCols[i]<targetCounts[i]){
					allQuestsDone = false;
				}
			}
		}
		if(allQuestsDone){
			// finished2 is set only when all targets are met and maxMoves is 0.
			if(GameWorld.getBoard().maxMoves==0){
				finished2 = true;
			}
		}
		}
	}
	
	
	
public void setTimeLimit(){
		
		// Modes 0, 1 and 2 give 60, 100 and 120; any other mode leaves bonusCount4 unchanged.
		switch(MainStage.gameMode){
		case 0:
			bonusCount4 = 60;
			break;
		case 1:
			bonusCount4 = 100;
			break;
		case 2:
			bonusCount4 = 120;
			break;
		default:
			break;
		}
	}

public void emptyHook(){
	
}

public void initStarImages() {
	
	CompositeItem gameui = SceneUtils.findComposite(sceneLoader,"gameui");
	CompositeItem starGroup = gameui.getCompositeById("star");

	// starImages must already be allocated with at least three slots; ids run star1, star2 and so
	// on.
	for(int i=0;i<starImages.length;i++){
		starImages[i] = starGroup.getImageById("star" + (i+1));
		
	}
	// All three stars start hidden.
	starImages[0].setVisible(false);
	starImages[1].setVisible(false);
	starImages[2].setVisible(false);
}

public void updateProgressBar(){
		
	
	
		CompositeItem gameui = SceneUtils.findComposite(sceneLoader,"gameui");
		CompositeItem starGroup = gameui.getCompositeById("star");
		CompositeItem pointAdd = starGroup.getCompositeById("pointadd");
		float realSize = 640;
		
		float width1 = 418 - 218;
		float xPos3 = 598 - 218;
		// Bar segments in pixels: 0 to 218 up to the first star score, 218 to 418 up to the
		// second, and 418 to 598 (width2 = 180) up to the third.
		float width2 = xPos3 - width1;
		
		
		float progress = (float)(score) / GameData.levelStarScores[GameData.levelIndex][0];
		
		if(score<GameData.levelStarScores[GameData.levelIndex][0]){
			
			realSize = (float)(score) / GameData.levelStarScores[GameData.levelIndex][0]
					* 218;
			
		}else if(score<GameData.levelStarScores[GameData.levelIndex][1] && score >= GameData.levelStarScores[GameData.levelIndex][0]){
			
			float scoreRatio = (float)(score-GameData.levelStarScores[GameData.levelIndex][0]) / (GameData.levelStarScores[GameData.levelIndex][1] - GameData.levelStarScores[GameData.levelIndex][0]);
			realSize = 218+scoreRatio*(width1);
			
		}else if(score>=GameData.levelStarScores[GameData.levelIndex][1] && score < GameData.levelStarScores[GameData.levelIndex][2]){
			float scoreRatio = (float)(score-GameData.levelStarScores[GameData.levelIndex][1]) / (GameData.levelStarScores[GameData.levelIndex][2] - GameData.levelStarScores[GameData.levelIndex][1]);
			realSize = Math.min(640, 218+width1+scoreRatio*(width2));
			
		}
		
		
	
		// Only the reveal width follows the score; the height stays the overlay's own height.
		hintOverlay.setRevealRange((int)realSize, (int)hintOverlay.getHeight());
	}


}
