package com.elvano.layout;

/**
 * A point on a flight path, as BezierCurve makes them.
 */
public class Point2 {
	public float x;
	public float y;

	public Point2(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
