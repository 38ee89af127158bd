/*
 * Holds a copy of a float array. The buffer is reallocated only when the length changes, so
 * same-length calls overwrite it in place.
 */
package com.norvero.util;

public class FloatArray {
	private int lenth;
	public float[] array = new float[0];

	public int getLenth() {
		return lenth;
	}

	private void setLenth(int lenth) {
		if (array.length != lenth) {
			this.lenth = lenth;
			array = new float[lenth];
		}
	};

	public void setValue(float[] b) {
		setLenth(b.length);
		System.arraycopy(b, 0, array, 0, b.length);
	}
}
