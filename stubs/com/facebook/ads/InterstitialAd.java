// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: see stubs.AdServer.
package com.facebook.ads;

import android.content.Context;

import stubs.AdServer;

/** A loaded interstitial stays loaded until it is shown; the player closes it right away. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * The placement id is ignored here, while the SDK loads its ad for it.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdServer.load("facebook", fill -> {
            loaded = fill;
            AdView.answer(listener, this, fill);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onInterstitialDisplayed(this);
        AdServer.later(() -> listener.onInterstitialDismissed(this));
    }
}
