package com.uwsoft.editor.renderer.data;

/**
 * Stand-in for the Overlap2D runtime's SimpleImageVO, written from the project's callers.
 */
public class SimpleImageVO extends MainItemVO {
}
