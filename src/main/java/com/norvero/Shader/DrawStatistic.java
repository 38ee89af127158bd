/*
 * Tracks which of a set of target points, given as flat x,y pairs, have been covered by circles or
 * by stroke segments, and reports the covered fraction. Input y values are flipped against the
 * screen height before testing. Each target counts at most once, because of its used flag. Each
 * newly covered target may play a sound, but at most once per 0.2 time units.
 */
package com.norvero.Shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.util.MathUtil;

public class DrawStatistic {
	private int PointsCnt = 0;
	private float[] signalPaints;
	private float CoveredPointsCnt = 0;
	private boolean[] used;
	/**
	 * Stroke width: segment tests allow Lenth/2 beyond the segment's length at each end.
	 */
	private float Lenth ;
	private float prePassTime;//上一次播放音效的时间

	public DrawStatistic(float Lenth) {
		this.Lenth = Lenth;
	}
	
	/**
	 * Keeps a reference to the caller's array and allocates fresh flags, so addSignalPoints must
	 * run before the update methods.
	 */
	public void addSignalPoints(float[] signalPoints) {
		this.signalPaints = signalPoints;
		PointsCnt = signalPoints.length/2;
		used = new boolean[PointsCnt];
		init();
	}
	
	public boolean[] getUsedGroup() {
		return used;
	}
	
	public void init() {
		// Far in the past, so the first covered point always plays the sound.
		this.prePassTime = -100;
		CoveredPointsCnt = 0;
		for(int i =0;i<PointsCnt;i++) {
			used[i] = false;
		}
	}
	
	private boolean isCoveredByCircle(float centerX,float centerY,float r,float x,float y) {
		// 判断点是否在圆内
		return mult2Diatance(x,y,centerX ,centerY)>r*r?false:true;
	}
	
	public void updateCircleCoverInf(float x,float y,float r,float PassTime) {
		// Converts a top-origin screen y to the bottom-origin coordinates the targets use.
		y = Gdx.graphics.getHeight()-y;
		for(int i =0;i<PointsCnt;i++) {
			if(!used[i]&&isCoveredByCircle(x, y, r, signalPaints[(i<<1)+0], signalPaints[(i<<1)+1])) {
				used[i] = true;
				addCoveredPointsCnt(PassTime);
			}
		}
	}
	
	private float mult2Diatance(float x1,float y1,float x2,float y2) {
		return  ((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2));
	}
	
	private boolean isCoveredBySegment(float x1,float y1,float x2,float y2,float area,float ll,float x,float y) {
		//面积法	
		return (MathUtil.Area(new Vector2(x,y), new Vector2(x1,y1), new Vector2(x2, y2))<=area&&
				mult2Diatance(x1,y1,x,y)<=ll&&mult2Diatance(x2, y2, x, y)<=ll);
	}
	
	public void updateSegmentCoverInf(float x1,float y1,float x2,float y2,float PassTime) {
		y1 = Gdx.graphics.getHeight()-y1;
		y2 = Gdx.graphics.getHeight()-y2;
		// Threshold for MathUtil.Area of the target and the two endpoints: width times segment
		// length over two.
		float area = (float) (Lenth*Math.sqrt(mult2Diatance(x1, y1, x2, y2))/2);//线段的包围部分
		
		// Squared length plus (Lenth/2)², which is the squared distance from one endpoint to the
		// far corner of a rectangle of that length and half-width Lenth/2; both endpoints must be
		// within it.
		float l = mult2Diatance(x1, y1, x2, y2)+Lenth*Lenth/4;//可以容忍的长度
		
		
		for(int i =0;i<PointsCnt;i++) {
			if(!used[i]&&isCoveredBySegment(x1,y1,x2,y2,area,l,signalPaints[(i<<1)+0],signalPaints[(i<<1)+1])) {
				used[i] = true;
				addCoveredPointsCnt(PassTime);
			}
		}
	}
	
	/**
	 * Hits at 1.0, 1.1 and 1.25 play the sound at 1.0 and 1.25 only, since 1.1 is not above 1.2;
	 * every hit is still counted.
	 */
	private void addCoveredPointsCnt(float PassTime) {//增加判定点
		if(PassTime>prePassTime+0.2f) {
			AndroidGame.playSound("sound/sun_caca.ogg");
			prePassTime = PassTime;
		}
		CoveredPointsCnt++;
	}
	
	/**
	 * For example, 3 covered out of 12 gives 0.25; with no targets it returns 0 rather than
	 * dividing by zero.
	 */
	public float getPointsCoveredPrecent() {//返回覆盖点占所有点的比例
		if(PointsCnt<=0) return 0;
		return   CoveredPointsCnt/PointsCnt ;
	}

}
