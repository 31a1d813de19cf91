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
    public boolean touchDown(InputEvent paramInputEvent, float paramFloat1, float paramFloat2, int paramInt1, int paramInt2) {
        // While inputLocked, returning false refuses the press, so this listener receives no
        // touchUp for it.
        return (this.stage.inputLocked) ? false : super.touchDown(paramInputEvent, paramFloat1, paramFloat2, paramInt1, paramInt2);
    }
    
    @Override
    public void touchUp(InputEvent paramInputEvent, float paramFloat1, float paramFloat2, int paramInt1, int paramInt2) {
        // Checked again on release because the lock can be set while the finger is down.
        if (!this.stage.inputLocked) {
            SplashScreen.soundManager.playSound(0);
            System.out.println("getStarUIButtonEvent22");
            
            this.stage.showStarPanel();
            this.stage.setPanelOpen(true);
            this.stage.refreshUI();
        }
        super.touchUp(paramInputEvent, paramFloat1, paramFloat2, paramInt1, paramInt2);
    }
    
}
