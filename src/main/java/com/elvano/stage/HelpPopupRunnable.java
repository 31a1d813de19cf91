package com.elvano.stage;

class HelpPopupRunnable implements Runnable {
  final GameStage stage;

  HelpPopupRunnable(GameStage stage) {
    this.stage = stage;
  }

  @Override
  public void run() {
    // helpPage must be a valid index into both helpTitles and helpTexts.
    stage.setTipsMode(
        stage.helpPopup.getCompositeById("helppopup01"),
        stage.helpTitles[stage.helpPage], "tecsp",
        stage.helpTexts[stage.helpPage]);
  }
}
