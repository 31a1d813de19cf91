/*
 * Closes the main stage's vit panel on release: sound 12, then MainStage.hideVitPanel.
 * ShortageDialogBuyListener calls the same method on its way to the diamond tab.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class VitPanelCloseListener extends ClickListener
 {
	 final MainStage stage;
	 
     VitPanelCloseListener(MainStage stage)
     {
    	 this.stage = stage;
     }

     public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
     {
         // Super's result is returned so touchUp is delivered for this press.
         return super.touchDown(event, x, y, pointer, button);
     }

     public void touchUp(InputEvent event, float x, float y, int pointer, int button)
     {
    	 SplashScreen.soundManager.playSound(12);
    	 stage.hideVitPanel();
         super.touchUp(event, x, y, pointer, button);
     }
 }
