/*
 * Plays one animation layer by keeping one FramePlayer per frame of the Layer and an index to the
 * current frame. The update methods move that index by comparing a running time with each frame's
 * end or start time multiplied by ActionScale. The draw methods then draw either the current frame
 * or the last frame. Lookups act on the current frame only, while region changes go to every
 * frame. The layer needs at least one frame, since every draw and update indexes the frame arrays
 * directly.
 */
package com.fd.kingsky.frame.flash;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

//====================================================================
//图层播放器
//====================================================================
public class LayerPlayer {
	public Layer layer; 	
	private FramePlayer framePlayers[];
	/**
	 * Index of the frame being shown; the update methods keep it within 0 to framesNumber-1.
	 */
	private int frameindex=0;
	//动作的速度控制
	private float ActionScale = 1.0f;
	//构造函数，根据Layer及Texture创建一个LayerPlayer
	public LayerPlayer(Layer l, TextureAtlas t, FlashPlayer act){
		// The speed factor is copied from the owning FlashPlayer when the layer player is built
		// and is not linked to it afterwards; setActionScale replaces it for this layer only.
		ActionScale = act.ActionScale;
		layer = l;
		framePlayers = new FramePlayer[l.framesNumber];
		
		for (int i = 0; i < l.framesNumber; i++) {
			framePlayers[i] = new FramePlayer(l.frames[i],t, act);
		}
	}
	
	public void setActionScale(float a){
		ActionScale = a;
	}

	/**
	 * Returns the number of frames, not a duration.
	 */
	public int getActionLenth(){		
		return layer.framesNumber;
	}

	//绘制图层内当前帧到指定的坐标上,角度为0
	public void drawLayer(SpriteBatch spriteBatch, Vector2 ve){
		framePlayers[frameindex].drawFrame(spriteBatch,ve);
	}
	//绘制图层内当前帧到指定的坐标上,角度为0
	public void drawLayer(SpriteBatch spriteBatch, float x, float y){
		framePlayers[frameindex].drawFrame(spriteBatch,x,y);
	}
	//绘制图层内当前帧到指定的坐标上,指定旋转中点及旋转角度
	public void drawLayer(SpriteBatch spriteBatch, Vector2 ve, float rotation_x, float rotation_y, float rotation){
		framePlayers[frameindex].drawFrame(spriteBatch,ve,rotation_x,rotation_y,rotation);
	}
	//绘制图层内当前帧到指定的坐标上,指定旋转中点及旋转角度
	public void drawLayer(SpriteBatch spriteBatch, float x, float y, float rotation_x, float rotation_y, float rotation){
		framePlayers[frameindex].drawFrame(spriteBatch,x,y,rotation_x,rotation_y,rotation);
	}
	
	//绘制图层最后一帧到指定的坐标上,角度为0
	public void drawLayerEnd(SpriteBatch spriteBatch, Vector2 ve){
		// Always draws frame framesNumber-1 whatever the current index is, so it shows the final
		// pose without changing playback state.
		framePlayers[layer.framesNumber -1].drawFrame(spriteBatch,ve);
	}
	//绘制图层最后一帧到指定的坐标上,角度为0
	public void drawLayerEnd(SpriteBatch spriteBatch, float x, float y){
		// Uses the logging draw, unlike the other drawLayerEnd overloads.
		framePlayers[layer.framesNumber -1].drawFrameLog(spriteBatch,x,y);
	}
	//绘制图层最后一帧到指定的坐标上,指定旋转中点及旋转角度
	public void drawLayerEnd(SpriteBatch spriteBatch, Vector2 ve, float rotation_x, float rotation_y, float rotation){
		framePlayers[layer.framesNumber -1].drawFrame(spriteBatch,ve,rotation_x,rotation_y,rotation);
	}
	//绘制图层最后一帧到指定的坐标上,指定旋转中点及旋转角度
	public void drawLayerEnd(SpriteBatch spriteBatch, float x, float y, float rotation_x, float rotation_y, float rotation){
		framePlayers[layer.framesNumber -1].drawFrame(spriteBatch,x,y,rotation_x,rotation_y,rotation);
	}
	
	public void Print(){
		for (int i = 0; i < layer.frames.length; i++) {
			Log.e("zlct", layer.layerName + ": layer.frames["+i+"].endTime:"+layer.frames[i].endTime);
		}
	}
	
	//根据时间更新动画图层的当前帧		
	public void updataLayerByTime(float RunTime){	
		// Can skip several frames in one call. Example with end times 0.1, 0.2, 0.3 and
		// ActionScale 1: RunTime 0.25 moves the index from 0 to 1, then to 2, and stops because
		// 0.25 is below 0.3. A larger ActionScale stretches every frame.
		while(RunTime>=layer.frames[frameindex].endTime*ActionScale)
		{
			frameindex++;
			// The break keeps the loop from reading frames[framesNumber]; in the example above,
			// RunTime 0.5 reaches index 3 here.
			if(frameindex>=layer.framesNumber)
				break;
		} 
		// Moves an index past the end back onto the last frame, so the layer holds its final frame
		// once time runs out.
		if(frameindex>=layer.framesNumber)
			frameindex=layer.framesNumber-1;
	}
	
	//根据帧数更新
	public void updataLayer(float RunTime){
		
		// Advances at most one frame per call, unlike updataLayerByTime, so after a long gap it
		// catches up only over several calls.
		if(RunTime>=layer.frames[frameindex].endTime*ActionScale){
			frameindex++;
		}
		
		if(frameindex>=layer.framesNumber){
			frameindex=layer.framesNumber-1;
		}
	}
	//根据时间倒退当前帧
	public void updataLayerBack(float RunTime, boolean isInScreen ){
		// Compares against the start time scaled by ActionScale, matching the forward updates,
		// which multiply end times by ActionScale.
		if(RunTime<=layer.frames[frameindex].startTime*ActionScale){
			// Steps back at most one frame per call.
			frameindex--;
		}
		// Holds the index on the first frame once time reaches the start of the layer.
		if(frameindex<0){
			frameindex=0;
		}
	}
	
	//获得当前帧的索引
	public int getFrameIndex(){
		return frameindex;
	}
	
	//重置动画图层，使在该位置的索引为0
	public void reset(){
		frameindex=0;
	}

	public void resetBack(){
		// Puts the index on the last frame, which is the starting point for playing backwards with
		// updataLayerBack.
		frameindex=layer.framesNumber-1;
	}

	//查找图层内当前帧指定的图元播放器
	public ElementPlayer findElementPlayer(String name)
	{
		// Only the current frame is searched, so the returned player depends on where playback
		// stands.
		return framePlayers[frameindex].findElementPlayer(name);
	}
	//查找图层内当前帧指定的图元播放器
	public ElementPlayer findElementPlayer(int index)
	{
		return framePlayers[frameindex].findElementPlayer(index);
	}
	//查找图层内当前帧指定的图元索引
	public int findElementPlayerIndex(String name)
	{
		return framePlayers[frameindex].findElementPlayerIndex(name);
	}

	
	//自定义换图
	public void changeRegion( TextureAtlas atlas,String v){
		// Every frame gets the same swap, so the change stays in place as playback moves between
		// frames.
		for (int i = 0; i < layer.framesNumber; i++) {
			framePlayers[i].changeRegion(atlas,v);
		}
	}
	//自定义换图
	public void changeRegion( TextureAtlas atlas,String[]src, String[] dest){
		for (int i = 0; i < layer.framesNumber; i++) {
			framePlayers[i].changeRegion(atlas,src,dest);
		}		
	}
	//自定义换图
	public void changeRegion( TextureAtlas atlas,String[]src, String[] dest,String v){
		for (int i = 0; i < layer.framesNumber; i++) {
			framePlayers[i].changeRegion(atlas,src,dest,v);
		}			
	}
	//自定义换图
	public void changeRegion(TextureAtlas atlas,String srcName,String desName)
	{
		for (int i = 0; i < layer.framesNumber; i++) {
			framePlayers[i].changeRegion(atlas,srcName,desName);
		}
	}
	//选图
	public void selectRegion(String[] dest)
	{
		for (int i = 0; i < layer.framesNumber; i++) {
			framePlayers[i].selectRegion(dest);
		}
	}

}
