package com.fd.kingsky.frame.flash;

/**
 * 图层: frames in time order.
 */
public class Layer {
	public String layerName;
	public int framesNumber = 0;
	/**
	 * Created with framesNumber entries, each null until filled.
	 */
	public Frame[] frames;

	public Layer(String layerName, int framesNumber) {
		this.layerName = layerName;
		this.framesNumber = framesNumber;
		// A negative framesNumber from the file throws NegativeArraySizeException here.
		this.frames = new Frame[framesNumber];
	}
}
