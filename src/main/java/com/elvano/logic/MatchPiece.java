/*
 * A Spine-animated board piece driven by an integer state: setState plays an animation or queues a
 * libGDX action sequence, and the runnables that end those sequences call back into setState. Swap
 * (3) and drop (8) end by committing the home cell and choosing state 7 or 0 through canMatchWith,
 * while a hit (2) eliminates the piece and then parks it off-board. soundPlayed and boardReady are
 * static, so every piece shares them.
 */
package com.elvano.logic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.elvano.sprite.SpineActor2;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

public class MatchPiece extends SpineActor2 {
	public int pieceIndex;
	String skinName;
	/**
	 * One-shot: the next hit (state 2) waits an extra 1 s before eliminating, and the flag is
	 * cleared as that hit is built.
	 */
	public boolean delayed;
	float targetX;
	float targetY;
	/**
	 * The cell saveHome copies into col and row once a move settles; the reset runnable sets it to
	 * -1, -1.
	 */
	int homeCol;
	int homeRow;
	/**
	 * One-shot: adds 0.6 s to the next hit's start delay, then clears.
	 */
	public boolean fastMode;
	/**
	 * One-shot: makes canMatchWith return false once when this piece is the argument, then clears.
	 */
	public boolean skipNext;
	float homeX;
	float homeY;
	/**
	 * Last value given to setState; 0, 6 and any unlisted value start nothing.
	 */
	int state;
	int col;
	int row;
	public Action slideAction;
	public Action swapAction;
	public Action hitAction;
	public Action dropAction;
	public Action eliminateAction;
	public static boolean soundPlayed = false;
	/**
	 * boardReady is static, so only the first canMatchWith call on any piece runs clearFlags and
	 * computeFill.
	 */
	public static boolean boardReady = false;
	/**
	 * Read when the piece is built, so the game stage must already exist.
	 */
	GameStage stage = StageManager.instance.getGameStage();
	BoardView boardView = StageManager.instance.getGameStage().board;

	public MatchPiece create(SkeletonRenderer renderer, TextureAtlas atlas, SkeletonBinary binary, float factor, SkeletonData skeletonData, String name, float x, float y) {
		return new MatchPiece(renderer, atlas, binary, factor, skeletonData, name, x, y);
	}

	/**
	 * Places the piece at (-50, -50) until init sets its real position.
	 */
	public MatchPiece(SkeletonRenderer renderer, TextureAtlas atlas, SkeletonBinary binary, float factor, SkeletonData skeletonData, String name, float x, float y) {
		super(renderer, atlas, binary, factor, skeletonData, name);
		setScale(x, y);
		setPosition(-50.0f, -50.0f);
	}

	public MatchPiece(String skeletonFile, String atlasFile, float scale, String layer, int col, int row) {
		super(skeletonFile, atlasFile, scale);
		this.col = col;
		this.row = row;
	}

	public String getSkinName() {
		return this.skinName;
	}

	/**
	 * homeX and homeY take the current position, so call this before starting a slide, which
	 * returns there.
	 */
	public void setHome(float x, float y, int col, int row) {
		this.targetX = x;
		this.targetY = y;
		this.homeX = getX();
		this.homeY = getY();
		this.homeCol = col;
		this.homeRow = row;
	}

	/**
	 * Restores opaque white tint and loops idle; setState(0) then only records the state.
	 */
	public void init(float x, float y, int col, int row, String skinName) {
		this.col = col;
		this.row = row;
		setPosition(x, y);
		this.skinName = skinName;
		applySkin(skinName);
		setColor(1, 1, 1, 1);
		playAnimation(0, "gfx_idle", true);
		setState(0);
	}

	public void setState(int i) {
		state = i;
		switch (state) {
			case 1:
				playAnimation(0, "gfx_idle", true); break;
			case 2: {
						// the elimination waits longer the higher the square's value
						DelayAction startDelay;
						// Example: value 4 starts after (4 - 1) × 0.04 = 0.12 s, or 0.72 s in fast
						// mode; values 0 and 1 start at once, or after 0.6 s in fast mode.
						if (GameWorld.getBoard().getSquare(getCol(), getRow()).value != 0 && GameWorld.getBoard().getSquare(getCol(), getRow()).value != 1) {
							startDelay = Actions.delay((GameWorld.getBoard().getSquare(getCol(), getRow()).value - 1) * 0.04f);
							if (fastMode) {
								fastMode = false;
								startDelay = Actions.delay((GameWorld.getBoard()
										.getSquare(getCol(), getRow()).value - 1) * 0.04f + 0.6f);
							}
						} else {
							startDelay = Actions.delay(0);
							if (fastMode) {
								fastMode = false;
								startDelay = Actions.delay(0.6f);
							}
						}
						RunnableAction eliminate = Actions.run(new MatchPieceEliminateRunnable(this));
						DelayAction pause = Actions.delay(0.7f);
						RunnableAction reset = Actions.run(new MatchPieceResetRunnable(this));
						DelayAction extraDelay = Actions.delay(1.0f);
						// Either way, elimination is followed by a 0.7 s pause and then the reset
						// that moves the piece off-board.
						if (delayed) {
							delayed = false;
							hitAction = Actions.sequence(startDelay, extraDelay, eliminate, pause, reset);
						} else {
							hitAction = Actions.sequence(startDelay, eliminate, pause, reset);
						}
						addAction(hitAction);
						break;
			}
			case 3:
						// A 0.06 s move to the target, then the settle runnable picks state 7 or
						// idle.
						swapAction = Actions.sequence(
								Actions.moveTo(targetX, targetY, 0.06f),
								Actions.run(new MatchPieceSettleRunnable(this, this)));
						addAction(swapAction);
						break;
			case 4:
						playAnimation(0, "gfx_point", true);
						break;
			case 5:
						// Goes to the target and back home in 0.2 s each, leaving col and row
						// unchanged, then sets state 0.
						slideAction = Actions.sequence(
								Actions.moveTo(targetX, targetY, 0.2f, Interpolation.exp5),
								Actions.moveTo(homeX, homeY, 0.2f, Interpolation.exp5),
								Actions.run(new MatchPieceIdleRunnable(this)));
						addAction(slideAction);
						break;
			case 7: {
						RunnableAction down = Actions.run(new MatchPieceDownRunnable(this));
						// built but not queued: only the down animation runs
						Actions.delay(0.5f);
						Actions.run(new MatchPieceRestRunnable(this));
						eliminateAction = Actions.sequence(down);
						addAction(eliminateAction);
						break;
			}
			case 8:
						// Dips 20 units in 0.012 s, jumps instantly to 120 above the target
						// because that moveTo has no duration, then lands in 0.048 s.
						dropAction = Actions.sequence(
								Actions.moveTo(getX(), getY() - 20, 0.012f),
								Actions.moveTo(targetX, targetY + 120),
								Actions.moveTo(targetX, targetY, 0.048f),
								Actions.run(new MatchPieceSettleAltRunnable(this, this)));
						addAction(dropAction);
						break;
			default:
						break;
		}
	}

	public void setHomeCell(int homeCol, int homeRow) {
		this.homeCol = homeCol;
		this.homeRow = homeRow;
	}

	/**
	 * Checks only other, not this piece. Setting boardReady back to false makes the next call redo
	 * clearFlags and computeFill, and the square's flags are read after that.
	 */
	public boolean canMatchWith(MatchPiece other) {
		if (other.skipNext) {
			other.skipNext = false;
			return false;
		}
		if (!boardReady) {
			boardReady = true;
			GameWorld.getBoard().clearFlags();
			GameWorld.getBoard().computeFill();
		}
		// True only when none of marked, locked, fixed or sealed is set on other's square.
		return GameWorld.getBoard().getSquare(other.getCol(), other.getRow()).isMarked || GameWorld.getBoard().getSquare(other.getCol(), other.getRow()).isLocked
				|| GameWorld.getBoard().getSquare(other.getCol(), other.getRow()).isFixed || GameWorld.getBoard().getSquare(other.getCol(), other.getRow()).isSealed ? false : true;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

	}

	public void saveHome() {

		// Commits the cell recorded by setHome or setHomeCell; the settle runnables call this
		// before calling canMatchWith.
		this.col = homeCol;
		this.row = homeRow;
	}

	public void setCell(int col, int row) {
		this.col = col;
		this.row = row;
	}

	public int getCol() {
		return col;
	}

	public int getRow() {
		return row;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		super.draw(batch, parentAlpha);
	}

	@Override
	public void setScale(float scaleX, float scaleY) {

		super.setScale(scaleX, scaleY);
	}

	public int getState() {
		return this.state;
	}

}
