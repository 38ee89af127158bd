/*
 * Wraps a group holding the image regionName and its backing regionName + "Back". The image grows
 * while the backing fades in, and later shrinks to half size toward a point as the backing fades
 * out. The group is sized to the backing and scaled about its centre, so both children scale with
 * it.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Resource.Resource;

/**
 * 悬浮显示的图片及其背景
 *
 */
public class SuspensionActor{
	
	private Group group;
	private Image image;
	private Image back;
	
	public SuspensionActor(String regionName,float x,float y){
		group = new Group();
		image = new Image(Resource.MenuAsset.findRegion(regionName));
		back = new Image(Resource.MenuAsset.findRegion(regionName + "Back"));
		group.setSize(back.getWidth(), back.getHeight());
		group.setOrigin(group.getWidth() * 0.5f, group.getHeight() * 0.5f);
		
		// The backing starts transparent and only appears through addUpAction.
		back.getColor().a = 0;
		image.setPosition(x, y);
		
		group.addActor(back);
		group.addActor(image);
	}
	

	
	//对group的操作要按图片真正的坐标计算,group缩放时back图片也随之缩放
	public Group getGroup() {
		return group;
	}

	public void setPosition(float x, float y) {
		group.setPosition(x, y);
	}

	
	public void addUpAction(float delta){
		back.addAction(Actions.fadeIn(delta, Interpolation.pow2Out));
		group.addAction(Actions.scaleTo(1.1f, 1.1f, delta, Interpolation.pow2Out));
	}
	
	public void addDownAction(float delta,float x,float y){
		// The end position is x minus half the origin minus the image's offset, at scale 0.5. With
		// a 200x200 backing, the image at (20,30) and x 500, targetX is 430.
		float targetX = x - group.getOriginX() * 0.5f - image.getX();
		float targetY = y - group.getOriginY() * 0.5f - image.getY();
		back.addAction(Actions.fadeOut(delta, Interpolation.pow2In));
		group.addAction(Actions.parallel(
					Actions.moveTo(targetX, targetY, delta,Interpolation.pow2In),
					Actions.scaleTo(0.5f, 0.5f, delta,Interpolation.pow2In)
				));
	}
	
	public void setORPosition(float x,float y){
		// Uses the same formula and scale as the end of addDownAction, applied at once with no
		// fade; the backing's alpha is left as it is.
		float posX = x - group.getOriginX() * 0.5f - image.getX();
		float posY = y - group.getOriginY() * 0.5f - image.getY();
			group.setPosition(posX, posY);
			group.setScale(0.5f);
	}
	
	public Image getImage() {
		return image;
	}
}
