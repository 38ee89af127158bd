/*
 * Draws a level bar as two stretched regions that share the same bottom edge. The gray one's
 * height follows a randomly animated scaleY. The green one's height is also scaled by the level
 * passed to update. update must be called every frame for new targets to be picked; act only runs
 * the scale actions already queued.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;

import java.util.Random;

/*
 * 声音显示条
 * 每0.1s随机生成一次缩放数据,灰色条随之缩放,绿色条再按传入的倍率绘制
 */
public class VoiceActor extends Actor{

	private float minHeight = 15;
	private float Lenth = 360;
	private float tScale;
	private float passTime;
	private float preScale;
	private float aScale;
	
	private Random random;
	
	private TextureRegion grayRegion;
	private TextureRegion greenRegion;
	
	public VoiceActor(){
		this(Resource.getTextureAsset().findRegion("voiceGray"),Resource.getTextureAsset().findRegion("voiceGreen"));
	}
	
	public VoiceActor(TextureRegion gray,TextureRegion green){
		random = SingleRandom.getInstance().getRandom();
		grayRegion = gray;
		greenRegion = green;
		tScale = 1;
		preScale = 1;
		passTime = 0;
	}
	
	public void setMinHeight(float height){
		minHeight = height;
	}
	
	public void setLenth(float lenth){
		Lenth = lenth;
	}
	
	//随机生成目标缩放值
	private void getTScale(){
		// kind is 0..119. The multiples of 3, a third of the values, give 1; the rest give 0.5 +
		// kind/480, which runs from about 0.502 to 0.748.
		int kind = random.nextInt(120);
		if(kind % 3 == 0){
			aScale = 1;
		}else{
			aScale = 0.5f + (float)kind / (float)(120 * 4);
		}
	}
	
	public void update(float delta,float scale){
		
		tScale = scale;
		passTime += delta;
		// The remainder is carried over, but one call picks at most one new target however large
		// delta is. A falling target eases out and a rising one eases in, each over the 0.1 s
		// before the next pick.
		if(passTime > 0.1f){
			passTime -= 0.1f;
			getTScale();

			if(preScale > aScale){			
				addAction(Actions.scaleTo(1, aScale,0.1f,Interpolation.pow2Out));
			}else{
				addAction(Actions.scaleTo(1, aScale,0.1f,Interpolation.pow2In));
			}
			preScale = aScale;	
		}
	}
	
	@Override
	public void act(float delta){
		super.act(delta);
	}
	
	@Override
	public void draw (SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// Height comes from scaleY here instead of scaling the drawing. minHeight 15, Lenth 360,
		// scaleY 0.6 and tScale 0.5 give a gray bar of 231 and a green bar of 123.
		batch.draw(grayRegion, getX(), getY(), getWidth(), minHeight + Lenth * getScaleY());
		batch.draw(greenRegion, getX(), getY(), getWidth(), minHeight + Lenth * tScale * getScaleY());
		
	}
	
}
