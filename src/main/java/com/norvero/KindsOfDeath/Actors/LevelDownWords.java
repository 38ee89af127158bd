/*
 * Draws white "LEVEL DOWN" text at the actor position, followed by zero to three dots that cycle
 * over time.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvero.Resource.Resource;

public class LevelDownWords extends Actor {

	private float delay = 0.25f;
	private BitmapFont font1 = Resource.font3.getFont();
	private int state = 0;
	private float passTime = 0;

	public void setDelta(float delta) {
		delay = delta;
	}

	@Override
	public void act(float delta) {
		passTime += delta;
		// Keeping the leftover time holds the cadence steady. With the 0.25 s default, the states
		// run 0, 1, 2, 3 and back to 0 once per second, which draw maps to zero through three
		// dots.
		if (passTime >= delay) {
			passTime -= delay;
			state = (state + 1) % 4;
		}
		super.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		font1.setColor(Color.WHITE);
		font1.setScale(1, 1);
		String str;
		if (state == 0) {
			str = "LEVEL DOWN ";
		} else if (state == 1) {
			str = "LEVEL DOWN .";
		} else if (state == 2) {
			str = "LEVEL DOWN ..";
		} else {
			str = "LEVEL DOWN ...";
		}
		font1.draw(batch, str, getX(), getY());
	}

}
