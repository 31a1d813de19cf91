/*
 * Queues scene2d scale animations: a squash-and-stretch pulse, overshooting pop-ins, and pop-outs
 * that shrink to zero and then run a Runnable that hides a named layer. Each helper sets the
 * origin first, because scaleTo scales about it. The layer is hidden only after the shrink
 * completes.
 */
package com.elvano.layout;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.actor.CompositeItem;

public class ActionEffects {
	/**
	 * juicy animation 通过比例放大并弹回原大小从而实现 juicy 效果
	 * 
	 * @param actor
	 */
	public static void pulse(Actor actor) { 
		// Seven 0.07 s steps (0.49 s in all) swap which axis is larger with a shrinking swing and
		// end at 1×1. Existing actions are not cleared, so this stacks on top of them.
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
		actor.addAction(Actions.sequence(
				Actions.scaleTo(0.94f, 1.07f, 0.07f), 
				Actions.scaleTo(1.08f, 0.93f, 0.07f),
				Actions.scaleTo(0.95f, 1.04f, 0.07f), 
				Actions.scaleTo(1.07f, 0.95f, 0.07f),
				Actions.scaleTo(0.97f, 1.02f, 0.07f), 
				Actions.scaleTo(1.015f, 0.98f, 0.07f),
				Actions.scaleTo(1f, 1f, 0.07f)));
	}
	
	public static void pulseFor(Actor actor,float time){
		actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
		// Finishes time + 0.49 s after the call.
		actor.addAction(Actions.sequence(Actions.delay(time),
				Actions.scaleTo(0.94f, 1.07f, 0.07f), 
				Actions.scaleTo(1.08f, 0.93f, 0.07f),
				Actions.scaleTo(0.95f, 1.04f, 0.07f), 
				Actions.scaleTo(1.07f, 0.95f, 0.07f),
				Actions.scaleTo(0.97f, 1.02f, 0.07f), 
				Actions.scaleTo(1.015f, 0.98f, 0.07f),
				Actions.scaleTo(1f, 1f, 0.07f)));
	}
	
	public static void setCenterOrigin(Group group) {
		group.setOrigin(group.getWidth() / 2f, group.getHeight() / 2f);
	}

	public static void popIn(Group actor, float x, float y,
			float originX, float originY) {
		// Clearing first stops a running pop-out. From scale 0 the group overshoots to 1.1, dips
		// to 0.98, rises to 1.03 and rests at 1.0 over 0.3 s.
		actor.clearActions();
		actor.setScale(0.0f);
		actor.setPosition(x, y);
		actor.setOrigin(originX, originY);
		actor.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1f),
				Actions.scaleTo(0.98f, 0.98f, 0.05f),
				Actions.scaleTo(1.03f, 1.03f, 0.05f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
	}

	public static void popOutGroupLayer(Group group, String layer,
			final SceneLoader sceneLoader) {
		// Hides the layer on the scene root; the group itself stays at scale 0.
		setCenterOrigin(group);
		group.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, 0.2f),
				Actions.run(new HideSceneLayerAction(sceneLoader, layer))));
	}

	public static void popOutItem(CompositeItem item, float x, float y,
			String layer, final SceneLoader sceneLoader) {
		item.clearActions();
		// x and y set the scaling origin, not the item's position.
		item.setOrigin(x, y);
		item.addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.3f),
				Actions.run(new HideLayerAction(sceneLoader, layer))));
	}

	public static void popOutCompositeLayer(CompositeItem item,
			String layerName) {
		setCenterOrigin(item);
		// Hides a layer inside this item, not on the scene root.
		item.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, 0.2f),
				Actions.run(new LockLayerAction(item, layerName))));
	}
    
    public static void popInCentered(Group group) {
        group.clearActions();
        group.setScale(0.0f);
        setCenterOrigin(group);
        group.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.1f),
                        Actions.scaleTo(0.98f, 0.98f, 0.05f),
                        Actions.scaleTo(1.03f, 1.03f, 0.05f), Actions.scaleTo(1.0f, 1.0f, 0.1f)));
    }


}
