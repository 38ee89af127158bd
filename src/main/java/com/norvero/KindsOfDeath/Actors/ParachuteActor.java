/*
 * Swings an image group back and forth by rotation. update accumulates time, and every waitTime
 * seconds it flips the sign of an angular kick and adds the kick to the rotation speed. ac adds
 * steady angular acceleration on top of this. Rotation is clamped to ±maxRotation, and the initial
 * swing direction is chosen at random in init.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.util.SingleRandom;

public class ParachuteActor extends Group {
	private float aSpeed, speed, ac;
	private float passTime, waitTime;
	private boolean isLeftRoted;
	private float maxRotation = 180f;

	public ParachuteActor(TextureRegion region) {
		super();
		init();
		Image image = new Image(region);
		this.addActor(image);
		setSize(image.getWidth(), image.getHeight());
	}

	public void init() {
		speed = 0;
		ac = 0;
		passTime = 0;
		waitTime = 2;
		aSpeed = 30;
		isLeftRoted = SingleRandom.getInstance().getRandom().nextBoolean();
	}

	public void setAc(float ac) {
		this.ac = ac;
	}

	/**
	 * The sign comes from the random direction drawn in init. A later init call re-rolls the
	 * direction and resets aSpeed to 30.
	 */
	public void setAspeed(float speed) {
		if (!isLeftRoted) {
			aSpeed = -speed;
		} else {
			aSpeed = speed;
		}
	}

	public void setWaitTime(float time) {
		waitTime = time;
	}

	public void setMaxRotation(float angle) {
		maxRotation = angle;
	}

	private void addMoveSpeed() {
		// The kick flips before it is added. With aSpeed 30, speed 0 and no ac, successive kicks
		// leave speed at −30, 0, −30, 0.
		aSpeed = aSpeed * -1;
		speed += aSpeed;
	}

	public void update(float delta) {
		passTime += delta;
		if (passTime >= waitTime) {
			passTime -= waitTime;
			addMoveSpeed();
		}
		speed = speed + ac * delta;
		float rotation = getRotation() + speed * delta;
		// Speed is zeroed at a limit, so only ac or the next kick moves the group away from it.
		if (rotation < -maxRotation) {
			rotation = -maxRotation;
			speed = 0;
		} else if (rotation > maxRotation) {
			rotation = maxRotation;
			speed = 0;

		}
		setRotation(rotation);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
