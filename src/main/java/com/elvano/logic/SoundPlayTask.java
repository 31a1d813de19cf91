package com.elvano.logic;

import com.elvano.game.MainGame;

/**
 * Runnable for an action sequence. It plays loader sound 19.
 */
class SoundPlayTask
    implements Runnable
{
  final BoardView owner;

  SoundPlayTask(BoardView boardView)
  {
    this.owner = boardView;
  }

  public void run()
  {
    MainGame.instance.resources.audio.loader.play(19);
  }
}
