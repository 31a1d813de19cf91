/*
 * A Scene2D stage base that holds an editor Essentials bundle and a light renderer, and steps the
 * bundle's physics world from act. The constructor builds Essentials and its RayHandler. initScene
 * must then be called to create the SceneLoader, give the ray handler the world and store the
 * resource manager. Subclasses read sceneLoader and essentials. paused stops physics stepping but
 * not actor updates.
 */
package com.elvano.stage;

import box2dLight.RayHandler;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.data.Essentials;
import com.uwsoft.editor.renderer.resources.ResourceManager;
import com.uwsoft.editor.renderer.spine.SpineReflectionHelper;

public class BaseStage extends Stage {
	
	public SceneLoader sceneLoader;

	public Essentials essentials;
	
	public boolean paused = false;

	public BaseStage(Viewport viewport, Batch batch) {
		super(viewport, batch);
		initEssentials();
	}
	
	public void initScene(ResourceManager rm){
		sceneLoader = new SceneLoader(essentials);
		essentials.rayHandler.setWorld(essentials.world);
		essentials.rm = rm;
		
	}

	private float accumulator = 0;

	@Override
	public void act(float delta) {
		
		// step the physics world in fixed 1/60 s steps
		if(essentials.world != null && !paused){
			// Steps until the accumulator reaches delta, then keeps the surplus: with delta 0.02
			// from 0, two steps reach about 0.0333 and 0.0133 is carried, so the next 0.02 frame
			// needs only one step.
			while (accumulator < delta){
				accumulator += 0.016666668f;
				essentials.world.step(0.016666668f, 10, 10);
			}
			accumulator -= delta;
		}
		
		super.act(delta);
	}
	
	
	protected void initEssentials() {

		essentials = new Essentials();

		SpineReflectionHelper spineReflectionHelper = new SpineReflectionHelper();
		if(spineReflectionHelper.isSpineAviable){
			essentials.spineReflectionHelper = spineReflectionHelper;
		}
		
		initRayHandler();
	}

	protected void initRayHandler() {
		RayHandler.setGammaCorrection(true);
		RayHandler.useDiffuseLight(true);

		// Built with no world; initScene attaches essentials.world afterwards, and act skips
		// stepping while that world is null.
		RayHandler rayHandler = new RayHandler(null);

		rayHandler.setAmbientLight(1f, 1f, 1f, 1f);

		rayHandler.setCulling(true);
		rayHandler.setBlur(true);
		rayHandler.setBlurNum(3);
		rayHandler.setShadows(true);
		rayHandler.setCombinedMatrix(getCamera().combined);

		essentials.rayHandler = rayHandler;
	}
	
	@Override
	public void draw() {
		super.draw();

		return;

	}
	
	
}
