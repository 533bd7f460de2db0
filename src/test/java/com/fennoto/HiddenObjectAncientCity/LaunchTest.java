/*
 * Checks what the app builds at launch and what it passes on to the engine. One test reads the
 * content view's children and the window flags after start, one builds UnityPlayerActivity on its
 * own, and one sends lifecycle changes and input to the activity and then looks for matching lines
 * logged under UnityPlayer.
 */
package com.fennoto.HiddenObjectAncientCity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

public class LaunchTest extends GameRun {
    @Test
    public void launchShowsTheUnityPlayerFullscreenWithBothBannersHidden() {
        UnityPlayerNativeActivity activity = start().get();

        // The content view holds the player first and the banner frame second, and inside the
        // frame the Facebook banner comes before the AdMob banner.
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertTrue(activity.mUnityPlayer.hasFocus());
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertSame(activity.flUnityRender, content.getChildAt(1));
        assertSame(activity.fbAdView, activity.flUnityRender.getChildAt(0));
        assertSame(activity.adMobAdView, activity.flUnityRender.getChildAt(1));
        assertEquals(View.GONE, activity.fbAdView.getVisibility());
        assertEquals(View.GONE, activity.adMobAdView.getVisibility());
    }

    @Test
    public void unityPlayerActivityStartsTheSameApp() {
        // setup() creates, starts, resumes and shows the activity without idling the looper
        // afterwards.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        // The activity registers itself as the engine's current activity, which GameRun.call
        // relies on to find its methods.
        assertSame(activity, UnityPlayer.currentActivity);
        assertSame(activity.mUnityPlayer, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void lifecycleAndInputReachTheEngine() {
        ActivityController<UnityPlayerNativeActivity> app = start();
        UnityPlayerNativeActivity activity = app.get();
        long now = SystemClock.uptimeMillis();
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // The hover event comes from a mouse source, since it goes through
        // dispatchGenericMotionEvent rather than the touch path.
        MotionEvent hover = MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0);
        hover.setSource(InputDevice.SOURCE_MOUSE);

        app.pause().resume();
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(true);
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // This constructor makes an ACTION_MULTIPLE event that carries the characters "ab" with
        // KEYCODE_UNKNOWN.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "ab", 0, 0)));
        assertTrue(activity.dispatchTouchEvent(touch));
        assertTrue(activity.dispatchGenericMotionEvent(hover));
        // Destroying the activity is what should make the engine log quit.
        app.pause().stop().destroy();

        List<String> engine = log("UnityPlayer");
        // Prefixes are matched because injected events are logged with their full toString, which
        // includes details such as event times.
        for (String call : Arrays.asList("pause", "resume", "configurationChanged", "windowFocusChanged true",
                "injectEvent KeyEvent { action=ACTION_DOWN", "injectEvent KeyEvent { action=ACTION_UP",
                "injectEvent KeyEvent { action=ACTION_MULTIPLE", "injectEvent MotionEvent { action=ACTION_DOWN",
                "injectEvent MotionEvent { action=ACTION_HOVER_MOVE", "quit")) {
            assertTrue(call, engine.stream().anyMatch(line -> line.startsWith(call)));
        }
    }
}
