/*
 * Draws one texture region stretched over four freely placed corner points through QuadDraw,
 * tinted by the actor colour and parent alpha. The points are used as stored and start at 0. The
 * actor's own position is not added when drawing, and its size only mirrors the region's pixel
 * size.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.fd.kingsky.frame.flash.QuadDraw;

/**
* @Desc:通过四个顶点坐标绘制图片
*
*/
public class FourPointDrawActor extends Actor {

private float fx1, fx2, fx3, fx4;
private float fy1, fy2, fy3, fy4;

private TextureRegion region;

public FourPointDrawActor(TextureRegion region) {
	this.region = region;
	this.setSize(region.getRegionWidth(), region.getRegionHeight());
}

public void setRegion(TextureRegion region) {
	this.region = region;
	this.setSize(region.getRegionWidth(), region.getRegionHeight());
}

public void setForPointPosition(float x1, float y1, float x2, float y2,
		float x3, float y3, float x4, float y4) {
	this.fx1 = x1;
	this.fx2 = x2;
	this.fx3 = x3;
	this.fx4 = x4;

	this.fy1 = y1;
	this.fy2 = y2;
	this.fy3 = y3;
	this.fy4 = y4;
}

/**
 * k picks point 1 to 4; any other value leaves every point unchanged.
 */
public void setPoint(int k, float x, float y) {
	if (k == 1) {
		fx1 = x;
		fy1 = y;
	} else if (k == 2) {
		fx2 = x;
		fy2 = y;

	} else if (k == 3) {
		fx3 = x;
		fy3 = y;
	} else if (k == 4) {
		fx4 = x;
		fy4 = y;
	}
}

@Override
public void draw(SpriteBatch batch, float parentAlpha) {
	Color color = getColor();
	batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
	QuadDraw.draw(batch, region, fx1, fy1, fx2, fy2, fx3, fy3, fx4, fy4);
}

}
