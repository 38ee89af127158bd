package com.fd.kingsky.frame.flash;

/**
 * 关键帧: shown from startTime to endTime, both in seconds from the start of the animation, so
 * startTime is the previous frame's endTime (0 for the first frame).
 */
public class Frame {
	public float startTime = 0, endTime = 0;
	public int elementsNumber = 0;
	/**
	 * Created with elementsNumber entries, each null until filled.
	 */
	public Element[] elements;

	public Frame(float startTime, float endTime, int elementsNumber) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.elementsNumber = elementsNumber;
		// A negative count from the file throws NegativeArraySizeException here.
		this.elements = new Element[elementsNumber];
	}
}
