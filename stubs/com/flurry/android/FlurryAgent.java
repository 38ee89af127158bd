// Stand-in for the analytics SDK (no registry serves it): events are only written to the log.
package com.flurry.android;

import java.util.Map;

import android.util.Log;

public class FlurryAgent {
	public static void logEvent(String event, Map<String, String> params) {
		Log.d("FlurryAgent", event + " " + params);
	}

	public static void onEvent(String event) {
		Log.d("FlurryAgent", event);
	}
}
