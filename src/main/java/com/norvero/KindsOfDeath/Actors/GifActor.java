/*
 * Plays a list of texture regions as a frame animation, advancing frames from the draw call rather
 * than from act. Frames are appended with addTexture, and the first one fixes the actor's size.
 * Each draw paints the current frame at the actor position, optionally centred on it. It then adds
 * the global frame time to an accumulator and steps to the next frame once a frame duration has
 * passed. When the index runs past the last frame, a looping actor restarts through init, while a
 * non-looping one sets its finished flag and stops drawing.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

public class GifActor extends Actor {

	protected ArrayList<TextureRegion> trList = new ArrayList<TextureRegion>();
	protected int index;
	protected boolean isLooping;
	protected boolean Xmid, Ymid;
	protected float passTime;
	protected float delta;
	private boolean isActing;
	protected boolean isEnd;

	public GifActor(boolean isLooping) {
		super();
		this.isLooping = isLooping;
		Xmid = false;
		Ymid = false;
		delta = 0.1f;
		init();
	}

	public void init() {
		index = 0;
		passTime = 0;
		isEnd = false;
		isActing = true;
	}

	public void setIsActing(boolean is) {
		isActing = is;
	}

	/**
	 * Length of one pass. For example, 8 frames at the default 0.1 s give 0.8 s; frames added
	 * later lengthen it.
	 */
	public float getTotleTime() {
		return delta * trList.size();
	}

	public void addTexture(TextureRegion tr) {
		trList.add(tr);
		// Only the first frame sets the size, so later frames of another size leave the actor's
		// bounds unchanged.
		if (trList.size() == 1) {
			setSize(trList.get(0).getRegionWidth(),
					trList.get(0).getRegionHeight());
		}
	}

	public void setDeltaTime(float deltaTime) {
		delta = deltaTime;
	}

	public void setXYMid(boolean Xmid, boolean Ymid) {
		this.Xmid = Xmid;
		this.Ymid = Ymid;
	}

	public boolean isFinished() {
		return isEnd;
	}

	public void setIndex(int t) {
		index = t;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		float X, Y;
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		if (trList.size() == 0) {
			return;
		}
		// Checked before any frame is fetched, so an index pushed past the end by the previous
		// draw never reaches trList.get.
		if (index >= trList.size()) {
			if (isLooping) {
				init();
			} else {
				isEnd = true;
			}
		}
		if (!isEnd) {
			TextureRegion tr = trList.get(index);
			if (tr != null) {
				if (Xmid) {
					X = getX() - tr.getRegionWidth() * getScaleX() / 2;
				} else {
					X = getX();
				}
				if (Ymid) {
					Y = getY() - tr.getRegionHeight() * getScaleY() / 2;
				} else {
					Y = getY();
				}
				batch.draw(tr, X, Y, tr.getRegionWidth() * getScaleX(),
						tr.getRegionHeight() * getScaleY());
			}
			// The animation advances only while the actor is drawn, and at most one frame per
			// draw, even if several frame durations have elapsed. When isActing is false, the
			// current frame is frozen on screen.
			if (isActing) {
				passTime += Gdx.graphics.getDeltaTime();
				if (passTime >= delta) {
					passTime -= delta;
					index++;
				}
			}
		}
	}

}
