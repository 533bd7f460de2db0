// Stand-in for the AdColony SDK, which is not rebuilt here: see stubs.AdServer.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class AdColony {
    static final List<AdColonyV4VCListener> listeners = new ArrayList<>();

    private AdColony() {
    }

    /**
     * Ignores every argument; nothing is configured.
     */
    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        listeners.add(listener);
    }

    public static void pause() {
    }

    public static void resume(Activity activity) {
    }
}
