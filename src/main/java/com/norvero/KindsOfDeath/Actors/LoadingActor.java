package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws its region cut off on the right: scale 1 shows trueRegionWidth pixels of it (the region's
 * own width unless set), smaller scales the matching left part. The actor's width is the part
 * shown, which getRegionWidth also returns, so a burning fuse's fire can sit at its end.
 */
public class LoadingActor extends Actor {
	private TextureRegion region;
	private float trueRegionWidth;
	private float scale = 1;

	public LoadingActor(TextureRegion region) {
		this.region = region;
		trueRegionWidth = region.getRegionWidth();
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	public void setTrueRegionWidth(int width) {
		trueRegionWidth = width;
		// Reapplies the current scale so the width follows the new full width.
		setRegionWidthScale(scale);
	}

	public void setRegionWidthScale(float scale) {
		this.scale = scale;
		setWidth(trueRegionWidth * scale);
	}

	public float getRegionWidth() {
		return getWidth();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// Example: region 200 wide, width 50 gives u2 one quarter of the way from U to U2.
		float u2 = region.getU() + (region.getU2() - region.getU()) * getWidth() / region.getRegionWidth();
		// V2 goes with the bottom edge, keeping the region upright.
		batch.draw(region.getTexture(), getX(), getY(), getWidth(), getHeight(), region.getU(), region.getV2(), u2, region.getV());
	}
}
