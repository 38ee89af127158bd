/*
 * A frame-by-frame sprite actor. Frames are parallel lists of offset, size, alpha and interval
 * filled through the addState overloads. Images sit in a separate Region list that frames reuse by
 * index modulo its size. act moves the index forward by one when enough real frame time has
 * passed, using a shared or per-frame interval. draw handles running past the last frame,
 * restarting when looping or marking the actor finished, then draws the current frame relative to
 * the actor's position, scale and rotation.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

public class FlashActor extends Actor {
	/**
	 * Seconds accumulated toward the next frame step.
	 */
	protected float passTime;
	protected ArrayList<Float> X;
	protected ArrayList<Float> Y;
	protected ArrayList<Float> Width;
	protected ArrayList<Float> Height;
	protected int index;;
	protected ArrayList<TextureRegion> Region;
	/**
	 * Multiplied into the batch alpha, so 0 hides a frame without removing it.
	 */
	protected ArrayList<Float> ColorA;// 透明度
	/**
	 * Read as Delta.get(index % Delta.size()), so it may be shorter than the frame lists and is
	 * then reused cyclically. It must be non-empty unless the common interval is used.
	 */
	protected ArrayList<Float> Delta;

	protected boolean isLooping;
	protected boolean isEnd;
	protected boolean isActing;
	protected boolean isUseCommenDelta;
	protected float commenDelta;// 统一的帧间隔

	public FlashActor() {
		this(false);
	}

	public FlashActor(boolean isLooping) {
		X = new ArrayList<Float>();
		Y = new ArrayList<Float>();
		Width = new ArrayList<Float>();
		Height = new ArrayList<Float>();
		Region = new ArrayList<TextureRegion>();
		ColorA = new ArrayList<Float>();
		Delta = new ArrayList<Float>();

		this.isLooping = isLooping;
		init();
		isUseCommenDelta = false;
		commenDelta = 0.1f;
	}

	public void addState(float x, float y, float width, float height,
			float color, float time) {
		this.X.add(x);
		this.Y.add(y);
		this.Width.add(width);
		this.Height.add(height);
		ColorA.add(color);
		this.Delta.add(time);
	}

	public void addState(float x, float y, float width, float height, float color) {
		addState(x, y, width, height, color, 0.1f);
	}

	public void addState(float x, float y, float width, float height) {
		addState(x, y, width, height, 1.0f, 0.1f);
	}

	/**
	 * Needs at least one region, since t is X.size() modulo Region.size(). Each new frame takes
	 * its size from the region it will show; with three regions, the fourth frame uses region 0.
	 */
	public void addState(float x, float y) {
		// 便捷方式
		int t = X.size() % Region.size();
		addState(x, y, Region.get(t).getRegionWidth(), Region.get(t)
				.getRegionHeight(), 1.0f);
	}

	/**
	 * 新增一种状态
	 * 
	 * @param x
	 * @param y
	 * @param delta
	 *            时间间隔
	 */

	public void addState(float x, float y, float delta) {
		// 便捷方式
		int t = X.size() % Region.size();
		addState(x, y, Region.get(t).getRegionWidth(), Region.get(t)
				.getRegionHeight(), 1.0f, delta);
	}

	public float getWidth(int t) {
		// Out-of-range indices give 0 instead of throwing.
		return t >= Region.size() ? 0 : Region.get(t).getRegionWidth();
	}

	public float getHeight(int t) {
		return t >= Region.size() ? 0 : Region.get(t).getRegionHeight();
	}

	public void setState() {// 一般用来补充长度
		// Adds a zero-sized frame with alpha 0 that still takes one 0.1 s slot, padding the
		// timeline without drawing anything visible.
		addState(0, 0, 0, 0, 0.0f);
	}

	public void setState(float x, float y, float a) {
		// 便捷方式
		int t = X.size() % Region.size();
		addState(x, y, Region.get(t).getRegionWidth(), Region.get(t)
				.getRegionHeight(), a);
	}

	public void addRegion(TextureRegion findRegion) {
		this.Region.add(findRegion);
		// Only the first region sets the actor's size; later regions leave it unchanged.
		if (Region.size() == 1) {
			setSize(Region.get(0).getRegionWidth(), Region.get(0)
					.getRegionHeight());// 以第一个图像的尺寸为准
		}
	}

	public float getStateX(int t) {
		return this.X.get(t);
	}

	public float getStateY(int t) {
		return this.Y.get(t);
	}

	public void setIsLooping(boolean is) {
		this.isLooping = is;
	}

	/**
	 * Also called by draw when a looping animation runs past its last frame.
	 */
	public void init() {
		passTime = 0;
		index = 0;
		isEnd = false;
		isActing = true;
	}

	public void setIsUseCommenDelta(boolean is) {
		this.isUseCommenDelta = is;
	}

	public void setEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	public void setCommenDelta(float delta) {
		this.commenDelta = delta;
	}

	public boolean isFinished() {
		return isEnd;
	}

	public void setIsActing(boolean is) {
		this.isActing = is;
	}

	public void setIndex(int t) {// 遗憾，必须要初始化之后设置，否则无效
		this.index = t;
	}

	public int getIndex() {
		return this.index;
	}

	public void clearDelta() {
		Delta.clear();
	}

	public void addDelta(float delta) {
		Delta.add(delta);
	}

	@Override
	public void act(float delta) {
		float tmp;
		if (isActing) {
			// Uses Gdx.graphics.getDeltaTime() rather than the delta argument and steps at most
			// one frame per call. With a 0.1 s interval and a 0.25 s frame, the index moves once
			// and 0.15 s carries over.
			passTime += Gdx.graphics.getDeltaTime();
			if (isUseCommenDelta)
				tmp = commenDelta;
			else
				tmp = Delta.get(index % Delta.size());

			if (passTime >= tmp) {
				passTime -= tmp;
				index++;
			}
		}
		super.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The wrap check sits here rather than in act, so index can be one past the end between
		// act and draw. A non-looping actor then stays finished and draws nothing.
		if (index >= X.size()) {
			if (isLooping) {
				init();
			} else {
				isEnd = true;
			}
		}

		if (!isEnd) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, ColorA.get(index)
					* color.a * parentAlpha);

			// 设置角度
			float rotation = getRotation();

			TextureRegion region = Region.get(index % Region.size());

			// Offsets scale with the actor: a frame at X 10 with scaleX 2 is drawn 20 units right
			// of getX().
			float f = X.get(index) * getScaleX();
			float f1 = getX() + f;

			f = Y.get(index) * getScaleY();
			float f2 = getY() + f;

			batch.draw(region, f1, f2, getOriginX(), getOriginY(),
					Width.get(index), Height.get(index),
					getScaleX(), getScaleY(), rotation);
		}

	}

}
