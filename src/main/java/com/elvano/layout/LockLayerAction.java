/*
 * Runnable that locks and then hides a named layer inside the given CompositeItem, not on the
 * scene root. ActionEffects.popOutCompositeLayer runs it after the shrink.
 */
package com.elvano.layout;

import com.uwsoft.editor.renderer.actor.CompositeItem;

class LockLayerAction implements Runnable {
    private final CompositeItem item;
    private final String layerName;

    LockLayerAction(final CompositeItem item, String layerName) {
        this.item = item;
        this.layerName = layerName;
    }

    @Override
    public void run() {
        item.setLayerLock(layerName, true);
        item.setLayerVisibilty(layerName, false);
    }
}
