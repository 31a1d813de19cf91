package com.elvano.logic;

import com.badlogic.gdx.utils.Array;
import com.elvano.particle.ParticleActor;
import com.elvano.ui.widget.OffsetImage;
import com.elvano.layout.Point2;
import com.elvano.sprite.SpineActor2;

/**
 * One flying effect. Kind 0 carries a particle actor, kind 1 an image and kind 2 a spine actor.
 * Each constructor fills only one of pieceList and pieces.
 */
public class Selection {
	final FlyAnimator owner;
	ParticleActor actor;
	SpineActor2 sourceGroup;
	OffsetImage effectActor;
	Array<Point2> pieceList;
	Point2[] pieces;

	int kind;
	int index;
	public float scale;
	float offsetX;
	float offsetY;
	int startX;
	int startY;
	int size;
	int rewardCode;

	/**
	 * The only kind 0 constructor. rewardCode stays 0, and startX and startY hold the source cell.
	 */
	public Selection(FlyAnimator processingFlyAnimator,
			ParticleActor groupActor, Array selectedPieces, int col, int row,
			int size) {
		this.owner = processingFlyAnimator;
		this.scale = 1.0F;
		this.offsetY = 0.0F;
		this.offsetX = 0.0F;
		this.actor = groupActor;
		this.sourceGroup = null;
		this.effectActor = null;
		this.pieceList = selectedPieces;
		this.pieces = null;
		this.kind = 0;
		this.index = 0;
		this.startX = col;
		this.startY = row;
		this.size = size;
	}

	/**
	 * reason becomes rewardCode, which RewardRunnable reads as 99, 999 or a column index.
	 */
	public Selection(FlyAnimator processingFlyAnimator,
			OffsetImage groupEffectActor, Array selectPieceList, int reason) {
		this.owner = processingFlyAnimator;
		this.scale = 1.0F;
		this.offsetY = 0.0F;
		this.offsetX = 0.0F;
		this.actor = null;
		this.sourceGroup = null;
		this.effectActor = groupEffectActor;
		this.pieces = null;
		this.kind = 1;
		this.index = 0;
		this.pieceList = selectPieceList;
		this.rewardCode = reason;
		reset();
	}

	public Selection(FlyAnimator processingFlyAnimator,
			OffsetImage groupEffectActor, Point2[] selectPieces, int v) {
		this.owner = processingFlyAnimator;
		this.scale = 1.0F;
		this.offsetY = 0.0F;
		this.offsetX = 0.0F;
		this.actor = null;
		this.sourceGroup = null;
		this.effectActor = groupEffectActor;
		this.pieceList = null;
		this.pieces = selectPieces;
		this.kind = 1;
		this.index = 0;
		this.rewardCode = v;
		reset();
	}

	public Selection(FlyAnimator processingFlyAnimator,
			SpineActor2 sourceActor, Point2[] pieceArray, int rewardCode) {
		this.owner = processingFlyAnimator;
		this.scale = 1.0F;
		this.offsetY = 0.0F;
		this.offsetX = 0.0F;
		this.actor = null;
		this.sourceGroup = sourceActor;
		this.effectActor = null;
		this.pieceList = null;
		this.pieces = pieceArray;
		this.kind = 2;
		this.index = 0;
		this.rewardCode = rewardCode;
		reset();
	}

	/**
	 * Only the offsets are zeroed. Scale and index keep their values.
	 */
	public void reset() {
		this.offsetY = 0.0F;
		this.offsetX = 0.0F;
	}

	/**
	 * Prefers pieceList and falls back to the array length. Returns 0 when neither is set.
	 */
	public int count() {
		return this.getPieceList() != null ? this.getPieceList().size
				: (this.getPieces() != null ? this.getPieces().length : 0);
	}

	public Array<Point2> getPieceList() {
		return pieceList;
	}

	public Point2[] getPieces() {
		return pieces;
	}
}
