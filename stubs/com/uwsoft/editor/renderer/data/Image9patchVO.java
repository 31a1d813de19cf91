package com.uwsoft.editor.renderer.data;

/**
 * Stand-in for the Overlap2D runtime's Image9patchVO, written from the project's callers.
 */
public class Image9patchVO extends SimpleImageVO {
}
