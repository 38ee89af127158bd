package com.fd.kingsky.frame.flash;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Draws a region over four free corners with the batch colour, on libGDX 0.9.9's
 * SpriteBatch.draw(Texture, float[], int, int). The corners take the region's bottom-left,
 * top-left, top-right and bottom-right, in SpriteBatch's own vertex order.
 */
public class QuadDraw {
	/**
	 * One buffer shared by every call, so draws must not overlap across threads.
	 */
	private static final float[] vertices = new float[20];

	public static void draw(SpriteBatch batch, TextureRegion region, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		// Read at draw time: set the batch colour before calling.
		float color = batch.getColor().toFloatBits();
		float[] v = vertices;
		v[0] = x1; v[1] = y1; v[2] = color; v[3] = region.getU(); v[4] = region.getV2();
		v[5] = x2; v[6] = y2; v[7] = color; v[8] = region.getU(); v[9] = region.getV();
		v[10] = x3; v[11] = y3; v[12] = color; v[13] = region.getU2(); v[14] = region.getV();
		v[15] = x4; v[16] = y4; v[17] = color; v[18] = region.getU2(); v[19] = region.getV2();
		// 20 floats: 4 corners of 5 values each (x, y, colour, u, v).
		batch.draw(region.getTexture(), v, 0, 20);
	}
}
