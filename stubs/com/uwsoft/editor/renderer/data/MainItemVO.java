package com.uwsoft.editor.renderer.data;

/**
 * Stand-in for the Overlap2D runtime's MainItemVO, written from the project's callers: the
 * saved state of a scene item.
 */
public class MainItemVO {
	public float x;
	public float y;
	public float scaleX = 1;
	public float scaleY = 1;
	public float rotation;
	public int zIndex;
	public String layerName;
	public String customVars = "";
}
