/*
 * Shows the first star actor, plays its non-looping jiesuan animation once, and marks loseShown on
 * the GameStage.
 */
package com.elvano.stage;

class SettlementRunnable implements Runnable {

  final GameStage stage;

  SettlementRunnable(GameStage stage) {
    this.stage = stage;
  }

  @Override
  public void run() {
    stage.firstStarActor.setVisible(true);

    stage.firstStarActor.playAnimation(0, "jiesuan", false);

    stage.loseShown = true;
  }
}
