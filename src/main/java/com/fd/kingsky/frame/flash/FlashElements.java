/*
 * Holds one timeline animation's name, display size and total play time, with a layers array sized
 * to the given count whose entries are left null for callers to fill.
 */
package com.fd.kingsky.frame.flash;

/**
 * 时间轴动画类
 * 
 */
public class FlashElements {
	/**图层数量**/
	public int layersNumer = 0;
	/**动画显示宽度**/
	public float width = 0, height = 0;
	/**动画播放总时间**/
	public float endTime = 0;

	
	public Layer[] layers;

	/** 动画名 */
	public String name;
	
	public int state;

	public FlashElements(int layersNumerber, float width,
			float height, float endTime, String name) {

		this.layersNumer = layersNumerber;
		this.layers = new Layer[layersNumerber];
		this.width = width;
		this.height = height;
		this.endTime = endTime;
		this.name = name;
	}

}
