package com.uwsoft.editor.renderer.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Stand-in for the Overlap2D runtime's LabelItem, written from the project's callers: a scene2d
 * Label in libGDX's default font, which is made when the first label is.
 */
public class LabelItem extends Label {
	private static LabelStyle style;

	public LabelItem() {
		super("", defaultStyle());
	}

	private static LabelStyle defaultStyle() {
		if (style == null) {
			style = new LabelStyle(new BitmapFont(), Color.WHITE);
		}
		return style;
	}
}
