package com.elvano.stage;

import com.elvano.screen.SplashScreen;
import com.elvano.layout.ScaledResourceManager;

public class StageManager {
  public static StageManager instance;
  private StageTimerView stageView;
  private MainStage uiStage;
  private GameStage gameStage;
  private ShopScreen dialogStage;
  private ManhuaStage effects;
  private WardrobeStage wardrobeStage;

  public StageManager() {
    // Each new manager replaces the static instance and builds all stages at once.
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

  public ShopScreen getDialogStage() {
    return dialogStage;
  }

  public ManhuaStage getEffects() {
    return effects;
  }

  public WardrobeStage getWardrobeStage() {
    return wardrobeStage;
  }

  public ScaledResourceManager assets;

  public void initStages() {

    // The resolution is set up before the stages that take these assets are built. All stages
    // share SplashScreen.spriteBatch, so it must exist first.
    assets = new ScaledResourceManager();
    assets.initResolution();

    uiStage = new MainStage(assets, SplashScreen.spriteBatch);

    gameStage = new GameStage(assets, SplashScreen.spriteBatch);

    dialogStage = new ShopScreen(assets, SplashScreen.spriteBatch);

    stageView = new StageTimerView(SplashScreen.spriteBatch);

    effects = new ManhuaStage(assets, SplashScreen.spriteBatch);

    wardrobeStage = new WardrobeStage(assets, SplashScreen.spriteBatch);

  }

}
