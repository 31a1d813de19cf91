/*
 * Builds a dimming overlay for the screen in two forms: whole textures and a stretched image.
 * Three builders fill a pixmap with black at 0.65 alpha and may punch transparent cut-outs in it.
 * They all share the static dimTexture, and each disposes the previous one before replacing it.
 * initOverlay makes a 2x2 black pixelTexture and the single overlayImage, sized to the stage
 * viewport. showOverlay and showOverlayFading put that image under a given group, and
 * fadeAndRemove animates it away and detaches it through OverlayRemover. initOverlay has to run
 * first, because the show methods return without doing anything while pixelTexture or overlayImage
 * is null.
 */
package com.elvano.layout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Blending;
import com.badlogic.gdx.graphics.Pixmap.Filter;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.elvano.ui.widget.OffsetImage;

public class OverlayManager {

	static OffsetImage overlayImage;
	static Texture dimTexture;

	private static Texture pixelTexture;

	/**
	 * Fills a full design-size pixmap (1080x1920) with black at 0.65 alpha. Only one dim texture
	 * is kept, so the texture returned by an earlier builder call is disposed here and must not be
	 * drawn again.
	 */
	public static Texture createDimTexture() {

		Pixmap pixmap = new Pixmap(ScreenConstants.designWidth,
				ScreenConstants.designHeight, Format.RGBA4444);

		pixmap.setColor(0f, 0f, 0f, 0.65f);
		pixmap.fillRectangle(0, 0, ScreenConstants.designWidth,
				ScreenConstants.designHeight);
		if (dimTexture != null) {
			dimTexture.dispose();
		}
		dimTexture = new Texture(pixmap);
		pixmap.dispose();
		return dimTexture;
	}
	
	/**
	 * The pixmap is twice the design width, 2160. offsetX moves the cut-outs horizontally within it.
	 * Rectangle and circle values are truncated to int.
	 */
	public static Texture createHoleTexture(int offsetX, Rectangle rectangle, Circle circle) {

		Pixmap pixmap = new Pixmap(ScreenConstants.designWidth*2,
				ScreenConstants.designHeight, Format.RGBA4444);

		pixmap.setColor(0f, 0f, 0f, 0.65f);
		pixmap.fillRectangle(0, 0, ScreenConstants.designWidth*2,
				ScreenConstants.designHeight);
		// With blending off, the alpha-0 fill below replaces pixels outright. Under normal
		// blending, drawing fully transparent colour would leave the dark pixels unchanged and no
		// hole would appear.
		pixmap.setBlending(Blending.None);
		pixmap.setFilter(Filter.BiLinear);
		pixmap.setColor(1f, 1f, 1f, 0f);
		pixmap.fillRectangle((int) rectangle.x + offsetX, (int) rectangle.y,
				(int) rectangle.width, (int) rectangle.height);
		pixmap.fillCircle((int) circle.x + offsetX, (int) circle.y,
				(int) circle.radius);
		if (dimTexture != null) {
			dimTexture.dispose();
		}
		dimTexture = new Texture(pixmap);
		pixmap.dispose();
		return dimTexture;
	}
	
	/**
	 * Punches rectangular holes only. With no rectangles, the result is a plain dim texture twice
	 * the design width.
	 */
	public static Texture createHolesTexture(int offsetX, Rectangle... rectangles) {

		Pixmap pixmap = new Pixmap(ScreenConstants.designWidth*2,
				ScreenConstants.designHeight, Format.RGBA4444);

		pixmap.setColor(0f, 0f, 0f, 0.65f);
		pixmap.fillRectangle(0, 0, ScreenConstants.designWidth*2,
				ScreenConstants.designHeight);
		pixmap.setBlending(Blending.None);
		pixmap.setFilter(Filter.BiLinear);
		pixmap.setColor(1f, 1f, 1f, 0f);
		for (int i = 0; i < rectangles.length; i++) {
			pixmap.fillRectangle((int) rectangles[i].x + offsetX, (int) rectangles[i].y,
					(int) rectangles[i].width, (int) rectangles[i].height);
		}
		
		if (dimTexture != null) {
			dimTexture.dispose();
		}
		dimTexture = new Texture(pixmap);
		pixmap.dispose();
		return dimTexture;
	}

	/**
	 * Actions.alpha takes the target alpha first and the duration second. So dur is the alpha
	 * reached and startTime the seconds the fade lasts, after which OverlayRemover detaches the
	 * image. Needs initOverlay to have run, since overlayImage is dereferenced without a check.
	 */
	public static void fadeAndRemove(float dur, float startTime) {

		RunnableAction run = Actions.run(new OverlayRemover());

		SequenceAction fadeThenRemove = Actions
				.sequence(Actions.alpha(dur, startTime), run);

		overlayImage.addAction(fadeThenRemove);

	}

	/**
	 * Writes the pixmap as a PNG to an absolute file path.
	 */
	public static void savePixmap(Pixmap pixmap, String path) {
		PixmapIO.writePNG(Gdx.files.absolute(path), pixmap);
	}

	/**
	 * The parent is any Group despite the parameter name, and addActor moves the overlay out of
	 * whatever parent held it before.
	 */
	public static void showOverlay(Group stage, Group group, float alpha) {

		if (pixelTexture == null || overlayImage == null)
			return;

		// Cancels a pending fadeAndRemove sequence so its OverlayRemover cannot detach the overlay
		// just after it is shown.
		overlayImage.clearActions();
		stage.addActor(overlayImage);
		// The overlay is added first so its z-index applies inside this parent. Taking group's
		// index puts it directly below group, above every other sibling.
		overlayImage.setZIndex(Math.max(group.getZIndex(), 0));
		// The texture is black, so only the alpha of this tint changes how dark the overlay looks.
		overlayImage.setColor(0, 0, 0, alpha);

	}

	public static void showOverlayFading(Group stage, Group group, float alpha,
			float dur, float startTime) {

		if (pixelTexture == null || overlayImage == null)
			return;

		overlayImage.clearActions();
		// Detaches the overlay explicitly before re-adding it, then positions it below group the
		// same way showOverlay does.
		overlayImage.remove();
		stage.addActor(overlayImage);
		overlayImage.setZIndex(Math.max(group.getZIndex(), 0));
		overlayImage.setColor(0, 0, 0, alpha);

		// Animates from the given alpha toward dur over startTime seconds. Unlike fadeAndRemove,
		// the overlay stays attached afterwards.
		SequenceAction seq = Actions.sequence(Actions.alpha(dur, startTime));

		overlayImage.addAction(seq);

	}

	/**
	 * The old pixelTexture is disposed before the new one is assigned, and updateOverlaySize then
	 * swaps the new texture into the existing image. This keeps the image from drawing a disposed
	 * texture.
	 */
	public static void initOverlay(Stage stage) {
		Pixmap pixmap = new Pixmap(2, 2, Format.RGBA4444);
		pixmap.setColor(0f, 0f, 0f, 1f);
		pixmap.fillRectangle(0, 0, 2, 2);
		pixmap.setBlending(Blending.None);
		pixmap.setFilter(Filter.NearestNeighbour);
		if (pixelTexture != null) {
			pixelTexture.dispose();
		}
		pixelTexture = new Texture(pixmap);
		updateOverlaySize(stage);
		pixmap.dispose();
	}

	/**
	 * Frees the last texture returned by any of the three builders.
	 */
	public static void disposeDimTexture() {
		if (dimTexture != null) {
			dimTexture.dispose();
		}
	}

	private static void updateOverlaySize(Stage stage) {

		if (pixelTexture == null)
			return;

		// The image is created only once. Later calls give it the new texture and resize it.
		if (overlayImage == null) {
			overlayImage = new OffsetImage(pixelTexture);
		} else {
			overlayImage.setDrawable(new TextureRegionDrawable(new TextureRegion(pixelTexture)));
		}

		// The image is stretched over the whole viewport world, which can be larger than the
		// 1080x1920 design area.
		overlayImage.setSize(stage.getViewport().getWorldWidth(),
				stage.getViewport().getWorldHeight());

		// Centres the overlay on the design area. For a world 1200 wide at scale 1, extraWidth is
		// (1200 - 1080) / 2 = 60 and x becomes -60, so the overlay covers the 60-unit margin on
		// each side.
		float extraWidth = (overlayImage.getWidth()
				* overlayImage.getScaleX() - 1080.0f) / 2.0f;
		float extraHeight = (overlayImage.getHeight()
				* overlayImage.getScaleY() - 1920.0f) / 2.0f;
		overlayImage.setPosition(-extraWidth, -extraHeight);

	}

}
