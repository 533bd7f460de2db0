// Stand-in for the Google Mobile Ads (AdMob) SDK, which is not rebuilt here: see stubs.AdServer.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import stubs.AdServer;

/** A banner; its load answers the listener set at the time of the answer. */
public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No unit ID or size needed here; AdMob throws.
     */
    public void loadAd(AdRequest request) {
        AdServer.load("admob", fill -> answer(listener, fill));
    }

    static void answer(AdListener listener, boolean fill) {
        if (listener == null) {
            return;
        }
        if (fill) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
