// Stand-in for the AdColony SDK, which is not rebuilt here: see stubs.AdServer.
package com.jirbo.adcolony;

import stubs.AdServer;

/** A video is ready when the network has fill; watching it earns every V4VC listener a reward. */
public class AdColonyV4VCAd {
    private static final int REWARD_AMOUNT = 10;

    public boolean isReady() {
        return AdServer.fills("adcolony");
    }

    /**
     * Rewards regardless of fill.
     */
    public void show() {
        for (AdColonyV4VCListener listener : AdColony.listeners) {
            listener.onAdColonyV4VCReward(new AdColonyV4VCReward(true, REWARD_AMOUNT));
        }
    }
}
