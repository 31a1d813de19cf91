package com.elvano.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.Image9patchItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;
import com.elvano.app.GameApp;
import com.elvano.audio.AudioManager;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.ui.widget.RevealActor;
import com.elvano.layout.ActionEffects;
import com.elvano.layout.OverlayManager;
import com.elvano.layout.SceneUtils;
import com.elvano.layout.ScreenConstants;
import com.elvano.logic.Cell;
import com.elvano.logic.GameWorld;
import com.elvano.logic.Match;
import com.elvano.logic.MultipleMatch;
import com.elvano.logic.Square;

/**
 * Board stage for a match game on an 8x8 grid, with cell coordinates 0 to 7. The static flags are
 * shared by every instance, so the revive state in isGameOver outlives any single stage.
 */
public class GameStage extends BaseStage {
  public static boolean isPaused = false;
  public static Vector3 touchPoint = null;
  public static boolean isHelpShowing = false;

  static float[][] cellCoords;

  public static boolean isGameOver;

  private int comboLevel = 0;
  public int[] targetCounts;
  public int[] boardCols;
  public int boardSize2;

  /**
   * Sorts the cells of blue by the state of their tiles. Selected or checked tiles add a whole row
   * or column to searched, cleared tiles add their surroundings to red, and hidden tiles add
   * matching cells to yellow. Each visited tile also gets a row value scaled by the combo level.
   */
  public void collectMatches(Match blue, Match searched, Match yellow, Match red) {
    float i;
    // The multiplier equals comboLevel, so level 1 gives 1.0 and level 3 gives 3.0. At level 3 a
    // cleared tile gets 750, a hidden tile 900 and a selected or checked tile 600. At comboLevel 0
    // every such value is 0.
    i = 1.0F + (this.comboLevel - 1) * 1.0F;
    for (int bluechanged = 0; bluechanged < blue.size(); bluechanged++) {
      // Tiles that are neither selected nor checked go here. Selected or checked tiles take the
      // else branch further down.
      if (!GameWorld.getInstance().getTile(((Cell) blue.get(bluechanged)).x, ((Cell) blue.get(bluechanged)).y).isSelected() && !GameWorld.getInstance().getTile(((Cell) blue.get(bluechanged)).x, ((Cell) blue.get(bluechanged)).y).isChecked()) {
        if (GameWorld.getInstance().getTile(((Cell) blue.get(bluechanged)).x, ((Cell) blue.get(bluechanged)).y).isCleared()) {
          GameWorld.getInstance().getTile(((Cell) blue.get(bluechanged)).x, ((Cell) blue.get(bluechanged)).y).row = (int)(250.0F * i);
          // The cleared cell itself is added, then every neighbour that stays on the board, so
          // cells at the edge get a smaller area.
          red.add((Cell) blue.get(bluechanged));
          // cells up to two steps away in each straight direction
          for (int m = 1; m < 3; m++) {
            if (((Cell) blue.get(bluechanged)).x - m >= 0 && ((Cell) blue.get(bluechanged)).x - m <= 7) {
              red.add(new Cell(((Cell) blue.get(bluechanged)).x - m, ((Cell) blue.get(bluechanged)).y));
            }
            if (((Cell) blue.get(bluechanged)).x + m >= 0 && ((Cell) blue.get(bluechanged)).x + m <= 7) {
              red.add(new Cell(((Cell) blue.get(bluechanged)).x + m, ((Cell) blue.get(bluechanged)).y));
            }
            if (((Cell) blue.get(bluechanged)).y - m >= 0 && ((Cell) blue.get(bluechanged)).y - m <= 7) {
              red.add(new Cell(((Cell) blue.get(bluechanged)).x, ((Cell) blue.get(bluechanged)).y - m));
            }
            if (((Cell) blue.get(bluechanged)).y + m >= 0 && ((Cell) blue.get(bluechanged)).y + m <= 7) {
              red.add(new Cell(((Cell) blue.get(bluechanged)).x, ((Cell) blue.get(bluechanged)).y + m));
            }
          }
          // the four diagonal neighbours
          if (((Cell) blue.get(bluechanged)).x - 1 >= 0 && ((Cell) blue.get(bluechanged)).x - 1 <= 7 && ((Cell) blue.get(bluechanged)).y - 1 >= 0 && ((Cell) blue.get(bluechanged)).y - 1 <= 7)
          { red.add(new Cell(((Cell) blue.get(bluechanged)).x - 1, ((Cell) blue.get(bluechanged)).y - 1)); }
          if (((Cell) blue.get(bluechanged)).x - 1 >= 0 && ((Cell) blue.get(bluechanged)).x - 1 <= 7 && ((Cell) blue.get(bluechanged)).y + 1 >= 0 && ((Cell) blue.get(bluechanged)).y + 1 <= 7)
          { red.add(new Cell(((Cell) blue.get(bluechanged)).x - 1, ((Cell) blue.get(bluechanged)).y + 1)); }
          if (((Cell) blue.get(bluechanged)).x + 1 >= 0 && ((Cell) blue.get(bluechanged)).x + 1 <= 7 && ((Cell) blue.get(bluechanged)).y - 1 >= 0 && ((Cell) blue.get(bluechanged)).y - 1 <= 7)
          { red.add(new Cell(((Cell) blue.get(bluechanged)).x + 1, ((Cell) blue.get(bluechanged)).y - 1)); }
          if (((Cell) blue.get(bluechanged)).x + 1 >= 0 && ((Cell) blue.get(bluechanged)).x + 1 <= 7 && ((Cell) blue.get(bluechanged)).y + 1 >= 0 && ((Cell) blue.get(bluechanged)).y + 1 <= 7)
          { red.add(new Cell(((Cell) blue.get(bluechanged)).x + 1, ((Cell) blue.get(bluechanged)).y + 1)); }
        } else {
          if (GameWorld.getInstance().getTile(((Cell) blue.get(bluechanged)).x, ((Cell) blue.get(bluechanged)).y).isHidden()) {
            GameWorld.getInstance().getTile(((Cell) blue.get(bluechanged)).x, ((Cell) blue.get(bluechanged)).y).row = (int)(300.0F * i);
            // This scans all of blue, not just the current cell. Each hidden tile in blue repeats
            // the scan, so a qualifying cell can reach yellow once per hidden tile.
            for (int m = 0; m < blue.size(); m++) {
              if (GameWorld.getInstance().getTile(((Cell) blue.get(m)).x, ((Cell) blue.get(m)).y).getType().equals(Square.typeOf(GameWorld.getInstance().getTile(((Cell) blue.get(m)).x, ((Cell) blue.get(m)).y).column))) {
                yellow.add(new Cell(((Cell) blue.get(m)).x, ((Cell) blue.get(m)).y));
              }
            }
          }
        }
      } else {
        // Selected wins over checked when a tile is both, so such a tile gets its row y and never
        // its column x.
        GameWorld.getInstance().getTile(((Cell) blue.get(bluechanged)).x, ((Cell) blue.get(bluechanged)).y).row = (int)(200.0F * i);
        if (GameWorld.getInstance().getTile(((Cell) blue.get(bluechanged)).x, ((Cell) blue.get(bluechanged)).y).isSelected()) {
          for (int m = 0; m < 8; m++) {
            searched.add(new Cell(m, ((Cell) blue.get(bluechanged)).y));
          }
        }
        else if (GameWorld.getInstance().getTile(((Cell) blue.get(bluechanged)).x, ((Cell) blue.get(bluechanged)).y).isChecked()) {
          for (int m = 0; m < 8; m++) {
            searched.add(new Cell(((Cell) blue.get(bluechanged)).x, m));
          }
        }
      }
    }
    // This runs only after the loop, because the loop reads blue by index the whole time.
    filterMatch(blue, 2);
  }

  /**
   * Combo levels 1 and below play nothing, and level 5 and above all share the same effect.
   */
  public void playComboSound(MultipleMatch matches) {
    // sound effects 6 to 9 for combo levels 2 to 5 and above
    if (this.comboLevel != 1) {
      if (this.comboLevel == 2) {
        AudioManager audioManager = GameApp.instance.services.audioManager;
        AudioManager.effects.play(6);
      }
      else if (this.comboLevel == 3) {
        AudioManager audioManager = GameApp.instance.services.audioManager;
        AudioManager.effects.play(7);
      }
      else if (this.comboLevel == 4) {
        AudioManager audioManager = GameApp.instance.services.audioManager;
        AudioManager.effects.play(8);
      }
      else if (this.comboLevel >= 5) {
        AudioManager audioManager = GameApp.instance.services.audioManager;
        AudioManager.effects.play(9);
      }
    }
  }

  public boolean exitPopupShown;
  float animTimer;

  /**
   * Counts down one unit per second while the revive popup is up. All three guards must hold: a
   * label exists, isGameOver is true and countdownRunning is true.
   */
  public void updateCountdown() {
    if (this.countLabel == null || !isGameOver)
      return;
    if (!this.countdownRunning) return;

    animTimer = Gdx.graphics.getDeltaTime() + animTimer;
    if (this.animTimer > 1.0F) {
      // Resetting to zero rather than subtracting 1 drops the frame overshoot, so each tick lasts
      // slightly over a second.
      this.animTimer = 0.0F;
      this.comboCount2--;
      // The lose panel opens when the count passes zero, not when it reaches zero. Starting from
      // 5, this takes about six ticks. hideRevivePopup clears isGameOver, so later calls return at
      // once.
      if (this.comboCount2 < 0) {
        MathUtils.random(1, 2);
        hideRevivePopup();
        openLosePanel();
      }
      // On the tick that opens the lose panel, this still writes -1 to the label.
      this.countLabel.setText("" + this.comboCount2);
    }
  }

  public void showRevivePopup() {
    // This must be set for updateCountdown to start ticking.
    isGameOver = true;

    CompositeItem revive = this.sceneLoader.getRoot().getCompositeById("revive");
    initRevive(revive);
    SceneUtils.centerItem(revive);
    ActionEffects.popInCentered(revive);
    this.sceneLoader.getRoot().setLayerVisibilty("revive", true);
    this.sceneLoader.getRoot().setLayerLock("revive", false);
    lockGameUi();

    OverlayManager.showOverlayFading(this.sceneLoader.getRoot(), revive, 0.0F, 0.5F, 0.2F);
  }

  public void hideRevivePopup() {
    // Clearing this stops the countdown in updateCountdown.
    isGameOver = false;

    ActionEffects.popOutGroupLayer(this.sceneLoader.getRoot().getCompositeById("revive"), "revive", this.sceneLoader);
    unlockGameUi();
    OverlayManager.fadeAndRemove(0.0F, 0.2F);
  }

  public void hideExitPopup() {
    this.exitPopupShown = false;

    ActionEffects.popOutGroupLayer(this.sceneLoader.getRoot().getCompositeById("exitrankyes"), "exityespopup", this.sceneLoader);
    // Both layers are unlocked here, since either may be locked while the exit popup is shown.
    this.sceneLoader.getRoot().setLayerLock("game_ui", false);
    this.sceneLoader.getRoot().setLayerLock("pause", false);
  }

  public void bindExitPopupButtons() {
    CompositeItem exitPopup = this.sceneLoader.getRoot().getCompositeById("exitrankyes");

    SimpleButtonScript.selfInit(exitPopup.getCompositeById("bn_exitrankyes"))
      .addListener(new StageRankClickListener(this));
    SimpleButtonScript.selfInit(exitPopup.getCompositeById("bn_exitrankno"))
      .addListener(new StageCloseClickListener(this));
  }

  boolean bonusEnabled;
  public int bonusCount3;
  public boolean levelFinished2;

  ImageItem[] starImages;
  boolean isPlaced;
  public boolean isPaused2;
  public boolean clearingBoard;
  boolean isFalling;
  int buyPopupTimer;
  CompositeItem helpPopup;
  float helpImageX;
  float helpImageY;
  RevealActor bonusActor;
  public boolean countdownRunning;
  public boolean finished;

  public void showNoStepPopup() {
    this.finished = true;

    CompositeItem score = this.sceneLoader.getRoot().getCompositeById("nostep");
    SceneUtils.centerItem(score);
    ActionEffects.popInCentered(score);
    this.sceneLoader.getRoot().setLayerVisibilty("nostep", true);
    this.sceneLoader.getRoot().setLayerLock("nostep", false);
  }

  public void hideNoStepPopup() {
    this.finished = false;

    ActionEffects.popOutGroupLayer(this.sceneLoader.getRoot().getCompositeById("nostep"), "nostep", this.sceneLoader);
  }

  float noStepTimer;

  /**
   * Closes the no-step popup about one second after it opens. hideNoStepPopup clears finished, so
   * the timer stops on its own.
   */
  public void updateNoStepTimer() {
    if (this.finished) {
      this.noStepTimer += Gdx.graphics.getDeltaTime();
      if (this.noStepTimer > 1.0F) {
        this.noStepTimer = 0.0F;
        hideNoStepPopup();
      }
    }
  }

  /**
   * Does nothing until showHelpPopup has built helpPopup. Every show builds a new popup, so the
   * listeners must be bound again after each show. Binding twice on the same popup adds duplicate
   * listeners.
   */
  public void bindHelpButtons() {
    if (this.helpPopup != null) {
      CompositeItem helpPopup = this.helpPopup;
      CompositeItem clickArea = helpPopup.getCompositeById("clickarea");
      clickArea.addListener(new HelpSwipeListener(this, helpPopup, clickArea));
      SimpleButtonScript.selfInit(helpPopup.getCompositeById("bn_exithelp"))
        .addListener(new HelpExitClickListener(this));
      SimpleButtonScript.selfInit(helpPopup.getCompositeById("helpsct_right"))
        .addListener(new HelpRightClickListener(this));
      SimpleButtonScript.selfInit(helpPopup.getCompositeById("helpsct_left"))
        .addListener(new HelpLeftClickListener(this));
    }
  }

  String[] helpTitles;
  String[] helpTexts;
  String[] helpImageNames;
  public boolean helpShown;

  public void showHelpPopup() {
    this.sceneLoader.getRoot().getCompositeById("help").setPosition(0.0F, 0.0F);

    // Old children are removed first, so opening help again does not stack popups.
    this.sceneLoader.getRoot().getCompositeById("help").clearChildren();

    this.helpPopup = this.sceneLoader.getLibraryAsActor("helppopup");
    centerItem(this.helpPopup);

    this.helpPopup.setPosition(10.0F, this.helpPopup.getY());

    updateHelpArrows();

    this.sceneLoader.getRoot().getCompositeById("help").addActor(this.helpPopup);

    // bonusCount3 is the current page and must be a valid index into helpTitles and helpTexts.
    setTipsMode(this.helpPopup.getCompositeById("helppopup01"), this.helpTitles[this.bonusCount3], "tecsp", this.helpTexts[this.bonusCount3]);

    this.helpPopup.getCompositeById("clickarea").getCompositeById("img").setTouchable(Touchable.disabled);

    CompositeItem img = this.helpPopup.getCompositeById("clickarea").getCompositeById("img");
    this.helpImageX = img.getX();
    this.helpImageY = img.getY();

    // Shifts the strip of page images left by one screen offset per page, so page bonusCount3
    // shows through the clipped click area.
    img.setPosition(this.helpImageX - this.bonusCount3 * ScreenConstants.viewOffsetX, this.helpImageY);

    // The click area is clipped to the size of its first child, which is then hidden. That child
    // must be an Image9patchItem.
    Image9patchItem helpBackground = (Image9patchItem)this.helpPopup.getCompositeById("clickarea").getChildren().get(0);

    this.helpPopup.getCompositeById("clickarea")
      .setScissors(0.0F, 0.0F, helpBackground.getWidth(), helpBackground.getHeight());

    helpBackground.setVisible(false);

    byte[] counts = { 1, 2, 2, 2, 2, 4, 1 };

    String[][] tree = {
      { "helppic01" }, 
      { "helppic01" }, 
      { "helppic01" }, 
      { "helppic01" }, 
      { "helppic01" }, 
      { "helppic01" }, 
      { "helppic01" }, 
      { "helppic01" } };

    int[][] labels = { 
      new int[1], new int[] { 1 }, new int[] { 2 }, new int[] { 3 }, new int[] { 4 }, new int[] { 5 }, new int[] { 6 }, new int[] { 7 } };

    // The loop runs over all eight entries of tree, so helpImageNames needs at least eight names.
    // labels[i][0] equals i.
    for (int i = 0; i < tree.length; i++) {
      CompositeItem scene = this.helpPopup.getCompositeById("clickarea")
        .getCompositeById("img").getCompositeById(this.helpImageNames[i]);

      for (int j = 0; j < tree[i].length; j++) {
        hideNinePatch(scene, tree[i][j], labels[i][j]);
      }
    }
  }

  public void hideHelpPopup() {
    this.helpShown = false;

    ActionEffects.popOutGroupLayer(this.helpPopup, "helppopup", this.sceneLoader);
    // Listeners are dropped, but the popup is rebuilt on the next show anyway.
    this.helpPopup.clearListeners();
    unlockGameUi();
    this.sceneLoader.getRoot().setLayerLock("pause", false);
  }

  /**
   * The right arrow hides on page 6 and the left arrow on page 1. Any other page shows both
   * arrows.
   */
  public void updateHelpArrows() {
    if (this.bonusCount3 == 6)
    { this.helpPopup.getCompositeById("helpsct_right").setVisible(false); }
    else { this.helpPopup.getCompositeById("helpsct_right").setVisible(true); }

    if (this.bonusCount3 == 1)
    { this.helpPopup.getCompositeById("helpsct_left").setVisible(false); }
    else { this.helpPopup.getCompositeById("helpsct_left").setVisible(true); }
  }

  public void hideHelpArrows() {
    this.helpPopup.getCompositeById("helpsct_right").setVisible(false);
    this.helpPopup.getCompositeById("helpsct_left").setVisible(false);
    this.helpPopup.getCompositeById("bn_exithelp").setVisible(false);
  }

  public void showNoTouchPopup() {
    this.levelFinished2 = true;

    CompositeItem score = this.sceneLoader.getRoot().getCompositeById("notouch");
    SceneUtils.centerItem(score);
    ActionEffects.popInCentered(score);
    this.sceneLoader.getRoot().setLayerVisibilty("notouch", true);
    this.sceneLoader.getRoot().setLayerLock("notouch", false);
    // game_ui is locked here, so the buttons on the no-touch popup stay usable while the board
    // does not.
    this.sceneLoader.getRoot().setLayerLock("game_ui", true);
    lockGameUi();

    OverlayManager.showOverlayFading(this.sceneLoader.getRoot(), score, 0.0F, 0.5F, 0.2F);
  }

  public void hideNoTouchPopup() {
    this.levelFinished2 = false;

    ActionEffects.popOutGroupLayer(this.sceneLoader.getRoot().getCompositeById("notouch"), "notouch", this.sceneLoader);
    unlockGameUi();
    OverlayManager.fadeAndRemove(0.0F, 0.2F);
  }

  public void bindBuyButton() {
    CompositeItem score = this.sceneLoader.getRoot().getCompositeById("notouch");

    SimpleButtonScript.selfInit(score.getCompositeById("bn_buyyes"))
      .addListener(new StageOptionClickListener(this));
  }

  public void lockGameUi() {
    this.sceneLoader.getRoot().setLayerLock("game_ui", true);
  }

  public void unlockGameUi() {
    this.sceneLoader.getRoot().setLayerLock("game_ui", false);
  }

  OffsetImage backdrop;
  RevealActor hintOverlay;
  boolean steppingenabled;
  int comboCount2;
  LabelItem countLabel;
  float countdownTimer;
  int bonusCount4;
}
