/*
 * Draws a non-negative integer with digit images, either static or counting up. setNumber sets the
 * base preNum. init(true) starts curNum at preNum + scrollLeath − scrollTime/scrollDeltaTime, and
 * act accumulates time. draw then adds one per scrollDeltaTime until curNum reaches preNum +
 * scrollLeath. init reads those settings, so call it after them.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvero.Resource.Resource;

/**
 * 滚动数字
 */
public class ScrollNumActor extends Actor {
	private TextureRegion regions[] = new TextureRegion[10];
	private float passTime, scrollTime, scrollDeltaTime, distance, headX;
	private boolean isScroll;
	private float mWidth, mDistance;
	/**
	 * scrollLeath is how far above preNum the count ends.
	 */
	private int curNum, preNum, numArray[], numLenth, scrollLeath = 100;

	public ScrollNumActor() {
		super();
		for (int i = 0; i < 10; i++) {
			regions[i] = Resource.CommenAsset.findRegion("n" + i);
		}
		mWidth = regions[0].getRegionWidth();
		// The gap between digits is a seventh of a digit's width. For example, a width of 28 gives
		// a gap of 4 and a step of 32.
		mDistance = mWidth / 7f;
		distance = mWidth + mDistance;
		scrollTime = 1.0f;
		scrollDeltaTime = 1f / 60;
		scrollLeath = 100;
		preNum = 0;
		numArray = new int[10];
		init(false);
		curNum = 0;
	}

	public void init(boolean isScroll) {
		// With the defaults, 1 s at 1/60 s per step is about 60 steps. The count therefore runs
		// from roughly preNum + 40 to preNum + 100.
		curNum = (int) (scrollLeath - scrollTime / scrollDeltaTime + preNum);
		passTime = 0;
		numLenth = 0;
		this.isScroll = isScroll;
	}

	public void setIsScroll(boolean is) {
		isScroll = is;
	}

	public void setScrollTime(float time) {
		scrollTime = time;
	}

	public float getScorllTime() {
		return scrollTime;
	}

	public void setScrollLeath(int Lenth) {
		scrollLeath = Lenth;
	}

	public void setScrollDeataTime(float time) {
		scrollDeltaTime = time;
	}

	/**
	 * Fills numArray with the least significant digit first. Ten slots hold any positive int. A
	 * negative t leaves numLenth at 0, so nothing is drawn.
	 */
	private void numInit(int t) {
		int tmp = t;
		if (tmp == 0) {
			numLenth = 1;
			numArray[0] = 0;
		} else {
			numLenth = 0;
			while (tmp > 0) {
				numArray[numLenth++] = tmp % 10;
				tmp = tmp / 10;
			}
		}
		// Centres the digit group on the actor's x. With 3 digits, headX is x + distance, so the
		// digits sit at x + d, x and x − d, with the units digit rightmost.
		headX = getX() + (numLenth - 1) / 2f * distance;
	}

	public void setNumber(int t) {
		preNum = t;
	}

	private void drawNum(SpriteBatch batch, TextureRegion region, float x,
			float y) {
		batch.draw(region, x - region.getRegionWidth() / 2, y
				- region.getRegionHeight() / 2);
	}

	private void DrawNumber(SpriteBatch batch, int num) {
		numInit(num);
		for (int i = 0; i < numLenth; i++) {
			drawNum(batch, regions[numArray[i]], headX - distance * i, getY());
		}
	}

	public boolean isFinishedScroll() {
		return curNum >= (preNum + scrollLeath);
	}

	public int getCurNum() {
		return curNum;
	}

	@Override
	public void act(float delta) {
		// Time accrues even while not scrolling. Calling setIsScroll(true) without init therefore
		// applies the whole backlog on the next draw, up to the cap.
		passTime += delta;
		super.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (isScroll) {
			if (!isFinishedScroll()) {
				// Catches up on every elapsed step at once. Math.min then trims any overshoot back
				// to the end value.
				while (passTime >= scrollDeltaTime) {
					passTime -= scrollDeltaTime;
					curNum++;
				}
				curNum = Math.min(curNum, preNum + scrollLeath);
				DrawNumber(batch, curNum);
			} else {
				DrawNumber(batch, curNum);
			}
		} else {
			DrawNumber(batch, preNum);
		}
	}
}
