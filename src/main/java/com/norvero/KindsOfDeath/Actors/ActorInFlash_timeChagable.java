/*
 * Wraps a flash player in an actor, like the plain wrapper, but looped playback restarts from a
 * settable time instead of zero. Its own updateRunTime runs only while state is 0 and advances
 * runTime by the frame delta. Once runTime reaches flashElement.endTime times ActionScale, the
 * player either ends once or rewinds to flashStartTime and resets every layer player. Times passed
 * to setRunTime and setFlashStartTime are multiplied by ActionScale, the same units as the end
 * check. The inner actor from getActor drives the updates and draws through drawFlashByTime.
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
* @Desc:部分flash的角色，可以设置循环播放的起始时间
*
*/
public class ActorInFlash_timeChagable extends FlashPlayer {
private Actor actor;
/**
 * Held unscaled and multiplied by ActionScale when the loop wraps.
 */
private float flashStartTime=0;//循环时从这一时间重新开始，默认从头开始
/**
 * Starts at -1; in this class only setTimeState and getTimeState touch it.
 */
private int timeState=-1;

public ActorInFlash_timeChagable(FlashElements flashElement, TextureAtlas texture,
		Vector2 position) {
	this(flashElement, texture, position,false);
}

public ActorInFlash_timeChagable(FlashElements flashElement, TextureAtlas texture,
		Vector2 position, boolean isLooping) {
	this(flashElement, texture, position, isLooping,false);
}

public ActorInFlash_timeChagable(FlashElements flashElement, TextureAtlas texture,
		Vector2 position, boolean isLooping, boolean inScreen) {
	super(flashElement, texture, position, isLooping, inScreen);
	actor = new Actor() {// 定义了Actor对象，方便调整位置，控制动画开始英结束播放
		public void act(float delta) {
			ActorInFlash_timeChagable.this.updateRunTime(Gdx.graphics.getDeltaTime());
			super.act(delta);
		}

		public void draw(SpriteBatch batch, float parentAlpha) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);			
			// Draws through drawFlashByTime, where the plain wrapper uses drawFlash.
			ActorInFlash_timeChagable.this.drawFlashByTime(batch, getX()+position.x, getY()+position.y);
	}
		
	};
	
}
public ActorInFlash_timeChagable(Fanimation fanimation, TextureAtlas texture,
		Vector2 position) {
	this(fanimation, texture, position,false);
}
public ActorInFlash_timeChagable(Fanimation fanimation, TextureAtlas texture,
		Vector2 position, boolean isLooping) {
	this(fanimation, texture, position, isLooping,false);
}
public ActorInFlash_timeChagable(Fanimation fanimation, TextureAtlas texture,
		Vector2 position, boolean isLooping, boolean inScreen) {	
	this(fanimation.flashElement, texture, position, isLooping, inScreen);
}

public ActorInFlash_timeChagable(String fanimation, TextureAtlas texture,
		     Vector2 position){
	this(Fanimation2.getFanimation(fanimation),texture,position,false);
}
public ActorInFlash_timeChagable(String fanimation, TextureAtlas texture,
		     Vector2 position,boolean isLooping){
 this(Fanimation2.getFanimation(fanimation),texture,position,isLooping,false);
}

public ActorInFlash_timeChagable(String fanimation, TextureAtlas texture,
		Vector2 position,boolean isLooping,boolean inScreen){
this(Fanimation2.getFanimation(fanimation),texture,position,isLooping,inScreen);
	
}

public ActorInFlash_timeChagable(String fanimation, TextureAtlas texture,
		Vector2 position,float scaleX,float scaleY ){
this(fanimation,texture,position,false,false,scaleX,scaleY);
}

public ActorInFlash_timeChagable(String fanimation, TextureAtlas texture,
		Vector2 position,boolean isLooping,float scaleX,float scaleY){
this(fanimation,texture,position,isLooping,false,scaleX,scaleY);
}

public ActorInFlash_timeChagable(String fanimation, TextureAtlas texture,
	Vector2 position,boolean isLooping,boolean inScreen,float scaleX,float scaleY){
this(Fanimation2.getFanimation(fanimation,scaleX,scaleY),texture,position,isLooping,inScreen);	
}

public Actor getActor(){
return actor;
}
public void setFlashStartTime(float time){
	this.flashStartTime=time;//设置从这一时间开始动画播放
}
public void setFlashEnded(){//设置动画播放结束
	// Pushes runTime one unit past the scaled end so the next updateRunTime takes the end branch.
	// A non-looping player then fires playerEnd, unless it has already ended, and sets isEnd; a
	// looping one rewinds to flashStartTime.
	runTime=flashElement.endTime*ActionScale+1;
}
public void setRunTime(float start_time){
	// Converts to the scaled units used by updateRunTime. For example, if ActionScale were 2,
	// setRunTime(1.5f) would set runTime to 3.
	this.runTime=start_time*ActionScale;
}
public void setTimeState(int s){
	this.timeState=s;
}
public int getTimeState(){
return this.timeState;
}
public void reset(){
    // Walks the layer players from last to first, resetting each one; called when a loop wraps.
    for (int i = layerPlayer.length - 1; i >= 0; i--) {
        layerPlayer[i].reset();
    }
}

public void updateRunTime(float deltaTime) {
    // In any other state runTime is frozen and no time event is sent.
    if (state == 0) {
        if (runTime >= flashElement.endTime * ActionScale) {
            if (!isLooping) {
                // isEnd guards the callback so a finished non-looping player reports playerEnd
                // only once, although it lands in this branch on every later frame.
                if (!isEnd) {
                    listener.playerEnd();// 运行结束了
                }
                isEnd = true;
            } else {
                // The rewind goes to the start time, so with flashStartTime 1 the loop replays
                // from 1*ActionScale rather than zero. playerEnd is called on every wrap.
                runTime = flashStartTime * ActionScale;// 时间开始复原
                reset();
                listener.playerEnd();// 运行结束了
            }
        } else {
            // The frame that crosses the end still adds its delta; the end is detected on the
            // following call.
            runTime += deltaTime;
        }
        // Sent on every tick while state is 0, including ending and wrap ticks, with the updated
        // runTime.
        lisenterResponeTimeEvent(runTime);
    }
}

}
