package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A horizontal bar: the region drawn from its left edge up to precent (0 to 1) of its width. The
 * actor's width follows the part shown.
 */
public class ProcessBar extends Actor {
	private TextureRegion region;
	/**
	 * Expected between 0 and 1; the value is used as given.
	 */
	private float precent;

	public ProcessBar(TextureRegion region) {
		this.region = region;
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	public void setPrecent(float precent) {
		this.precent = precent;
		// Example: region 300 wide, precent 0.4 gives width 120.
		setWidth(region.getRegionWidth() * precent);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float u2 = region.getU() + (region.getU2() - region.getU()) * precent;
		batch.draw(region.getTexture(), getX(), getY(), getWidth(), getHeight(), region.getU(), region.getV2(), u2, region.getV());
	}
}
