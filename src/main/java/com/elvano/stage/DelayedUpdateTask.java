package com.elvano.stage;

import com.elvano.data.GameData;
import com.elvano.logic.TeachGuide;

class DelayedUpdateTask implements Runnable
 {
	 final MainStage stage;
	 
     private final int targetFrame;

     DelayedUpdateTask(MainStage stage, int targetFrame)
     {
    	 this.stage = stage;
         this.targetFrame = targetFrame;
     }

     public void run()
     {
         if (GameData.frontierLevel >= targetFrame - 1 && !stage.levelStopped)
         {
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
