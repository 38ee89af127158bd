// Stands in for libGDX's native Matrix4.mul and Matrix4.inv (the device's native library), which
// the stages' cameras and touch mapping use: column-major 4x4 matrices, the result in the first.
package com.norvero.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.math.Matrix4;

@Implements(Matrix4.class)
public class ShadowMatrix4 {
	@Implementation
	protected static void mul(float[] mata, float[] matb) {
		// The result goes to a scratch array first, because mata is both an input and the output.
		float[] r = new float[16];
		for (int col = 0; col < 4; col++) {
			for (int row = 0; row < 4; row++) {
				float sum = 0;
				for (int k = 0; k < 4; k++) {
					sum += mata[k * 4 + row] * matb[col * 4 + k];
				}
				r[col * 4 + row] = sum;
			}
		}
		System.arraycopy(r, 0, mata, 0, 16);
	}

	@Implementation
	protected static boolean inv(float[] values) {
		Matrix4 m = new Matrix4(values);
		// This is checked first because Matrix4.inv throws on a singular matrix. Here the answer
		// must be false, with values left unchanged.
		if (m.det() == 0) {
			return false;
		}
		m.inv();
		System.arraycopy(m.val, 0, values, 0, 16);
		return true;
	}
}
