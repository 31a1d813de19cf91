/*
 * Holds the game's board logic, two cells and a scratch vector as static state. initialize
 * replaces all of them, loads a level and copies its mode value into count; until it runs,
 * getBoard returns null.
 */
package com.elvano.logic;

import com.badlogic.gdx.math.Vector3;

public class GameWorld
{
  public static BoardLogic board;
  public static Cell pointA;
  public static Cell pointB;
  public static Vector3 tmpVector = null;

  public static int count = 0;

  public static BoardLogic getBoard()
  {
    return board;
  }

  public void initialize() {
    board = new BoardLogic();
    pointA = new Cell(-1, -1);
    pointB = new Cell(-1, -1);
    tmpVector = new Vector3();
    syncCount();
  }

  public void syncCount() {
    board.loadLevel();
    // count takes levelModeValue after loadLevel, so it reflects the level just loaded.
    count = board.levelModeValue;
  }
}
