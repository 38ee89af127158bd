/*
 * Animates a row of sprites along parabolic arcs, showing one arc per step. addCircleState fits y
 * = ax² + bx through the origin and two points, then stores the coefficients, end x and sprite
 * count. draw advances the step index every delta seconds and places cnt copies of the region
 * evenly from x = 0 toward x2, shifted by an offset that cycles every three steps. Once the index
 * passes the last stored arc nothing is drawn, and init restarts the sequence.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

public class LineSignActor extends Actor {

	private float dis;

	// Y(x) = ax^2 + bx
	private float passTime, delta;
	private ArrayList<Float> Ea;
	private ArrayList<Float> Eb;
	private ArrayList<Float> Ex2;
	private ArrayList<Integer> Ecnt;
	private int index;
	private TextureRegion region;

	public LineSignActor(TextureRegion region) {
		super();
		this.region = region;
		Eb = new ArrayList<Float>();
		Ea = new ArrayList<Float>();
		Ex2 = new ArrayList<Float>();
		Ecnt = new ArrayList<Integer>();
		setDeltaTime(0.1f);
		setDistance(20f);
		init();
	}

	private void setDeltaTime(float t) {
		delta = t;
	}

	/**
	 * Overloads the actor's getY() to evaluate the current arc at x. It reads the coefficients at
	 * index, so it is only valid while index is in range.
	 */
	private float getY(float x) {
		return x * x * Ea.get(index) + Eb.get(index) * x;
	}

	public void setDistance(float d) {
		dis = d;
	}

	public void init() {
		passTime = 0;
		index = 0;
	}

	public void addCircleState(float x1, float y1, float x2, float y2, int cnt) {
		float a, b;
		// Solves a·x1² + b·x1 = y1 and a·x2² + b·x2 = y2. For example, (1,1) and (2,0) give a = −1
		// and b = 2. x1 and x2 must be nonzero and different, or the float division yields
		// infinite or NaN coefficients.
		a = (y2 * x1 - y1 * x2) / (x1 * x2 * (x2 - x1));
		b = (y1 * x2 * x2 - y2 * x1 * x1) / (x1 * x2 * (x2 - x1));
		Ea.add(a);
		Eb.add(b);
		Ex2.add(x2);
		Ecnt.add(cnt);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float x, y;

		passTime += Gdx.graphics.getDeltaTime();
		if (passTime >= delta) {
			passTime -= delta;
			index++;
		}
		if (index < Ea.size()) {
			int cnt = Ecnt.get(index);
			float x2 = Ex2.get(index);
			// The offset is (index % 3)/3 of the spacing. For example, index 4, x2 = 90 and cnt =
			// 3 give a spacing of 30 and px = 10.
			float px = index % 3 * x2 / 3 / cnt;
			for (int i = 0; i < cnt; i++) {
				x = i * x2 / cnt + px;
				y = getY(x);
				batch.draw(region, getX() + x, getY() + y);
			}
			super.draw(batch, parentAlpha);
		}
	}

}
