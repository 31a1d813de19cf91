package com.uwsoft.editor.renderer.utils;

/**
 * Stand-in for the Overlap2D runtime's CustomVariables, written from the project's callers.
 * The project sets no custom variable, so the saved form is always empty.
 */
public class CustomVariables {
	public String saveAsString() {
		return "";
	}
}
