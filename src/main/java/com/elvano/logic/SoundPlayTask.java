package com.elvano.logic;

import com.elvano.screen.SplashScreen;

/**
 * Runnable for an action sequence. It plays soundManager sound 19.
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
    SplashScreen.soundManager.playSound(19);
  }
}
