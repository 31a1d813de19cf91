/*
 * Drives one Spine-animated piece on the match board: it keeps the piece's grid cell, a pending
 * target cell, and the pixel positions it moves between, and turns numeric state codes into
 * scene2d action sequences. applyState is the hub: each code either changes visibility or
 * animation, or queues moves and delays that end in runnables which hand control back to the game
 * logic. Skin choice reads the shared GameWorld board: a square's colour type and its selected,
 * checked, cleared or hidden flags pick a skin, a looping animation and a frame index. Static
 * flags are shared by every piece, so a combo sound or the one-time board setup happens once
 * across all of them. spawnScorePopup and flyToTarget add short-lived effect actors to the board
 * and the quest panel.
 */
package com.elvano.sprite;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.elvano.game.MainGame;
import com.elvano.layout.ScreenConstants;
import com.elvano.logic.BoardView;
import com.elvano.logic.FlyAnimator;
import com.elvano.logic.GameWorld;
import com.elvano.logic.SquareType;
import com.elvano.screen.SplashScreen;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;
import com.elvano.ui.widget.DigitDisplay;
import com.elvano.ui.widget.OffsetImage;

/**
 * Each instance is one board piece. The skin, the looping animation and frameIndex together show
 * its colour and any special state.
 */
public class BlockSprite extends SpineActor2 {
	/**
	 * Both references are read from StageManager when the sprite is constructed. They keep
	 * pointing at that stage even if getGameStage later returns another one.
	 */
	BoardView board = StageManager.instance.getGameStage().board;
	GameStage gameStage = StageManager.instance.getGameStage();
	/**
	 * Holds 0 from initSquare, or 1, 2, 3 or 4 once the piece shows an hx, sx, boom or super skin.
	 */
	int frameIndex = 0;
	/**
	 * Only state 2 sets this, when the square's value is 0 or 1. Every applyState call clears it
	 * first.
	 */
	boolean isDelayed = false;
	
	/**
	 * Current grid cell, read by every board lookup in this class. The second constructor,
	 * initSquare, setGridPosition and commitTarget write it.
	 */
	int 		row;
	int			column;
	public int 	lastIndex;
	int 		colorType;
	/**
	 * Pending cell, set by setTarget or setHomePosition. It does not affect board lookups until
	 * commitTarget copies it into row and column.
	 */
	int			targetRow;
	int			targetColumn;
	/**
	 * Stored by setSkinName, initSquare and refreshTypeSkin. flyToTarget reads it to dress the
	 * flying copy, and it can differ from the skin currently applied to the skeleton.
	 */
	String		skinName;
	
	/**
	 * homeX/homeY is the destination for states 3, 5 and 8. startX/startY is the position captured
	 * in setHomePosition, which state 5 returns to after visiting home.
	 */
	public	float	homeX, homeY;
	public	float	startX, startY;
	/**
	 * Written only by canSwapWith, which resets it to false before any early return.
	 */
	private	boolean	canMatch = false;
	
	/**
	 * Builds a piece from already loaded Spine data. It is the path copy() and flyToTarget use to
	 * make fresh sprites from the factory template.
	 */
	public BlockSprite(SkeletonRenderer skeletonRenderer, TextureAtlas atlas,
			SkeletonBinary skeletonBinary, float timeScale,
			SkeletonData skeletonData, String defaultSkin, float scaleX, float scaleY) {
		super(skeletonRenderer, atlas, skeletonBinary, timeScale, skeletonData, defaultSkin);
		this.setScale(scaleX, scaleY);
		// park off-screen until placed
		this.setPosition(-50, -50);
	}
	
	/**
	 * Loads the piece by asset entry and animation and records its grid cell. The position is left
	 * to the superclass.
	 */
	public BlockSprite(String assetEntry, String animation, float scale, int column, int row)
	{
		super(assetEntry, animation, scale);
		
		this.column = column;
		this.row = row;
	}
	
	/**
	 * Ignores this sprite's state and builds a new one purely from the arguments. Callers pass the
	 * template's renderer, atlas, binary and data to get an identical blank piece.
	 */
	public BlockSprite copy(SkeletonRenderer skeletonRenderer, TextureAtlas atlas,
			SkeletonBinary skeletonBinary, float scale, SkeletonData skeletonData, String defaultSkin, float scaleX, float scaleY) {
		return new BlockSprite(skeletonRenderer, atlas, skeletonBinary, scale, skeletonData, defaultSkin, scaleX, scaleY);
	}
	/**
	 * Get the default skin name of the sprite
	 * @return the skin name
	 */	
	public String getSkinName() {
		return skinName;
	}	
	/**
	 * Set the default skin name of the sprite
	 * @param skinName
	 * @return the skin name
	 */
	public String setSkinName(String skinName) {
		// Only records the name; applySkin must be called separately for the skeleton to change.
		this.skinName = skinName;
		return skinName;
	}	
	
	/**
	 * set target
	 * @param column
	 * @param row
	 */	
	public void setTarget (int column, int row)
	{
		// Takes column before row, the reverse of the field order. It stores the target only and
		// does not move the sprite.
		this.targetColumn = column;
		this.targetRow = row;
	}
	
	public void setFrameIndex (int index)
	{
		frameIndex = index;
	}
	
	/**
	 * Prepares a pooled or new piece for a cell. The skin is applied before applyState(0) makes it
	 * visible, so it never shows with a stale skin.
	 */
	public void initSquare (float x, float y, int column, int row, String color, int colorType, int frame)
	{
		this.column = column;
		this.row = row;
		this.setPosition(x, y);
		skinName = color;
		this.applySkin(color);
		this.colorType = colorType;
		// Restores full opacity and untinted colour in case a previous use left the actor faded.
		this.setColor(1, 1, 1, 1);
		this.setFrameIndex(frame);
		// State 0 makes the piece visible and clears isDelayed, before the idle "gfx_choose" loop
		// starts on track 0.
		this.applyState(0);
		this.playAnimation(0, "gfx_choose", true);
	}
	/**
	 * set the home position
	 * @param homeX
	 * @param homeY
	 */	
	public void setHomePosition (float homeX, float homeY, int col, int row)
	{
		// Also records where the sprite is right now as its start. Call this before moving the
		// sprite, or state 5 will return to the wrong spot.
		this.homeX = homeX;
		this.homeY = homeY;
		startX = this.getX();
		startY = this.getY();
		targetColumn = col;
		targetRow = row;
	}
	
	/**
	 * Makes the pending target cell current. Board lookups in applyState and the skin methods use
	 * the committed cell.
	 */
	public void commitTarget ()
	{
		column = targetColumn;
		row = targetRow;
	}

	/**
	 * Last code passed to applyState, including codes that have no case there.
	 */
	private	int		actionState;
	
	/**
	 * Read and cleared by applyState(2) to choose the bounce path with its extra 1.0 s wait.
	 */
	public boolean needsBounce;
	/**
	 * Special-piece flags. applyState(2) sends any set flag down the attack path, applyPaint marks
	 * the board square from the first one set, and updateSkinByFlags picks the matching skin.
	 */
	public boolean hxHit;
	public boolean sxHit;
	public boolean boomHit;
	public boolean superHit;
	/**
	 * 1 to 6 and 15 choose a square type in applyPaint, which resets the code to 0 after using it.
	 * Other values leave the square type unchanged.
	 */
	public int paintCode;
	public boolean hasPendingRemoval;
	/**
	 * When set, adds 0.6 s to the next state-2 stagger and is then cleared, so it applies once.
	 */
	public boolean firstDelay;
	/**
	 * Makes the next canSwapWith call with this piece as the other return false, and is consumed
	 * by that call.
	 */
	public boolean skipNext;
	
	/**
	 * References to the last sequences queued by states 2, 3, 8 and 5 respectively. Keeping them
	 * lets other code find or remove a running sequence.
	 */
	public 		Action currentAction;
	public 		Action returnAction;
	public 		Action dropInAction;
	public 		Action swapBackAction;
	public 		Action spareAction;
	public 		Action pendingAction;
	/**
	 * Selects the "final piece" sequence in state 2, which uses the quiet finish and no
	 * elimination step.
	 */
	public 		boolean isFinal;
	/**
	 * Static, so once checkComboSounds sets one, that sound is suppressed for every BlockSprite
	 * until it is cleared.
	 */
	public static boolean comboHxPlayed = false;
	public static boolean comboBoomPlayed = false;
	public static boolean choosePlayed = false;
	
	/**
	 * Static guard so that only the first canSwapWith call, across all pieces, clears the board
	 * flags and computes the fill.
	 */
	public static boolean	logicInitialized = false;

	/**
	 * Shows a rising, fading score number at (x, y) in the board's effect group. The number locks
	 * its position, rises 50 px in 0.25 s, waits 0.25 s, fades to alpha 0.2 in 0.15 s, then is
	 * removed, about 0.65 s in total.
	 */
	public static void spawnScorePopup (float x, float y, int pointValue) {
		
		BoardView boardView = StageManager.instance.getGameStage().board;
		DigitDisplay popup = new DigitDisplay(BoardView.digitFontTexture, pointValue, 0,
				0, 30, 39, boardView.getEffectGroup());
		// For example 250 gives 3. The count goes to PositionLabel together with the anchor point.
		int digits = digitCount(pointValue);
		if (popup != null) {
			RunnableAction lockPos = Actions.run(new PositionLabel (popup, x, digits, y));
			DelayAction delayAnime = Actions.delay(0.25f);
			MoveByAction moveupAction = Actions.moveBy(0, 50, 0.25f);
			AlphaAction fadeout = Actions.alpha(0.2f, 0.15f);
			Actions.parallel(moveupAction, fadeout);
			// The steps run strictly one after another, so the fade starts only after the move and
			// the pause.
			popup.addAction(Actions.sequence(lockPos, moveupAction, delayAnime, fadeout,
					Actions.run(new RemoveActorLabel (boardView, popup))));
		}
		// Scores below 1000 also get a second 30 x 39 cell cut from the digit texture. It is
		// placed 30 px left of x and runs the same rise, pause and fade timings.
		if (pointValue < 1000) {
			AtlasRegion region = new AtlasRegion (BoardView.digitFontTexture, 300, 0, 30, 39 );
			OffsetImage beside = new OffsetImage(region);
			beside.setPosition(x - 30, y);
			boardView.getEffectGroup().addActor(beside);
			if (beside != null) {
				// PositionBeside is given the popup as well, so the extra image is placed relative
				// to the number it accompanies.
				RunnableAction lockBeside = Actions.run(new PositionBeside (beside, popup));
				DelayAction delayAction = Actions.delay(0.25f);
				MoveByAction moveupAction = Actions.moveBy(0, 50, 0.25f);
				AlphaAction fadeout = Actions.alpha(0.2f, 0.15f);
				Actions.parallel(moveupAction, fadeout);
				beside.addAction(Actions.sequence(lockBeside, moveupAction, delayAction, fadeout,
						Actions.run(new RemoveActorBeside (boardView, beside))));
			}
		}
	}
	
	/**
	 * Counts decimal digits for 0 to 9999. For example 7 gives 1, 42 gives 2, 999 gives 3 and 1000
	 * gives 4. Any value above 999 gives 4, and any value below 10, including negatives, gives 1.
	 */
	public static int digitCount(int pointValue) {
	    int count = 0;

	    if (pointValue > 999) {
	    	count = 4;
	    } else if (pointValue > 99 && pointValue < 1000) {
	    	count = 3;
	    } else if (pointValue > 9 && pointValue < 100) {
	    	count = 2;
	    } else if (pointValue < 10) {
	    	count = 1;
	    }
	    return count;
	}
		
	/**
	 * Advances the Spine animation and any queued scene2d actions through the superclass.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
	}	
	
	public int getActionState() {
		return actionState;
	}
		
	public int getColumn() {
		return column;
	}
	
	public int getRow() {
		return row;
	}

	public void setGridPosition(int col, int row) {
		this.column = col;
		this.row = row;
	}
	
	/**
	 * Only mode 0 does anything. A copy of the piece flies from (x, y) to the quest slot whose
	 * target type matches this piece's colour; if no slot matches, nothing happens.
	 */
	public void flyToTarget (float x, float y, int mode) {
		if (mode == 0) {
			int slot = findColorSlot();
			if (slot != -1) {
				// The counter is raised before launch, and only when a slot was found.
				GameStage.flyCount++;
				BlockSprite template = BoardView.gemSpriteFactory;
				// Builds a fresh sprite from the shared factory template at scale 1 rather than
				// moving this piece, which stays on the board.
				BlockSprite flyer = template.copy(template.getSkeletonRenderer(), template.getAtlas(), template.getSkeletonBinary(), 1.0f, template.getSkeletonData(), template.getSkinName(), 1.0f, 1.0f);
				flyer.applySkin(getSkinName());
				flyer.playAnimation(0, "gfx_choose", false);
				FlyAnimator animator = StageManager.instance.getGameStage().effectPlayer;
				// Centres the flyer on (x, y) using the template's size. For example, a width of
				// 80 at x = 200 gives fromX = 160.
				float fromX = x - template.getWidth() / 2;
				float fromY = y - template.getHeight() / 2;
				float slotX = StageManager.instance.getGameStage().questSlotPositions[slot][0];
				// The destination x is the slot's stored x shifted right by 120 scaled view units.
				// The flyer is parented to stage panel 2.
				animator.launch(flyer, fromX, fromY, 120 * ScreenConstants.viewWidthScaled + slotX,
						StageManager.instance.getGameStage().questSlotPositions[slot][1], slot,
						StageManager.instance.getGameStage().getPanel(2));
			}
		}
	}
	
	/**
	 * Codes with no case, such as 1, only record actionState and clear isDelayed. Queued actions
	 * are added next to any already running and do not replace them, so calling this twice can run
	 * two sequences at once.
	 */
	public void applyState (int newState) {
		isDelayed = false;
		actionState = newState;
		if (column != -1) {}
		switch (newState) {
			case 0:
				this.setVisible(true);
				break;
			case 7:
				// State 7 runs PlayDownAnim, then OnAnimComplete, in that order.
				this.addAction(Actions.sequence(Actions.run(new PlayDownAnim (this)), Actions.run(new OnAnimComplete (this, this))));
				break;
			case 3:
				// move to the home position, then finish the swap
				returnAction = Actions.sequence(Actions.moveTo(homeX, homeY, 0.06f),
						 				 Actions.run(new EvaluateWin (this, this)));
				this.addAction(returnAction);
				break;
			case 2:
				Action victimVanish = null;
				// go straightaway to the vanishing part
				if ((GameWorld.getBoard().getSquare(this.getColumn(), this.getRow()).value) == 1 || (GameWorld.getBoard().getSquare(this.getColumn(), this.getRow()).value) == 0 ) {
					// Square values 0 and 1 get no stagger. Higher values wait 0.04 s per step
					// above 1; for example, value 4 waits 0.12 s, or 0.72 s when firstDelay is
					// set.
					isDelayed = true;
					victimVanish = Actions.delay(0f);
					if (firstDelay) {
						firstDelay = false;
						victimVanish = Actions.delay(0.6f);
					}
				} else {
					victimVanish = Actions.delay(0.04f * ((GameWorld.getBoard().getSquare(this.getColumn(), this.getRow()).value) - 1));
					if (firstDelay) {
						firstDelay = false;
						victimVanish = Actions.delay(0.6f + 0.04f * ((GameWorld.getBoard().getSquare(this.getColumn(), this.getRow()).value) - 1));
					}
				}
				// Fresh actions are built on every call, because a scene2d action instance can
				// belong to only one running sequence.
				DelayAction vanishAction = Actions.delay(1.0f);
				DelayAction dropPause = Actions.delay(0.35f);
				DelayAction showPause = Actions.delay(0.65f);
				RunnableAction doMatchEffects = Actions.run(new CommitMove (this));
				RunnableAction doEliminate = Actions.run(new FinishEliminate (this, this));
				RunnableAction doQuiet = Actions.run(new FinishEliminateQuiet (this, this));
				RunnableAction doTarget = Actions.run(new SpawnTargetEffect (this));
				RunnableAction doAttack = Actions.run(new FinishAttack (this, this));
				RunnableAction doScore = Actions.run(new ScoreStep (this));
				RunnableAction doClear = Actions.run(new ClearSelection (this));
				RunnableAction doReset = Actions.run(new ResetFlags (this));
				RunnableAction hxTrigger = Actions.run(new RetargetCheck (this, this));
				DelayAction waitStart = Actions.delay(0.33f);
				DelayAction waitReset = Actions.delay(0.33f);
				// For pieces with matchOrder of 1 or more, this delay plus the stagger in
				// victimVanish always adds up to (pendingMatch.size() * 3 + 21) * 0.04 s, so
				// every final piece reaches doQuiet at the same moment. Example: with 5 matched
				// squares and matchOrder 3 this is 1.44 - 0.08 = 1.36 s, and 0.08 s of stagger
				// brings it back to 1.44 s. A matchOrder of 0 gets 0.04 s more, and firstDelay
				// adds 0.6 s on top.
				DelayAction vanishDelay = Actions.delay((gameStage.pendingMatch.size() * 3 + 1 + 20) * 0.04f - 0.04f * ((GameWorld.getBoard().getSquare(this.getColumn(), this.getRow()).value) - 1));
				
				// check if is the final
				if (isFinal){
					// The final piece triggers the retarget check, then waits out vanishDelay
					// before its quiet finish, score and clear.
					currentAction = Actions.sequence(victimVanish, hxTrigger, vanishDelay, doQuiet, doScore, waitStart, doClear);
					this.addAction(currentAction);
				} else {
					// check if the piece is super
					if (this.getSkeleton().getSkin().getName().equals("super") && GameWorld.getBoard().swapKind != 9) {
						// needsBounce is dropped here as well, so a stale flag cannot redirect a
						// later state 2 into a bounce path.
						needsBounce = false;
						currentAction = Actions.sequence(victimVanish, doMatchEffects, waitReset, doEliminate, doScore, waitStart, doClear);
						this.addAction(currentAction);
					} else {
						if (needsBounce) {
							needsBounce = false;	
							// check if it is in affectedSquares
							if (containsInAffectedSquares(this.getColumn(), this.getRow())) {
								
								// The affected-square path waits 0.35 + 0.65 = 1.0 s around the
								// target effect, the same as vanishAction in the other bounce
								// path, so both bounce paths reach doEliminate after the same
								// delay.
								currentAction = Actions.sequence(victimVanish, dropPause, doTarget, showPause, doEliminate, doScore, waitStart, doClear);
							} else {
								// Bounce pieces outside affectedSquares simply wait 1.0 s before
								// eliminating.
								currentAction = Actions.sequence(victimVanish, vanishAction, doEliminate, doScore, waitStart, doClear);
							}
							this.addAction(currentAction);
						} else {
							needsBounce = false;	
							// check if it has any special flag
							if (hxHit || sxHit || boomHit || superHit) {
								// Special pieces run their attack, score and reset the flags. This
								// path has no waitStart and no selection clear.
								currentAction = Actions.sequence(victimVanish, doAttack, doScore, doReset);
								this.addAction(currentAction);
							} else {
								// Plain pieces eliminate right after their stagger, then wait 0.33
								// s before the selection is cleared.
								currentAction = Actions.sequence(victimVanish, doEliminate, doScore, waitStart, doClear);
								this.addAction(currentAction);
							}
						}
					}
				}
				break;
			case 5:
				// State 5 eases to home, then back to the start point, 0.2 s each with exp5, 0.4 s
				// in all, before ResetState runs.
				swapBackAction = Actions.sequence(Actions.moveTo(homeX, homeY, 0.2f, Interpolation.exp5),
										Actions.moveTo(startX, startY, 0.2f, Interpolation.exp5),
										Actions.run (new ResetState(this)));
				this.addAction(swapBackAction);
				break;
			case 8:
				// State 8 dips 20 px in 0.012 s, jumps at once to 120 px above home (a moveTo with
				// no duration finishes immediately), slides down in 0.048 s, then runs
				// EvaluateCell.
				dropInAction = Actions.sequence(Actions.moveTo(this.getX(), this.getY() - 20, 0.012f),
										Actions.moveTo(homeX, homeY + 120),
										Actions.moveTo(homeX, homeY, 0.048f),
										Actions.run(new EvaluateCell(this, this)));
				this.addAction(dropInAction);
				break;
			case 4:
				this.playAnimation(0, "gfx_point", true);
				break;
				
			case 6:
				// State 6 hides the piece without removing it from the stage; state 0 shows it
				// again.
				this.setVisible(false);
				break;
				
			case 11:
				showTarget(this.getColumn(), this.getRow());
				break;
				
			case 10:
				refreshTypeSkin(this.getColumn(), this.getRow());
				break;
				
			case 9: {
				// The cell is captured now, so ApplyMove gets the cell held when the state was
				// applied even if column or row change during the shrink.
				int col = this.getColumn();
				int row = this.getRow();
				
				// swapping animation
				Action scaleTo = Actions.sequence(Actions.scaleTo(0.0f , 0.0f, 0.3f),
						 				 Actions.run(new ApplyMove (this, col, row)),
						 				 Actions.scaleTo(1.0f , 1.0f, 0.3f));
				this.addAction(scaleTo);
				break;
			}
		}		
	}

	/**
	 * Returns colorType unchanged for 1 to 6, and 0 for any other value.
	 */
	public int colorIndex () {
		int colour = 0;
		switch (colorType) {
			case 1:
				colour = 1;
				break;
			case 2:
				colour = 2;
				break;
			case 3:
				colour = 3;
				break;
			case 4:
				colour = 4;
				break;
			case 5:
				colour = 5;
				break;
			case 6:
				colour = 6;
				break;
		}
		return colour;
	}
	
	/**
	 * Scans every entry and keeps the last match. For example, targetTypes {3, 1, 3} with colour 3
	 * gives 2. It returns -1 when none match, and a colorType outside 1 to 6 gives 0, which
	 * matches any slot holding 0.
	 */
	public int findColorSlot () {
		int slot = -1;
		for (int i = 0; i < StageManager.instance.getGameStage().targetTypes.length; i++) {
			if (StageManager.instance.getGameStage().targetTypes[i] == colorIndex())
				slot = i;
		}
		return slot;
	}

	/**
	 * Looks up the boom region for colorType in this sprite's atlas. Other colorType values give
	 * null, as does a region name that is absent, since findRegion returns null then.
	 */
	public AtlasRegion getBoomRegion () {
		AtlasRegion region;
		switch (colorType) {
			case 1:
				region = getAtlas().findRegion("red-boom");
				break;
			case 2:
				region = getAtlas().findRegion("yellow-boom");
				break;
			case 3:
				region = getAtlas().findRegion("blue-boom");
				break;
			case 4:
				region = getAtlas().findRegion("green-boom");
				break;
			case 5:
				region = getAtlas().findRegion("purple-boom");
				break;
			case 6:
				region = getAtlas().findRegion("white-boom");
				break;
			default:
				region = null;
				break;
		}
		return region;
	}
	
	/**
	 * Like getBoomRegion but keyed by the argument and read from the resource loader's zhuziAtlas.
	 * It returns null for types outside 1 to 6.
	 */
	public AtlasRegion getColorRegion (int type){
		AtlasRegion region;
		switch (type) {
			case 1:
				region = MainGame.instance.getResourceLoader().zhuziAtlas.findRegion("red");
				break;
			case 2:
				region = MainGame.instance.getResourceLoader().zhuziAtlas.findRegion("yellow");
				break;
			case 3:
				region = MainGame.instance.getResourceLoader().zhuziAtlas.findRegion("blue");
				break;
			case 4:
				region = MainGame.instance.getResourceLoader().zhuziAtlas.findRegion("green");
				break;
			case 5:
				region = MainGame.instance.getResourceLoader().zhuziAtlas.findRegion("purple");
				break;
			case 6:
				region = MainGame.instance.getResourceLoader().zhuziAtlas.findRegion("white");
				break;
			default:
				region = null;
				break;
		}
		return region;
	}
	
	/**
	 * Does nothing for a null piece or once comboHxPlayed is set, so after an hx or sx piece none
	 * of the three sounds play again here until that flag is cleared.
	 */
	public void checkComboSounds (BlockSprite lastPiece){
		if (lastPiece != null && !comboHxPlayed) {
			if (lastPiece.getSkeleton().getSkin().getName().equals("red-hx") 
				|| lastPiece.getSkeleton().getSkin().getName().equals("yellow-hx") 
				|| lastPiece.getSkeleton().getSkin().getName().equals("blue-hx") 
				|| lastPiece.getSkeleton().getSkin().getName().equals("green-hx") 
				|| lastPiece.getSkeleton().getSkin().getName().equals("purple-hx") 
				|| lastPiece.getSkeleton().getSkin().getName().equals("white-hx")
				|| lastPiece.getSkeleton().getSkin().getName().equals("red-sx")
				|| lastPiece.getSkeleton().getSkin().getName().equals("yellow-sx") 
				|| lastPiece.getSkeleton().getSkin().getName().equals("blue-sx") 
				|| lastPiece.getSkeleton().getSkin().getName().equals("green-sx") 
				|| lastPiece.getSkeleton().getSkin().getName().equals("purple-sx") 
				|| lastPiece.getSkeleton().getSkin().getName().equals("white-sx")){
				SplashScreen.soundManager.playSound(2);
				comboHxPlayed = true;
			}
			// An hx or sx skin and a boom or super skin never match together, so at most one of
			// sounds 2 and 3 plays per call.
			if (!comboBoomPlayed && (lastPiece.getSkeleton().getSkin().getName().equals("red-boom") 
				|| lastPiece.getSkeleton().getSkin().getName().equals("yellow-boom") 
				|| lastPiece.getSkeleton().getSkin().getName().equals("blue-boom") 
				|| lastPiece.getSkeleton().getSkin().getName().equals("green-boom") 
				|| lastPiece.getSkeleton().getSkin().getName().equals("purple-boom") 
				|| lastPiece.getSkeleton().getSkin().getName().equals("white-boom")
				|| lastPiece.getSkeleton().getSkin().getName().equals("super"))){
				SplashScreen.soundManager.playSound(3);
				comboBoomPlayed = true;
			}
			// Sound 1 plays on the first qualifying call whatever the skin, and then stays
			// suppressed.
			if (!choosePlayed) {
				SplashScreen.soundManager.playSound(1);
				choosePlayed = true;
			}
		}
	}
	
	/**
	 * Finds the colour family from the current skin name and applies the first set flag in the
	 * order hx, sx, boom, with frame index 1, 2 or 3. The super skin and plain pieces with no
	 * flags set are left untouched.
	 */
	public void updateSkinByFlags (int targetCol, int targetRow){
		if (this.getSkeleton().getSkin().getName().equals("red") || this.getSkeleton().getSkin().getName().equals("red-hx") || this.getSkeleton().getSkin().getName().equals("red-sx") || this.getSkeleton().getSkin().getName().equals("red-boom")){
			if (hxHit){
				this.applySkin("red-hx");
				this.playAnimation(0, "gfx_idle", true);
				this.setFrameIndex(1);
			}else if (sxHit){
				this.applySkin("red-sx");
				this.playAnimation(0, "gfx_idle", true);
				this.setFrameIndex(2);
			}else if (boomHit){
				this.applySkin("red-boom");
				this.playAnimation(0, "gfx_boomup", true);
				this.setFrameIndex(3);
			}
		}else if (this.getSkeleton().getSkin().getName().equals("yellow") || this.getSkeleton().getSkin().getName().equals("yellow-hx") || this.getSkeleton().getSkin().getName().equals("yellow-sx") || this.getSkeleton().getSkin().getName().equals("yellow-boom")){
			if (hxHit){
				this.applySkin("yellow-hx");
				this.playAnimation(0, "gfx_idle", true);
				this.setFrameIndex(1);
			}else if (sxHit){
				this.applySkin("yellow-sx");
				this.playAnimation(0, "gfx_idle", true);
				this.setFrameIndex(2);
			}else if (boomHit){
				this.applySkin("yellow-boom");
				this.playAnimation(0, "gfx_boomup", true);
				this.setFrameIndex(3);
			}
		}else if (this.getSkeleton().getSkin().getName().equals("blue") || this.getSkeleton().getSkin().getName().equals("blue-hx") || this.getSkeleton().getSkin().getName().equals("blue-sx") || this.getSkeleton().getSkin().getName().equals("blue-boom")){
			if (hxHit){
				// Clearing the applied flag means a later call falls through to sx or boom if
				// either of those is also set.
				hxHit = false;
				this.applySkin("blue-hx");
				this.playAnimation(0, "gfx_idle", true);
				this.setFrameIndex(1);
			}else if (sxHit){
				sxHit = false;
				this.applySkin("blue-sx");
				this.playAnimation(0, "gfx_idle", true);
				this.setFrameIndex(2);
			}else if (boomHit){
				boomHit = false;
				this.applySkin("blue-boom");
				this.playAnimation(0, "gfx_boomup", true);
				this.setFrameIndex(3);
			}
		}else if (this.getSkeleton().getSkin().getName().equals("green") || this.getSkeleton().getSkin().getName().equals("green-hx") || this.getSkeleton().getSkin().getName().equals("green-sx") || this.getSkeleton().getSkin().getName().equals("green-boom")){
			if (hxHit){
				hxHit = false;
				this.applySkin("green-hx");
				this.playAnimation(0, "gfx_idle", true);
				this.setFrameIndex(1);
			}else if (sxHit){
				sxHit = false;
				this.applySkin("green-sx");
				this.playAnimation(0, "gfx_idle", true);
				this.setFrameIndex(2);
			}else if (boomHit){
				boomHit = false;
				this.applySkin("green-boom");
				this.playAnimation(0, "gfx_boomup", true);
				this.setFrameIndex(3);
			}
		}else if (this.getSkeleton().getSkin().getName().equals("purple") || this.getSkeleton().getSkin().getName().equals("purple-hx") || this.getSkeleton().getSkin().getName().equals("purple-sx") || this.getSkeleton().getSkin().getName().equals("purple-boom")){
			if (hxHit){
				hxHit = false;
				this.applySkin("purple-hx");
				this.playAnimation(0, "gfx_idle", true);
				this.setFrameIndex(1);
			}else if (sxHit){
				sxHit = false;
				this.applySkin("purple-sx");
				this.playAnimation(0, "gfx_idle", true);
				this.setFrameIndex(2);
			}else if (boomHit){
				boomHit = false;
				this.applySkin("purple-boom");
				this.playAnimation(0, "gfx_boomup", true);
				this.setFrameIndex(3);
			}
		}else if (this.getSkeleton().getSkin().getName().equals("white") || this.getSkeleton().getSkin().getName().equals("white-hx") || this.getSkeleton().getSkin().getName().equals("white-sx") || this.getSkeleton().getSkin().getName().equals("white-boom")){
			if (hxHit){
				hxHit = false;
				this.applySkin("white-hx");
				this.playAnimation(0, "gfx_idle", true);
				this.setFrameIndex(1);
			}else if (sxHit){
				sxHit = false;
				this.applySkin("white-sx");
				this.playAnimation(0, "gfx_idle", true);
				this.setFrameIndex(2);
			}else if (boomHit){
				boomHit = false;
				this.applySkin("white-boom");
				this.playAnimation(0, "gfx_boomup", true);
				this.setFrameIndex(3);
			}
		}
	}
	
	/**
	 * Rebuilds the look from the board square at the given cell. An unflagged colour square gets
	 * its plain skin, which is also stored as skinName. A flagged square gets a variant chosen by
	 * the priority selected, then checked, then cleared. Super squares change only when hidden.
	 */
	public void refreshTypeSkin (int cellCol, int cellRow){
		switch (GameWorld.getBoard().getSquare(cellCol, cellRow).getType()) {
		default:
			break;
		case sqSuper:
			if (GameWorld.getBoard().getSquare(cellCol, cellRow).isHidden()){
				this.applySkin("super");
				this.playAnimation(0, "gfx_superup", true);
				this.setFrameIndex(4);
			}
			break;
		case sqPink:
			if (!GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected() && !GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked() && !GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()) {
				this.applySkin("red");
				this.setSkinName("red");
				this.playAnimation(0, "gfx_choose", true);
			}else{
				if (GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected()){
					this.applySkin("red-hx");
					this.playAnimation(0, "gfx_idle", true);
					this.setFrameIndex(1);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked()){
					this.applySkin("red-sx");
					this.playAnimation(0, "gfx_idle", true);
					this.setFrameIndex(2);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()){
					this.applySkin("red-boom");
					this.playAnimation(0, "gfx_boomup", true);
					this.setFrameIndex(3);
				}
			}
			// colorType follows the square type in both branches, with pink mapped to 1 and to the
			// red skins, so later getBoomRegion and findColorSlot calls see the new colour.
			this.colorType = 1;
			break;
		case sqYellow:
			if (!GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected() && !GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked() && !GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()) {
				this.applySkin("yellow");
				this.setSkinName("yellow");
				this.playAnimation(0, "gfx_choose", true);
			}else{
				if (GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected()){
					this.applySkin("yellow-hx");
					this.playAnimation(0, "gfx_idle", true);
					this.setFrameIndex(1);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked()){
					this.applySkin("yellow-sx");
					this.playAnimation(0, "gfx_idle", true);
					this.setFrameIndex(2);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()){
					this.applySkin("yellow-boom");
					this.playAnimation(0, "gfx_boomup", true);
					this.setFrameIndex(3);
				}
			}
			this.colorType = 2;
			break;
		case sqBlue:
			if (!GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected() && !GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked() && !GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()) {
				this.applySkin("blue");
				this.setSkinName("blue");
				this.playAnimation(0, "gfx_choose", true);
			}else{
				if (GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected()){
					this.applySkin("blue-hx");
					this.playAnimation(0, "gfx_idle", true);
					this.setFrameIndex(1);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked()){
					this.applySkin("blue-sx");
					this.playAnimation(0, "gfx_idle", true);
					this.setFrameIndex(2);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()){
					this.applySkin("blue-boom");
					this.playAnimation(0, "gfx_boomup", true);
					this.setFrameIndex(3);
				}
			}
			this.colorType = 3;
			break;
		case sqGreen:
			if (!GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected() && !GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked() && !GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()) {
				this.applySkin("green");
				this.setSkinName("green");
				this.playAnimation(0, "gfx_choose", true);
			}else{
				if (GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected()){
					this.applySkin("green-hx");
					this.playAnimation(0, "gfx_idle", true);
					this.setFrameIndex(1);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked()){
					this.applySkin("green-sx");
					this.playAnimation(0, "gfx_idle", true);
					this.setFrameIndex(2);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()){
					this.applySkin("green-boom");
					this.playAnimation(0, "gfx_boomup", true);
					this.setFrameIndex(3);
				}
			}
			this.colorType = 4;
			break;
		case sqPurple:
			if (!GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected() && !GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked() && !GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()) {
				this.applySkin("purple");
				this.setSkinName("purple");
				this.playAnimation(0, "gfx_choose", true);
			}else{
				if (GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected()){
					this.applySkin("purple-hx");
					this.playAnimation(0, "gfx_idle", true);
					this.setFrameIndex(1);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked()){
					this.applySkin("purple-sx");
					this.playAnimation(0, "gfx_idle", true);
					this.setFrameIndex(2);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()){
					this.applySkin("purple-boom");
					this.playAnimation(0, "gfx_boomup", true);
					this.setFrameIndex(3);
				}
			}
			this.colorType = 5;
			break;
		case sqWhite:
			if (!GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected() && !GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked() && !GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()) {
				this.applySkin("white");
				this.setSkinName("white");
				this.playAnimation(0, "gfx_choose", true);
			}else{
				if (GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected()){
					this.applySkin("white-hx");
					this.playAnimation(0, "gfx_idle", true);
					this.setFrameIndex(1);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked()){
					this.applySkin("white-sx");
					this.playAnimation(0, "gfx_idle", true);
					this.setFrameIndex(2);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()){
					this.applySkin("white-boom");
					this.playAnimation(0, "gfx_boomup", true);
					this.setFrameIndex(3);
				}
			}
			this.colorType = 6;
			break;
		}
	}
	
	/**
	 * Like refreshTypeSkin, but a flagged square plays the "gfx_target" loop instead. Unflagged,
	 * super and other squares are left as they are, and colorType is not changed.
	 */
	public void showTarget (int cellCol, int cellRow){
		switch (GameWorld.getBoard().getSquare(cellCol, cellRow).getType()) {
			default:
				break;
			case sqPink:
				if (GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected()){
					this.applySkin("red-hx");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(1);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked()){
					this.applySkin("red-sx");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(2);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()){
					this.applySkin("red-boom");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(3);
				}
				break;
				
			case sqYellow:
				if (GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected()){
					this.applySkin("yellow-hx");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(1);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked()){
					this.applySkin("yellow-sx");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(2);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()){
					this.applySkin("yellow-boom");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(3);
				}
				break;
				
			case sqBlue:
				if (GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected()){
					this.applySkin("blue-hx");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(1);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked()){
					this.applySkin("blue-sx");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(2);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()){
					this.applySkin("blue-boom");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(3);
				}
				break;
				
			case sqGreen:
				if (GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected()){
					this.applySkin("green-hx");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(1);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked()){
					this.applySkin("green-sx");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(2);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()){
					this.applySkin("green-boom");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(3);
				}
				break;
				
			case sqPurple:
				if (GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected()){
					this.applySkin("purple-hx");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(1);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked()){
					this.applySkin("purple-sx");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(2);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()){
					this.applySkin("purple-boom");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(3);
				}
				break;
				
			case sqWhite:
				if (GameWorld.getBoard().getSquare(cellCol, cellRow).isSelected()){
					this.applySkin("white-hx");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(1);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isChecked()){
					this.applySkin("white-sx");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(2);
				}else if (GameWorld.getBoard().getSquare(cellCol, cellRow).isCleared()){
					this.applySkin("white-boom");
					this.playAnimation(0, "gfx_target", true);
					this.setFrameIndex(3);
				}
				break;
			}
	}
	
	/**
	 * Strips the hx, sx or boom variant back to the base colour skin. The animation, frameIndex
	 * and skinName stay as they are, and plain and super skins are not affected.
	 */
	public void resetSkin (int targetCol, int targetRow){
		if (this.getSkeleton().getSkin().getName().equals("red-hx") || this.getSkeleton().getSkin().getName().equals("red-sx") || this.getSkeleton().getSkin().getName().equals("red-boom")){
			this.applySkin("red");
		}else if (this.getSkeleton().getSkin().getName().equals("yellow-hx") || this.getSkeleton().getSkin().getName().equals("yellow-sx") || this.getSkeleton().getSkin().getName().equals("yellow-boom")){
			this.applySkin("yellow");
		}else if (this.getSkeleton().getSkin().getName().equals("blue-hx") || this.getSkeleton().getSkin().getName().equals("blue-sx") || this.getSkeleton().getSkin().getName().equals("blue-boom")){
			this.applySkin("blue");
		}else if (this.getSkeleton().getSkin().getName().equals("green-hx") || this.getSkeleton().getSkin().getName().equals("green-sx") || this.getSkeleton().getSkin().getName().equals("green-boom")){
			this.applySkin("green");
		}else if (this.getSkeleton().getSkin().getName().equals("purple-hx") || this.getSkeleton().getSkin().getName().equals("purple-sx") || this.getSkeleton().getSkin().getName().equals("purple-boom")){
			this.applySkin("purple");
		}else if (this.getSkeleton().getSkin().getName().equals("white-hx") || this.getSkeleton().getSkin().getName().equals("white-sx") || this.getSkeleton().getSkin().getName().equals("white-boom")){
			this.applySkin("white");
		}
	}
	
	/**
	 * Only the other piece's square is checked. A skipNext on the other piece refuses one swap and
	 * is consumed.
	 */
	public boolean canSwapWith (BlockSprite other) {
		boolean	rv = true;
		canMatch = false; 
		
		if (other.skipNext) {
			other.skipNext = false;
			return false;
		}

		// The flags are cleared before the fill is computed, so the fill is worked out from a
		// clean board.
		if (!logicInitialized){
			logicInitialized = true;
			GameWorld.getBoard().clearFlags();
			GameWorld.getBoard().computeFill();
		}
		// A swap is allowed only when the other cell has none of the fall flags (marked, locked,
		// fixed, sealed) set.
		canMatch = GameWorld.getBoard().getSquare(other.getColumn(), other.getRow()).isMarked == false && 
					GameWorld.getBoard().getSquare(other.getColumn(), other.getRow()).isLocked == false && 
						GameWorld.getBoard().getSquare(other.getColumn(), other.getRow()).isFixed == false && 
							GameWorld.getBoard().getSquare(other.getColumn(), other.getRow()).isSealed == false;
		rv = canMatch;
		
		return rv;
	}

	/**
	 * Linear search of the board's whiteList for a cell with the same col and row. For example,
	 * (2, 5) matches only an entry with col 2 and row 5.
	 */
	public boolean containsInWhiteList(int cellX, int cellY){
		boolean result = false;
		for (int index = 0; index < GameWorld.getBoard().whiteList.size(); index++){
			if (cellX == GameWorld.getBoard().whiteList.get(index).col && cellY == GameWorld.getBoard().whiteList.get(index).row) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * The same search over affectedSquares. State 2 uses it to give bounce pieces the
	 * target-effect path.
	 */
	public boolean containsInAffectedSquares(int cellX, int cellY){
		boolean result = false;
		for (int index = 0; index < GameWorld.getBoard().affectedSquares.size(); index++){
			if (cellX == GameWorld.getBoard().affectedSquares.get(index).col && cellY == GameWorld.getBoard().affectedSquares.get(index).row) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Writes this sprite's pending paint and special flag into the square at the given cell. The
	 * square type changes only for codes 1 to 6 and 15, and the sprite's hit flags are left set.
	 */
	public void applyPaint (int targetCol, int targetRow) { 
		switch (paintCode) {
		case 1:
			GameWorld.getBoard().getSquare(targetCol, targetRow).setType(SquareType.sqPink);
			paintCode = 0;
			break;
		case 2:
			GameWorld.getBoard().getSquare(targetCol, targetRow).setType(SquareType.sqYellow);
			paintCode = 0;
			break;
		case 3:
			GameWorld.getBoard().getSquare(targetCol, targetRow).setType(SquareType.sqBlue);
			paintCode = 0;
			break;
		case 4:
			GameWorld.getBoard().getSquare(targetCol, targetRow).setType(SquareType.sqGreen);
			paintCode = 0;
			break;
		case 5:
			GameWorld.getBoard().getSquare(targetCol, targetRow).setType(SquareType.sqPurple);
			paintCode = 0;
			break;
		case 6:
			GameWorld.getBoard().getSquare(targetCol, targetRow).setType(SquareType.sqWhite);
			paintCode = 0;
			break;
		case 15:
			GameWorld.getBoard().getSquare(targetCol, targetRow).setType(SquareType.sqSuper);
			paintCode = 0;
			break;
		}
		
		// there is only one flag a time
		if (hxHit)
			GameWorld.getBoard().getSquare(targetCol, targetRow).setSelected(true);
		else if (sxHit)
			GameWorld.getBoard().getSquare(targetCol, targetRow).setChecked(true);
		else if (boomHit)
			GameWorld.getBoard().getSquare(targetCol, targetRow).setCleared(true);
		else if (superHit)
			GameWorld.getBoard().getSquare(targetCol, targetRow).setHidden(true);
	}
	
	/**
	 * Draws through the superclass Spine renderer, using parentAlpha for fading.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	/**
	 * Delegates to the actor's scale. The first constructor uses it to apply the given scaleX and
	 * scaleY.
	 */
	@Override public void setScale (float scaleX, float scaleY) {
		super.setScale(scaleX, scaleY);
	}
}
