/*
 * Draws an image with a bright strip that sweeps across it in a loop, clipped to the image's
 * bounds. Each frame, act moves the strip through its actions and then updateScale stores the
 * strip's visible slice in its scale fields. The overridden draw reads those two fields as a
 * source offset and width rather than as a scale.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ShiningImage extends Group{
	private Image image;
	private Image shineImage;
	
	public ShiningImage(TextureRegion region,TextureRegion shine){
		
		image = new Image(region);
		shineImage = new Image(shine){
			@Override
			public void draw (SpriteBatch batch, float parentAlpha) {
				validate();
				Color color = getColor();
				batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
				float x = getX();
				float y = getY();
				float scaleX = this.getScaleX();
				float scaleY = this.getScaleY();
				Drawable drawable = getDrawable();
				if (drawable != null) {
					// Only a texture-region drawable is clipped: it is drawn at source-pixel size
					// and shifted right by the crop offset. Other drawables are drawn whole.
					if (drawable.getClass() == TextureRegionDrawable.class) {
						TextureRegion region = ((TextureRegionDrawable)drawable).getRegion();
						//scaleX/scaleY 在这里表示裁剪后的起始偏移和宽度
						batch.draw(region.getTexture(), x + getImageX() + scaleX, y + getImageY(), region.getRegionX() + (int) scaleX, region.getRegionY(), (int) scaleY, (int) getHeight());
					} else {
						drawable.draw(batch, x + getImageX(), y + getImageY(), getImageWidth(), getImageHeight());
					}
				}
			}
		};

		
		addActor(image);
		addActor(shineImage);
		
		setSize(image.getWidth(),image.getHeight());
		
		//裁剪区域 由于scale不影响其坐标系,裁剪域在group内部元素坐标系中
		setCullingArea(new Rectangle(0,0,image.getWidth(),image.getHeight()));
		
	}
	
	/**
	 * Each pass moves the strip two strip widths plus the image width, so later passes start at
	 * minus its width and end fully past the right edge. With image 100 and strip 30 the pass is
	 * 160, from -30 to 130. A 2 s cycle is a 0.8 s sweep, during which alpha rises, holds and
	 * falls, followed by a 1.2 s pause.
	 */
	public void addShineAction(){

		float y = 5;
		shineImage.setPosition(0, y);
		
		float lenth = shineImage.getWidth() * 2 + image.getWidth();
		
		shineImage.setVisible(true);
		shineImage.addAction( Actions.forever(
			      Actions.sequence(
			    		  Actions.parallel(
					    		  Actions.moveBy(lenth, 0, 0.8f),
					    		  Actions.sequence( Actions.alpha(1,0.2f,Interpolation.circleOut),
					    				  			Actions.delay(0.3f),
					    				  			Actions.alpha(0,0.3f,Interpolation.circleIn)
					    				  			)
			    		  			),     			                 
			         Actions.delay(1.2f),
			         Actions.moveTo(-shineImage.getWidth(), y)
			      )
			   )
			);
	}
	
	public void removeShineAction(){
		shineImage.setVisible(false);
		shineImage.clearActions();
	}
	
	/**
	 * Tints only the base image; the strip keeps its own colour, and its actions animate that
	 * colour's alpha.
	 */
	@Override
	public void setColor(Color color){
		image.setColor(color);	
	}
	
	@Override
	public void act(float delta){
		super.act(delta);
		updateScale();
	}
	
	//根据光效位置计算其在图片范围内的可见部分(起始偏移,宽度)
	private void updateScale(){
		// Past the right edge the crop starts at 0 and keeps image width - x: image 100, strip 30
		// at x 80 gives width 20. Past the left edge the crop starts at -x: at x -10 that is
		// offset 10, width 20. Fully inside, the last values are kept.
		if(shineImage.getX() + shineImage.getWidth() > image.getWidth()){
			shineImage.setScale(0, image.getWidth() - shineImage.getX());
		}else if(shineImage.getX() < 0){
			shineImage.setScale(-shineImage.getX(),shineImage.getWidth() + shineImage.getX());
		}
	}
	
}
