/*
 * Runs the app by hand rather than testing it. It streams every log line to the console, makes the
 * engine calls given in the calls property, and lets the main looper run for the given hours so
 * that scheduled alarms can fire. It then prints the title and text of each notification posted by
 * that time.
 */
package com.fennoto.HiddenObjectAncientCity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start, with the app's log on the console:
 * mvn -B test -Dtest=Launcher -Dcalls="HideBanner;SendFlurryStats 1 2 5" -Dhours=3 -Dstubs.fill=admob
 */
public class Launcher extends GameRun {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // A missing or non-numeric hours property gives 0.
        int hours = Integer.getInteger("hours", 0);
        // Alarms fire by themselves only when time is going to move on; with 0 hours they stay
        // scheduled.
        ShadowAlarmManager.setAutoSchedule(hours > 0);
        ActivityController<UnityPlayerNativeActivity> app = start();
        // Calls are separated by semicolons. In each call the first word is the method name and
        // the rest must be integers, or parseInt throws. An empty property yields one blank entry,
        // which is skipped.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (!call.isBlank()) {
                String[] words = call.trim().split("\\s+");
                call(words[0], Arrays.stream(words, 1, words.length).mapToInt(Integer::parseInt).toArray());
            }
        }
        // With 0 hours this only runs tasks that are already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(hours));
        NotificationManager notifications =
                (NotificationManager) app.get().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println("Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        app.pause().stop().destroy();
    }
}
