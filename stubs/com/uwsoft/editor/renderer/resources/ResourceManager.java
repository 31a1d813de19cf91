package com.uwsoft.editor.renderer.resources;

import java.util.HashMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Json;
import com.uwsoft.editor.renderer.data.ProjectInfoVO;
import com.uwsoft.editor.renderer.data.ResolutionEntryVO;

/**
 * Stand-in for the Overlap2D runtime's ResourceManager, written from the project's callers
 * (ScaledResourceManager subclasses it). It reads project.dt from the assets, and for the working
 * resolution the pack atlas "<resolution name>/pack.atlas" when that file exists. A region it has
 * no art for is a blank 1x1 one, made the first time it is asked for.
 */
public class ResourceManager {
	public String fontsPath = "freetypefonts";
	public float resMultiplier = 1f;
	public HashMap<FontSizePair, BitmapFont> bitmapFonts = new HashMap<FontSizePair, BitmapFont>();

	private ProjectInfoVO projectVO;
	private String workingResolution;
	private TextureAtlas atlas;
	private TextureRegion blankRegion;

	public void loadProjectVO() {
		projectVO = new Json().fromJson(ProjectInfoVO.class, Gdx.files.internal("project.dt"));
	}

	public ProjectInfoVO getProjectVO() {
		return projectVO;
	}

	/** Font sizes of the scenes were set at the original resolution and scale with the width. */
	public void setWorkingResolution(String resolutionName) {
		workingResolution = resolutionName;
		resMultiplier = 1f;
		for (ResolutionEntryVO entry : projectVO.resolutions) {
			if (entry.name.equals(resolutionName)) {
				resMultiplier = (float) entry.width / projectVO.originalResolution.width;
			}
		}
	}

	/** No scene is shipped, so no scene font is listed: only the pack atlas is loaded. */
	public void initAllResources() {
		FileHandle pack = Gdx.files.internal(workingResolution + "/pack.atlas");
		if (pack.exists()) {
			atlas = new TextureAtlas(pack);
		}
	}

	/** Puts libGDX's default font under the pair; ScaledResourceManager loads the real faces. */
	public void loadFont(FontSizePair fontSizePair) {
		bitmapFonts.put(fontSizePair, new BitmapFont());
	}

	public TextureRegion getTextureRegion(String name) {
		TextureRegion region = atlas == null ? null : atlas.findRegion(name);
		if (region != null) {
			return region;
		}
		if (blankRegion == null) {
			Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(0, 0, 0, 0);
			pixmap.fill();
			blankRegion = new TextureRegion(new Texture(pixmap));
			pixmap.dispose();
		}
		return blankRegion;
	}
}
