package com.uwsoft.editor.renderer.data;

import java.util.ArrayList;

/**
 * Stand-in for the Overlap2D runtime's ProjectInfoVO, written from the project's callers: the
 * resolutions listed in assets/project.dt.
 */
public class ProjectInfoVO {
	public ResolutionEntryVO originalResolution;
	public ArrayList<ResolutionEntryVO> resolutions = new ArrayList<ResolutionEntryVO>();
}
