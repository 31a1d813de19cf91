/*
 * Holds the state of one flight owned by a FlyAnimator: the actor being flown, its path points, an
 * index, a scale and offsets, and the data the landing runnables use. The clear and refresh
 * runnables remove particleActor, while RewardRunnable dispatches on rewardCode and removes
 * imageActor. count() gives the path length whichever storage the constructor chose.
 */
package com.elvano.logic;

import com.badlogic.gdx.utils.Array;
import com.elvano.particle.ParticleActor;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.layout.Point2;
import com.elvano.sprite.SpineActor2;

/**
 * One flying effect. Kind 0 carries a particle actor, kind 1 an image and kind 2 a spine actor.
 * Each constructor fills only one of pointList and pointArray.
 */
public class Selection {
	final FlyAnimator owner;
	ParticleActor particleActor;
	SpineActor2 spineActor;
	OffsetImage imageActor;
	Array<Point2> pointList;
	Point2[] pointArray;

	int kind;
	/**
	 * Starts at 0 in every constructor.
	 */
	int index;
	public float scale;
	float offsetX;
	float offsetY;
	int sourceCol;
	int sourceRow;
	/**
	 * Set only by the kind 0 constructor; it stays 0 for the other kinds.
	 */
	int landingKind;
	/**
	 * RewardRunnable treats 99 and 999 specially and uses any other value as a questCollected
	 * index.
	 */
	int rewardCode;

	/**
	 * The only kind 0 constructor. rewardCode stays 0, and sourceCol and sourceRow hold the source cell.
	 */
	public Selection(FlyAnimator animator,
			ParticleActor particle, Array points, int col, int row,
			int landingKind) {
		this.owner = animator;
		this.scale = 1.0F;
		this.offsetY = 0.0F;
		this.offsetX = 0.0F;
		this.particleActor = particle;
		this.spineActor = null;
		this.imageActor = null;
		this.pointList = points;
		this.pointArray = null;
		this.kind = 0;
		this.index = 0;
		this.sourceCol = col;
		this.sourceRow = row;
		this.landingKind = landingKind;
	}

	/**
	 * Kind 1 with a list path; the reason argument becomes rewardCode. reset() only re-zeroes
	 * offsets already set to zero above.
	 */
	public Selection(FlyAnimator animator,
			OffsetImage image, Array points, int reason) {
		this.owner = animator;
		this.scale = 1.0F;
		this.offsetY = 0.0F;
		this.offsetX = 0.0F;
		this.particleActor = null;
		this.spineActor = null;
		this.imageActor = image;
		this.pointArray = null;
		this.kind = 1;
		this.index = 0;
		this.pointList = points;
		this.rewardCode = reason;
		reset();
	}

	/**
	 * Kind 1 with an array path.
	 */
	public Selection(FlyAnimator animator,
			OffsetImage image, Point2[] points, int rewardCode) {
		this.owner = animator;
		this.scale = 1.0F;
		this.offsetY = 0.0F;
		this.offsetX = 0.0F;
		this.particleActor = null;
		this.spineActor = null;
		this.imageActor = image;
		this.pointList = null;
		this.pointArray = points;
		this.kind = 1;
		this.index = 0;
		this.rewardCode = rewardCode;
		reset();
	}

	/**
	 * Kind 2 with an array path; rewardCode is set, but landingKind and the source cell stay 0.
	 */
	public Selection(FlyAnimator animator,
			SpineActor2 sourceActor, Point2[] points, int rewardCode) {
		this.owner = animator;
		this.scale = 1.0F;
		this.offsetY = 0.0F;
		this.offsetX = 0.0F;
		this.particleActor = null;
		this.spineActor = sourceActor;
		this.imageActor = null;
		this.pointList = null;
		this.pointArray = points;
		this.kind = 2;
		this.index = 0;
		this.rewardCode = rewardCode;
		reset();
	}

	/**
	 * Zeroes only the offsets; scale, index and path are kept.
	 */
	public void reset() {
		this.offsetY = 0.0F;
		this.offsetX = 0.0F;
	}

	/**
	 * Prefers pointList and falls back to the array length. Returns 0 when neither is set.
	 */
	public int count() {
		return this.getPointList() != null ? this.getPointList().size
				: (this.getPointArray() != null ? this.getPointArray().length : 0);
	}

	public Array<Point2> getPointList() {
		return pointList;
	}

	public Point2[] getPointArray() {
		return pointArray;
	}
}
