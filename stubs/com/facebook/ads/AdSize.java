// Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: see stubs.AdServer.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50, BANNER_HEIGHT_90
}
