/*
 * Shrinks the win panel's bonus labels once when run. It looks up the WinUI composite through the
 * stage's scene loader, then scales scoreaddwin and coinaddwin to half size over 0.6 seconds with
 * a circleIn ease, each only when its own bonus percent is positive.
 */
package com.elvano.stage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.elvano.layout.SceneUtils;

class AnimateAddWinRunnable
        implements Runnable
{
    final GameStage stage;

    AnimateAddWinRunnable(GameStage gameStage)
    {
        stage = gameStage;
    }

    @Override
    public void run()
    {
        CompositeItem winUi = SceneUtils.findComposite(stage.sceneLoader, "WinUI");
        CompositeItem scoreAddWin = winUi.getCompositeById("scoreaddwin");
        // scoreaddwin depends on scoreBonusPercent() and coinaddwin on coinBonusPercent(); a zero or
        // negative value leaves the label as it is.
        if (WardrobeStage.scoreBonusPercent() > 0)
            scoreAddWin.addAction(Actions.scaleTo(0.5F, 0.5F, 0.6F, Interpolation.circleIn));
        if (WardrobeStage.coinBonusPercent() > 0)
        {
            // coinaddwin is looked up only inside this branch, so it is not fetched at all when
            // the coin bonus is not positive.
            CompositeItem coinAddWin = winUi.getCompositeById("coinaddwin");
            coinAddWin.addAction(Actions.scaleTo(0.5F, 0.5F, 0.6F, Interpolation.circleIn));
        }
    }
}
