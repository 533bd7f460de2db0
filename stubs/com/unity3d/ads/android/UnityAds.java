// Stand-in for the Unity Ads SDK, which is not rebuilt here: see stubs.AdServer.
package com.unity3d.ads.android;

import android.app.Activity;

import stubs.AdServer;

/** A video can show when the network has fill; it is watched to the end and then hidden. */
public final class UnityAds {
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static void init(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        AdServer.load("unityads", fill -> {
            if (fill) {
                listener.onFetchCompleted();
            } else {
                listener.onFetchFailed();
            }
        });
    }

    public static boolean canShow() {
        return AdServer.fills("unityads");
    }

    public static void show() {
        listener.onShow();
        listener.onVideoStarted();
        // Always unskipped with a fixed key, unlike Unity Ads.
        listener.onVideoCompleted("coins", false);
        listener.onHide();
    }
}
