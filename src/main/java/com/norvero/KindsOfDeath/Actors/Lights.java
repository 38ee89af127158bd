/*
 * Draws a fixed pattern of 26 coloured light sprites at hard-coded offsets from the actor
 * position. X, Y and index are parallel arrays giving each light's x offset, y offset and which of
 * the seven atlas regions it uses. In normal mode every light is tinted with the actor colour. In
 * sweep mode, draw accumulates frame time and shows lights up to a position proportional to
 * elapsed time at full white, leaving the rest tinted.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvero.Resource.Resource;

public class Lights extends Actor {
	private float totleTime, passTime;
	private TextureRegion[] lights;
	private float X[] = { 246, 217, 197, 181, 169, 137, 125, 105, 78, 68, 65,
			228, 208, 189, 160, 143, 126, 109, 88, 95, 177, 154, 119, 111, 151,
			137 };
	private float Y[] = { 431, 414, 422, 427, 437, 437, 435, 431, 438, 460,
			477, 492, 493, 504, 513, 524, 524, 531, 543, 578, 606, 610, 615,
			647, 674, 684 };
	/**
	 * Values must stay within 0..6 to index lights. The draw loops take their length from this
	 * array, so X and Y need at least as many entries.
	 */
	private int index[] = { 0, 1, 0, 0, 0, 2, 0, 0, 3, 0, 0, 0, 0, 0, 2, 0, 0,
			0, 4, 0, 0, 0, 5, 0, 0, 6 };
	private boolean isLightUpSteply;

	public Lights() {
		lights = new TextureRegion[7];
		lights[0] = Resource.getTextureAsset().findRegion("yellow");
		lights[1] = Resource.getTextureAsset().findRegion("green2");
		lights[2] = Resource.getTextureAsset().findRegion("blue2");
		lights[3] = Resource.getTextureAsset().findRegion("red3");
		lights[4] = Resource.getTextureAsset().findRegion("green1");
		lights[5] = Resource.getTextureAsset().findRegion("red2");
		lights[6] = Resource.getTextureAsset().findRegion("red1");
		setisLightUpSteply(false);
	}

	/**
	 * Sets the sweep duration and restarts its timer. The sweep only shows once
	 * setisLightUpSteply(true) has been called.
	 */
	public void addLightUpSteplyAction(float delta) {
		totleTime = delta;
		passTime = 0;
	}

	public void setisLightUpSteply(boolean is) {
		isLightUpSteply = is;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (!isLightUpSteply) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			for (int i = 0; i < index.length; i++) {
				batch.draw(lights[index[i]], getX() + X[i], getY() + Y[i]);
			}
		} else {
			passTime += Gdx.graphics.getDeltaTime();
			// With totleTime 2 s and passTime 1 s, 0.5 × 26 gives 13, so lights 0..13 are lit.
			// Because of i <= t, light 0 is lit from the start. Once time runs out, t caps at 26
			// and every light stays lit.
			int t = (int) (Math.min(passTime / totleTime, 1) * index.length);
			for (int i = 0; i < index.length; i++) {
				if (i <= t) {
					// Lit lights use opaque white, ignoring both actor colour and parent alpha.
					batch.setColor(1, 1, 1, 1);
					batch.draw(lights[index[i]], getX() + X[i], getY() + Y[i]);
				} else {
					Color color = getColor();
					batch.setColor(color.r, color.g, color.b, color.a
							* parentAlpha);
					batch.draw(lights[index[i]], getX() + X[i], getY() + Y[i]);
				}
			}
		}
	}
}
