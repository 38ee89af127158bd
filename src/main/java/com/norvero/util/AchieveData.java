/*
 * Plain holder pairing an achievement id with a float value, both zero by default.
 */
package com.norvero.util;

public class AchieveData {
	public int achieveId;
	public float value;

	public AchieveData(int achieveId, float value) {
		this.achieveId = achieveId;
		this.value = value;
	}

	public AchieveData() {
		achieveId = 0;
		value = 0;
	}
}
