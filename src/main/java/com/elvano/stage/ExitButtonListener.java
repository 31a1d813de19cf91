/*
 * Closes the exit panel, resumes the game and plays sound 12 when the button is released.
 * touchDown returns true so that the touchUp is delivered; because touchUp is overridden rather
 * than clicked, a release off the button also counts.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.screen.SplashScreen;

class ExitButtonListener extends ClickListener
 {

	final MainStage stage;
	
     ExitButtonListener(MainStage stage)
     {
    	 this.stage = stage;
     }

     public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
     {
         return true;
     }

     public void touchUp(InputEvent event, float x, float y, int pointer, int button)
     {
         stage.hideExitPanel();
         stage.resumeGame();
         SplashScreen.soundManager.playSound(12);
         super.touchUp(event, x, y, pointer, button);
     }
   }
