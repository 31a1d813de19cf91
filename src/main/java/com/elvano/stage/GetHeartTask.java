/*
 * Starts the level at GameData.levelIndex. It sets the board level, stops music, lets the stage
 * prepare, builds and initializes a new GameWorld, fades the overlay, switches to the pausable
 * screen and unlocks the rankstart and Default layers. Outside autoplay it reports the level start
 * and, for each set unlock flag, one purchase and one use of the matching item.
 */
package com.elvano.stage;

import com.elvano.data.GameData;
import com.elvano.game.MainGame;
import com.elvano.layout.OverlayManager;
import com.elvano.logic.BoardLogic;
import com.elvano.logic.GameWorld;
import com.elvano.screen.SplashScreen;

// 开始当前关卡的任务
class GetHeartTask implements Runnable {
    final MainStage stage;
    
    GetHeartTask(MainStage stage) {
        this.stage = stage;
    }
    
    @Override
    public void run() {
        BoardLogic.setLevel(GameData.levelIndex);
        
        SplashScreen.soundManager.stopMusic(0);
        System.out.println("addgetheart");
        
        stage.prepareLevel();
        
        GameWorld world = new GameWorld();
        world.initialize();
        
        OverlayManager.fadeAndRemove(0.0f, 0.2f);
        
        MainGame.instance.setScreen(MainGame.instance.screens.pausable);
        
        stage.sceneLoader.getRoot().setLayerLock("rankstart", false);
        stage.sceneLoader.getRoot().setLayerLock("Default", false);
        
        // 非自动游戏模式下记录关卡开始
        if (!MainGame.autoPlayEnabled) {
            // Reported names are 1-based: levelIndex 4 is reported as "rank5".
            MainGame.callback.reportLevelStarted("rank" + (GameData.levelIndex + 1));
        }
        
        // 记录已选用的道具
        String[] unlockSounds = {"skillPowerUp", "addStep5", "twoSuperGem"};
        for (int i = 0; i < GameData.unlockFlags.length; i++) {
            if (GameData.unlockFlags[i] && !MainGame.autoPlayEnabled) {
                MainGame.callback.reportItemBought(unlockSounds[i], 1, 0.0f);
                MainGame.callback.reportItemUsed(unlockSounds[i], 1, 0.0f);
            }
        }
    }
}
