// Stand-in for the AdColony SDK, which is not rebuilt here: see stubs.AdServer.
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
