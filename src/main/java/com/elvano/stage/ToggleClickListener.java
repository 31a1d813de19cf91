/*
 * Handles the hammer toggle through the press and release pair. Both touchDown and touchUp check,
 * in order, that the game has started, that TeachGuide.state is 99, that play has not ended and
 * that the stage is in Wait or SelectedGem. Three of the four failed checks in each method clear
 * both the pressed and the toggled look; the tutorial check does not. An accepted press sets
 * comboActive, and on release the count of item 0 decides between flipping the toggle and opening
 * the gift shop.
 */
package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elvano.data.GameData;
import com.elvano.logic.TeachGuide;
import com.elvano.screen.SplashScreen;

/**
 * Toggle for item 0. While any are owned, each click flips stage.hammerArmed and keeps hammerToggle's
 * toggle equal to it. With none owned, it calls openGiftShop(6).
 */
class ToggleClickListener extends ClickListener
{
    final GameStage stage;

    ToggleClickListener(GameStage gameStage)
    {
        stage = gameStage;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        // Before start, the button is forced up and untoggled, and returning false means scene2d
        // sends no touchUp from this press.
        if (!GameStage.isStarted)
        {
            stage.hammerToggle.setIsDown(false);
            stage.hammerToggle.setToggle(false);
            return false;
        }
        // During the tutorial only the pressed look is cleared; the toggled look stays as it is,
        // unlike the other refusals.
        if (TeachGuide.state != 99)
        {
            stage.hammerToggle.setIsDown(false);
            return false;
        }
        if (stage.playEnded)
        {
            stage.hammerToggle.setIsDown(false);
            stage.hammerToggle.setToggle(false);
            return false;
        }
        // Presses are refused in any stage state other than Wait or SelectedGem, so the hammer can
        // only be toggled in those two states.
        if (stage.state != GameStage.State.Wait && stage.state != GameStage.State.SelectedGem)
        {
            stage.hammerToggle.setIsDown(false);
            stage.hammerToggle.setToggle(false);
            return false;
        }
        // comboActive is set on every accepted press, before the release decides anything, and
        // nothing in this class clears it.
        stage.comboActive = true;
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        // touchUp repeats each touchDown check because the stage can change between press and
        // release.
        if (!GameStage.isStarted)
        {
            stage.hammerToggle.setIsDown(false);
            stage.hammerToggle.setToggle(false);
            super.touchUp(event, x, y, pointer, button);
        } else
        {
            // In the tutorial, the release leaves the widget and hammerArmed untouched.
            if (TeachGuide.state != 99)
            {
                super.touchUp(event, x, y, pointer, button);
                return;
            }
            if (stage.playEnded)
            {
                stage.hammerToggle.setIsDown(false);
                stage.hammerToggle.setToggle(false);
                super.touchUp(event, x, y, pointer, button);
                return;
            }
            // A release outside Wait or SelectedGem unarms the widget but leaves hammerArmed
            // unchanged.
            if (stage.state != GameStage.State.Wait && stage.state != GameStage.State.SelectedGem)
            {
                stage.hammerToggle.setIsDown(false);
                stage.hammerToggle.setToggle(false);
                super.touchUp(event, x, y, pointer, button);
                return;
            }
            // With a count of 1 or more, the release flips the toggle; a count of 0 or less falls
            // through to the shop branch below.
            if (GameData.getItemCount(0) > 0)
            {
                if ((stage.state == GameStage.State.Wait || stage.state == GameStage.State.SelectedGem) && !stage.playEnded)
                {
                    // Sound 0 plays whether the hammer is being switched on or off.
                    SplashScreen.soundManager.playSound(0);
                    // hammerArmed and the toggle always change together. Only switching on sets
                    // movedThisTurn; switching off leaves it as it was.
                    if (stage.hammerArmed)
                    {
                        stage.hammerArmed = false;
                        stage.hammerToggle.setToggle(false);
                    } else
                    {
                        stage.hammerArmed = true;
                        stage.hammerToggle.setToggle(true);
                        stage.movedThisTurn = true;
                    }
                }
                // The base touchUp runs on every path, here and before each early return.
                super.touchUp(event, x, y, pointer, button);
                return;
            }
            // With no item 0 left, the button is reset and hammerArmed is cleared after openGiftShop(6),
            // so the stage is not left blocked.
            stage.hammerToggle.setIsDown(false);
            stage.hammerToggle.setToggle(false);
            stage.openGiftShop(6);
            stage.hammerArmed = false;
            super.touchUp(event, x, y, pointer, button);
        }
    }
}
