// Stand-in for the ad platform's shared UI state (no registry serves it): the feature-view banner,
// never created here, and the listener the platform calls when a full-screen ad closes.
package com.doodlemobile.gamecenter.fullscreen;

import android.view.View;

public class Resources {
	public static View featureView;

	public interface FullScreenCloseListener {
		void onFullSCreenClosed();
	}
}
