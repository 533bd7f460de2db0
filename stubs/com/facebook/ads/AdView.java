// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: see stubs.AdServer.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import stubs.AdServer;

/** A banner; its load answers the listener set at the time of the answer. */
public class AdView extends FrameLayout implements Ad {
    private AdListener listener;

    /**
     * The placement and size are ignored here, while the SDK requests its ad by them.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdServer.load("facebook", fill -> answer(listener, this, fill));
    }

    static void answer(AdListener listener, Ad ad, boolean fill) {
        if (listener == null) {
            return;
        }
        if (fill) {
            listener.onAdLoaded(ad);
        } else {
            listener.onError(ad, AdError.NO_FILL);
        }
    }
}
