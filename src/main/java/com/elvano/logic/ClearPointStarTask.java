/*
 * Zeroes TeachGuide.waitTimer and hides the "pointstar" image inside the scene's "edu" composite.
 */
package com.elvano.logic;

import com.elvano.stage.StageManager;

class ClearPointStarTask implements Runnable
{
	@Override
	public void run()
	{
		TeachGuide.waitTimer = 0;
		StageManager.instance.getGameStage().sceneLoader.getRoot().getCompositeById("edu").getImageById("pointstar").setVisible(
				false);
	}
}
