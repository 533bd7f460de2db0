// Stands in for the engine's native library that NativeActivity.onCreate loads: under Robolectric none is loaded.
package com.fennoto.HiddenObjectAncientCity;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** NativeActivity.onCreate casts the class loader to load the native library; this runs Activity.onCreate alone. */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
    /**
     * Robolectric injects the activity that this shadow stands behind.
     */
    @RealObject
    private NativeActivity realActivity;

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        // @Direct runs Activity.onCreate past any shadow. NativeActivity's own body is skipped,
        // while Activity still sees its super.onCreate call.
        reflector(ActivityReflector.class, realActivity).onCreate(savedInstanceState);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }
}
