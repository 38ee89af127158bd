/*
 * Checks MathUtil.Area on a right triangle and on collinear points.
 */
package com.norvero.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;

public class MathUtilTest {

	@Test
	public void areaOfAKnownTriangleIsUnsigned() {
		Vector2 a = new Vector2(1, 1), b = new Vector2(5, 1), c = new Vector2(1, 4);
		// Legs 4 and 3 give 4 * 3 / 2 = 6, whichever vertex order is used.
		assertEquals(6f, MathUtil.Area(a, b, c), MathUtil.EPS);
		assertEquals(6f, MathUtil.Area(a, c, b), MathUtil.EPS);
		assertEquals(0f, MathUtil.Area(a, b, new Vector2(9, 1)), MathUtil.EPS);
	}
}
