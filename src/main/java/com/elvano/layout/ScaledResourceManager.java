/*
 * Chooses the resolution whose height is nearest the screen's and derives a width-based scale from
 * it. It then loads all resources for that resolution. initResolution is the entry point, because
 * it loads the project data before choosing. Fonts named FZY4JW are rendered from a TrueType file
 * at a size scaled by resMultiplier, and every other font comes from a prebuilt .fnt file under
 * font/.
 */
package com.elvano.layout;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.uwsoft.editor.renderer.data.ProjectInfoVO;
import com.uwsoft.editor.renderer.data.ResolutionEntryVO;
import com.uwsoft.editor.renderer.resources.FontSizePair;
import com.uwsoft.editor.renderer.resources.ResourceManager;

import java.io.File;

public class ScaledResourceManager extends ResourceManager {
	/**
	 * Screen width divided by the chosen resolution's width; for a 720-pixel-wide screen and a
	 * 1080-wide entry, this gives about 0.667.
	 */
	public float scale;
	public ResolutionEntryVO resolution;

	/**
	 * Picks the entry whose height is nearest to Gdx.graphics.getHeight(). The original resolution is the
	 * starting candidate and a later entry replaces it only when strictly closer, so on a tie the
	 * original, or the earlier entry, is kept.
	 */
	public ResolutionEntryVO findClosestResolution(
			ProjectInfoVO projectVO) {

		ResolutionEntryVO resolution = projectVO.originalResolution;
		float closest = Math.abs(projectVO.originalResolution.height - Gdx.graphics
				.getHeight());

		for (int i = 0; i < projectVO.resolutions.size(); i++) {
			float comparingVal = Math.abs(projectVO.resolutions.get(i).height - Gdx.graphics
					.getHeight());
			// Prints each candidate's height distance to standard output.
			System.out.println(comparingVal);
			if (closest > comparingVal) {
				closest = comparingVal;
				resolution = projectVO.resolutions.get(i);
			}
		}
		return resolution;
	}

	public void initResolution() {
		// Project data is loaded before the resolution list is read from it.
		loadProjectVO();
		ProjectInfoVO projectVO = getProjectVO();
		this.resolution = findClosestResolution(projectVO);
		// The scale follows the width, as resMultiplier does.
		scale = (float) (Gdx.graphics.getWidth())
				/ this.resolution.width;
		// The working resolution is set before initAllResources, so resources load under the
		// chosen name.
		setWorkingResolution(this.resolution.name);
		initAllResources();
	}
	
	@Override
	public void loadFont(FontSizePair fontSizePair) {
		//使用FreeType生成ttf字体
		if (fontSizePair.fontName.equals("FZY4JW")) {
			// Reads fontsPath/FZY4JW.ttf as an internal file.
			FileHandle fontFile = Gdx.files.internal(fontsPath
					+ File.separator + fontSizePair.fontName + ".ttf");
			FreeTypeFontGenerator headerGenerator = new FreeTypeFontGenerator(
					fontFile);
			FreeTypeFontParameter parameter = new FreeTypeFontParameter();
			// For example, a font size of 40 with resMultiplier 0.5 gives a 20-pixel font.
			parameter.size = Math.round(fontSizePair.fontSize * resMultiplier);
			BitmapFont font = headerGenerator.generateFont(parameter);
			// The generator is released as soon as the font exists, and the font keeps its own
			// glyph texture.
			headerGenerator.dispose();
			// Linear filtering smooths the glyphs when they are drawn scaled.
			font.getRegion().getTexture()
					.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			bitmapFonts.put(fontSizePair, font);
			
		} else {
			//使用fnt
			String path = "font/" + fontSizePair.fontName + ".fnt";
			BitmapFont font = new BitmapFont(
					Gdx.files.getFileHandle(path, FileType.Internal), false);
	
			font.getRegion().getTexture()
					.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	
			bitmapFonts.put(fontSizePair, font);
		}
	}
	
}
