/*
 * Reveals thirdStarActor and then starts its jiesuan animation, so the actor is already visible
 * when playback begins.
 */
package com.elvano.stage;

class ShowSettlementPanelTwoRunnable
        implements Runnable
{
    final GameStage stage;

    ShowSettlementPanelTwoRunnable(GameStage gameStage)
    {
        stage = gameStage;
    }

    @Override
    public void run()
    {
        stage.thirdStarActor.setVisible(true);
        stage.thirdStarActor.playAnimation(0, "jiesuan", false);
    }
}
