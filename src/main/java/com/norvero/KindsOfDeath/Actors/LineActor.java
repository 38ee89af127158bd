package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A rope: the region stretched along its height from one point to another and turned to face
 * it. The width is the rope's thickness.
 */
public class LineActor extends Actor {
	private TextureRegion region;

	public LineActor(TextureRegion region) {
		this.region = region;
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	/**
	 * Called every frame: the middle of the bottom edge goes to (x1, y1) and the middle of the top
	 * edge to (x2, y2).
	 */
	public void updatePosition(float x1, float y1, float x2, float y2) {
		setHeight((float) Math.hypot(x2 - x1, y2 - y1));
		// Bottom-middle origin, so the rotation pivots on (x1, y1).
		setOrigin(getWidth() / 2, 0);
		setPosition(x1 - getWidth() / 2, y1);
		// atan2 measures from +x and the region points up at rotation 0, hence minus 90. Example:
		// a point straight above gives 90 - 90 = 0.
		setRotation((float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1)) - 90);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
