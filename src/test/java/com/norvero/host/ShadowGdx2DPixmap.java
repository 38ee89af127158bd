// Stands in for libGDX's native image decoder Gdx2DPixmap.load/newPixmap (the device's native
// library): a PNG gets its size from its header and a blank RGBA8888 buffer; no pixel is decoded.
package com.norvero.host;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

@Implements(Gdx2DPixmap.class)
public class ShadowGdx2DPixmap {
	private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' };
	private static long nextPtr = 1;

	@Implementation
	protected static ByteBuffer load(long[] nativeData, byte[] buffer, int offset, int len, int requestedFormat) {
		// 24 bytes reach the end of the IHDR height. Anything shorter, or anything not starting
		// with the PNG signature, gives null.
		if (len < 24) {
			return null;
		}
		for (int i = 0; i < PNG.length; i++) {
			if (buffer[offset + i] != PNG[i]) {
				return null;
			}
		}
		// The IHDR chunk comes first: width and height big-endian at bytes 16 and 20.
		return newPixmap(nativeData, readInt(buffer, offset + 16), readInt(buffer, offset + 20),
				Gdx2DPixmap.GDX2D_FORMAT_RGBA8888);
	}

	@Implementation
	protected static ByteBuffer newPixmap(long[] nativeData, int width, int height, int format) {
		// The slots hold the handle, width, height and format. Handles count up from 1, so each
		// pixmap gets a distinct nonzero one.
		nativeData[0] = nextPtr++;
		nativeData[1] = width;
		nativeData[2] = height;
		nativeData[3] = format;
		// For example, a 64x32 RGBA8888 image gets 64*32*4 = 8192 zeroed bytes.
		return ByteBuffer.allocateDirect(width * height * bytesPerPixel(format));
	}

	private static int readInt(byte[] b, int i) {
		// The 0xff masks stop sign extension, so bytes 00 00 01 00 give 256.
		return (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
	}

	private static int bytesPerPixel(int format) {
		// Every format not listed takes 2 bytes a pixel.
		switch (format) {
		case Gdx2DPixmap.GDX2D_FORMAT_ALPHA:
			return 1;
		case Gdx2DPixmap.GDX2D_FORMAT_RGB888:
			return 3;
		case Gdx2DPixmap.GDX2D_FORMAT_RGBA8888:
			return 4;
		default:
			return 2;
		}
	}
}
