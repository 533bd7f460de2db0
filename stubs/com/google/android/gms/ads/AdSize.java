// Stand-in for the Google Mobile Ads (AdMob) SDK, which is not rebuilt here: see stubs.AdServer.
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER
}
