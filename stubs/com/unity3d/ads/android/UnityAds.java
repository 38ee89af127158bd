// Stand-in for the rewarded-video SDK (ads are not rebuilt here): no video is ever available, so
// show() shows nothing.
package com.unity3d.ads.android;

public class UnityAds {
	public static boolean canShow() {
		return false;
	}

	public static boolean show() {
		return false;
	}
}
