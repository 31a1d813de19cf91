/*
 * Scene2d frame animation for a switch on a board tile whose cell value steps 4, 1, 0. placeAt
 * puts it in state 2. playState(0) queues a staggered sequence: SwitchTask plays effects and adds
 * points, then SwitchUpdateTask calls triggerSwitch to step the cell value. At 0 the actor is
 * parked at -20, -700 with tile -1, -1 in state 1, and a fly effect may follow.
 */
package com.elvano.logic;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.elvano.ui.widget.FrameAnimation;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.layout.ScreenConstants;
import com.elvano.stage.GameStage;
import com.elvano.stage.StageManager;

public class SwitchActor extends FrameAnimation
{
  /**
   * Static and shared by every switch: SwitchTask sets it after playing its sound, so later
   * triggers stay silent while it is true.
   */
  public static boolean iceSoundPlayed = false;

  /**
   * One-shot flag: the next state 0 inserts a 1 s pause before the effect and clears it.
   */
  public boolean delayed;

  int tileX;

  int poolIndex;
  /**
   * One-shot flag: the next state 0 adds 0.6 s to its wait and clears it.
   */
  public boolean pending;
  public Action currentAction;
  int state;
  /**
   * Both are read from StageManager when the switch is constructed, so the game stage and its
   * board must already exist by then.
   */
  BoardView boardView = StageManager.instance.getGameStage().board;
  GameStage stage = StageManager.instance.getGameStage();

  public SwitchActor(TextureAtlas.AtlasRegion... regions) {
    super(regions);
  }

  public SwitchActor copy(SwitchActor controller) {
    return new SwitchActor(controller.getRegions());
  }

  public void placeAt(float x, float y, int index, float scaleX, float scaleY, int tx, int ty)
  {
    setPosition(x, y);
    setFrame(index);
    setScale(scaleX, scaleY);
    setTile(tx, ty);
    playState(2);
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

  public int getState() {
    return this.state;
  }

  public void playState(int index)
  {
    // Only state 0 queues actions; any other number is just stored.
    this.state = index;
    switch (index)
    {
    case 0:
      // the trigger is staggered by the square's position in the chain
      DelayAction waitAction; if ((GameWorld.getBoard().getSquare(getTileX(), getTileY()).value != 0) && (GameWorld.getBoard().getSquare(getTileX(), getTileY()).value != 1))
      {
        // Example: value 5 waits (5 - 1) * 0.04 = 0.16 s, or 0.76 s when pending is set.
        waitAction = Actions.delay((GameWorld.getBoard().getSquare(getTileX(), getTileY()).value - 1) * 0.04F);
        // The flag is cleared here, so only one state 0 run gets the extra 0.6 s.
        if (this.pending)
        {
          this.pending = false;
          waitAction = Actions.delay((GameWorld.getBoard().getSquare(getTileX(), getTileY()).value - 1) * 0.04F + 0.6F);
        }
      } else {
        // value 0 or 1 triggers with no stagger.
        waitAction = Actions.delay(0.0F);
        if (this.pending)
        {
          this.pending = false;
          waitAction = Actions.delay(0.6F);
        }
      }

      // The effect runs before the update so SwitchTask scores at the real tile before
      // triggerSwitch can reset the tile to -1, -1.
      RunnableAction effectTask = Actions.run(new SwitchTask(this));
      RunnableAction updateTask = Actions.run(new SwitchUpdateTask(this));
      DelayAction pauseAction = Actions.delay(1.0F);

      // Example: value 5 with delayed set waits 0.16 s, pauses 1.0 s, then triggers at 1.16 s.
      if (this.delayed)
      {
        this.delayed = false;
        this.currentAction = Actions.sequence(waitAction, pauseAction, effectTask, updateTask);

        addAction(this.currentAction);
      }
      else {
        this.currentAction = Actions.sequence(waitAction, effectTask, updateTask);
        addAction(this.currentAction);
      }

      break;
    case 1:
    }
  }

  public void moveTo(int tx, int ty) {
    this.tileX = tx;
    this.tileY = ty;
  }

  public int getTileX() {
    return this.tileX;
  }

  /**
   * Returns the last index whose target type matches, or -1.
   */
  public int indexOf(int target) {
    int i = -1;
    for (int m = 0; m < StageManager.instance.getGameStage().targetTypes.length; m++)
      if (StageManager.instance.getGameStage().targetTypes[m] == target)
        i = m;
    return i;
  }

  public int getTileY()
  {
    return this.tileY;
  }
  int tileY;
  // steps the cell value 4 -> 1 -> 0; at 0 the actor leaves the board
  public void triggerSwitch() {
    // Example: a cell at 4 drops to 1 and shows frame 0 while the switch stays put; the next
    // trigger takes it to 0. Any other value changes nothing.
    if (GameWorld.getBoard().getCellValue(getTileX(), getTileY()) == 4)
    {
      GameWorld.getBoard().setCellValue(getTileX(), getTileY(), 1);

      setFrame(0);

    }
    else if (GameWorld.getBoard().getCellValue(getTileX(), getTileY()) == 1)
    {
      GameWorld.getBoard().setCellValue(getTileX(), getTileY(), 0);

      float startX = getX();
      float startY = getY();

      // The position is read before parking, so the fly effect starts where the switch stood.
      setPosition(-20.0F, -700.0F);

      moveTo(-1, -1);

      playState(1);

      // Only when target type 8 is tracked does an image fly from the switch's position plus 60
      // scaled units per axis.
      int i = indexOf(8);

      if (i != -1) {
        startX += 60.0F * ScreenConstants.viewScaleX;
        startY += 60.0F * ScreenConstants.viewScaleY;

        this.stage.spawnFlyEffect(new OffsetImage(this.boardView.iceRegion), startX, startY, i);
      }
    }
  }
}
