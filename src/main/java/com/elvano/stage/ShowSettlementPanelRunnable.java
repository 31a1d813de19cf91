/*
 * Reveals secondStarActor and then starts its jiesuan animation, so the actor is already visible
 * when playback begins.
 */
package com.elvano.stage;

class ShowSettlementPanelRunnable
        implements Runnable
{
    final GameStage stage;

    ShowSettlementPanelRunnable(GameStage gameStage)
    {
        stage = gameStage;
    }

    @Override
    public void run()
    {
        stage.secondStarActor.setVisible(true);
        stage.secondStarActor.playAnimation(0, "jiesuan", false);
    }
}
