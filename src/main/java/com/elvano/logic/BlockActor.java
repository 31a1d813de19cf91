/*
 * Scene2d frame animation for a stone or snow block on a board tile, backed by the square at its
 * tile in GameWorld's board. playState stores a state number and, for states 1, 3, 5 and 7, queues
 * an action sequence whose runnables call back into this actor. State 1 waits by the square's
 * value, then BlockHitTask adds effects and score, then BlockBreakTask calls advanceBlock.
 * advanceBlock lowers the square type one level or, at the last level, empties the square and
 * parks the actor off screen with tile -1, -1 in state 2.
 */
package com.elvano.logic;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.elvano.ui.widget.FrameAnimation;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.layout.ScreenConstants;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

public class BlockActor extends FrameAnimation
{
  /**
   * Static and shared by every block: BlockHitTask sets it after playing a hit sound, and later
   * hits skip the sound while it stays true.
   */
  public static boolean hitSoundPlayed = false;

  /**
   * Tile coordinates used to look up the block's square; parked blocks hold -1, -1.
   */
  int tileX;

  int poolIndex;

  /**
   * Set by rememberPosition: start comes from its arguments, target is the actor's position at
   * that call; states 3, 5 and 7 move between them.
   */
  public float startX;

  public float startY;

  public float targetX;

  public float targetY;

  /**
   * Copied back into tileX and tileY by restoreTile, which BlockMoveTask and ResetActivateTask
   * call.
   */
  int savedTileX;

  int savedTileY;

  /**
   * One-shot flag: the next state 1 adds 0.6 s to its wait and clears it.
   */
  public boolean delayed;

  /**
   * One-shot flag: the next state 1 inserts a 1 s pause before the hit and clears it.
   */
  public boolean playFirst;

  /**
   * These four fields hold the last sequence queued for states 1, 3, 5 and 7 respectively.
   */
  public Action fallAction;

  public Action hitAction;

  public Action shakeAction;

  public Action dropAction;
  /**
   * Last value passed to playState, including states that queue nothing.
   */
  int state;
  /**
   * Both are read from StageManager when the block is constructed, so the game stage and its board
   * must already exist by then.
   */
  GameStage stage = StageManager.instance.getGameStage();

  BoardView boardView = StageManager.instance.getGameStage().board;

  public BlockActor(TextureAtlas.AtlasRegion... regions)
  {
    super(regions);
  }

  /**
   * Builds a fresh block from the argument's regions only; no position, tile or state is carried
   * over.
   */
  public BlockActor copy(BlockActor controller) {
    return new BlockActor(controller.getRegions());
  }

  public void placeAt(float x, float y, int index, float scaleX, float scaleY, int tx, int ty)
  {
    setPosition(x, y);
    setFrame(index);
    setScale(scaleX, scaleY);
    setTile(tx, ty);
    // State 4 queues no action, so placement leaves the block still.
    playState(4);
  }

  public void rememberPosition(float x, float y, int tx, int ty)
  {
    this.startX = x;
    this.startY = y;
    // Target captures the actor's position at call time, so where the actor stands when this is
    // called decides where state 5 returns to.
    this.targetX = getX();
    this.targetY = getY();

    this.savedTileX = tx;
    this.savedTileY = ty;
  }

  public void setPoolIndex(int index)
  {
    this.poolIndex = index;
  }

  public void setTile(int tx, int ty)
  {
    this.tileX = tx;
    this.tileY = ty;
  }

  public TextureAtlas.AtlasRegion[] getRegions()
  {
    return this.regions;
  }

  public int getTileX() {
    return this.tileX;
  }

  public void playState(int index)
  {
    // The state is stored before the switch, so getState reports it even for numbers with no case.
    this.state = index;
    switch (index)
    {
    case 1:
      // the break is staggered by the square's position in the chain
      DelayAction waitAction; if ((GameWorld.getBoard().getSquare(getTileX(), getTileY()).value != 0) && (GameWorld.getBoard().getSquare(getTileX(), getTileY()).value != 1))
      {
        // Example: value 5 waits (5 - 1) * 0.04 = 0.16 s, or 0.76 s when delayed is set.
        waitAction = Actions.delay((GameWorld.getBoard().getSquare(getTileX(), getTileY()).value - 1) * 0.04F);
        // The flag is cleared here, so only one state 1 run gets the extra 0.6 s.
        if (this.delayed)
        {
          this.delayed = false;
          waitAction = Actions.delay((GameWorld.getBoard().getSquare(getTileX(), getTileY()).value - 1) * 0.04F + 0.6F);
        }
      } else {
        // value 0 or 1 breaks with no stagger.
        waitAction = Actions.delay(0.0F);
        if (this.delayed)
        {
          this.delayed = false;
          waitAction = Actions.delay(0.6F);
        }
      }

      // The hit runs before the break so BlockHitTask still sees the square's stone or snow type
      // before advanceBlock changes or empties it.
      RunnableAction hitTask = Actions.run(new BlockHitTask(this));
      RunnableAction breakTask = Actions.run(new BlockBreakTask(this));
      DelayAction pauseAction = Actions.delay(1.0F);

      // Example: value 5 with playFirst set waits 0.16 s, pauses 1.0 s, then hits at 1.16 s.
      if (this.playFirst)
      {
        this.playFirst = false;
        this.fallAction = Actions.sequence(waitAction, pauseAction, hitTask, breakTask);

        addAction(this.fallAction);
      }
      else {
        this.fallAction = Actions.sequence(waitAction, hitTask, breakTask);

        addAction(this.fallAction);
      }

      break;
    case 3:
      // Moves to the start position in 0.06 s, then BlockMoveTask restores the saved tile and
      // either sinks the block or sets state 4.
      this.hitAction = Actions.sequence(Actions.moveTo(this.startX, this.startY, 0.06F), Actions.run(new BlockMoveTask(this, this)));
      addAction(this.hitAction);
      break;
    case 5:
      // Swings to start and back to target, 0.2 s each with exp5 easing, then ActivateTask sets
      // state 4.
      this.shakeAction = Actions.sequence(Actions.moveTo(this.startX, this.startY, 0.2F, Interpolation.exp5), Actions.moveTo(this.targetX, this.targetY, 0.2F, Interpolation.exp5), Actions.run(new ActivateTask(this)));
      addAction(this.shakeAction);
      break;
    case 7:
      // Dips 20 units in 0.012 s, jumps at once to 120 above start (no duration), drops to start
      // in 0.048 s, then ResetActivateTask restores the tile and sets state 4.
      this.dropAction = Actions.sequence(Actions.moveTo(getX(), getY() - 20.0F, 0.012F), Actions.moveTo(this.startX, this.startY + 120.0F), Actions.moveTo(this.startX, this.startY, 0.048F), Actions.run(new ResetActivateTask(this)));
      addAction(this.dropAction);
      break;
    // States 2, 4 and 6 only record the state number.
    case 2:
    case 4:
    case 6:
    }
  }

  public void moveTo(int tx, int ty) {
    // Changes only the tile coordinates; the on-screen position is left as is.
    this.tileX = tx;
    this.tileY = ty;
  }

  public int getTileY() {
    return this.tileY;
  }
  int tileY;
  /**
   * Returns the last index whose target type matches, or -1; with targetTypes {9, 3, 9},
   * indexOf(9) gives 2.
   */
  public int indexOf(int target) {
    int i = -1;

    for (int m = 0; m < StageManager.instance.getGameStage().targetTypes.length; m++) {
      if (StageManager.instance.getGameStage().targetTypes[m] == target)
      {
        i = m;
      }
    }

    return i;
  }

  public void saveTile(int tx, int ty)
  {
    this.savedTileX = tx;
    this.savedTileY = ty;
  }

  public int getState() {
    return this.state;
  }

  public void restoreTile()
  {
    this.tileX = this.savedTileX;
    this.tileY = this.savedTileY;
  }

  // lowers the block by one hit level, removing it once the last level is gone
  public void advanceBlock()
  {
    // Each call takes one step at most: stone goes 3 to 2 to 1 to empty with frames 1 then 0, and
    // snow goes 3 to 2 to 1 to empty with frames 4 then 3. A null square or any other type leaves
    // everything unchanged.
    if ((GameWorld.getBoard().getSquare(getTileX(), getTileY()) != null) && (GameWorld.getBoard().getSquare(getTileX(), getTileY()).isType(SquareType.sqStoneBlock3)))
    {
      GameWorld.getBoard().getSquare(getTileX(), getTileY()).setType(SquareType.sqStoneBlock2);

      setFrame(1);
      playState(4);
    }
    else if ((GameWorld.getBoard().getSquare(getTileX(), getTileY()) != null) && (GameWorld.getBoard().getSquare(getTileX(), getTileY()).isType(SquareType.sqStoneBlock2)))
    {
      GameWorld.getBoard().getSquare(getTileX(), getTileY()).setType(SquareType.sqStoneBlock);

      setFrame(0);
      playState(4);
    }
    else if ((GameWorld.getBoard().getSquare(getTileX(), getTileY()) != null) && (GameWorld.getBoard().getSquare(getTileX(), getTileY()).isType(SquareType.sqStoneBlock)))
    {
      GameWorld.getBoard().getSquare(getTileX(), getTileY()).setType(SquareType.sqEmpty);

      // Emptying parks the actor at -20, -700 with current and saved tile -1, -1 and state 2;
      // stone spawns no fly effect.
      setPosition(-20.0F, -700.0F);

      saveTile(-1, -1);

      moveTo(-1, -1);

      playState(2);
    }
    else if ((GameWorld.getBoard().getSquare(getTileX(), getTileY()) != null) && (GameWorld.getBoard().getSquare(getTileX(), getTileY()).isType(SquareType.sqSnowBlock3)))
    {
      GameWorld.getBoard().getSquare(getTileX(), getTileY()).setType(SquareType.sqSnowBlock2);

      setFrame(4);
      playState(4);
    }
    else if ((GameWorld.getBoard().getSquare(getTileX(), getTileY()) != null) && (GameWorld.getBoard().getSquare(getTileX(), getTileY()).isType(SquareType.sqSnowBlock2)))
    {
      GameWorld.getBoard().getSquare(getTileX(), getTileY()).setType(SquareType.sqSnowBlock);

      setFrame(3);
      playState(4);
    }
    else if ((GameWorld.getBoard().getSquare(getTileX(), getTileY()) != null) && (GameWorld.getBoard().getSquare(getTileX(), getTileY()).isType(SquareType.sqSnowBlock)))
    {
      GameWorld.getBoard().getSquare(getTileX(), getTileY()).setType(SquareType.sqEmpty);

      // The position is read before parking, so the fly effect starts where the block stood.
      float startX = getX();
      float startY = getY();

      setPosition(-20.0F, -700.0F);

      saveTile(-1, -1);

      moveTo(-1, -1);

      playState(2);

      // Only when target type 9 is among the stage's targets does a snow image fly from the
      // block's position plus 60 scaled units on each axis.
      int i = indexOf(9);

      if (i != -1) {
        startX += 60.0F * ScreenConstants.viewScaleX;
        startY += 60.0F * ScreenConstants.viewScaleY;

        this.stage.spawnFlyEffect(new OffsetImage(this.boardView.snowRegion), startX, startY, i);
      }
    }
  }
}
