/*
 * Spine-animated turnip on a board cell that grows through four square types, sqPullturnip to
 * sqPullturnip4, one step per pull. setState(2) builds the pull sequence: a staggered start, an
 * optional extra second, TurnipEffectTask for sound, break animation and particles, a
 * stage-dependent delay, then TurnipFinishTask, which calls advanceStage. At the fourth stage
 * advanceStage scores 1000 points and launches a flyer toward the quest slot whose target type is
 * 11. TurnipIdleTask then sets the square back to sqPullturnip2.
 */
package com.elvano.logic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.elvano.screen.SplashScreen;
import com.elvano.layout.ScreenConstants;
import com.elvano.sprite.SpineActor2;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

/**
 * Spine-animated turnip on the board
 */
public class TurnipActor extends SpineActor2
{
	/**
	 * Last value given to setState; only 2 and 4 do any work.
	 */
	int state;
	BoardView boardView;
	GameStage stage;
	public Action mainAction;
	/**
	 * Delay between the break animation and the stage advance, picked per type in state 2: 0.2,
	 * 0.69, 0.79 or 0.78 s. For any other type it keeps the value from an earlier call.
	 */
	Action pullAction;
	public boolean hasPreDelay;
	public boolean hasPostDelay;
	int col;
	int row;
	public int poolIndex;
	/**
	 * Static flags shared by every turnip. Each sound plays at most once while its flag
	 * stays true.
	 */
	public static boolean pullSoundPlayed = false;
	public static boolean finishSoundPlayed = false;
	String skinName;

	/**
	 * Builds a turnip from loaded Spine data and parks it at (-50, -50); launchFlyer uses this
	 * constructor through spawn.
	 */
	public TurnipActor(SkeletonRenderer skeletonRenderer, TextureAtlas atlas, SkeletonBinary json, float defaultMix,
			SkeletonData skeletonData, String skin, float scalex, float scaley)
	{
		super(skeletonRenderer, atlas, json, defaultMix, skeletonData, skin);
		this.boardView = StageManager.instance.getGameStage().board;
		this.stage = StageManager.instance.getGameStage();
		setScale(scalex, scaley);
		this.setPosition(-50, -50);
	}

	public TurnipActor spawn(SkeletonRenderer skeletonRenderer, TextureAtlas atlas, SkeletonBinary json, float defaultMix,
			SkeletonData skeletonData, String skin, float scalex, float scaley)
	{
		return new TurnipActor(skeletonRenderer, atlas, json, defaultMix, skeletonData, skin, scalex, scaley);
	}

	public TurnipActor(String path, String atlas, float defaultMix, String defaultAnimation, int col, int row)
	{
		super(path, atlas, defaultMix);
		this.boardView = StageManager.instance.getGameStage().board;
		this.stage = StageManager.instance.getGameStage();
		this.col = col;
		this.row = row;
	}

	public String getSkinName()
	{
		return skinName;
	}

	/**
	 * Does nothing, and leaves flyCount unchanged, when no target slot has type 11.
	 */
	public void launchFlyer(float cellX, float cellY)
	{
		int turnipIndex = findTurnipIndex();
		if (turnipIndex != -1)
		{
			// flyCount rises before the flyer is built. The flyer is a new turnip made from the
			// board's pullTurnipFactory with mix 1 and scale 1.
			GameStage.flyCount++;

			TurnipActor template = StageManager.instance.getGameStage().board.pullTurnipFactory;
			TurnipActor flyer = template.spawn(template.getSkeletonRenderer(),
					template.getAtlas(), template.getSkeletonBinary(),
					1, template.getSkeletonData(), template.getSkinName(), 1, 1);
			flyer.playAnimation(0, "fly", false);
			FlyAnimator animator = StageManager.instance.getGameStage().effectPlayer;
			// Centres the template on the given point: for (300, 400) and a 120 by 120 template
			// the start is (240, 340).
			float startX = cellX - (template.getWidth() / 2);
			float startY = cellY - (template.getHeight() / 2);
			float destX = StageManager.instance.getGameStage().questSlotPositions[turnipIndex][0];
			float destY = StageManager.instance.getGameStage().questSlotPositions[turnipIndex][1];
			// The destination is 120 view-width-scaled units right of the quest slot's stored
			// position.
			animator.addSpinningSprite(flyer, startX, startY, destX + (120 * ScreenConstants.viewWidthScaled), destY,
					turnipIndex, StageManager.instance.getGameStage().getPanel(2));
		}
	}

	/**
	 * Sets the cell directly, applies the skin, resets the tint to opaque white and records state
	 * 0.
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
	 * 2: Pull
	 * 4: point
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
		case 2:
			// The type is read when the sequence is built, before advanceStage runs, so the delay
			// belongs to the stage being pulled.
			if (GameWorld.getBoard().getSquare(getCol(), getRow()).isType(SquareType.sqPullturnip))
				pullAction = Actions.delay(0.2f);
			else if (GameWorld.getBoard().getSquare(getCol(), getRow()).isType(SquareType.sqPullturnip2))
				pullAction = Actions.delay(0.69f);
			else if (GameWorld.getBoard().getSquare(getCol(), getRow()).isType(SquareType.sqPullturnip3))
				pullAction = Actions.delay(0.79f);
			else if (GameWorld.getBoard().getSquare(getCol(), getRow()).isType(SquareType.sqPullturnip4))
				pullAction = Actions.delay(0.78f);
			Action preIdle;
			// Same stagger as pieces: 0 s for value 0 or 1, otherwise (value - 1) * 0.04
			// s, plus 0.6 s with hasPreDelay.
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
			Action targetAction = Actions.run(new TurnipEffectTask(this));
			Action idleAction = Actions.run(new TurnipFinishTask(this));
			Action waiting = Actions.delay(1.0f);

			if (hasPostDelay)
			{
				hasPostDelay = false;
				// Each flag is cleared once used, so the extra second covers one pull only.
				mainAction = Actions.sequence(preIdle, waiting, targetAction, pullAction, idleAction);
				addAction(mainAction);
			}
			else
			{
				mainAction = Actions.sequence(preIdle, targetAction, pullAction, idleAction);
				addAction(mainAction);
			}

			break;
		case 4:
			playAnimation(0, "gfx_point", true);
			break;
		case 6:
			break;
		}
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

	public int getRow()
	{
		return row;
	}

	public int getState()
	{
		return state;
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
	}

	/**
	 * Plays the current stage's break animation once, then its rise animation; squares of any
	 * other type get no animation.
	 */
	public void playBrokenAnim()
	{
		if ((GameWorld.getBoard().getSquare(getCol(), getRow()).isType(SquareType.sqPullturnip)))
		{
			playAnimation(0, "1broken", false);
			queueAnimation(0, "1up", false);
		}
		else if ((GameWorld.getBoard().getSquare(getCol(), getRow()).isType(SquareType.sqPullturnip2)))
		{
			playAnimation(0, "2broken", false);
			queueAnimation(0, "2up", false);
		}
		else if ((GameWorld.getBoard().getSquare(getCol(), getRow()).isType(SquareType.sqPullturnip3)))
		{
			playAnimation(0, "3broken", false);
			queueAnimation(0, "3up", false);
		}
		else if ((GameWorld.getBoard().getSquare(getCol(), getRow()).isType(SquareType.sqPullturnip4)))
		{
			playAnimation(0, "4broken", false);
			queueAnimation(0, "4up", false);
		}
	}

	/**
	 * The else-if chain advances one stage per call: the idle animation for the next stage plays,
	 * then the square's type changes. Any other type does nothing.
	 */
	public void advanceStage()
	{
		if ((GameWorld.getBoard().getSquare(getCol(), getRow()).isType(SquareType.sqPullturnip)))
		{
			playAnimation(0, "2idle", true);
			GameWorld.getBoard().getSquare(getCol(), getRow()).setType(SquareType.sqPullturnip2);
		}
		else if ((GameWorld.getBoard().getSquare(getCol(), getRow()).isType(SquareType.sqPullturnip2)))
		{
			playAnimation(0, "3idle", true);
			GameWorld.getBoard().getSquare(getCol(), getRow()).setType(SquareType.sqPullturnip3);
		}
		else if ((GameWorld.getBoard().getSquare(getCol(), getRow()).isType(SquareType.sqPullturnip3)))
		{
			playAnimation(0, "4idle", true);
			GameWorld.getBoard().getSquare(getCol(), getRow()).setType(SquareType.sqPullturnip4);
		}
		else if ((GameWorld.getBoard().getSquare(getCol(), getRow()).isType(SquareType.sqPullturnip4)))
		{
			// The fourth stage pays out 1000 points with a popup, plays "1idle" and launches a
			// flyer from the turnip's own position. Sound 53 plays once, and 0.058 s later
			// TurnipIdleTask moves the square to stage two.
			GameStage stage = StageManager.instance.getGameStage();
			stage.spawnScoreEffect(getCol(), getRow(), 1000);
			stage.score += 1000;
			stage.updateProgressBar();
			playAnimation(0, "1idle", true);
			launchFlyer(getX(), getY());
			if (!finishSoundPlayed)
			{
				SplashScreen.soundManager.playSound(53);
				finishSoundPlayed = true;
			}

			addAction(Actions.sequence(Actions.delay(0.058f), Actions.run(new TurnipIdleTask(this))));
		}
	}

	/**
	 * Scans every target type and keeps overwriting the result, so it returns the last index with
	 * type 11. For {3, 11, 7, 11} it returns 3, and it returns -1 when none match.
	 */
	public int findTurnipIndex()
	{
		int result = -1;

		for (int i = 0; i < StageManager.instance.getGameStage().targetTypes.length; i++)
		{
			if (StageManager.instance.getGameStage().targetTypes[i] == 11)
			{
				result = i;
			}
		}

		return result;
	}

	@Override
	public void setScale(float scalex, float scaley)
	{
		super.setScale(scalex, scaley);
	}

}
