/*
 * Runs once against a MainStage. When the player's frontierLevel has reached level - 1 and the
 * stage is not stopped, it advances the frontier, ends the tutorial at guide state 99 and moves
 * the level marker. It always clears stage.updatePending at the end.
 */
package com.elvano.stage;

import com.elvano.data.GameData;
import com.elvano.logic.TeachGuide;

class DelayedUpdateTask implements Runnable
 {
	 final MainStage stage;
	 
     private final int level;

     DelayedUpdateTask(MainStage stage, int level)
     {
    	 this.stage = stage;
         this.level = level;
     }

     public void run()
     {
         if (GameData.frontierLevel >= level - 1 && !stage.levelStopped)
         {
             // Caps the frontier at maxRankPass - 1.
             if (GameData.frontierLevel < -1 + GameData.maxRankPass)
                 GameData.frontierLevel++;
             if (TeachGuide.state == 99)
             {
            	 stage.finishTutorial();
            	 
                 System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbbbbb");
                 
                 stage.showTutorialHint();
             }
             if (stage.levelMarker != null)
             {
                 stage.levelMarker.show();
                 stage.levelMarker.moveTo(70F + stage.markerX, -70F + stage.markerY);
             }
         }
         stage.updatePending = false;
     }
 }
