/*
 * Wraps a flash player in a scene2d Actor so the stage can place, tint and tick it. The class is
 * itself the player, and the inner actor returned by getActor forwards each act to updateRunTime
 * and each draw to a drawFlash overload. That draw is offset by the actor's own x and y plus the
 * constructor's position vector. Constructor overloads take a FlashElements, a Fanimation or a
 * name string, with optional looping, on-screen and scale arguments. They chain through this(...)
 * into the only two constructors that call super and build the actor.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.fd.kingsky.frame.flash.Fanimation;
import com.fd.kingsky.frame.flash.Fanimation2;
import com.fd.kingsky.frame.flash.FlashElements;
import com.fd.kingsky.frame.flash.FlashPlayer;

/**
* @Desc:部分flash的角色
*
*/
public class ActorInFlash extends FlashPlayer {
/**
 * Proxy the stage sees; in this class only its act calls updateRunTime, so it must be in a stage
 * or group for playback to advance.
 */
private Actor actor;

public ActorInFlash(FlashElements flashElement, TextureAtlas texture,
		Vector2 position) {
	this(flashElement, texture, position,false);
}

public ActorInFlash(FlashElements flashElement, TextureAtlas texture,
		Vector2 position, boolean isLooping) {
	this(flashElement, texture, position, isLooping,false);
}

public ActorInFlash(FlashElements flashElement, TextureAtlas texture,
		Vector2 position, boolean isLooping, boolean inScreen) {
	super(flashElement, texture, position, isLooping, inScreen);
	actor = new Actor() {// 定义了Actor对象，方便调整位置，控制动画开始英结束播放
		// Run time advances by Gdx.graphics.getDeltaTime() rather than the delta passed in, so any
		// time scaling a parent applies through delta does not change playback speed.
		public void act(float delta) {
			ActorInFlash.this.updateRunTime(Gdx.graphics.getDeltaTime());
			super.act(delta);
		}

		public void draw(SpriteBatch batch, float parentAlpha) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);			
			// The position vector is the captured constructor argument, read by reference on every
			// draw, so later changes to that Vector2 move the drawing.
			ActorInFlash.this.drawFlash(batch, getX()+position.x, getY()+position.y);
			
	}
		
	};
	
}
public ActorInFlash(Fanimation fanimation, TextureAtlas texture,
		Vector2 position) {
	this(fanimation, texture, position,false);
}
public ActorInFlash(Fanimation fanimation, TextureAtlas texture,
		Vector2 position, boolean isLooping) {
	this(fanimation, texture, position, isLooping,false);
}
public ActorInFlash(Fanimation fanimation, TextureAtlas texture,
		Vector2 position, boolean isLooping, boolean inScreen) {	
	// Reads the Fanimation's flashElement field directly, so fanimation must be non-null.
	this(fanimation.flashElement, texture, position, isLooping, inScreen);
}

public ActorInFlash(String fanimation, TextureAtlas texture,
		     Vector2 position){
	this(Fanimation2.getFanimation(fanimation),texture,position,false);
}
public ActorInFlash(String fanimation, TextureAtlas texture,
		     Vector2 position,boolean isLooping){
 this(Fanimation2.getFanimation(fanimation),texture,position,isLooping,false);
}
/**
 * Chosen by its int parameter, this overload calls super itself instead of chaining. Its actor
 * draws through the drawFlash form that takes a Vector2.
 */
public ActorInFlash(String fanimation, TextureAtlas texture,
		Vector2 position,boolean isLooping,int isChanged){
super(Fanimation2.getFanimation(fanimation),texture,position,isLooping,false);
actor = new Actor() {// 定义了Actor对象，方便调整位置，控制动画开始英结束播放
	public void act(float delta) {
		ActorInFlash.this.updateRunTime(Gdx.graphics.getDeltaTime());
		super.act(delta);
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);			
		// A new Vector2 is allocated on every draw call to carry the combined offset.
		ActorInFlash.this.drawFlash(batch,new Vector2( getX()+position.x, getY() +position.y));
		
}
	
};
}
public ActorInFlash(String fanimation, TextureAtlas texture,
		Vector2 position,boolean isLooping,boolean inScreen){
this(Fanimation2.getFanimation(fanimation),texture,position,isLooping,inScreen);
	
}

public ActorInFlash(String fanimation, TextureAtlas texture,
		Vector2 position,float scaleX,float scaleY ){
this(fanimation,texture,position,false,false,scaleX,scaleY);
}

public ActorInFlash(String fanimation, TextureAtlas texture,
		Vector2 position,boolean isLooping,float scaleX,float scaleY){
this(fanimation,texture,position,isLooping,false,scaleX,scaleY);
}

/**
 * The scale goes to Fanimation2.getFanimation together with the name and is not applied to the
 * actor. The shorter scale overloads default looping and inScreen to false.
 */
public ActorInFlash(String fanimation, TextureAtlas texture,
	Vector2 position,boolean isLooping,boolean inScreen,float scaleX,float scaleY){
this(Fanimation2.getFanimation(fanimation,scaleX,scaleY),texture,position,isLooping,inScreen);	
}

public Actor getActor(){
return actor;
}

/**
 * Reports the current frame of the first layer player only, or 0 when that slot is null.
 */
public int getIndex(){
	return this.layerPlayer[0]!=null? this.layerPlayer[0].getFrameIndex():0;
}
}
