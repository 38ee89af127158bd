package com.norvero.util;

import com.badlogic.gdx.math.Vector2;

public class MathUtil {
	/**
	 * Tolerance for float comparisons. It is as large as Settings.eps because the callers compare
	 * floats of a few hundred (ShowArrangmentActor), where a smaller value would be lost.
	 */
	public static final float EPS = 0.001f;

	/**
	 * The unsigned area of triangle abc, half the cross product of ab and ac.
	 */
	public static float Area(Vector2 a, Vector2 b, Vector2 c) {
		// Example: a (0,0), b (4,0), c (0,3) gives |4*3 - 0*0| / 2 = 6. Collinear points give 0.
		return Math.abs((b.x - a.x) * (c.y - a.y) - (c.x - a.x) * (b.y - a.y)) / 2f;
	}
}
