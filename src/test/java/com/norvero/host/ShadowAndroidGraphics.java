// Stands in for the device's EGL check in libGDX's AndroidGraphics.checkGL20: the device here
// (the GL stand-in, GLStandIn) offers OpenGL ES 2.0.
package com.norvero.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.backends.android.AndroidGraphics;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	/**
	 * Always true, so libGDX never rejects the device for lacking OpenGL ES 2.0.
	 */
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
