// Stand-in for the Chartboost SDK, which is not rebuilt here: see stubs.AdServer.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Model.CBError;

import stubs.AdServer;

/** An interstitial, once displayed, stays on screen until the back button closes it. */
public final class Chartboost {
    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };
    private static String shownLocation;

    private Chartboost() {
    }

    /**
     * startWithAppId ignores the id and signature and does nothing in this stub, unlike the real
     * SDK, which starts with them.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void showInterstitial(String location) {
        if (!delegate.shouldRequestInterstitial(location)) {
            return;
        }
        AdServer.load("chartboost", fill -> {
            if (!fill) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                return;
            }
            delegate.didCacheInterstitial(location);
            if (delegate.shouldDisplayInterstitial(location)) {
                shownLocation = location;
                delegate.didDisplayInterstitial(location);
            }
        });
    }

    /** Closes a shown interstitial and returns true; with none shown, returns false. */
    public static boolean onBackPressed() {
        if (shownLocation == null) {
            return false;
        }
        String location = shownLocation;
        shownLocation = null;
        delegate.didDismissInterstitial(location);
        delegate.didCloseInterstitial(location);
        return true;
    }
}
