package com.elvano.stage;

class SettlementRunnable implements Runnable {

  final GameStage stage;

  SettlementRunnable(GameStage stage) {
    this.stage = stage;
  }

  @Override
  public void run() {
    stage.hintGroup.setVisible(true);

    // Plays "jiesuan" without looping, then records loseShown.
    stage.hintGroup.playAnimation(0, "jiesuan", false);

    stage.loseShown = true;
  }
}
