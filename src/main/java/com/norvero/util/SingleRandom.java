/*
 * Lazily creates one shared java.util.Random, so RandomProductor, RandomTrail and other callers
 * all draw from a single generator.
 */
package com.norvero.util;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class SingleRandom {
	private static SingleRandom single = null;
	private Random r=new Random();
	private SingleRandom() {
	}

	public Random getRandom() { return r; }
	public static SingleRandom getInstance() {
		if (single == null) {

			single = new SingleRandom();
		}
		return single;
	}

	/**
	 * Gives integer offsets from (sx, sy), with x in sx..ex-1. A width or height under 1 after
	 * truncation makes nextInt throw.
	 */
	public Vector2 getPointInSquare(float sx,float sy,float ex,float ey)
	{
		int w=(int)(ex-sx);
		int h=(int)(ey-sy);
		float x=r.nextInt(w)+sx;
		float y=r.nextInt(h)+sy;

		return new Vector2(x,y);
	}
}
