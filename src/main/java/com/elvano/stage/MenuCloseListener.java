/*
 * Close button for a ManhuaStage: touchDown defers to the base ClickListener, and touchUp switches
 * to the main menu, disposes the owner's animation, sets the shared music index to -1, stops music
 * 0 and marks the owner inactive.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.game.MainGame;
import com.elvano.layout.SoundManager;
import com.elvano.screen.SplashScreen;

class MenuCloseListener extends ClickListener
    {
        final ManhuaStage owner;

        MenuCloseListener(ManhuaStage stage)
        {
            owner = stage;
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
        {
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button)
        {
            // The screen switch comes first, so the animation is disposed and isActive cleared
            // only after the main menu is already set.
            MainGame.instance.setScreen(MainGame.instance.screens.mainMenu);
            owner.disposeAnimation();
            SoundManager.currentMusicIndex = -1;
            SplashScreen.soundManager.stopMusic(0);
            owner.isActive = false;
            super.touchUp(event, x, y, pointer, button);
        }
    }
