/*
 * Plays a layered timeline animation described by a FlashElements, giving each layer its own
 * LayerPlayer that draws from a TextureAtlas. Callers advance the shared runTime each frame with
 * updateRunTime or updateRunTimeBack, then call a draw method, which updates every layer to
 * runTime and draws it. Draw methods do nothing until play() or setPause() moves state away from
 * stop. A per-update drift accumulates in sumX/sumY and offsets layers whose action length is not
 * 1. A FlashListener is told when playback ends or loops, and once after an optional response
 * time.
 */
package com.fd.kingsky.frame.flash;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.norvero.util.Vector2Int;

public class FlashPlayer implements Flash {
	/**
	 * When this is not exactly 1, the draw methods tint the batch to white with this alpha and
	 * then reset it to opaque white. At 1 the batch colour is left alone, so a tint set by the
	 * caller survives.
	 */
	public float alphaMultiplier = 1.0f;
	public Vector2 rotate = new Vector2(0, 0);
	/**
	 * In reverse playback, a non-looping animation that reaches the start switches to stop only
	 * when this is false. It is also combined with !isLooping as the flag passed to
	 * updataLayerBack.
	 */
	boolean inScreen = true;
	/**
	 * 动画是否播放结束
	 */
	protected boolean isEnd = false;
	/**
	 * Stretches the end limit in updateRunTime, which compares runTime with endTime*ActionScale;
	 * with endTime 1.5 and scale 2, playback ends once runTime reaches 3.0.
	 */
	public float ActionScale=1.0f;//动画播放的尺寸
	/**
	 * Added to sumX/sumY once per updateRunTime call while playing, not multiplied by deltaTime,
	 * so it is a step per update rather than per second; speed (2,0) over 30 updates gives sumX
	 * 60.
	 */
	public Vector2 MovingSpeed=new Vector2(0.0f,0.0f);
	/**
	 * Offset added to the draw position of movable layers, only in drawFlash and drawFlashByTime;
	 * the rotation and reverse draws ignore it.
	 */
	private float sumX=0.0f;
	private float sumY=0.0f;
	
	/**
	 * 播放完毕后是否还显示最后一帧
	 */
	private boolean isStopToTheEnd=false;
	/**
	 * A no-op default lets updateRunTime call the listener without null checks; addListener
	 * replaces it rather than adding a second one.
	 */
	public FlashListener listener=new FlashListener() {
		
		@Override
		public void responeTimeEvent() {
		}
		
		@Override
		public void playerEnd() {
		}
	};

	public float getSumMovingX(){
		return sumX;
	}
	public float getSumMovingY(){
		return sumY;
	}
	public void setMovingDistance(float x,float y){
		this.sumX=x;
		this.sumY=y;
	}
	/**
	 * Needs layerPlayer, so it works only after construction; each layer gets the same scale.
	 */
	public void setActionScale(float s){
		this.ActionScale=s;
		for(int i=0;i<layerPlayer.length;i++){
			layerPlayer[i].setActionScale(ActionScale);
		}
	}
	public void setIsShowTheEndView(boolean s){
		isStopToTheEnd=s;
	}

	/**
	 * Layers with an action length of exactly 1 are drawn at the base position; all others get the
	 * sumX/sumY offset.
	 */
	private boolean isMoveablePart(LayerPlayer lp){
		return lp.getActionLenth()!=1;
	}
	/*
	 * 匀速移动
	 */
	public void setMovingSpeed(float x,float y){
		this.MovingSpeed.set(x, y);
	}
	public void addListener(FlashListener flistener){
		this.listener=flistener;
	}
	
	/**
	 * Draws happen in play and pause, but time only advances in play, so pause freezes on the
	 * current frame.
	 */
	protected static final int play = 0;
	static final int pause = 1, stop = 2;
	protected int state;
	public final FlashElements flashElement;
	protected float runTime = 0;
	protected boolean isLooping;
	public LayerPlayer[] layerPlayer;
	public Vector2 position;
	TextureAtlas texture;



	public FlashPlayer(FlashElements flashElement, TextureAtlas texture,
			Vector2 position) {
		this(flashElement, texture, position, false);
	}

	public FlashPlayer(FlashElements flashElement, TextureAtlas texture,
			Vector2 position, boolean isLooping) {
		this(flashElement, texture, position, isLooping, false);
	}

	/**
	 * Resets scale, drift and the end-frame option, but does not push the scale to the layers or
	 * touch runTime. MovingSpeed gets a new vector, so a reference the caller kept no longer
	 * steers it.
	 */
	public void initActionState(){
		this.ActionScale=1.0f;//动画播放的尺寸
		this.MovingSpeed=new Vector2(0.0f,0.0f);
		sumX=0.0f;
		sumY=0.0f;
		this.isStopToTheEnd=false;
	}
	/**
	 * Every other constructor ends here. The player starts in stop, so nothing draws before
	 * play(), and position is copied so the caller's vector is not shared.
	 */
	public FlashPlayer(FlashElements flashElement, TextureAtlas texture,
			Vector2 position, boolean isLooping, boolean inScreen) {
		this.flashElement = flashElement;
		this.texture = texture;
		this.isLooping = isLooping;
		this.inScreen = inScreen;
		state = stop;
		initLayerPlayer(flashElement, texture);
		this.position = new Vector2(position);
	}

	public FlashPlayer(Fanimation fanimation, TextureAtlas texture,
			Vector2 position) {
		this(fanimation, texture, position, false);
	}

	public FlashPlayer(Fanimation fanimation, TextureAtlas texture,
			Vector2 position, boolean isLooping) {
		this(fanimation, texture, position, isLooping, false);
	}

	public FlashPlayer(Fanimation fanimation, TextureAtlas texture,
			Vector2 position, boolean isLooping, boolean inScreen) {
		this(fanimation.flashElement, texture, position, isLooping, inScreen);
	}

	/**
	 * Name-based constructors fetch the animation through Fanimation2; the scaleX/scaleY variants
	 * pass the scale to that lookup.
	 */
	public FlashPlayer(String fanimation, TextureAtlas texture, Vector2 position) {
		this(Fanimation2.getFanimation(fanimation), texture, position, false);
	}

	public FlashPlayer(String fanimation, TextureAtlas texture,
			Vector2 position, boolean isLooping) {
		this(Fanimation2.getFanimation(fanimation), texture, position, isLooping,
				false);
	}

	public FlashPlayer(String fanimation, TextureAtlas texture,
			Vector2 position, boolean isLooping, boolean inScreen) {
		this(Fanimation2.getFanimation(fanimation), texture, position, isLooping, inScreen);
		
	}

	public FlashPlayer(String fanimation, TextureAtlas texture,
			Vector2 position,float scaleX,float scaleY) {
		this(Fanimation2.getFanimation(fanimation,scaleX,scaleY), texture, position,
				false);
	}

	public FlashPlayer(String fanimation, TextureAtlas texture,
			Vector2 position, boolean isLooping,float scaleX,float scaleY) {
		this(Fanimation2.getFanimation(fanimation,scaleX,scaleY), texture, position,
				isLooping, false);
	}

	public FlashPlayer(String fanimation, TextureAtlas texture,
			Vector2 position, boolean isLooping, boolean inScreen,float scaleX,float scaleY) {
		this(Fanimation2.getFanimation(fanimation,scaleX,scaleY), texture, position,
				isLooping, inScreen);
	}

	/**
	 * Layer players share index order with Lib.layers, and each is given this player as its owner.
	 */
	private void initLayerPlayer(FlashElements Lib, TextureAtlas texture) {
		layerPlayer = new LayerPlayer[Lib.layersNumer];
		for (int i = 0; i < Lib.layersNumer; ++i) {
			layerPlayer[i] = new LayerPlayer(Lib.layers[i], texture, this);			
		}
	}

	public void drawFlash(SpriteBatch batcher) {
		drawFlash(batcher, position);
	}
	
	/**
	 * Same steps as drawFlash(batcher, x, y), except layers are advanced with updataLayerByTime
	 * instead of updataLayer.
	 */
	public void drawFlashByTime(SpriteBatch batcher, float x, float y) {

		if(this.alphaMultiplier != 1)batcher.setColor(1,1,1,alphaMultiplier);
		if (state == play || state == pause) {
			// Iterates from the last layer down, so index 0 is drawn last and ends up on top.
			for (int i = layerPlayer.length - 1; i >= 0; --i) {
				// After the end, with isStopToTheEnd set, each layer shows its end frame at the
				// base position without the drift offset.
				if (isEnd&&this.isStopToTheEnd){
					layerPlayer[i].drawLayerEnd(batcher, x, y);
				}else{
					layerPlayer[i].updataLayerByTime(this.runTime);
					if(isMoveablePart(layerPlayer[i])==true){
						layerPlayer[i].drawLayer(batcher, x+sumX, y+sumY);
					}else{
						layerPlayer[i].drawLayer(batcher, x, y);
					}
				}
			}
		}
		if(this.alphaMultiplier != 1)batcher.setColor(1,1,1,1);
	}	
	public void drawFlash(SpriteBatch batcher, float x, float y) {
		
		if(this.alphaMultiplier != 1)batcher.setColor(1,1,1,alphaMultiplier);
		if (state == play || state == pause) {
			for (int i = layerPlayer.length - 1; i >= 0; --i) {
				if (isEnd&&this.isStopToTheEnd){
					layerPlayer[i].drawLayerEnd(batcher, x, y);
				}else{
					layerPlayer[i].updataLayer(this.runTime);
					if(isMoveablePart(layerPlayer[i])==true){
						layerPlayer[i].drawLayer(batcher, x+sumX, y+sumY);
					}else{
						layerPlayer[i].drawLayer(batcher, x, y);
					}
				}
			}
		}
		if(this.alphaMultiplier != 1)batcher.setColor(1,1,1,1);
	}
	
	public void drawFlash(SpriteBatch batcher, Vector2 point) {
		if(this.alphaMultiplier != 1)batcher.setColor(1,1,1,alphaMultiplier);
		if (state == play || state == pause) {
			for (int i = layerPlayer.length - 1; i >= 0; --i) {
				if (isEnd & this.isStopToTheEnd){
					layerPlayer[i].drawLayerEnd(batcher, point);
				}else{
					layerPlayer[i].updataLayer(this.runTime);
					if(isMoveablePart(layerPlayer[i])==true){
						layerPlayer[i].drawLayer(batcher, point.x+sumX, point.y+sumY);
					}else{
						layerPlayer[i].drawLayer(batcher, point.x, point.y);
					}
				}
			}
		}
		if(this.alphaMultiplier != 1)batcher.setColor(1,1,1,1);
	}
	
	public void drawFlashRotation(SpriteBatch batcher, float rotation_x,float rotation_y, float rotation) {
		drawFlashRotation(batcher, position,rotation_x,rotation_y,rotation);
	}
	
	public void drawFlashRotation(SpriteBatch batcher, Vector2 point, float rotation_x,float rotation_y, float rotation) {
		drawFlashRotation(batcher, point.x, point.y,rotation_x,rotation_y,rotation);
	}
		
	/**
	 * Ignores isStopToTheEnd: once isEnd is set the end frame is always drawn, and no drift offset
	 * is applied.
	 */
	public void drawFlashRotation(SpriteBatch batcher, float x, float y, float rotation_x,float rotation_y, float rotation) {
		if(this.alphaMultiplier != 1)batcher.setColor(1,1,1,alphaMultiplier);
		if (state == play || state == pause) {
			for (int i = layerPlayer.length - 1; i >= 0; --i) {
				
				if (isEnd){
					layerPlayer[i].drawLayerEnd(batcher, x, y,rotation_x,rotation_y,rotation);
				}else{
					layerPlayer[i].updataLayer(this.runTime);
					layerPlayer[i].drawLayer(batcher, x, y,rotation_x,rotation_y,rotation);
				}
			}
		}
		if(this.alphaMultiplier != 1)batcher.setColor(1,1,1,1);
	}
	
	public void drawFlashRotation(SpriteBatch batcher, float rotation_x,float rotation_y, float rotation, boolean isShowThelast) {
		drawFlashRotation(batcher, position,rotation_x,rotation_y,rotation,isShowThelast);
	}
	
	public void drawFlashRotation(SpriteBatch batcher, Vector2 point, float rotation_x,float rotation_y, float rotation, boolean isShowThelast) {
		drawFlashRotation(batcher, point.x, point.y,rotation_x,rotation_y,rotation,isShowThelast);
	}
		
	/**
	 * isShowThelast forces the end frame even while the animation is still running.
	 */
	public void drawFlashRotation(SpriteBatch batcher, float x, float y, float rotation_x,float rotation_y, float rotation, boolean isShowThelast) {
		if(this.alphaMultiplier != 1)batcher.setColor(1,1,1,alphaMultiplier);
		if (state == play || state == pause) {
			for (int i = layerPlayer.length - 1; i >= 0; --i) {
				if(isEnd||isShowThelast){
					layerPlayer[i].drawLayerEnd(batcher, x, y,rotation_x,rotation_y,rotation);
				}else{
					layerPlayer[i].updataLayer(this.runTime);
					layerPlayer[i].drawLayer(batcher, x, y,rotation_x,rotation_y,rotation);
				}
			}
		}
		if(this.alphaMultiplier != 1)batcher.setColor(1,1,1,1);
	}
	public void drawFlash(SpriteBatch batcher, float deltaTime,boolean isBackRun,float scale) {
		drawFlash(batcher, position,deltaTime,isBackRun,scale);
	}

	public void drawFlash(SpriteBatch batcher, Vector2 point, float deltaTime,boolean isBackRun,float scale) {
		drawFlash(batcher, point.x, point.y,deltaTime,isBackRun,scale);
	}

	/**
	 * Reverse-capable draw with no alpha handling; when isEnd is set the end frame is drawn
	 * regardless of isStopToTheEnd.
	 */
	public void drawFlash(SpriteBatch batcher, float x, float y,
			float deltaTime,boolean isBackRun,float scale) {
		if (state == play || state == pause) {

			for (int i = layerPlayer.length - 1; i >= 0; --i) {
				if (isEnd){
					layerPlayer[i].drawLayerEnd(batcher, x, y);
				}else
				{
					if (isBackRun)
						layerPlayer[i].updataLayerBack(runTime,(inScreen&&!isLooping));
					else
						layerPlayer[i].updataLayer(runTime);
					layerPlayer[i].drawLayer(batcher, x, y);
				}
			}
		}
	}

	/**
	 * Writes into the FlashElements object this player holds, so every other holder of that same
	 * object sees the new end time.
	 */
	public void setFlashEndTime(float time) {
		flashElement.endTime = time;
	}

	/**
	 * The limit is checked before stepping, so runTime can pass the limit by up to one delta: with
	 * endTime 1.0 and steps of 0.3 it reaches 1.2, and the next call ends playback.
	 */
	public void updateRunTime(float deltaTime) {

		if (state == play) {
			this.sumX+=this.MovingSpeed.x;
			this.sumY+=this.MovingSpeed.y;
			if (runTime >= flashElement.endTime*ActionScale) {//播放全部完毕
				// Without looping, playerEnd fires only on the first call past the limit; state
				// stays play, so the drift keeps growing and the response event is still checked.
				// With looping, runTime and each layer reset and playerEnd fires on every loop.
				if (!isLooping) {//循环播放？
					if(!isEnd)this.listener.playerEnd();
					isEnd = true;
				} else {
					runTime =0;
					for (int i = layerPlayer.length - 1; i >= 0; --i) {
						layerPlayer[i].reset();//重置所有的层
					}
					this.listener.playerEnd();
				}

			} else {
				runTime += deltaTime;

			}
			this.lisenterResponeTimeEvent(runTime);
			
		}

	}
	
	/**
	 * Scales the step before the normal update, so a scale of 0.5 plays at half speed.
	 */
	public void updateRunTime(float deltaTime ,float scale) {
		updateRunTime(deltaTime*scale);
	}	

	public void updateRunTimeBack(float deltaTime) {
		if (state == play) {
			// As in updateRunTime, the limit is checked before the step, so each call steps back
			// deltaTime once.
			if (runTime <= 0) {
				// Wraps back to endTime scaled by ActionScale, matching the forward limit.
				runTime = flashElement.endTime*ActionScale;
				// A non-looping reverse run marks the end, leaving runTime at the limit; looping
				// instead rewinds each layer with resetBack.
				if (!isLooping) {
					isEnd = true;
					if (!inScreen)
						state = stop;
				} else {
					for (int i = layerPlayer.length - 1; i >= 0; --i) {
						layerPlayer[i].resetBack();
					}
				}

			} else {
				runTime -= deltaTime;
			}
		}
	}
	
	public void updateRunTimeBack(float deltaTime,float scale) {
		updateRunTimeBack(deltaTime*scale);
	}	


	/**
	 * Clears the response-time setting along with the timeline, so setResponseTime must be called
	 * after play, not before.
	 */
	@Override
	public void play() {
		state = play;
		isEnd = false;
		runTime = 0;
		for (int i = 0; i < flashElement.layersNumer; ++i) {
			layerPlayer[i].reset();
		}
		this.initResponseParamer();
	}
	/**
	 * Performs the same resets as play.
	 */
	public void rePlay() {
		state = play;
		isEnd = false;
		runTime = 0;
		for (int i = 0; i < flashElement.layersNumer; ++i) {
			layerPlayer[i].reset();
		}
		this.initResponseParamer();
	}
	public void setInScreen(boolean inScreen) {
		this.inScreen = inScreen;

	}

	public boolean getInScreen(boolean inScreen) {

		return this.inScreen;

	}

	@Override
	public void setLooping(boolean isLooping) {
		this.isLooping = isLooping;
	}

	@Override
	public boolean isLooping() {
		return isLooping;
	}

	@Override
	public void pause() {
		if (state == play) {
			state = pause;
		}
	}
	
	/**
	 * Unlike pause, this also works from stop, which makes the draw methods draw again from
	 * runTime 0.
	 */
	public void setPause() {
		state = pause;
	}

	/**
	 * Clears runTime only; isEnd and the layer state are reset by play or rePlay.
	 */
	@Override
	public void stop() {
		state = stop;
		runTime = 0;
	}

	/**
	 * Copies into the existing vector; getPosition returns that same live vector, so changing it
	 * moves the animation.
	 */
	@Override
	public void setPosition(Vector2 position) {
		this.position.set(position);
	}
	
	public void setPosition(float x, float y) {
		this.position.set(x,y);
	}

	@Override
	public Vector2 getPosition() {
		return position;
	}

	@Override
	public boolean isPlaying() {
		return (state == play);
	}

	@Override
	public float getTimePosition() {
		return runTime;
	}

	public boolean getIsEnd() {
		return isEnd;
	}
	
	public float getWidth() {
		return flashElement.width;
	}
	public float getHeight() {
		return flashElement.height;
	}

	/**
	 * Linear search returning the first layer with this name, or null; name must be non-null
	 * because equals is called on it.
	 */
	public LayerPlayer findLayerPlayer(String name) {
		LayerPlayer layerplayer = null;
		for (int i = 0; i < flashElement.layersNumer; ++i) {
			if (name.equals(layerPlayer[i].layer.layerName)) {
				layerplayer = layerPlayer[i];
				break;
			}
		}
		return layerplayer;
	}
	/**
	 * Same search as findLayerPlayer, returning -1 when no layer matches.
	 */
	public int findLayerPlayerIndex(String name) {
		int index = -1;
		for (int i = 0; i < flashElement.layersNumer; ++i) {
			if (name.equals(layerPlayer[i].layer.layerName)) {
				index = i;
				break;
			}
		}		
		return index;
	}
	
	/**
	 * Logs and returns null when the layer name is not found; otherwise the lookup is delegated to
	 * that layer.
	 */
	public ElementPlayer findElementPlayer(String layerName,String elementName) {
		LayerPlayer layerplayer = findLayerPlayer(layerName);
		if(layerplayer==null){
			Log.e("zlct", "no such LayerPlayer!");
			return null;
		}else{
			return layerplayer.findElementPlayer(elementName);
		}

	}	
	public ElementPlayer findElementPlayer(int layerIndex,int elementId) {
		LayerPlayer layerplayer = layerPlayer[layerIndex];
		if(layerplayer==null){
			Log.e("zlct", "no such LayerPlayer!");
			return null;
		}else{
			return layerplayer.findElementPlayer(elementId);
		}

	}
	
	/**
	 * Packs the layer and element positions into a Vector2Int, or logs and returns null if either
	 * lookup gives -1.
	 */
	public Vector2Int findElementPlayerIndex(String layerName,String elementName){
		int layerIndex = findLayerPlayerIndex(layerName);
		if(layerIndex==-1){
			Log.e("zlct", "no such LayerPlayer!");
			return null;
		}else{
			int elementIndex = layerPlayer[layerIndex].findElementPlayerIndex(elementName);
			if(elementIndex==-1){
				Log.e("zlct", "no such ElementPlayer!");
				return null;
			}else{
				return new Vector2Int(layerIndex, elementIndex);
			}
			
		}
	}
	/**
	 * Returns the named layer's current frame index, or -1 if the layer does not exist.
	 */
	public int findLayerIndex(String name) {
		int index = findLayerPlayerIndex(name);
		if(index==-1){
			Log.e("zlct", "no such LayerPlayer!");
			return -1;
		}else{
			return layerPlayer[index].getFrameIndex();
		}
	}
	/**
	 * Accepts -1 so a result from findLayerPlayerIndex can be passed straight in.
	 */
	public int findLayerIndex(int index) {
		if(index==-1){
			Log.e("zlct", "no such LayerPlayer!");
			return -1;
		}else{
			return layerPlayer[index].getFrameIndex();
		}
	}
	

	
	/**
	 * Forwards the region swap to every layer with the new atlas.
	 */
	public void changeRegion(TextureAtlas newTexture,String sur){
		for (int i = 0; i < flashElement.layersNumer; ++i) {
			layerPlayer[i].changeRegion(newTexture, sur);
		}
	}

	/**
	 * Does nothing unless both name arrays are non-null and of equal length.
	 */
	public void changeRegion(TextureAtlas newTexture,String[] source,String[] des){
		if(source!=null&&des!=null&&source.length==des.length){
			for (int i = 0; i < flashElement.layersNumer; ++i) {
				layerPlayer[i].changeRegion(newTexture, source,des);
			}
		}		
	}	
	public void changeRegion(TextureAtlas newTexture,String[] source,String[] des,String suffix){
		if(source!=null&&des!=null&&source.length==des.length){
			for (int i = 0; i < flashElement.layersNumer; ++i) {
				layerPlayer[i].changeRegion(newTexture, source,des,suffix);
			}
		}		
	}
	public void changeRegion(TextureAtlas newTexture,String newname,String name){
		for (int i = 0; i < flashElement.layersNumer; ++i) {
			layerPlayer[i].changeRegion(newTexture, newname, name);
		}		
	}	
	/**
	 * Forwards the allowed names to every layer.
	 */
	public void selectRegion(String[] AllowName){
		for (int i = 0; i < flashElement.layersNumer; ++i) {
			layerPlayer[i].selectRegion(AllowName);
		}		
	}	
	/**
	 * 设置相应此时间/秒之后响应事件
	 */
	float responseTime=0.0f;
	/**
	 * Set by setResponseTime and cleared after the event fires or on play/rePlay, so the event is
	 * one-shot.
	 */
	boolean isResponeTimeEvent=false;
	/**
	 * The event fires on the first playing update where runTime strictly exceeds time; with time
	 * 0.5 and steps of 0.2 it fires at runTime 0.6. A time of 0 or less never fires.
	 */
	public  void setResponseTime(float time){
		this.responseTime=time;
		this.isResponeTimeEvent=true;
	}
	private void initResponseParamer(){
		this.responseTime=0.0f;
		isResponeTimeEvent=false;
	}
	/**
	 * Called by updateRunTime after each playing step; it disarms itself after notifying, so
	 * looping does not fire it again.
	 */
	protected  void lisenterResponeTimeEvent(float runtime){
		if((responseTime>0)&&(runtime>responseTime)&&(isResponeTimeEvent==true)){
			this.listener.responeTimeEvent();
			initResponseParamer();
		}
	}
	
}
