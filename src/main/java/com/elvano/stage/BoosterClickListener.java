package com.elvano.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.uwsoft.editor.renderer.script.SimpleButtonScript;
import com.elvano.data.GameData;
import com.elvano.game.MainGame;
import com.elvano.logic.BoardLogic;
import com.elvano.logic.GameWorld;
import com.elvano.logic.TeachGuide;
import com.elvano.particle.ParticleActor;
import com.elvano.screen.SplashScreen;

/**
 * Button for item 1. script is the button whose down state touchDown clears.
 */
class BoosterClickListener extends ClickListener
{
    final GameStage stage;
    private final SimpleButtonScript script;

    BoosterClickListener(GameStage gameStage, SimpleButtonScript buttonScript)
    {
        stage = gameStage;
        script = buttonScript;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        // Every path clears the down state, even the accepted one. The touch is refused before
        // start, while TeachGuide.state is not 99, or once playEnded is set.
        if (!GameStage.isStarted)
        {
            script.setIsDown(false);
            return false;
        }
        if (TeachGuide.state != 99)
        {
            script.setIsDown(false);
            return false;
        }
        if (stage.playEnded)
        {
            script.setIsDown(false);
            return false;
        }
        script.setIsDown(false);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        if (GameStage.isStarted && TeachGuide.state == 99)
        {
            // Too many moves still left: show the popup instead of using the item
            noTouchCheck:
            {
                if (stage.state == GameStage.State.Wait || stage.state == GameStage.State.SelectedGem)
                {
                    GameWorld.getBoard();
                    // The popup case is levelMode 0 with movesLeft above 5, or levelMode 1 with
                    // secondsLeft above 15. For example, levelMode 0 with movesLeft 6 shows it.
                    if (BoardLogic.levelMode != 0 || stage.movesLeft <= 5)
                    {
                        GameWorld.getBoard();
                        if (BoardLogic.levelMode != 1 || stage.secondsLeft <= 15)
                            break noTouchCheck;
                    }
                    if (!stage.playEnded && !stage.reshuffle)
                    {
                        SplashScreen.soundManager.playSound(0);
                        stage.showNoTouchPopup();
                        super.touchUp(event, x, y, pointer, button);
                        return;
                    }
                }
            }
            useItem:
            {
                if (GameData.getItemCount(1) <= 0)
                {
                    // No item owned: open screen 8 when few moves are left
                    if (!stage.playEnded)
                    {
                        GameWorld.getBoard();
                        if (BoardLogic.levelMode == 0 && stage.movesLeft <= 5)
                        {
                            stage.openGiftShop(8);
                            break useItem;
                        }
                    }
                    // This check runs even when playEnded is set; only the levelMode 0 branch tests
                    // playEnded. With levelMode 1, secondsLeft 15 calls openGiftShop(8) and 16 does
                    // not.
                    GameWorld.getBoard();
                    if (BoardLogic.levelMode == 1 && stage.secondsLeft <= 15)
                        stage.openGiftShop(8);
                } else if (stage.state == GameStage.State.Wait || stage.state == GameStage.State.SelectedGem)
                {
                    GameWorld.getBoard();
                    // The item is used only in the inverse of the popup test: levelMode 0 with
                    // movesLeft at most 5, or levelMode 1 with secondsLeft at most 15.
                    if (BoardLogic.levelMode != 0 || stage.movesLeft > 5)
                    {
                        GameWorld.getBoard();
                        if (BoardLogic.levelMode != 1 || stage.secondsLeft > 15)
                            break useItem;
                    }
                    if (!stage.playEnded && !stage.reshuffle)
                    {
                        // reshuffle is set first so a second click fails the !reshuffle checks in
                        // this block and the popup block.
                        stage.reshuffle = true;
                        SplashScreen.soundManager.playSound(0);
                        stage.useItem(-1);
                        // The logged count is read after useItem(-1) has run.
                        MainGame.instance.saveManager.putInt("item1", GameData.getItemCount(1));
                        MainGame.instance.saveManager.preferences.flush();
                        if (!MainGame.autoPlayEnabled)
                            MainGame.callback.reportItemUsed("addStep5", 1, 30F);
                        SplashScreen.soundManager.playSound(14);
                        ParticleActor particleEffect = new ParticleActor(MainGame.getResourceLoader().xdjlEffect);
                        stage.board.getEffectGroup().addActor(particleEffect);
                        particleEffect.spawn(962F, 1500F);
                        // The sequence's last step runs RemoveEffectRunnable, which detaches this
                        // effect and resets the stage counters.
                        particleEffect.addAction(Actions.sequence(Actions.moveTo(73F, 1800F, 0.3F), Actions.delay(0.3F), Actions.run(new RemoveEffectRunnable(this, particleEffect))));
                    }
                }
            }
        }
        super.touchUp(event, x, y, pointer, button);
    }
}
