/*
 * Calls stage.unlockLevel only if GameData.levelIndex is at least level - 1; for level 3, that
 * means levelIndex 2 or higher.
 */
package com.elvano.stage;

import com.elvano.data.GameData;

// 已到达该关卡时解锁关卡
class LevelUnlockTask implements Runnable {
    private final int level;
    final MainStage stage;
    
    LevelUnlockTask(MainStage stage, int level) {
        this.stage = stage;
        this.level = level;
    }
    
    @Override
    public void run() {
        if (GameData.levelIndex >= level - 1) {
            stage.unlockLevel();
        }
    }
}
