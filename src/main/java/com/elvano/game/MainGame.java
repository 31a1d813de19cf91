/*
 * Starts the libGDX application and handles the back key. create() builds the screen holder, input
 * multiplexer, resource loader and save manager, publishes them through static fields, then starts
 * a transition to the loading screen. pause() and resume() stop the VitalityTimer and refresh it
 * from the clock around lifecycle changes. handleBackKey() reads static flags on the guide, main,
 * game and shop stages and acts on at most one pending panel per call. When no panel is open it
 * pauses the game or leaves the shop's gift mode.
 */
package com.elvano.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.elvano.data.SaveManager;
import com.elvano.layout.GameCallback;
import com.elvano.layout.GameInputMultiplexer;
import com.elvano.layout.VitalityTimer;
import com.elvano.logic.ResourceLoader;
import com.elvano.logic.TeachGuide;
import com.elvano.screen.ScreenHolder;
import com.elvano.screen.TransitionGame;
import com.elvano.stage.GameStage;
import com.elvano.stage.MainStage;
import com.elvano.stage.ShopScreen;
import com.elvano.stage.StageManager;

/**
 * Entry point that owns the static singletons. The static getters return null until create() has run.
 */
public class MainGame extends TransitionGame {

    /**
     * Assigned in create() and then used by create() to start the first transition; it is null
     * before create() runs.
     */
    public static MainGame instance;
    public static boolean autoPlayEnabled = false;
    
    /**
     * Installed as Gdx.input's processor in create(), so input reaches only the processors added
     * to this multiplexer.
     */
    private static InputMultiplexer inputMultiplexer;
    private static ResourceLoader resourceLoader;    
    
    public ScreenHolder screens;
    public SaveManager saveManager;
    
    public static GameCallback callback;
    /**
     * Gates logStep; while false, startTime keeps its last value.
     */
    public static boolean statsEnabled = true;
    /**
     * Millisecond timestamp from the last logStep call made while statsEnabled was true.
     */
    public static long startTime = 0;

    // Only records the timestamp; the label is not used.
    public static void logStep(String label, long currentMs) {
        if (statsEnabled) {
            startTime = currentMs;
        }
    }

    public static InputMultiplexer getInputMultiplexer() {
        return inputMultiplexer;
    }

    public static ResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    @Override
    public void create() {
        logStep("\u6e38\u620f\u5165\u53e3\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01  \u521d\u59cb\u5316\u6700\u521d\u6570\u636e\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01", System.currentTimeMillis());
        
        // 3 is libGDX's debug level, so debug, info and error messages are all printed.
        Gdx.app.setLogLevel(3);
        // Must be set before the final transition, which reaches the screens through
        // MainGame.instance rather than this.
        instance = this;
        screens = new ScreenHolder(this);

        // Created before the setInputProcessor call below, which installs it through the getter.
        inputMultiplexer = new GameInputMultiplexer();
        Gdx.input.setInputProcessor(getInputMultiplexer());

        resourceLoader = new ResourceLoader();
        saveManager = new SaveManager();
        
        // Passing startTime as the time stores the value it already holds, so this call records no
        // new timestamp.
        logStep("\u5bfc\u6f14\u7c7b  \u76d1\u542c\u7c7b  \u8d44\u6e90\u7ba1\u7406\u7c7b  \u821e\u53f0\u7ba1\u7406\u7c7b   \u5b58\u6863\u7c7b  \u5b9e\u4f8b\u5b8c\u6210    \u51c6\u5907\u5207\u6362\u5c4f\u5e55\uff01\uff01\uff01", startTime);
        // Must stay last, since the target screen comes from screens.
        MainGame.instance.startTransition(MainGame.instance.screens.loading, null);      
    }

    @Override
    public void pause() {
        super.pause();
        // Runs after super.pause(), so the current screen pauses first; resume() calls
        // VitalityTimer.updateFromClock as the counterpart.
        VitalityTimer.pause();
    }

    @Override
    public void resume() {
        super.resume();
        VitalityTimer.updateFromClock();
    }
    
	  /**
	   * Returns true only when the main stage is in guide mode with no pending panel, or when none
	   * of the stage flags is set. In every other case it returns false, including when the guard
	   * rejects the press and when a panel was closed.
	   */
	  public boolean handleBackKey() {
	        boolean hasNoPopup = false;
	        
	        // The press passes only when TeachGuide.state is 99, both stages exist, UI touch is
	        // enabled and the manhua stage is inactive. The || order makes each null check run
	        // before the getter it protects.
	        if (TeachGuide.state != 99 || 
	            StageManager.instance == null || 
	            StageManager.instance.getUiStage() == null || 
	            StageManager.instance.getManhuaStage() == null ||
	            StageManager.instance.getUiStage().touchDisabled ||
	            StageManager.instance.getManhuaStage().isActive) { return hasNoPopup; }
	        
	        // The branches are tried in this order, so guide mode wins over the game and shop
	        // flags. Inside each branch the first pending flag is handled and later ones wait for
	        // the next press.
	        if (MainStage.guideActive) {
	            if (StageManager.instance.getUiStage().reviveReady) {
	            	StageManager.instance.getUiStage().closeVitPanel();
	            } else if (StageManager.instance.getUiStage().rewardReady) {
	            	StageManager.instance.getUiStage().closeStarPanel();
	            } else if (StageManager.instance.getUiStage().levelEndPending) {
	            	StageManager.instance.getUiStage().closeLevelEnd();
	            	StageManager.instance.getUiStage().showLevelEnd();
	            } else if (StageManager.instance.getUiStage().tipPending) {
	            	StageManager.instance.getUiStage().closeTip();
	            } else if (StageManager.instance.getUiStage().shopPending) {
	            	StageManager.instance.getUiStage().openShop();
	            } else if (StageManager.instance.getUiStage().helpPending) {
	            	StageManager.instance.getUiStage().showHelp();
	            } else if (StageManager.instance.getUiStage().exitPending) {
	            	StageManager.instance.getUiStage().showExit();
	            } else if (StageManager.instance.getUiStage().guidePending) {
	            	StageManager.instance.getUiStage().showGuide();
	            } else if (StageManager.instance.getUiStage().purchasePending) {
	            	StageManager.instance.getUiStage().closeGoddessOffer();
	            } else if (StageManager.instance.getUiStage().rankPending) {
	            	StageManager.instance.getUiStage().hideRankTips();
		            StageManager.instance.getUiStage().showRankTips();
	            } else if (StageManager.instance.getUiStage().dailyPending) {
	            	StageManager.instance.getUiStage().showDaily();
	            } else {
	                hasNoPopup = true;
	            }
	        } 
	        else if (GameStage.bonusApplied) {
	            // The press is ignored while initialized2 is set, the board is locked or the game
	            // has not started. Once the game is over, only the buy popup can still be closed.
	            if (GameStage.initialized2 == false && !StageManager.instance.getGameStage().boardLocked  &&  GameStage.isStarted) {
	                if (StageManager.instance.getGameStage().buyPopupShown) {
	                    StageManager.instance.getGameStage().hideBuyPopup();
	                }
	                else if (!GameStage.isGameOver) {
	                    if (StageManager.instance.getGameStage().exitPopupShown) {
	                    	StageManager.instance.getGameStage().hideExitPopup();
	                    } else if (StageManager.instance.getGameStage().helpShown) {
	                    	StageManager.instance.getGameStage().hideHelpPopup();
	                    } else if (StageManager.instance.getGameStage().pausePanelShown) {
	                    	StageManager.instance.getGameStage().resumeGame();
	                    } else if (StageManager.instance.getGameStage().noTouchPopupShown) {
	                    	StageManager.instance.getGameStage().hideNoTouchPopup();
	                    } else if (StageManager.instance.getGameStage().losePanelShown) {
	                    	StageManager.instance.getGameStage().restartGame();
	                    } else {
	                        // In shop mode, an open popup or shortage popup is closed and gift
	                        // mode is left. Each early return skips pauseGame, and when none of
	                        // these is open, execution falls through to pause the game.
	                        if (ShopScreen.shopMode) {
	                            if (StageManager.instance.getShopStage().popupShown) {
	                            	StageManager.instance.getShopStage().closePopup();
	                            	StageManager.instance.getShopStage().exitGiftMode();
	                                return hasNoPopup;
	                            }
	                            if (StageManager.instance.getShopStage().shortagePopupShown) {
	                            	StageManager.instance.getShopStage().closeShortagePopup();
	                            	StageManager.instance.getShopStage().exitGiftMode();
	                                return hasNoPopup;
	                            }
	                            if (StageManager.instance.getShopStage().giftModeShown) {
	                            	StageManager.instance.getShopStage().exitGiftMode();
	                                return hasNoPopup;
	                            }
	                        }
	                        StageManager.instance.getGameStage().pauseGame();
	                    }
	                }
	            }
	        } else if (ShopScreen.ready) {
	            // Popups are closed in the order shortage, confirm, buy result, general. With none
	            // open, the press goes to handleModeAction.
	            if (StageManager.instance.getShopStage().shortagePopupShown) {
	                StageManager.instance.getShopStage().closeShortagePopup();
	            } else if (StageManager.instance.getShopStage().confirmShown) {
	                StageManager.instance.getShopStage().hideConfirm();
	            } else if (StageManager.instance.getShopStage().resultShown) {
	                StageManager.instance.getShopStage().hideBuyResult();
	            } else if (StageManager.instance.getShopStage().popupShown) {
	                StageManager.instance.getShopStage().closePopup();
	            } else {
	            	StageManager.instance.getShopStage().handleModeAction();
	            }
	        } else {
	            // No stage flag is set, so nothing is handled and the caller gets true.
	            hasNoPopup = true;
	        }

	        return hasNoPopup;
	    }
}
