/*
 * Runnable with the same steps as HideLayerAction: it hides and then locks a named layer on the
 * scene root. ActionEffects.popOutGroupLayer runs it after the group shrinks.
 */
package com.elvano.layout;

import com.uwsoft.editor.renderer.SceneLoader;

class HideSceneLayerAction implements Runnable {
    private final SceneLoader sceneLoader;
    private final String layerName;

    HideSceneLayerAction(final SceneLoader sceneLoader, String layerName) {
        this.sceneLoader = sceneLoader;
        this.layerName = layerName;
    }

    @Override
    public void run() {
        sceneLoader.getRoot().setLayerVisibilty(layerName, false);
        sceneLoader.getRoot().setLayerLock(layerName, true);
    }
}
