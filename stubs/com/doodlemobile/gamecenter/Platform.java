// Stand-in for the ad platform's facade that the game calls (no registry serves it; ads are not
// rebuilt here): no ad is ever ready or showing, and the handler takes the game's ad messages
// (2 more games, 5/6 feature view, 9/17 full-screen ads, 16 close) and shows nothing.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Platform {
	private static Activity activity;
	private static Handler handler;
	private static Resources.FullScreenCloseListener closeListener;

	public static void onCreate(Activity act) {
		activity = act;
		handler = new Handler(Looper.getMainLooper());
	}

	public static Activity getActivity() {
		return activity;
	}

	public static Handler getHandler(Activity act) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	public static boolean isFullScreenSmallIsReady() {
		return false;
	}

	public static boolean isFullScreenSmallShowing() {
		return false;
	}

	public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
		closeListener = listener;
	}
}
