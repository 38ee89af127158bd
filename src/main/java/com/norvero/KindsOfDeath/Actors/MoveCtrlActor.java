/*
 * Moves a group by integrating a 2D acceleration into velocity and position, clamped to a 480 by
 * 800 area. It also turns the group toward the acceleration in limited steps. Callers set
 * acceleration with setAc and advance motion with update(delta).
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

public class MoveCtrlActor extends Group {

	private Vector2 speed, ac;
	private float preAngle;

	public MoveCtrlActor() {
		super();
		init();
	}

	public void init() {
		speed = new Vector2();
		ac = new Vector2();
		preAngle = 0;
	}

	public void setAc(Vector2 v) {
		ac = v;
		// The angle is in degrees, with straight up (0,1) giving 0. Rotation only changes when the
		// target differs from preR by more than 20 degrees, and then it moves exactly 20 toward
		// it.
		float r = (float) -(Math.atan2(ac.x, ac.y) / Math.PI * 180);
		if (r - preR > 20) {
			r = preR + 20;
			this.setRotation(r);
			preR = r;
		} else if (r - preR <-20) {
			r = preR - 20;
			this.setRotation(r);
			preR = r;
		}
	}
	float preR = 0;

	public void update(float delta) {
		// scl and add change ac and speed in place, and ac is the same object passed to setAc.
		speed = speed.add(ac.scl(delta));
		float xx = getX() + speed.x * delta;
		// Reaching an edge zeroes that velocity component, so speed does not build up against the
		// wall.
		if (xx < 0) {
			xx = 0;
			speed.x = 0;
		} else if (xx > 480 - getWidth()) {
			xx = 480 - getWidth();
			speed.x = 0;
		}
		float yy = getY() + speed.y * delta;
		if (yy < 0) {
			yy = 0;
			speed.y = 0;
		} else if (yy > 800 - getHeight()) {
			yy = 800 - getHeight();
			speed.y = 0;
		}
		setX(xx);
		setY(yy);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
