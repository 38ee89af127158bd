/*
 * Wraps a scene2d actor, or an Image built from a texture region, with a touch listener that acts
 * as a push button. A press by the first pointer enlarges the actor by 10% around its centre.
 * Dragging outside its bounds shrinks it back, and dragging inside enlarges it again. Releasing
 * inside calls touchOver, which plays a click sound. The scale saved in preScaleX/preScaleY at
 * touch-down is what drag and release restore.
 */
package com.norvero.Commen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AndroidGame;

public class ZButton {
	private Actor actor;
	
	private float preScaleX,preScaleY;
	public Actor getActor(){return actor;}
	public ZButton(TextureRegion region){
		this(region,0,0);
	}
	public ZButton(TextureRegion region,float x,float y){
		actor=new Image(region);
		addTouchEventListener();
		actor.setPosition(x, y);
		// Centring the origin makes setScale grow the button about its middle instead of its
		// bottom-left corner.
		actor.setOrigin(actor.getWidth()*0.5f, actor.getHeight()*0.5f);
	}
	public ZButton(Actor actor,float x,float y){
		// The delegated constructor sets the origin from the actor's size before the position is
		// applied.
		this(actor);
		actor.setPosition(x, y);
	}
	public ZButton(Actor actor){
		this.actor=actor;
		addTouchEventListener();
		actor.setOrigin(actor.getWidth()*0.5f, actor.getHeight()*0.5f);
	}
	private void addTouchEventListener(){
		actor.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Returning false for other pointers means this listener receives no drag or up
				// events for a second finger, so the saved scale is not overwritten.
				if(pointer!=0)return false;
				// The scale is remembered so release can undo the press, for example 1.0 to 1.1
				// and then back to 1.0.
				preScaleX=actor.getScaleX();
				preScaleY=actor.getScaleY();
				actor.setScale(preScaleX*1.1f,preScaleY*1.1f);
				return true;}
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// x and y are local to the actor, so any value outside 0..width or 0..height means
				// the finger has left the button.
				if(x<0||x>actor.getWidth()||y<0||y>actor.getHeight())
				{
					actor.setScale(preScaleX,preScaleY);
				}
				else actor.setScale(preScaleX*1.1f,preScaleY*1.1f);
				super.touchDragged(event, x, y, pointer);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// A release outside the bounds only restores the scale and skips the click action.
				if(x<0||x>actor.getWidth()||y<0||y>actor.getHeight())
				{}
				else touchOver();
				actor.setScale(preScaleX,preScaleY);
				super.touchUp(event, x, y, pointer, button);
			}});}
	/**
	 * This is public and non-final, so a subclass can override it to act on a click.
	 */
	public void touchOver(){AndroidGame.playSound("sound/anjian.ogg");}

}
