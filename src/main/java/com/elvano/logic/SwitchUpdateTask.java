/*
 * Steps its switch's cell; queued after SwitchTask in the state 0 sequence.
 */
package com.elvano.logic;

class SwitchUpdateTask implements Runnable
{
  final SwitchActor owner;

  SwitchUpdateTask(SwitchActor switchActor)
  {
    this.owner = switchActor;
  }

  public void run() {
    this.owner.triggerSwitch();
  }
}
