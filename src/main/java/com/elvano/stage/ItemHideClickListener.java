/*
 * Click listener for the item-hide button. While stage.inputLocked is false, a release plays a
 * sound, hides the item layer, and after a one-second delay runs ItemHideFinishTask, which calls
 * stage.onItemLayerHidden.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.elvano.screen.SplashScreen;

// 道具隐藏按钮点击监听器
class ItemHideClickListener extends ClickListener {
    private final CompositeItem item;
    final MainStage stage;
    
    ItemHideClickListener(MainStage stage, CompositeItem item) {
        this.stage = stage;
        this.item = item;
    }
    
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning false while locked means the ClickListener never registers the press, so no
        // click is reported for that touch.
        return (this.stage.inputLocked) ? false : super.touchDown(event, x, y, pointer, button);
    }
    
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (!this.stage.inputLocked) {
            SplashScreen.soundManager.playSound(0);
            
            // 隐藏道具层
            this.stage.hideItemLayer();
            
            // Clearing first drops any delayed finish still pending from an earlier tap, so only
            // the latest tap's sequence runs.
            item.clearActions();
            item.addAction(Actions.sequence(
                Actions.delay(1.0f), 
                Actions.run(new ItemHideFinishTask(this)) // 最后调用MainStage.onItemLayerHidden()
            ));
        }
        super.touchUp(event, x, y, pointer, button);
    }
    
}
