// Stand-in for the Unity engine's player, which is not rebuilt here: it logs what reaches the engine.
package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

/** The view that the engine draws into; every call is logged under the tag UnityPlayer. */
public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";
    public static Activity currentActivity;
    private final Bundle settings = new Bundle();

    public UnityPlayer(ContextWrapper activity) {
        super(activity);
        currentActivity = (Activity) activity;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** The engine's player settings; none are set here, so every setting takes its default. */
    public Bundle getSettings() {
        return settings;
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    /**
     * Only logs; Unity's quit stops the engine.
     */
    public void quit() {
        Log.i(TAG, "quit");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "configurationChanged " + newConfig);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged " + hasFocus);
    }

    /** The engine takes every input event. */
    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "injectEvent " + event);
        return true;
    }

    /**
     * Reaches no game object; it is only logged.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + " " + method + " " + message);
    }
}
