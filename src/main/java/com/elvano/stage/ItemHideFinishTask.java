/*
 * Runnable scheduled by ItemHideClickListener after its delay; it reaches the stage through the
 * listener and calls onItemLayerHidden.
 */
package com.elvano.stage;

// 道具隐藏动作结束后调用onItemLayerHidden()的任务
class ItemHideFinishTask implements Runnable {
    final ItemHideClickListener listener;
    
    ItemHideFinishTask(ItemHideClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.stage.onItemLayerHidden();
    }
}
