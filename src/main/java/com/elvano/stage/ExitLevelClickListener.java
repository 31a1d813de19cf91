/*
 * Exit button on the lose panel: touchDown claims every touch, and touchUp plays sound 0, hides
 * the lose panel and switches to the main menu screen.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.game.MainGame;
import com.elvano.screen.SplashScreen;

class ExitLevelClickListener extends ClickListener
{
    final GameStage stage;

    ExitLevelClickListener(GameStage gameStage)
    {
        stage = gameStage;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        // Returning true in every case means the release is handled whatever the game state;
        // nothing here checks isStarted or TeachGuide.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        SplashScreen.soundManager.playSound(0);
        stage.hideLose();
        MainGame.instance.setScreen(MainGame.instance.screens.mainMenu);
        super.touchUp(event, x, y, pointer, button);
    }
}
