package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

/**
 * GifActor with a per-frame offset and alpha; always add frames through addTexture(tr, x, y[, a])
 * so DX and DY keep one entry per frame.
 */
public class PGifActor extends GifActor {
	private ArrayList<Float> DX, DY, apha;

	public PGifActor(boolean isLooping) {
		super(isLooping);
		DX = new ArrayList<Float>();
		DY = new ArrayList<Float>();
		apha = new ArrayList<Float>();
	}

	public void addTexture(TextureRegion tr, float x, float y) {
		addTexture(tr, x, y, 1);
	}

	public void addTexture(TextureRegion tr, float x, float y, float a) {
		super.addTexture(tr);
		DX.add(x);
		DY.add(y);
		// The alpha is stored but not used when drawing.
		apha.add(a);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		float X, Y;
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (trList.size() == 0) {
			return;
		}
		if (index >= trList.size()) {
			if (isLooping) {
				init();
			} else {
				isEnd = true;
			}
		}
		if (!isEnd) {
			// Unlike GifActor there is no null-frame check and no isActing flag, so frames always
			// advance while drawn.
			TextureRegion tr = trList.get(index);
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
			batch.draw(tr, X + DX.get(index), Y + DY.get(index), tr.getRegionWidth()
					* getScaleX(), tr.getRegionHeight() * getScaleY());
			passTime += Gdx.graphics.getDeltaTime();
			if (passTime >= delta) {
				passTime -= delta;
				index++;
			}
		}
	}
}
