package com.uwsoft.editor.renderer.resources;

/**
 * Stand-in for the Overlap2D runtime's FontSizePair, written from the project's callers: a font
 * face and size, used as the key of ResourceManager.bitmapFonts.
 */
public class FontSizePair {
	public String fontName;
	public int fontSize;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FontSizePair)) return false;
		FontSizePair p = (FontSizePair) o;
		return fontSize == p.fontSize && (fontName == null ? p.fontName == null : fontName.equals(p.fontName));
	}

	@Override
	public int hashCode() {
		return (fontName == null ? 0 : fontName.hashCode()) * 31 + fontSize;
	}
}
