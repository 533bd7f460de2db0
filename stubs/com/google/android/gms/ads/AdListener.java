// Stand-in for the Google Mobile Ads (AdMob) SDK, which is not rebuilt here: see stubs.AdServer.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
