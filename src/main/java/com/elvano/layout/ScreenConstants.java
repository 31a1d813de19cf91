/*
 * Static holders for the 1080x1920 design resolution, kept as both int and float, plus view
 * scales, scaled sizes, screen size and board origins, all left unset here.
 */
package com.elvano.layout;

import com.badlogic.gdx.math.Vector2;

public class ScreenConstants {
	//设计分辨率
	public static int designWidth = 1080;
	public static int designHeight = 1920;
	public static float designWidthF = 1080;
	public static float designHeightF = 1920;

	//屏幕分辨率扩展
	public static float viewScaleX;
	public static float viewScaleY;
	
	public static float viewWidthScaled;
	public static float viewHeightScaled;
	
	public static int screenWidth;
	public static int screenHeight;
	
	public static Vector2 boardOrigin;
	public static Vector2 boardScreenOrigin;

}
