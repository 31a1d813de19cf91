/*
 * Shifts the item 1080 pixels right of its current x, keeping its y, then hides the scene's item
 * layer.
 */
package com.elvano.stage;

import com.uwsoft.editor.renderer.actor.CompositeItem;

// 滑出道具并隐藏道具层
class SlideItemOutTask implements Runnable {
    private final CompositeItem item;
    final MainStage stage;
    
    SlideItemOutTask(MainStage stage, CompositeItem item) {
        this.stage = stage;
        this.item = item;
    }
    
    @Override
    public void run() {
        // 道具向右移出1080像素
        item.setPosition(item.getX() + 1080.0F, item.getY());
        stage.sceneLoader.getRoot().setLayerVisibilty("item", false);
    }
}
