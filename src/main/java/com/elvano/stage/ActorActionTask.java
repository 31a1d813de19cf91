/*
 * Wraps a pulse animation on one composite item in a Runnable, so the effect plays whenever the
 * task is executed rather than when it is built.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.elvano.layout.ActionEffects;

// 对道具执行动画效果的任务
class ActorActionTask implements Runnable {
    private final CompositeItem item;
    final MainStage stage;
    
    ActorActionTask(MainStage stage, CompositeItem item) {
        this.stage = stage;
        this.item = item;
    }
    
    @Override
    public void run() {
        ActionEffects.pulse((Actor)item);
    }
}
