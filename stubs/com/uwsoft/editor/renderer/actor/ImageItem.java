package com.uwsoft.editor.renderer.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Stand-in for the Overlap2D runtime's ImageItem, written from the project's callers: a scene2d
 * Image showing a region of the resource manager.
 */
public class ImageItem extends Image {
	public ImageItem(TextureRegion region) {
		super(region);
	}
}
