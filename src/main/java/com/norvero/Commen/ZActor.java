/*
 * Actor whose hit test uses its own rectangle in local coordinates instead of its size. The left
 * and bottom bounds are inclusive; the stored right and top bounds are exclusive. All start at 0,
 * so nothing is hit until they are set.
 */
package com.norvero.Commen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ZActor extends Actor{

	
	public ZActor(){
		
	}
    
    private float TouchX, TouchY;
    private float touchWidth, touchHeight;
 
    public void setTouchSize(float w, float h){
        setTouchWidth(w);
        setTouchHeight(h);
    }
    public void setTouchPosition(float x,float y){
    	TouchX = x;
    	TouchY = y;
    }
 
    public void setTouchRegion(float x, float y, float w, float h){
        TouchX = x;
        TouchY = y;
        // Stores right and top edges here: x 10 and w 50 give 60. setTouchWidth and setTouchHeight
        // store the given value as it is.
        touchWidth = x + w;
        touchHeight = y + h;
        
    }
 
    public void setTouchWidth(float w){
        touchWidth = w;
    }
 
    public void setTouchHeight(float h){
        touchHeight = h;
    }
 
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && this.getTouchable() != Touchable.enabled)
            return null;
        if (x >= TouchX&& x < touchWidth&& y >= TouchY&& y < touchHeight){
            return this;
        }else{
            return null;
        }
    }

}
