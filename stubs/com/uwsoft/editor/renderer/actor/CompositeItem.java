package com.uwsoft.editor.renderer.actor;

import java.util.HashMap;
import java.util.function.Supplier;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.uwsoft.editor.renderer.data.Essentials;

/**
 * Stand-in for the Overlap2D runtime's CompositeItem, written from the project's callers: a
 * scene2d Group. No scene data is shipped, so each get...ById makes an empty item of the asked
 * type the first time an id is asked for and adds it as a child; the same id always gives that
 * same item. Layer visibility and lock are kept per layer name; any name is accepted.
 */
public class CompositeItem extends Group {
	private final Essentials essentials;
	private final HashMap<String, Actor> items = new HashMap<String, Actor>();
	private final HashMap<String, Boolean> layerVisible = new HashMap<String, Boolean>();
	private final HashMap<String, Boolean> layerLocked = new HashMap<String, Boolean>();
	private Rectangle scissors;

	public CompositeItem(String id, Essentials essentials) {
		this.essentials = essentials;
		setName(id);
	}

	@SuppressWarnings("unchecked")
	private <T extends Actor> T item(Class<T> type, String id, Supplier<T> maker) {
		String key = type.getSimpleName() + ":" + id;
		Actor item = items.get(key);
		if (item == null) {
			item = maker.get();
			item.setName(id);
			items.put(key, item);
			addActor(item);
		}
		return (T) item;
	}

	private TextureRegion region(String id) {
		return essentials.rm.getTextureRegion(id);
	}

	public CompositeItem getCompositeById(String id) {
		return item(CompositeItem.class, id, () -> new CompositeItem(id, essentials));
	}

	public ImageItem getImageById(String id) {
		return item(ImageItem.class, id, () -> new ImageItem(region(id)));
	}

	public Image9patchItem getNinePatchById(String id) {
		return item(Image9patchItem.class, id, () -> new Image9patchItem(region(id)));
	}

	public LabelItem getLabelById(String id) {
		return item(LabelItem.class, id, LabelItem::new);
	}

	public SpineActor getSpineActorById(String id) {
		return item(SpineActor.class, id, SpineActor::new);
	}

	public ParticleItem getParticleById(String id) {
		return item(ParticleItem.class, id, ParticleItem::new);
	}

	public void setLayerVisibilty(String layerName, boolean visible) {
		layerVisible.put(layerName, visible);
	}

	public void setLayerLock(String layerName, boolean locked) {
		layerLocked.put(layerName, locked);
	}

	/** Clips the drawing of the children to this rectangle, in local coordinates. */
	public void setScissors(float x, float y, float width, float height) {
		scissors = new Rectangle(x, y, width, height);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (scissors == null) {
			super.draw(batch, parentAlpha);
			return;
		}
		if (isTransform()) applyTransform(batch, computeTransform());
		batch.flush();
		if (clipBegin(scissors.x, scissors.y, scissors.width, scissors.height)) {
			drawChildren(batch, parentAlpha);
			batch.flush();
			clipEnd();
		}
		if (isTransform()) resetTransform(batch);
	}
}
