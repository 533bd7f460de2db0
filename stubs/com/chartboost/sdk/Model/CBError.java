// Stand-in for the Chartboost SDK, which is not rebuilt here: see stubs.AdServer.
package com.chartboost.sdk.Model;

public class CBError {
    /**
     * This stub has only NO_AD_FOUND, while the SDK's enum lists more errors.
     */
    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
