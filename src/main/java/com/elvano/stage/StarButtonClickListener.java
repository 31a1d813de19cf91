/*
 * Click listener for the star button. Touches are refused while stage.inputLocked is set. A
 * release while unlocked plays sound 0, shows the star panel, marks the panel open and refreshes
 * the UI, in that order.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

// 星星按钮点击监听器
class StarButtonClickListener extends ClickListener {
    final MainStage stage;
    
    StarButtonClickListener(MainStage stage) {
        this.stage = stage;
    }
    
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Returning false leaves the ClickListener unpressed, so a locked stage yields no click
        // for this touch.
        return (this.stage.inputLocked) ? false : super.touchDown(event, x, y, pointer, button);
    }
    
    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (!this.stage.inputLocked) {
            SplashScreen.soundManager.playSound(0);
            System.out.println("getStarUIButtonEvent22");
            
            this.stage.showStarPanel();
            this.stage.setPanelOpen(true);
            this.stage.refreshUI();
        }
        super.touchUp(event, x, y, pointer, button);
    }
    
}
