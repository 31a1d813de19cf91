package com.elvano.logic;

import java.util.ArrayList;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.elvano.layout.BezierCurve;
import com.elvano.layout.Point2;
import com.elvano.particle.ParticleActor;
import com.elvano.sprite.SpineActor2;
import com.elvano.ui.widget.OffsetImage;

/**
 * Moves the flying effects along a curve, one point each frame, and runs the landing task of
 * each flight when it reaches its last point. Images and spine actors fly to a goal slot and land
 * with RewardRunnable. Particles fly to a cell: kind 1 lands with RemoveAndRefreshTileRunnable, kind 2
 * with RemoveAndClearCellRunnable.
 */
public class FlyAnimator {
	/**
	 * Shared by every animator. Empty while nothing is flying.
	 */
	public static ArrayList<Selection> flyItems = new ArrayList<Selection>();

	public FlyAnimator() {
	}

	/**
	 * Takes every flying actor off its layer and forgets the flights, without landing them.
	 */
	public static void removeFinishedActors() {
		for (int i = 0; i < flyItems.size(); i++) {
			Selection selection = flyItems.get(i);
			if (selection.particleActor != null) selection.particleActor.remove();
			if (selection.imageActor != null) selection.imageActor.remove();
			if (selection.spineActor != null) selection.spineActor.remove();
		}
		flyItems.clear();
	}

	/**
	 * The curve bends through the point above the start at the target's height.
	 */
	static Point2 controlPoint(float fromX, float fromY, float toX, float toY) {
		return new Point2(fromX, toY);
	}

	public void flyTo(OffsetImage image, float fromX, float fromY, float toX, float toY, int slot, Group layer) {
		image.setPosition(fromX, fromY);
		layer.addActor(image);
		flyItems.add(new Selection(this, image, BezierCurve.quadraticPoints(new Point2(fromX, fromY),
				controlPoint(fromX, fromY, toX, toY), new Point2(toX, toY), 0.025f), slot));
	}

	public void launch(SpineActor2 flyer, float fromX, float fromY, float toX, float toY, int slot, Group layer) {
		flyer.setPosition(fromX, fromY);
		layer.addActor(flyer);
		flyItems.add(new Selection(this, flyer, BezierCurve.quadraticPointArray(new Point2(fromX, fromY),
				controlPoint(fromX, fromY, toX, toY), new Point2(toX, toY), 0.025f, 0), slot));
	}

	public void addSpinningSprite(SpineActor2 flyer, float fromX, float fromY, float toX, float toY, int slot, Group layer) {
		launch(flyer, fromX, fromY, toX, toY, slot, layer);
	}

	/**
	 * A particle flight to cell (col, row); kind picks the landing task.
	 */
	void addFlight(ParticleActor effect, float fromX, float fromY, float toX, float toY, Group layer, int kind, int col, int row, float step) {
		layer.addActor(effect);
		effect.spawn(fromX, fromY);
		flyItems.add(new Selection(this, effect, BezierCurve.quadraticPoints(new Point2(fromX, fromY),
				controlPoint(fromX, fromY, toX, toY), new Point2(toX, toY), step), col, row, kind));
	}

	public void addQuickFlight(ParticleActor effect, float fromX, float fromY, float toX, float toY, Group layer, int kind, int col, int row) {
		addFlight(effect, fromX, fromY, toX, toY, layer, kind, col, row, 0.05f);
	}

	public void addTimedFlight(ParticleActor effect, float fromX, float fromY, float toX, float toY, Group layer, int kind, int col, int row) {
		addFlight(effect, fromX, fromY, toX, toY, layer, kind, col, row, 0.04f);
	}

	public void playEffect(ParticleActor effect, float fromX, float fromY, float toX, float toY, Group layer, int kind, int col, int row) {
		addFlight(effect, fromX, fromY, toX, toY, layer, kind, col, row, 0.05f);
	}

	/**
	 * Called once a frame. A flight past its last point is removed from the list before its
	 * landing task runs, so the task may start new flights.
	 */
	public void updateFlyItems() {
		for (int i = flyItems.size() - 1; i >= 0 && i < flyItems.size(); i--) {
			Selection selection = flyItems.get(i);
			if (selection.index < selection.count()) {
				Point2 point = selection.getPointList() != null ? selection.getPointList().get(selection.index)
						: selection.getPointArray()[selection.index];
				float x = point.x + selection.offsetX;
				float y = point.y + selection.offsetY;
				if (selection.kind == 0) selection.particleActor.setPosition(x, y);
				else if (selection.kind == 1) selection.imageActor.setPosition(x, y);
				else selection.spineActor.setPosition(x, y);
				selection.index++;
			} else {
				flyItems.remove(i);
				if (selection.kind == 0) {
					if (selection.landingKind == 1) new RemoveAndRefreshTileRunnable(this, selection, selection.sourceCol, selection.sourceRow).run();
					else new RemoveAndClearCellRunnable(this, selection, selection.sourceCol, selection.sourceRow).run();
				} else {
					if (selection.spineActor != null) selection.spineActor.remove();
					new RewardRunnable(this, selection).run();
				}
			}
		}
	}
}
