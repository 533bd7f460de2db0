// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: see stubs.AdServer.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
