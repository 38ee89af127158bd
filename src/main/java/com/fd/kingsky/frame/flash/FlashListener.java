package com.fd.kingsky.frame.flash;

/**
 * 用于设置flash动画的监听
 * 
 */
public interface FlashListener {
	/** 动画播放结束回调函数 */
	void playerEnd();

	/** 动画时间事件结点回调 */
	void responeTimeEvent();
}
