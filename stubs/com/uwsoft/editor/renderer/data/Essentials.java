package com.uwsoft.editor.renderer.data;

import box2dLight.RayHandler;

import com.badlogic.gdx.physics.box2d.World;
import com.uwsoft.editor.renderer.resources.ResourceManager;
import com.uwsoft.editor.renderer.spine.SpineReflectionHelper;

/**
 * Stand-in for the Overlap2D runtime's Essentials, written from the project's callers: the
 * holder a scene loader reads its light handler, physics world and resources from.
 * The world stays null (no scene has physics), which makes BaseStage skip stepping it.
 */
public class Essentials {
	public RayHandler rayHandler;
	public World world;
	public ResourceManager rm;
	public SpineReflectionHelper spineReflectionHelper;
}
