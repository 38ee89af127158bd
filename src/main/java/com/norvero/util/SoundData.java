/*
 * Pairs a loaded libGDX Sound with a caller-supplied float lenth.
 */
package com.norvero.util;

import com.badlogic.gdx.audio.Sound;

/**
 * 用于存储播放音频的所必要条件
 */
public class SoundData {

	public Sound sound;
	public float lenth;
	public SoundData(Sound s, float l) {
		sound = s;
		lenth = l;
	}
}
