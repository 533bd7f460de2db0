// Stand-in for the Google Mobile Ads (AdMob) SDK, which is not rebuilt here: see stubs.AdServer.
package com.google.android.gms.ads;

import android.content.Context;

import stubs.AdServer;

/** A loaded interstitial stays loaded until it is shown; the player closes it right away. */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No unit ID needed here; AdMob throws without one.
     */
    public void loadAd(AdRequest request) {
        AdServer.load("admob", fill -> {
            loaded = fill;
            AdView.answer(listener, fill);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            AdServer.later(listener::onAdClosed);
        }
    }
}
