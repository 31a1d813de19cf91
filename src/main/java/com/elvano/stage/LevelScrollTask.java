/*
 * Scrolls the map to the stage's current level point once GameData.levelIndex is at least level
 * minus one. The y target is half the design height minus currentLevelY.
 */
package com.elvano.stage;

import com.elvano.data.GameData;
import com.elvano.layout.ScreenConstants;

// 已到达该关卡时，将地图滚动到当前关卡位置
class LevelScrollTask implements Runnable {
    private final int level;
    final MainStage stage;
    
    LevelScrollTask(MainStage stage, int level) {
        this.stage = stage;
        this.level = level;
    }
    
    @Override
    public void run() {
        if (GameData.levelIndex >= level - 1) {
            stage.scrollTo((int) stage.currentLevelX, 
                    (int)(ScreenConstants.designHeight / 2 - stage.currentLevelY), 
                    true);
        }
    }
}
