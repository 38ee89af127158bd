/*
 * Draws a horizontally repeating strip of one region that scrolls with the actor's x and wraps
 * every len pixels.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvero.util.MathUtil;

public class ShowArrangmentActor extends Actor{

	private TextureRegion[] regions;
	private float len;
	
	public ShowArrangmentActor(TextureRegion region,float len){
		
		float perlen = region.getRegionWidth();
		// The tile count is len rounded up to whole tiles, plus one: tile 100 and len 250 give n 4
		// and len 300.
		int n = (int) ((len + perlen - MathUtil.EPS) / perlen) + 1;
		this.len = (n - 1) * perlen;
		regions = new TextureRegion[n];
		for(int i = 0;i < n;i++){
			regions[i] = new TextureRegion(region);
		}
		
		setSize(region.getRegionWidth(),region.getRegionHeight());
	}
	

	@Override
	public void draw (SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		
		// X is x modulo len, made non-negative. Tiles past len wrap to the left, so len 300, tile
		// 100 and X 150 draw at 150, 250, -50 and 50.
		float X = getX() - (int) (getX() / len) * len;
		if(X < 0){
			X += len;
		}
		for (int i = 0;i < regions.length;i++) {
			float xx = X + regions[i].getRegionWidth() * i;
			float yy = getY();
			if(xx >= len){
				xx = xx - len - getWidth();
			}
			batch.draw(regions[i], xx, yy,regions[i].getRegionWidth(),regions[i].getRegionHeight());
		}
		
		
		
	}
	
}
