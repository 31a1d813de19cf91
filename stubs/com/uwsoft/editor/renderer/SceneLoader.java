package com.uwsoft.editor.renderer;

import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.data.Essentials;

/**
 * Stand-in for the Overlap2D runtime's SceneLoader, written from the project's callers.
 * No editor scenes are shipped: a loaded scene is an empty root composite whose items are made
 * the first time the code asks for them by id.
 */
public class SceneLoader {
	private final Essentials essentials;
	private String resolutionName;
	private CompositeItem root;

	public SceneLoader(Essentials essentials) {
		this.essentials = essentials;
	}

	public void setResolution(String resolutionName) {
		this.resolutionName = resolutionName;
	}

	public void loadScene(String sceneName) {
		root = new CompositeItem(sceneName, essentials);
	}

	public CompositeItem getRoot() {
		return root;
	}

	/** A new, detached composite for the library item on every call. */
	public CompositeItem getLibraryAsActor(String libraryName) {
		return new CompositeItem(libraryName, essentials);
	}
}
