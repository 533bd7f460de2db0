package com.fennoto.HiddenObjectAncientCity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

/** Starts the app under Robolectric and makes the calls that the game's scripts make, as the engine makes them. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameRun {
    @After
    public void noFill() {
        // The property is JVM-wide, so without this a fill would carry into the next test.
        System.clearProperty("stubs.fill");
    }

    /** Creates, starts, resumes and shows the Unity activity, then lets the ad networks answer. */
    static ActivityController<UnityPlayerNativeActivity> start() {
        // visible() attaches the window, which view focus needs. idle() then runs the ad answers
        // posted during the start.
        ActivityController<UnityPlayerNativeActivity> app =
                Robolectric.buildActivity(UnityPlayerNativeActivity.class).create().start().resume().visible();
        idle();
        return app;
    }

    static void idle() {
        // Robolectric's main looper runs posted tasks only when idled, so ad answers arrive only
        // here.
        shadowOf(getMainLooper()).idle();
    }

    /** Calls a method of the Unity activity by name, with the numbers as an int or an int[], whichever it takes. */
    static void call(String name, int... numbers) throws Exception {
        // Superclasses are searched with getDeclaredMethods so that private and inherited methods
        // are found. The first method with the name wins, whatever its parameters. An int method
        // called with no numbers throws ArrayIndexOutOfBoundsException.
        for (Class<?> type = UnityPlayer.currentActivity.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    Class<?>[] parameters = method.getParameterTypes();
                    method.setAccessible(true);
                    method.invoke(UnityPlayer.currentActivity, parameters.length == 0 ? new Object[0]
                            : parameters[0] == int.class ? new Object[] {numbers[0]} : new Object[] {numbers});
                    // Idling here runs the answers the call posted before the caller asserts.
                    idle();
                    return;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** What was logged under the tag, e.g. UnityPlayer for what reached the engine. */
    static List<String> log(String tag) {
        // ShadowLog keeps every line until it is cleared, including lines from earlier calls in
        // the same test.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
