/*
 * Moves a point on a random walk inside a rectangle. Each update turns the heading by a random
 * amount, steps speed units along it, and bounces off the edges. setEdg sets the bounds and a
 * random start inside them, so it must run before update; until then every bound is zero.
 */
package com.norvero.util;

import java.util.Random;

public class RandomTrail {
	private float initRotation = 0;
	private float speed;
	private float initX, initY;
	private float edgx1, edgx2, edgy1, edgy2;
	int preState;
	private Random random;

	public RandomTrail(float s){// 构造函数，初始化出生时移动角度方向x轴多少度
		random = SingleRandom.getInstance().getRandom();
		setSpeed(s);
		setInitRotation(random.nextInt(360));
	}

	public void setBeginPosition(float x, float y) {//设置初始位置坐标
		initX = x;
		initY = y;
	}
	public void setEdg(float x1,float y1,float x2,float y2){
		edgx1=x1;
		edgx2=x2;
		edgy1=y1;
		edgy2=y2;
		// nextInt requires a positive bound, so the rectangle must be at least one unit wide and
		// tall after truncation.
		setBeginPosition(random.nextInt((int)(x2 - x1)) + x1 , random.nextInt((int)(y2 - y1)) + y1);
	}

	public void setSpeed(float s) {
		speed = s;
	}

	public void setInitRotation(float r) {
		initRotation = r;
	}

	public void update(){//每桢刷新逻辑位置
		// nextInt(31) yields 0..30, so each frame turns by -15..15 degrees.
		setPosition(random.nextInt(31) - 15);
	}
	private void setPosition(int a){
		initRotation+=a;
		float xMoveSpeed = (float) (speed * Math.cos(initRotation/180 *Math.PI));
		float yMoveSpeed = (float) (speed * Math.sin(initRotation/180 *Math.PI)); //计算出本次增量
		initX += xMoveSpeed;
		initY += yMoveSpeed;
		// 越界时退回并反射方向
		if(initX > edgx2 || initX < edgx1){
			// Subtracting twice the step leaves the point one step back from where it began. 180 -
			// r mirrors the heading horizontally, e.g. 30 becomes 150.
			initX -= xMoveSpeed * 2;
		    initRotation = 180 - initRotation;
		}
		if(initY > edgy2 || initY < edgy1){
			initY -= yMoveSpeed * 2;
			// Negating mirrors the heading vertically, e.g. 30 becomes -30.
			initRotation = -initRotation;
		}
	}
	public float getPositionX(){//获取当前逻辑坐标位置
		return initX;
	}
	public float getPositionY(){
		return initY;
	}
}
