/*
 * Applies bonus 1 on the game stage, removes the banner from TeachGuide's root, then ends the
 * current teaching step.
 */
package com.elvano.logic;

import com.elvano.stage.StageManager;
import com.elvano.ui.widget.OffsetImage;

class RemoveBannerTask implements Runnable
{
	private final OffsetImage banner;

	RemoveBannerTask(OffsetImage i)
	{
		banner = i;
	}

	@Override
	public void run()
	{
		StageManager.instance.getGameStage().applyBonus(1);
		TeachGuide.root.removeActor(banner);
		TeachGuide.endCurrentStep();
	}
}
