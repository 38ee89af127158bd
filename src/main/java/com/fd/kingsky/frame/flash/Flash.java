/*
 * Playback interface for an animation: play, pause, stop, looping, position, and current play
 * time.
 */
package com.fd.kingsky.frame.flash;

import com.badlogic.gdx.math.Vector2;

/**
 * 动画播放接口
 */
public interface Flash {
	void play();

	void setLooping(boolean isLooping);

	boolean isLooping();

	void pause();

	void stop();

	void setPosition(Vector2 position);

	Vector2 getPosition();

	boolean isPlaying();

	/** 当前播放时间/秒 */
	float getTimePosition();
}
