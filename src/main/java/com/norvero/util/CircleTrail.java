/*
 * Moves a point around a circle over time. setOrigin and setPosition give the centre and the start
 * point, and calcLenth turns them into a radius and a start angle. Each upDate then advances the
 * elapsed time, and getPositionX/getPositionY turn the summed angle back into coordinates,
 * stretched per axis by the scale. direction picks whether time counts up (clockwise sweep in
 * degrees) or down; a run that does not loop stops at one full turn and freezes there.
 */
package com.norvero.util;

public class CircleTrail {
	private float totleTime = 0, cirTime = 0;
	private float originX = 0;
	private float originY = 0;
	private float Lenth = 0;
	private float scaleX = 1;
	private float scaleY = 1;
	private float initRotation;
	private float moveRotation;
	private boolean isEnd;
	private boolean isLooping;
	private float x = 0f;
	private float y = 0f;
	private boolean direction = true;

	public CircleTrail(boolean isLoop) {
		isLooping = isLoop;
		init();
	}

	public void setdirection(boolean b) {
		direction = b;
	}

	public CircleTrail() {
		this(false);
	}

	public void addRotation(float rotation) {
		initRotation += rotation;
	}

	public void setInitRotation(float rotation) {
		initRotation = rotation;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Reads both the origin and the position, so call it after setting both. Example: origin (0,0)
	 * and point (0,10) give atan2(0,10)=0, so initRotation is 90, radius 10, and cos/sin at 90
	 * degrees give back (0,10).
	 */
	public void calcLenth() {
		// atan2 gets (dx, dy) swapped, so 0 points along +y; subtracting it from 90 turns that
		// into a start angle.
		setInitRotation(90 - (float) ((Math
				.atan2(x - originX, (y - originY)) / Math.PI) * 180));
		Lenth = (float) (Math.sqrt((x - originX) * (x - originX)
				+ (y - originY) * (y - originY)));
	}

	public void setOrigin(float x, float y) {
		originX = x;
		originY = y;
	}

	public void setTotleTime(float time) {
		totleTime = time;
	}

	public void setIsLooPing(boolean b) {
		isLooping = b;
	}

	public void upDate(float delta) {
		if (!isEnd) {
			if (direction) {
				cirTime += delta;
				// Looping subtracts one period and keeps the overshoot, so the motion stays smooth
				// across the wrap.
				if (cirTime >= totleTime) {
					if (isLooping)
						cirTime -= totleTime;
					else {
						cirTime = totleTime;
						isEnd = true;
					}
				}
			} else {
				cirTime -= delta;
				// Counter-clockwise runs cirTime down to -totleTime, and moveRotation follows it
				// within -360..0.
				if (cirTime <= -totleTime) {
					if (isLooping)
						cirTime += totleTime;
					else {
						cirTime = -totleTime;
						isEnd = true;
					}
				}
			}
			// Example: totleTime 2 and cirTime 0.5 give 90 degrees of sweep added to initRotation.
			moveRotation = cirTime / totleTime * 360;
		}
	}

	public float getRotation() {
		return moveRotation + initRotation;
	}

	public float getInitRotation() {
		return initRotation;
	}

	public float getMovingRotation() {
		return moveRotation;
	}

	/**
	 * Degrees are turned into radians here. Different scaleX and scaleY values turn the circle
	 * into an ellipse around the origin.
	 */
	public float getPositionX() {
		return (float) (Lenth * Math.cos((moveRotation + initRotation)
				/ 180.f * Math.PI)
				* scaleX + originX);
	}

	public float getPositionY() {
		return (float) (Lenth * Math.sin((moveRotation + initRotation)
				/ 180.f * Math.PI)
				* scaleY + originY);
	}

	public void setScale(float scale) {
		setScaleX(scale);
		setScaleY(scale);
	}

	public void setScaleX(float scale) {
		scaleX = scale;
	}

	public void setScaleY(float scale) {
		scaleY = scale;
	}

	/**
	 * Resets only the time and the end flag; moveRotation keeps its last value until the next
	 * upDate.
	 */
	private void init() {
		cirTime = 0;
		isEnd = false;

	}

}
