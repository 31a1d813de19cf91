/*
 * Spine-animated board piece whose setState picks an animation or builds a scene2d action
 * sequence. Small Runnable tasks run at the end of each sequence to commit the move and return the
 * piece to state 0. Moves take two steps: rememberTarget stores the target position, the current
 * position as home and a pending cell, then states 3, 7 or 8 animate to the target and a task
 * calls commitPendingCell. State 2 reads the board at the piece's cell to stagger its start and
 * then break or eliminate the piece. findAdjacentMatch picks a random usable coloured neighbour of
 * a cell.
 */
package com.elvano.logic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.elvano.sprite.SpineActor2;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

/**
 * Spine-animated piece on the board
 */
public class PieceActor extends SpineActor2
{
	/**
	 * Index of this piece in the BoardView pool; nothing in this class reads or sets it.
	 */
	public int poolIndex;
	/**
	 * Pending cell. commitPendingCell copies it into col and row once a move finishes.
	 */
	int pendingCol;
	int pendingRow;
	/**
	 * Target position for states 3, 5, 7 and 8; only rememberTarget sets it.
	 */
	float jumpX;
	float jumpY;
	/**
	 * Position at the last rememberTarget call; state 5 moves back here after reaching the jump
	 * target.
	 */
	float homeX;
	float homeY;

	/**
	 * Last value given to setState. It is stored before the switch, so states with no work, such
	 * as 0 and 6, are still recorded.
	 */
	int state;
	BoardView boardView;
	GameStage stage;
	public Action mainAction;
	public Action jumpAction;
	public Action idleAction;
	public Action breakAction;
	public Action flyAction;
	public boolean hasPreDelay;
	public boolean hasPostDelay;
	int col;
	int row;
	String skinName;

	/**
	 * Builds a piece from already-loaded Spine data and parks it at (-50, -50) until setupPiece
	 * places it.
	 */
	public PieceActor(SkeletonRenderer skeletonRenderer, TextureAtlas atlas, SkeletonBinary json, float defaultMix,
			SkeletonData skeletonData, String skin, float scalex, float scaley)
	{
		super(skeletonRenderer, atlas, json, defaultMix, skeletonData, skin);
		this.boardView = StageManager.instance.getGameStage().board;
		this.stage = StageManager.instance.getGameStage();
		setScale(scalex, scaley);
		this.setPosition(-50, -50);
	}

	/**
	 * Factory that returns a new piece built only from the given arguments.
	 */
	public PieceActor spawn(SkeletonRenderer skeletonRenderer, TextureAtlas atlas, SkeletonBinary json, float defaultMix,
			SkeletonData skeletonData, String skin, float scalex, float scaley)
	{
		return new PieceActor(skeletonRenderer, atlas, json, defaultMix, skeletonData, skin, scalex, scaley);
	}

	/**
	 * Loads Spine data by path and sets the cell directly; unlike the other constructor it sets
	 * neither scale nor position.
	 */
	public PieceActor(String path, String atlas, float defaultMix, String defaultAnimation, int col, int row)
	{
		super(path, atlas, defaultMix);
		this.boardView = StageManager.instance.getGameStage().board;
		this.stage = StageManager.instance.getGameStage();
		this.col = col;
		this.row = row;
	}

	/**
	 * Static, so it is shared by every piece and by both the break and eliminate tasks. Whichever
	 * runs first plays its sound, and the other then plays none.
	 */
	public static boolean pieceSoundPlayed = false;

	public String getSkinName()
	{
		return skinName;
	}

	/**
	 * Must run before setState 3, 5, 7 or 8, which all read jumpX and jumpY. The cell changes only
	 * when the move's task commits the pending cell.
	 */
	public void rememberTarget(float x, float y, int targetCol, int targetRow)
	{
		jumpX = x;
		jumpY = y;
		homeX = getX();
		homeY = getY();
		pendingCol = targetCol;
		pendingRow = targetRow;
	}

	/**
	 * Sets the current cell directly, bypassing the pending cell, resets the tint to opaque white
	 * and records state 0, which schedules nothing.
	 */
	public void setupPiece(float newX, float newY, int newCol, int newRow, String skinName)
	{
		col = newCol;
		row = newRow;
		this.setPosition(newX, newY);

		this.skinName = skinName;
		applySkin(skinName);
		this.setColor(1, 1, 1, 1);
		setState(0);
	}

	/**
	 * 1: idle
	 * 2: floor effect
	 * 3: jump
	 * 4: point
	 * 5: move out and back
	 * 6: off board
	 * 7: move
	 * 8: drop onto target
	 * 
	 * @param targetState
	 */
	public void setState(int targetState)
	{
		this.state = targetState;
		switch (targetState)
		{
		case 0:
			break;
		case 1:
			playAnimation(0, "gfx_idle", true);
			break;
		case 2:
			Action preIdle;
			// value 0 and 1 both start at once. A higher index waits (value - 1) * 0.04
			// s, so index 6 waits 0.2 s, or 0.8 s with hasPreDelay.
			if (GameWorld.getBoard().getSquare(getCol(), getRow()).value == 0
					|| GameWorld.getBoard().getSquare(getCol(), getRow()).value == 1)
			{
				preIdle = Actions.delay(0f);
				if (hasPreDelay)
				{
					hasPreDelay = false;
					preIdle = Actions.delay(0.6f);
				}
			}
			else
			{
				preIdle = Actions.delay(((GameWorld.getBoard().getSquare(getCol(), getRow()).value - 1))
						* 0.04f);
				if (hasPreDelay)
				{
					hasPreDelay = false;
					preIdle = Actions.delay(((GameWorld.getBoard().getSquare(getCol(), getRow()).value - 1))
							* 0.04f + 0.6f);
				}
			}
			// The extra second is used only when hasPostDelay is set, and that flag is cleared as
			// it is used, so it applies to one run.
			Action waiting = Actions.delay(1.0f);
			// floor type 5 breaks the piece, floor type 3 eliminates it and moves it off board


			if (GameWorld.getBoard().getBlockerAt(getCol(), getRow()) == 5)
			{
				Action targetAction = Actions.run(new PieceBreakTask(this));
				if (hasPostDelay)
				{
					hasPostDelay = false;
					mainAction = Actions.sequence(preIdle, waiting, targetAction);
					addAction(mainAction);
				}
				else
				{
					mainAction = Actions.sequence(preIdle, targetAction);
					addAction(mainAction);
				}

			}
			else if (GameWorld.getBoard().getBlockerAt(getCol(), getRow()) == 3)
			{
				Action targetAction = Actions.run(new PieceEliminateTask(this));
				Action idleAction = Actions.run(new PieceResetTask(this));
				// PieceResetTask runs 0.77 s after PieceEliminateTask, so the eliminate animation
				// plays at the cell before the piece is parked off board.
				Action eliminateDelay = Actions.delay(0.77f);
				if (hasPostDelay)
				{
					hasPostDelay = false;
					mainAction = Actions.sequence(preIdle, waiting, targetAction, eliminateDelay, idleAction);
					addAction(mainAction);
				}
				else
				{
					mainAction = Actions.sequence(preIdle, targetAction, eliminateDelay, idleAction);
					addAction(mainAction);
				}
			}
			break;
		case 3:
			playAnimation(0, "gfx_jump", true);
			// Takes 0.33 s to reach the target and waits 0.3 s more, so PieceIdleTask commits the
			// cell 0.63 s after this call.
			jumpAction = Actions.sequence(Actions.moveTo(jumpX, jumpY, 0.33f),
					Actions.delay(0.3f),
					Actions.run(new PieceIdleTask(this)));
			addAction(jumpAction);

			break;
		case 4:
			playAnimation(0, "gfx_point", true);
			break;
		case 5:
			// Goes to the target and back in 0.2 s each way; no task runs, so the cell is left
			// unchanged.
			this.addAction(Actions.sequence(Actions.moveTo(jumpX, jumpY, 0.20f, Interpolation.exp5),
					Actions.moveTo(homeX, homeY, 0.20f, Interpolation.exp5)));
			break;
		// Parked off board; PieceResetTask sets this state after moving the piece to (-20, -700).
		case 6:
			break;
		case 7:
			// A 0.04 s move, then PieceMoveTask commits the pending cell.
			flyAction = Actions.sequence(Actions.moveTo(jumpX, jumpY, 0.04f),
					Actions.run(new PieceMoveTask(this)));
			addAction(flyAction);
			break;
		// moveTo without a duration is instant. After a 0.012 s dip of 20 units, the piece jumps
		// to 120 above the target and falls there in 0.048 s before PieceRestoreTask commits the
		// cell.
		case 8:
			// dip, then drop onto the target from above
			this.addAction(Actions.sequence(Actions.moveTo(getX(), getY() - 20, 0.012f), Actions.moveTo(jumpX, jumpY + 120), Actions.moveTo(jumpX,
					jumpY, 0.048f), Actions.run(new PieceRestoreTask(this))));
			break;
		}
	}

	public void setPendingCell(int col, int row)
	{
		pendingCol = col;
		pendingRow = row;
	}

	public void commitPendingCell()
	{
		// Called by PieceIdleTask, PieceMoveTask and PieceRestoreTask when a move ends.
		col = pendingCol;
		row = pendingRow;
	}

	public void setCell(int col, int row)
	{
		this.col = col;
		this.row = row;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
	}

	public int getCol()
	{
		return col;
	}

	/**
	 * Checks left, right, row - 1 and row + 1 in that order. A neighbour counts when it is inside
	 * 0..7 on the changed axis, not blocked, one of the six colour types, and has a blocker other
	 * than 2, 3 or 5. Only the changed coordinate is range-checked, so c and r must already be on
	 * the board. Returns a new Cell(-1, -1) when no neighbour counts.
	 */
	public Cell findAdjacentMatch(int c, int r)
	{
		Match list = new Match();
		Cell result = new Cell(-1, -1);

		int tmpCol, tmpRow;

		tmpCol = c - 1;
		tmpRow = r;
		if ((tmpCol >= 0) && (tmpCol <= 7) && !GameWorld.getBoard().getSquare(tmpCol, tmpRow).isBlocked())
		{
			if (GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqBlue)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqGreen)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqPink)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqPurple)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqYellow)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqWhite))
			{
				if ((GameWorld.getBoard().getBlockerAt(tmpCol, tmpRow) != 3)
						&& (GameWorld.getBoard().getBlockerAt(tmpCol, tmpRow) != 5)
						&& (GameWorld.getBoard().getBlockerAt(tmpCol, tmpRow) != 2))
				{
					list.add(new Cell(tmpCol, tmpRow));
				}
			}
		}

		tmpCol = c + 1;
		tmpRow = r;
		if ((tmpCol >= 0) && (tmpCol <= 7) && !GameWorld.getBoard().getSquare(tmpCol, tmpRow).isBlocked())
		{
			if (GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqBlue)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqGreen)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqPink)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqPurple)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqYellow)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqWhite))
			{
				if ((GameWorld.getBoard().getBlockerAt(tmpCol, tmpRow) != 3)
						&& (GameWorld.getBoard().getBlockerAt(tmpCol, tmpRow) != 5)
						&& (GameWorld.getBoard().getBlockerAt(tmpCol, tmpRow) != 2))
				{
					list.add(new Cell(tmpCol, tmpRow));
				}
			}
		}

		tmpCol = c;
		tmpRow = r - 1;
		if ((tmpRow >= 0) && (tmpRow <= 7) && !GameWorld.getBoard().getSquare(tmpCol, tmpRow).isBlocked())
		{
			if (GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqBlue)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqGreen)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqPink)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqPurple)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqYellow)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqWhite))
			{
				if ((GameWorld.getBoard().getBlockerAt(tmpCol, tmpRow) != 3)
						&& (GameWorld.getBoard().getBlockerAt(tmpCol, tmpRow) != 5)
						&& (GameWorld.getBoard().getBlockerAt(tmpCol, tmpRow) != 2))
				{
					list.add(new Cell(tmpCol, tmpRow));
				}
			}
		}

		tmpCol = c;
		tmpRow = r + 1;
		if ((tmpRow >= 0) && (tmpRow <= 7) && !GameWorld.getBoard().getSquare(tmpCol, tmpRow).isBlocked())
		{
			if (GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqBlue)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqGreen)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqPink)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqPurple)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqYellow)
					|| GameWorld.getBoard().getSquare(tmpCol, tmpRow).isType(SquareType.sqWhite))
			{
				if ((GameWorld.getBoard().getBlockerAt(tmpCol, tmpRow) != 3)
						&& (GameWorld.getBoard().getBlockerAt(tmpCol, tmpRow) != 5)
						&& (GameWorld.getBoard().getBlockerAt(tmpCol, tmpRow) != 2))
				{
					list.add(new Cell(tmpCol, tmpRow));
				}
			}
		}
		// Return a match
		if (list.size() > 0)
		{
			if (list.size() == 1)
			{
				result.col = list.get(0).col;
				result.row = list.get(0).row;
			}
			else
			{
				// MathUtils.random(int, int) includes both ends, so with 3 candidates it yields 1
				// to 3, and index - 1 picks list entry 0, 1 or 2.
				int index = MathUtils.random(1, list.size());
				result.col = list.get(index - 1).col;
				result.row = list.get(index - 1).row;
			}
		}

		return result;
	}

	public int getRow()
	{
		return row;
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
	}

	public int getState()
	{
		return state;
	}

	@Override
	public void setScale(float scalex, float scaley)
	{
		super.setScale(scalex, scaley);
	}

}
