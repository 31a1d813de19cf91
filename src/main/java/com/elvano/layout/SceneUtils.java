/*
 * Replaces placeholder images in editor-built composites with text labels, and navigates a scene
 * loader's tree by id paths. Each label helper looks up its text in TextTable by key and hides the
 * placeholder image. It places a FontLabel at the image's left edge, a fixed drop below its top,
 * wrapped to the image width. The helper also removes earlier children carrying the same name, so
 * repeated calls replace the label instead of stacking copies. The finders walk from the root
 * through composites by id.
 */
package com.elvano.layout;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.SnapshotArray;
import com.uwsoft.editor.renderer.SceneLoader;
import com.uwsoft.editor.renderer.actor.CompositeItem;
import com.uwsoft.editor.renderer.actor.ImageItem;
import com.uwsoft.editor.renderer.actor.LabelItem;
import com.elvano.data.TextTable;
import com.elvano.ui.widget.FontLabel;
import com.elvano.ui.widget.OffsetImage;

public class SceneUtils {

	public static void setImageStringStub(CompositeItem composite,
			String imageId, String newString, String oldString) {
	}

	public static void setImageTextStub(CompositeItem composite,
			String imageId, String newString, int fontSize) {
	}

	/**
	 * The new label is named "txt". Old "txt" children are removed after the label is built but
	 * before it is added, so the new label is never removed.
	 */
	public static void setImageLabel(CompositeItem composite, String imageId,
			String newString, BitmapFont bitmapFont) {

		ImageItem imageItem = composite.getImageById(imageId);
		imageItem.setVisible(false);
		// Falls back to "1" when no row matches. The loop does not stop at a match, so with
		// duplicate keys the last row wins; keys sit in column 0 and texts in valueColumn.
		String text = "1";
		for (int i = 0; i < TextTable.textTable.length; i++) {
			
			if (TextTable.textTable[i][0].equals(newString)) {
				text = TextTable.textTable[i][TextTable.valueColumn];
			}
		}
		String titleString = text;
		FontLabel label = new FontLabel(bitmapFont, titleString,
				imageItem.getX(), imageItem.getY() + imageItem.getHeight() - 20);
		label.setWrapWidth(imageItem.getWidth());
		label.setText(titleString);
		label.setName("txt");
		SnapshotArray<Actor> children = composite.getChildren();
		for (int i = 0; i < children.size; i++) {
			Actor actor = children.get(i);
			if (actor.getName() != null && actor.getName().equals("txt")) {
				composite.removeActor(actor);
			}
		}
		composite.addActor(label);
	}

	/**
	 * Same as setImageLabel, but any old "txt" child is cleared first, and leftAligned sets align
	 * mode 1 (left).
	 */
	public static void setImageLabelOption(CompositeItem composite,
			String imageId, String newString, BitmapFont bitmapFont, boolean leftAligned) {

		
		ImageItem imageItem = composite.getImageById(imageId);
		String text = "1";
		imageItem.setVisible(false);
		for (int i = 0; i < TextTable.textTable.length; i++) {
			
			if (TextTable.textTable[i][0].equals(newString)) {
				text = TextTable.textTable[i][TextTable.valueColumn];
			}
		}
		String titleString = text;
		// Old "txt" labels go before the new one is created, so the new label cannot be matched.
		removeChildrenByName(composite,"txt");
		FontLabel label = new FontLabel(bitmapFont, titleString,
				imageItem.getX(), imageItem.getY() + imageItem.getHeight() - 20);
		label.setWrapWidth(imageItem.getWidth());
		label.setText(titleString);
		label.setName("txt");
		// Without leftAligned, the label keeps FontLabel's default alignment.
		if(leftAligned)
			label.setAlignMode(1);
		composite.addActor(label);
	}
	
	/**
	 * The label is named newString + num, for example "hp" + 2 gives "hp2", so several numbered
	 * labels can share one composite. Each is replaced only by a label with the same name. topOffset is
	 * the drop below the image's top edge.
	 */
	public static void setImageNumberedLabel(CompositeItem composite,
			String imageId, String newString, BitmapFont bitmapFont,int topOffset, int num, int alignMode) {

		ImageItem imageItem = composite.getImageById(imageId);
		imageItem.setVisible(false);
		String text = "1";
		for (int i = 0; i < TextTable.textTable.length; i++) {
			
			if (TextTable.textTable[i][0].equals(newString)) {
				text = TextTable.textTable[i][TextTable.valueColumn];
			}
		}
		String titleString = text;
		FontLabel label = new FontLabel(bitmapFont, titleString,
				imageItem.getX(), imageItem.getY() + imageItem.getHeight() - topOffset);
		label.setWrapWidth(imageItem.getWidth());
		label.setText(titleString);
		label.setName(newString+num);
		// alignMode is passed straight through; setImageLabelOption uses 1 for left alignment.
		label.setAlignMode(alignMode);
		SnapshotArray<Actor> children = composite.getChildren();
		for (int i = 0; i < children.size; i++) {
			Actor actor = children.get(i);
			if (actor.getName() != null && actor.getName().equals(newString+num)) {
				composite.removeActor(actor);
			}
		}
		composite.addActor(label);
	}
	
	/**
	 * Works like setImageLabel but names the label "title" and takes the drop below the top edge
	 * as topOffset, so a title and a "txt" label can sit in the same composite.
	 */
	public static void setImageTitle(CompositeItem composite,
			String imageId, String newString, BitmapFont bitmapFont,int topOffset) {

		
		ImageItem imageItem = composite.getImageById(imageId);
		imageItem.setVisible(false);
		String text = "1";
		for (int i = 0; i < TextTable.textTable.length; i++) {
			
			if (TextTable.textTable[i][0].equals(newString)) {
				text = TextTable.textTable[i][TextTable.valueColumn];
			}
		}
		String titleString = text;
		FontLabel label = new FontLabel(bitmapFont, titleString,
				imageItem.getX(), imageItem.getY() + imageItem.getHeight() - topOffset);
		label.setWrapWidth(imageItem.getWidth());
		label.setText(titleString);
		label.setName("title");
		SnapshotArray<Actor> children = composite.getChildren();
		for (int i = 0; i < children.size; i++) {
			Actor actor = children.get(i);
			if (actor.getName() != null && actor.getName().equals("title")) {
				composite.removeActor(actor);
			}
		}
		composite.addActor(label);
	}

	/**
	 * Swaps the nine-patch item's drawable for one built from the region; the OffsetImage serves
	 * only to produce that drawable.
	 */
	public static void setNinePatchRegion(CompositeItem composite,
			String imageId, TextureRegion textureRegion,int height) {
		composite.getNinePatchById(imageId).setDrawable(
				new OffsetImage(textureRegion).getDrawable());
	}

	/**
	 * The last id names the label and the earlier ids name nested composites from the root. Paths
	 * of 1 to 4 ids are handled, and any other length returns null.
	 */
	public static LabelItem findLabel(SceneLoader sceneLoader, String... path) {
		LabelItem label = null;
		switch (path.length) {
		case 1: {
			label = sceneLoader.getRoot().getLabelById(path[0]);
		}
			break;
		case 2:
			label = sceneLoader.getRoot().getCompositeById(path[0])
					.getLabelById(path[1]);
			break;
		case 3:
			label = sceneLoader.getRoot().getCompositeById(path[0])
					.getCompositeById(path[1]).getLabelById(path[2]);
			break;
		case 4:
			label = sceneLoader.getRoot().getCompositeById(path[0])
					.getCompositeById(path[1]).getCompositeById(path[2])
					.getLabelById(path[3]);
			break;
		}
		return label;
	}

	/**
	 * Every id in the path names a composite from the root down. Paths of 1 to 5 ids are handled,
	 * and any other length, including none, returns null.
	 */
	public static CompositeItem findComposite(SceneLoader sceneLoader,
			String... path) {
		CompositeItem result = null;
		switch (path.length) {
		case 1: {
			result = sceneLoader.getRoot().getCompositeById(path[0]);
		}
			break;
		case 2:
			result = sceneLoader.getRoot().getCompositeById(path[0])
					.getCompositeById(path[1]);
			break;
		case 3:
			result = sceneLoader.getRoot().getCompositeById(path[0])
					.getCompositeById(path[1]).getCompositeById(path[2]);
			break;
		case 4:
			result = sceneLoader.getRoot().getCompositeById(path[0])
					.getCompositeById(path[1]).getCompositeById(path[2])
					.getCompositeById(path[3]);
			break;
		case 5:
			result = sceneLoader.getRoot().getCompositeById(path[0])
					.getCompositeById(path[1]).getCompositeById(path[2])
					.getCompositeById(path[3]).getCompositeById(path[4]);
			break;
		}
		return result;
	}

	/**
	 * Children with no name are skipped, so a null name argument matches nothing.
	 */
	public static void removeChildrenByName(Group group, String name) {

		SnapshotArray<Actor> children = group.getChildren();
		for (int i = 0; i < children.size; i++) {
			Actor actor = children.get(i);
			if (actor.getName() != null && actor.getName().equals(name)) {
				group.removeActor(actor);
			}
		}
	}
	
	/**
	 * Centres the item in the 1080x1920 design area, then shifts it 20 units down. A section
	 * 800x1000 lands at x 140, y 440.
	 */
	public static void centerItem(CompositeItem section){
		section.setPosition(
				(ScreenConstants.designWidth - section
						.getWidth()) / 2.0f,
				(ScreenConstants.designHeight - section
						.getHeight())
						/ 2.0f - 20);
		
		// The origin is moved to the centre so later scaling or rotation happens around the item's
		// middle.
		section.setOrigin(section.getWidth() / 2,
				section.getHeight() / 2);
	}
	

}
