/*
 * Runnable that hides and then locks a named layer on the SceneLoader's root composite.
 * ActionEffects.popOutItem queues it to run once the item has shrunk to zero.
 */
package com.elvano.layout;

import com.uwsoft.editor.renderer.SceneLoader;

class HideLayerAction implements Runnable {
    private final SceneLoader sceneLoader;
    private final String layerName;

    HideLayerAction(final SceneLoader sceneLoader, String layerName) {
        this.sceneLoader = sceneLoader;
        this.layerName = layerName;
    }

    @Override
    public void run() {
        sceneLoader.getRoot().setLayerVisibilty(layerName, false);
        sceneLoader.getRoot().setLayerLock(layerName, true);
    }
}
