/*
 * Frame-animated actor on one board cell. setState(0) waits a staggered delay read from that
 * cell's square value, then runs BurstTask and StepRunner as one scene2d sequence, so setCell must
 * give it a valid cell first. hasPreDelay and hasPostDelay are one-shot flags that this call
 * consumes. clearIfSpecial parks the actor off board when the cell's blocker is 2.
 */
package com.elvano.logic;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.elvano.stage.StageManager;
import com.elvano.ui.widget.FrameAnimation;

/**
 * Frame-animated board item that bursts after a delay
 */
public class BurstActor extends FrameAnimation
{
	int state;
	BoardView boardView;
	int poolIndex;
	public Action mainAction;
	public boolean hasPreDelay;
	public boolean hasPostDelay;
	int col;
	int row;
	/**
	 * Static and shared by every burst, so sound 10 plays only once while it stays true.
	 */
	public static boolean burstSoundPlayed = false;

	/**
	 * Caches the game stage's board view, so StageManager must already hold a game stage when a
	 * burst is built.
	 */
	public BurstActor(AtlasRegion... regions)
	{
		super(regions);
		this.boardView = StageManager.instance.getGameStage().board;
	}

	/**
	 * Builds a new actor from the argument's regions; none of this instance's fields are used.
	 */
	public BurstActor copy(BurstActor burst)
	{
		return new BurstActor(burst.getRegions());
	}

	public void spawnAt(float itemX, float itemY, int index, float scaleX, float scaleY)
	{
		this.setPosition(itemX, itemY);
		setFrame(index);
		this.setScale(scaleX, scaleY);
		// State 2 has no case in setState, so this only records the state and schedules nothing.
		setState(2);
	}

	public void setPoolIndex(int index)
	{
		poolIndex = index;
	}

	public void setCell(int col, int row)
	{
		this.col = col;
		this.row = row;
	}

	public AtlasRegion[] getRegions()
	{
		return regions;
	}

	public int getCol()
	{
		return col;
	}

	public void setState(int targetState)
	{
		this.state = targetState;
		switch (targetState)
		{
		// State 0 runs the burst. It staggers by value like pieces, adds 1 s with
		// hasPostDelay, then runs BurstTask followed by StepRunner.
		case 0:
			Action preIdle;
			// Values 0 and 1 give no wait; value 4 waits (4 - 1) * 0.04 = 0.12 s, or 0.72 s with
			// hasPreDelay.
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
			Action targetAction = Actions.run(new BurstTask(this));
			Action idleAction = Actions.run(new StepRunner(this));
			Action waiting = Actions.delay(1.0f);

			// Each flag is cleared as it is used, so the extra second applies to one run only;
			// mainAction holds the latest sequence.
			if (hasPostDelay)
			{
				hasPostDelay = false;
				mainAction = Actions.sequence(preIdle, waiting, targetAction, idleAction);
				addAction(mainAction);
			}
			else
			{
				mainAction = Actions.sequence(preIdle, targetAction, idleAction);
				addAction(mainAction);
			}
			break;
		}
	}

	public int getRow()
	{
		return row;
	}

	public int getState()
	{
		return state;
	}

	public void clearIfSpecial()
	{
		if ((GameWorld.getBoard().getBlockerAt(getCol(), getRow()) == 2))
		{
			GameWorld.getBoard().setFlag(getCol(), getRow(), 0);
			setPosition(-20, -700);
			setCell(-1, -1);
			setState(1);
		}
	}

}
