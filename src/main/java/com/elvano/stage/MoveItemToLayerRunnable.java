/*
 * Moves an item out of the "gameui" composite into panel 2, shifts it 200 units down, shows it and
 * starts the stage's pulse on it.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.uwsoft.editor.renderer.actor.CompositeItem;

class MoveItemToLayerRunnable implements Runnable {
	final GameStage stage;

    private final CompositeItem item;


	MoveItemToLayerRunnable(GameStage stage, CompositeItem item) {
		this.stage = stage;
		this.item = item;
	}

	public void run() {
        stage.sceneLoader.getRoot().getCompositeById("gameui").removeActor(this.item);
        stage.getPanel(2).addActor(this.item);
        // The coordinate values survive the reparent, so the shift is relative to them: an item at
        // y = 500 ends at y = 300.
        this.item.setPosition(this.item.getX(), this.item.getY() - 200.0F);
        this.item.setVisible(true);
        stage.pulse((Actor) this.item);
    }
}
