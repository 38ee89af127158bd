// Stand-in for the rewarded-video SDK (ads are not rebuilt here): no video is ever available, so
// show() shows nothing and the listener the game sets is kept but never told of a finished video.
package com.unity3d.ads.android;

public class UnityAds {
	public interface IUnityAdsListener {
		void onVideoCompleted(String rewardItemKey, boolean skipped);
	}

	private static IUnityAdsListener listener;

	public static void setListener(IUnityAdsListener l) {
		listener = l;
	}

	public static boolean canShow() {
		return false;
	}

	public static boolean show() {
		return false;
	}
}
