package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.norvero.util.SingleRandom;

/**
 * One pooled water drop thrown from a point on a parabola. It stays alive until it falls below
 * the level set by setLenth, then leaves its group; FountainGroup hands dead drops back to the
 * pool.
 */
public class FountainActor extends Actor implements Pool.Poolable {

	public boolean alive;

	private TextureRegion region;
	private float a, s;
	private float startX, startY;
	private float speedX;
	private float passTime;
	private float lenth;

	public FountainActor(TextureRegion region) {
		this.region = region;
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	/**
	 * a is the arc's curvature and s its speed: the drop moves sideways at a random speed up to s
	 * either way and, after t seconds, has fallen a * (s * t)^2 below (x, y).
	 */
	public void init(float a, float s, float x, float y) {
		this.a = a;
		this.s = s;
		startX = x;
		startY = y;
		// nextFloat is in [0, 1), so speedX falls in [-s, s).
		speedX = (SingleRandom.getInstance().getRandom().nextFloat() * 2 - 1) * s;
		passTime = 0;
		alive = true;
		// x, y is the drop's centre, hence the half-size offset.
		setPosition(x - getWidth() / 2, y - getHeight() / 2);
	}

	public void setLenth(float lenth) {
		this.lenth = lenth;
	}

	@Override
	public void act(float delta) {
		// Runs actions even on a dead drop.
		super.act(delta);
		if (!alive)
			return;
		passTime += delta;
		float fall = s * passTime;
		// Example: a 0.01, s 100, after 0.5 s: fall = 50, so the drop is 0.01 * 2500 = 25 below
		// startY.
		float y = startY - a * fall * fall;
		setPosition(startX + speedX * passTime - getWidth() / 2, y - getHeight() / 2);
		// Tests the centre's y; lenth starts at 0, so without setLenth the drop lives until its
		// centre passes y 0.
		if (y < lenth) {
			alive = false;
			remove();
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(region, getX(), getY(), getWidth(), getHeight());
	}

	@Override
	public void reset() {
		// Only the flag: init sets the motion again, but lenth keeps its last value.
		alive = false;
	}
}
