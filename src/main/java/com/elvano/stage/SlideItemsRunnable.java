package com.elvano.stage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.elvano.logic.BoardView;

class SlideItemsRunnable implements Runnable {
	final GameStage stage;

    private final CompositeItem item1;
    private final CompositeItem item2;
    private final CompositeItem item3;
    private final CompositeItem item4;
    private final CompositeItem item5;
    private final CompositeItem item6;
    private final CompositeItem item7;


	SlideItemsRunnable(GameStage stage, CompositeItem item1, CompositeItem item2, CompositeItem item3, CompositeItem item4, CompositeItem item5, CompositeItem item6, CompositeItem item7) {
		this.stage = stage;
		this.item1 = item1;
		this.item2 = item2;
		this.item3 = item3;
		this.item4 = item4;
		this.item5 = item5;
		this.item6 = item6;
		this.item7 = item7;
	}

	/**
	 * Items 1 to 4 share one setting, 5 and 6 another, and 7 its own; keep these groups when
	 * adding items.
	 */
	public void run() {
        stage.slideActor(item1, 600, 3);
        stage.slideActor(item2, 600, 3);
        stage.slideActor(item3, 600, 3);
        stage.slideActor(item4, 600, 3);

        stage.slideActor(item5, 1200, 2);
        stage.slideActor(item6, 1200, 2);

        stage.slideActor(item7, 1200, 1);

        // Each group gets its own freshly built chain, because a libGDX action belongs to one
        // actor and cannot be shared.
        BoardView.blockGroup.addAction(Actions.sequence(Actions.delay(0.6F), Actions.moveTo(0, -1500, 0.6F, Interpolation.circleIn)));
        BoardView.objectGroup.addAction(Actions.sequence(Actions.delay(0.6F), Actions.moveTo(0, -1500, 0.6F, Interpolation.circleIn)));
    }
}
