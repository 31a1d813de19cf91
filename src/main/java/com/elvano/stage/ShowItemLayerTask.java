/*
 * Makes the scene's item layer visible and unlocks it, undoing the hidden state set elsewhere.
 */
package com.elvano.stage;

// 显示道具层
class ShowItemLayerTask implements Runnable {
    final MainStage stage;
    
    ShowItemLayerTask(MainStage stage) {
        this.stage = stage;
    }
    
    @Override
    public void run() {
        stage.sceneLoader.getRoot().setLayerVisibilty("item", true);
        stage.sceneLoader.getRoot().setLayerLock("item", false);
    }
}
