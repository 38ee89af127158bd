/*
 * Shows score progress within fixed stages as an icon drawn twice: a full base in one colour and,
 * over it, a clockwise sector in another colour whose angle is scaleX times 360. scaleX holds the
 * fraction of the current stage reached, so init's scale 0 is empty and scale actions animate the
 * fill. addScoreScrollAction moves the fill from an old score to a new one. When the stage
 * changes, the fill reaches full, coins go through ShopGroup, the coin actor set by setJumpCoin
 * bounces, and the fill restarts from empty.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Groups.ShopGroup;

//绘制为一个图标,用颜色区分
//按分数划分阶段--对应金币
public class circleProcessBar extends Actor{

	/**
	 * These are the upper bounds of the stages: stage i runs from scores[i-1] (0 for the first) up
	 * to scores[i].
	 */
	private int[] scores = {500,1500,3000,8000,18000,50000,99999};

	private TextureRegion region;
	private Color[] colors = {
			new Color(0.63529414f,0.43137255f,0.4117647f,1),
			new Color(0.34117648f,0.38039216f,0.8784314f,1)};
	
	private MyGame game;
	private FlashActor flashActor;
	
	public circleProcessBar(TextureRegion region,MyGame sgame){
		game = sgame;
		this.region = region;
		setSize(region.getRegionWidth(), region.getRegionHeight());
		
		init();
	}
	
	private void addJumpAction(){
		if(flashActor != null){
			flashActor.setVisible(true);
			// Centres the coin on the bar; it then rises 160 over 0.45 s, drops 50 over 0.15 s and
			// hides. Without setJumpCoin nothing happens.
			flashActor.setPosition(getX() + getWidth()/ 2 - flashActor.getWidth()/ 2, getY() + getHeight()/ 2 - flashActor.getHeight()/ 2);
			flashActor.clearActions();
			flashActor.addAction(Actions.sequence(
					Actions.moveBy(0, 160, 0.45f, Interpolation.pow2Out),
					Actions.moveBy(0, -50, 0.15f, Interpolation.pow2In),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							flashActor.setVisible(false);
						}
					})
					));
		}
	}
	
	public void init(){
		setScale(0);
	}
	
	public int getMaxScore(){
		return scores[scores.length - 1];
	}
	
	private float getScoreLenth(int index){
		return index == 0 ? 0 : scores[index - 1] * 1.0f;
	}
	
	
	//划分阶段:
	//1.相同阶段:只是看长度的滑动;
	//2.超过一个阶段:先计算阶段时间,跳跃,计算新阶段时间,再溢出
	public void addScoreScrollAction(final int preScore,int score,float delta){
		
		final int t1 = this.getScoreIndex(preScore);
		final int t2 = getScoreIndex(score);
		
		if(t1 == t2){
			float preScoreLenth = getScoreLenth(t2);
			// This is the fraction of the stage reached: score 1000 is in stage 1 (500 to 1500),
			// which gives 0.5, a half circle.
			float scale = (score - preScoreLenth) * 1.0f / (scores[t2] - preScoreLenth);
			addAction(Actions.scaleTo(scale, scale, delta));
		}else if (t1 != t2){
			float preScoreLenth = getScoreLenth(t2);
			float scale = (score - preScoreLenth) * 1.0f / (scores[t2] - preScoreLenth);
			float delta1 ,delta2, total;
			// Time is split between the points left in the old stage and the whole length of the
			// new stage. preScore 1000 and score 2000 give scale 1/3 and total 500 + 1500 = 2000,
			// so a quarter of delta fills stage 1 and the rest goes to stage 2.
			total = (scores[t1] - preScore) +  (scores[t2] - preScoreLenth);      
			delta1 = (scores[t1] - preScore) / total * delta;
			delta2 = delta - delta1;
			
			addAction(Actions.sequence(
					Actions.scaleTo(1, 1, delta1),
					Actions.run(new Runnable() {
						
						@Override
						public void run() {
							addJumpAction();
							
							// A move of one stage passes t2 to addCoin, and a larger move passes
							// 2*t2-1, so going from stage 1 to stage 3 passes 5.
							if(t1 + 1 == t2 ){
								ShopGroup.getInstance().addCoin(t2);
							}else{
								ShopGroup.getInstance().addCoin(t2 * 2 - 1);
							}
							// 0.45 matches the rise time of the coin in addJumpAction.
							game.updateJumpGroupCoinState(0.45f);
								
							
						}
					}),
					Actions.scaleTo(0, 0),
					Actions.scaleTo(scale, scale, delta2))
				);
		}		
	}
	
	//返回分数所在阶段,没找到返回最后一个阶段
	private int getScoreIndex(int sc){
		
		// The bound is exclusive, so 1500 falls in stage 2, and any score of 99999 or more falls
		// in the last stage.
		for(int i = 0;i < scores.length;i++){
			if(sc < scores[i]){
				return i;
			}
		}
		
		return scores.length - 1;
	}

	@Override
	public void act(float delta){
		super.act(delta);

	}
	
	//底色整圈绘制,上层按 scaleX 换算的角度绘制进度
	@Override
	public void draw (SpriteBatch batch, float parentAlpha) {
		// Scale sets progress, not size: both layers use the unscaled width and height.
		Color color = colors[0];
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		batch.draw(region, getX(), getY(), getWidth(), getHeight());
		
		color = colors[1];
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float angle = this.getScaleX() * 360;
		drawSector(batch, getX(), getY(), getWidth(), getHeight(),angle);
	}

	/**
	 * Holds 9 quads of 4 vertices at 5 floats each (x, y, packed colour, u, v); a full circle uses
	 * 8 of them.
	 */
	private final float[] sectorVertices = new float[9 * 20];

	/**
	 * Draws the part of region that a hand sweeping clockwise from 12 o'clock covers in angle
	 * degrees: a fan of triangles about the centre, cut at every 45 degrees so the square's
	 * corners are kept, each sent as a quad whose last corner repeats the third.
	 */
	private void drawSector(SpriteBatch batch, float x, float y, float width, float height, float angle) {
		// Uses the colour just set on the batch, packed into the float the vertices expect.
		float color = batch.getColor().toFloatBits();
		int idx = 0;
		// Each 45 degree step adds a centre-start-end quad with the end repeated; an angle of 100
		// gives the steps 0-45, 45-90 and 90-100.
		for (float a = 0; a < angle; a += 45) {
			float a2 = Math.min(a + 45, angle);
			idx = putSectorVertex(idx, x, y, width, height, -1, color);
			idx = putSectorVertex(idx, x, y, width, height, a, color);
			idx = putSectorVertex(idx, x, y, width, height, a2, color);
			idx = putSectorVertex(idx, x, y, width, height, a2, color);
		}
		batch.draw(region.getTexture(), sectorVertices, 0, idx);
	}

	/**
	 * Puts the vertex where the ray at angle degrees (clockwise from 12 o'clock) leaves the
	 * rectangle, or its centre for a negative angle.
	 */
	private int putSectorVertex(int idx, float x, float y, float width, float height, float angle, float color) {
		float dx = 0, dy = 0;
		// sin for x and cos for y put 0 degrees straight up, with angles growing clockwise.
		// Scaling so the larger component is 0.5 moves the point from the circle out to the
		// square's edge. At 45 degrees both become 0.5, the top-right corner; at 30 degrees the
		// point is 0.789 across the top.
		if (angle >= 0) {
			dx = MathUtils.sinDeg(angle);
			dy = MathUtils.cosDeg(angle);
			float t = 0.5f / Math.max(Math.abs(dx), Math.abs(dy));
			dx *= t;
			dy *= t;
		}
		sectorVertices[idx++] = x + (0.5f + dx) * width;
		sectorVertices[idx++] = y + (0.5f + dy) * height;
		sectorVertices[idx++] = color;
		sectorVertices[idx++] = region.getU() + (0.5f + dx) * (region.getU2() - region.getU());
		// v runs from V2 at the bottom to V at the top, since a region's V is its top edge.
		sectorVertices[idx++] = region.getV2() + (0.5f + dy) * (region.getV() - region.getV2());
		return idx;
	}

	public void setJumpCoin(FlashActor jumpCoinFlash) {
		this.flashActor = jumpCoinFlash;
	}


}
