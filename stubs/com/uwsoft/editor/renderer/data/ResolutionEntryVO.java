package com.uwsoft.editor.renderer.data;

/**
 * Stand-in for the Overlap2D runtime's ResolutionEntryVO, written from the project's callers:
 * one resolution of project.dt.
 */
public class ResolutionEntryVO {
	public String name;
	public int width;
	public int height;
}
