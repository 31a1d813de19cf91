package com.uwsoft.editor.renderer.spine;

/**
 * Stand-in for the Overlap2D runtime's SpineReflectionHelper, written from the project's callers:
 * tells whether the Spine runtime is on the class path.
 */
public class SpineReflectionHelper {
	public boolean isSpineAviable;

	public SpineReflectionHelper() {
		try {
			Class.forName("com.esotericsoftware.spine.SkeletonData");
			isSpineAviable = true;
		} catch (ClassNotFoundException e) {
			isSpineAviable = false;
		}
	}
}
