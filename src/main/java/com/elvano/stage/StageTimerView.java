package com.elvano.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.elvano.game.MainGame;
import com.elvano.layout.ScreenConstants;

/**
 * Counts frame time and loads nextScreen once, about a third of a second after construction or
 * reset().
 */
public class StageTimerView extends BaseStage {
  com.elvano.screen.BaseScreen nextScreen;
  boolean triggered = false;
  float elapsed = 0;

  float timeScale = 1;

  public StageTimerView(Batch batch) {
    super(new StretchViewport(ScreenConstants.designWidth,
        ScreenConstants.designHeight), batch);

    setup();
  }

  public void setup() {

  }

  @Override
  public void act() {
    super.act(Gdx.graphics.getDeltaTime());
    updateTimer();
  }

  /**
   * Rearms the one-shot load.
   */
  public void reset() {
    elapsed = 0;
    triggered = false;
  }

  public void updateTimer() {
    elapsed += Gdx.graphics.getDeltaTime();

    // after 0.33 s the screen is handed to the game once until reset()
    if (elapsed > 0.33f && !triggered) {
      triggered = true;

      // Uses whatever nextScreen holds when the delay ends.
      MainGame.instance.setScreen(nextScreen);

      // The count restarts, but triggered still blocks another load until reset().
      elapsed = 0f;

    }

  }

  @Override
  public void dispose() {
    super.dispose();
    getRoot().clear();
  }

}
