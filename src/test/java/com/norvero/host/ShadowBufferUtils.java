// Stands in for libGDX's native BufferUtils.newDisposableByteBuffer (the device's native library,
// which has no build for Arm): a direct ByteBuffer from the Java heap's direct memory.
package com.norvero.host;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.utils.BufferUtils;

@Implements(BufferUtils.class)
public class ShadowBufferUtils {
	@Implementation
	protected static ByteBuffer newDisposableByteBuffer(int numBytes) {
		// The bytes start zeroed, and the order is big-endian until the caller sets another.
		return ByteBuffer.allocateDirect(numBytes);
	}
}
