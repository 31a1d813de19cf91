/*
 * Start button on the MainStage menu. While stage.buttonsLocked is set, touchDown returns false,
 * so the release is never delivered. Otherwise the release hides the vitality panel and, when
 * tutorial flag 32 is 1, checks ownership before hiding the menu and entering the level.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;
import com.elvano.data.GameData;
import com.elvano.logic.TeachGuide;
import com.elvano.screen.SplashScreen;

class StartButtonListener extends ClickListener
 {
	final MainStage stage;
	
     private final SimpleButtonScript button;

     StartButtonListener(MainStage stage, SimpleButtonScript button)
     {
    	this.stage = stage;
         this.button = button;
        
     }

     public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
     {
    	 stage.buttonPressed = true;
    	 if (stage.buttonsLocked) {
             // Resets the button script's pressed look, because the press is refused.
             this.button.setIsDown(false);
             return false;
         } else {
        	 SplashScreen.soundManager.playSound(0);
        	 return true;
         }
     }

     public void touchUp(InputEvent event, float x, float y, int pointer, int button)
     {
    	 stage.buttonPressed = false;
    	 if (stage.vitPanelVisible)
    	 {
    		 stage.hideVitPanel();
         }
    	 // Column 0 of rows 1 and 2 of nvshenClothIsBuy is checked against goddessIndex 1 and 2.
    	 // UmengGameBridge's index-4 purchase sets both to 1, which passes all three checks below.
    	 if(TeachGuide.teachFlags[32] == 1)
    	 {
    	  // Example: with only row 1 bought and goddessIndex 2 selected, the locked tip is shown
    	  // and the method returns without entering the level.
    	  if(GameData.nvshenClothIsBuy[1][0] > 0 && GameData.nvshenClothIsBuy[2][0] == 0 && MainStage.goddessIndex == 2)
    	  {
    		  stage.showGoddessLockedTip();
   			return;
    	  }
    	  if(GameData.nvshenClothIsBuy[1][0] == 0 && GameData.nvshenClothIsBuy[2][0] > 0 && MainStage.goddessIndex == 1)
    	  {
    		  stage.showGoddessLockedTip();
    		  return;
    	  }
    	  // With neither row bought and a goddess selected, effects stop and the selection view
    	  // opens instead, with goddessSelectPending set.
    	  if(GameData.nvshenClothIsBuy[1][0] == 0 && GameData.nvshenClothIsBuy[2][0] == 0 && MainStage.goddessIndex > 0)
    	  {
    		  stage.stopEffects();
              stage.hideMenu();
              stage.goddessSelectPending = true;
              stage.showGoddessSelect();
              return;
    	  }
    	  }
          stage.hideMenu();
          stage.enterLevel();
         super.touchUp(event, x, y, pointer, button);
     }
 }
