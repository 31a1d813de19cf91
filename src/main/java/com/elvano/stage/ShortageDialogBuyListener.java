/*
 * Sends the player from the main stage's shortage dialog to the shop, picking the tab from
 * MainStage.shortageType: type 0 opens tab 1, any other type opens tab 2. Both paths set
 * ShopScreen.defaultTab and mode before setScreen, so the shop is entered with those values.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;

class ShortageDialogBuyListener extends ClickListener
 {
	
	 final MainStage stage;
	
     ShortageDialogBuyListener(MainStage stage)
     {
    	 this.stage = stage;
     }

     public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
     {
         return super.touchDown(event, x, y, pointer, button);
     }

     public void touchUp(InputEvent event, float x, float y, int pointer, int button)
     {

             SplashScreen.soundManager.playSound(0);
             // Type 0 stops the stage effects and hides the menu, and closes the dialog only after
             // the screen has switched.
             if (stage.shortageType == 0)
             {
                 stage.stopEffects();
                 stage.hideMenu();
                 ShopScreen.defaultTab = 1;
                 ShopScreen.mode = 0;
                 MainGame.instance.setScreen(MainGame.instance.screens.shop);
                 stage.closeShortageDialog();
             }
             else
             {
                 // Here the dialog closes first, and the state is saved and the diamond label
                 // refreshed before the shop opens.
                 stage.closeShortageDialog();
                 stage.hideVitPanel();
                 stage.saveState();
                 stage.updateDiamondLabel();
                 ShopScreen.defaultTab = 2;
                 ShopScreen.mode = 0;
                 MainGame.instance.setScreen(MainGame.instance.screens.shop);
             }
         
         super.touchUp(event, x, y, pointer, button);
     }
 }
