package com.uwsoft.editor.renderer.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Stand-in for the Overlap2D runtime's Image9patchItem, written from the project's callers: an
 * ImageItem the callers stretch and give their own drawable.
 */
public class Image9patchItem extends ImageItem {
	public Image9patchItem(TextureRegion region) {
		super(region);
	}
}
