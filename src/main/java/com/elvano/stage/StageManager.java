/*
 * Builds and holds one instance of each stage the game uses, and publishes itself through the
 * static instance field so other code can reach those stages.
 */
package com.elvano.stage;

import com.elvano.screen.SplashScreen;
import com.elvano.layout.ScaledResourceManager;

public class StageManager {
  public static StageManager instance;
  private StageTimerView stageView;
  private MainStage uiStage;
  private GameStage gameStage;
  private ShopScreen shopStage;
  private ManhuaStage manhuaStage;
  private WardrobeStage wardrobeStage;

  public StageManager() {
    // instance is set before initStages runs, so it already points at this manager while the
    // stages are being constructed.
    StageManager.instance = this;

    initStages();
  }

  public StageTimerView getStageView() {
    return stageView;
  }

  public MainStage getUiStage() {
    return uiStage;
  }

  public GameStage getGameStage() {
    return gameStage;
  }

  public ShopScreen getShopStage() {
    return shopStage;
  }

  public ManhuaStage getManhuaStage() {
    return manhuaStage;
  }

  public WardrobeStage getWardrobeStage() {
    return wardrobeStage;
  }

  public ScaledResourceManager assets;

  public void initStages() {

    assets = new ScaledResourceManager();
    // Resolution setup runs before any stage is built; five of the stages receive this same
    // resource manager, and all six share SplashScreen's sprite batch.
    assets.initResolution();

    uiStage = new MainStage(assets, SplashScreen.spriteBatch);

    gameStage = new GameStage(assets, SplashScreen.spriteBatch);

    shopStage = new ShopScreen(assets, SplashScreen.spriteBatch);

    stageView = new StageTimerView(SplashScreen.spriteBatch);

    manhuaStage = new ManhuaStage(assets, SplashScreen.spriteBatch);

    wardrobeStage = new WardrobeStage(assets, SplashScreen.spriteBatch);

  }

}
