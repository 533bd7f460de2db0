/*
 * Checks the Flurry events built from engine calls, the Flurry session around start and stop, the
 * three reminder alarms, the notification posted when one is due, and the Wi-Fi call. Results are
 * read from lines logged under FlurryAgent and other tags, and from Robolectric's shadows of
 * AlarmManager and NotificationManager. One test sets the default time zone, which is restored
 * after every test.
 */
package com.fennoto.HiddenObjectAncientCity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ServicesTest extends GameRun {
    /**
     * JUnit builds a new instance for each test, so this holds the zone from before the test
     * changed it.
     */
    private final TimeZone timeZone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void sendFlurryStatsLogsTheLanguageAndTheUnlockedLevel() throws Exception {
        start();
        call("SendFlurryStats", 1, 2, 5);
        // Index 2 is the first line after the build and onStartSession lines that start logs.
        assertEquals("logEvent Level_Unlocked_Analytics {German=level_eight_unlocked}", log("FlurryAgent").get(2));
    }

    @Test
    public void sendFlurryStatsCountsUnknownLanguagesAsEnglishAndUnknownLevelsAsNull() throws Exception {
        start();
        // The first argument picks the language, and 23, -1 and 0 all come out as English. The
        // level name depends on the other arguments as well: 1 with 2 gives level two, while 1
        // with 10 and 3 with 2 give null.
        call("SendFlurryStats", 23, 1, 2);
        call("SendFlurryStats", -1, 1, 10);
        call("SendFlurryStats", 0, 3, 2);
        // The first two FlurryAgent lines come from start and are skipped.
        assertEquals(Arrays.asList("logEvent Level_Unlocked_Analytics {English=level_two_unlocked}",
                "logEvent Level_Unlocked_Analytics {English=null}", "logEvent Level_Unlocked_Analytics {English=null}"),
                log("FlurryAgent").subList(2, 5));
    }

    @Test
    public void sendFlurryRateStatsLogsTheShowingAndTheButton() throws Exception {
        start();
        // The first argument is the showing and the second is the button. A showing of 4 and a
        // button of 3 are unknown, and each leaves the event's map empty.
        call("SendFlurryRateStats", 1, 0);
        call("SendFlurryRateStats", 2, 1);
        call("SendFlurryRateStats", 3, 2);
        call("SendFlurryRateStats", 4, 0);
        call("SendFlurryRateStats", 1, 3);
        assertEquals(Arrays.asList("logEvent Rate_Analytics {First_Showing=Rate_Button}",
                "logEvent Rate_Analytics {Second_Showing=Exit_Button}", "logEvent Rate_Analytics {World_2=Later_Button}",
                "logEvent Rate_Analytics {}", "logEvent Rate_Analytics {}"), log("FlurryAgent").subList(2, 7));
        // Each unknown value is also logged under SendFlurryRateStats.
        assertEquals(Arrays.asList("Unknown parameter for RATE stats: 4", "Unknown parameter for RATE stats: 3"),
                log("SendFlurryRateStats"));
    }

    @Test
    public void theFlurrySessionStartsOnStartAndEndsOnStop() {
        ActivityController<UnityPlayerNativeActivity> app = start();
        assertEquals(Arrays.asList("build flurry-app-key logEnabled=false", "onStartSession"), log("FlurryAgent"));
        app.pause().stop();
        // Stopping the activity ends the session, which shows up as the third FlurryAgent line.
        assertEquals("onEndSession", log("FlurryAgent").get(2));
    }

    @Test
    public void sendNotificationToUserSchedulesTheThreeAlarms() throws Exception {
        // A time zone in which it is now 17 o'clock: 16:00 has passed today, 18:00 has not.
        int hoursToFive = Math.floorMod(17 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY), 24);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", hoursToFive > 14 ? hoursToFive - 24 : hoursToFive)));
        start();
        call("SendNotificationToUser", 1);

        List<ScheduledAlarm> alarms = alarms();
        assertEquals(3, alarms.size());
        ScheduledAlarm inTwoHours = alarms.get(0);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, inTwoHours.getType());
        // Robolectric's clock does not move on its own, so elapsedRealtime is the same as when the
        // alarm was set.
        assertEquals(SystemClock.elapsedRealtime() + 2 * 3600000, inTwoHours.getTriggerAtMs());
        long now = System.currentTimeMillis();
        // The second and third alarms repeat daily and target AlarmReceiver, with the package name
        // as the intent's action.
        for (ScheduledAlarm daily : alarms.subList(1, 3)) {
            assertEquals(AlarmManager.RTC_WAKEUP, daily.getType());
            assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());
            Intent intent = shadowOf(daily.operation).getSavedIntent();
            assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
            assertEquals(context().getPackageName(), intent.getAction());
        }
        Calendar tomorrowAtFour = Calendar.getInstance();
        tomorrowAtFour.setTimeInMillis(alarms.get(1).getTriggerAtMs());
        Calendar todayAtSix = Calendar.getInstance();
        todayAtSix.setTimeInMillis(alarms.get(2).getTriggerAtMs());
        assertEquals(Arrays.asList(16, 0, 0), Arrays.asList(tomorrowAtFour.get(Calendar.HOUR_OF_DAY),
                tomorrowAtFour.get(Calendar.MINUTE), tomorrowAtFour.get(Calendar.SECOND)));
        assertEquals(Arrays.asList(18, 0, 0), Arrays.asList(todayAtSix.get(Calendar.HOUR_OF_DAY),
                todayAtSix.get(Calendar.MINUTE), todayAtSix.get(Calendar.SECOND)));
        // At 17:xx local time, 18:00 today is less than two hours away, while 16:00 has passed and
        // moves to tomorrow, at least 22 hours on.
        assertTrue(todayAtSix.getTimeInMillis() > now && todayAtSix.getTimeInMillis() - now < 2 * 3600000);
        assertTrue(tomorrowAtFour.getTimeInMillis() - now > 22 * 3600000L);
    }

    @Test
    public void aDueAlarmPostsTheReminderThatOpensTheGame() throws Exception {
        // With auto-scheduling, moving the clock on two hours fires the first alarm and delivers
        // its broadcast.
        ShadowAlarmManager.setAutoSchedule(true);
        start();
        call("SendNotificationToUser", 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofHours(2));

        // 1250 is the id the reminder is expected to be posted under.
        Notification notification = notifications().getNotification(1250);
        assertEquals(context().getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        // The text may be any one of the three messages.
        assertTrue(Arrays.asList(context().getString(R.string.notification_message_1),
                context().getString(R.string.notification_message_2), context().getString(R.string.notification_message_3))
                .contains(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        assertEquals(UnityPlayerNativeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aBroadcastWithAnotherActionPostsNothing() {
        // The receiver acts only on the action the alarms carry, so this broadcast posts nothing.
        context().sendBroadcast(new Intent("another.action").setClass(context(), AlarmReceiver.class));
        idle();
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void onStartCancelsThePendingAlarms() throws Exception {
        ActivityController<UnityPlayerNativeActivity> app = start();
        call("SendNotificationToUser", 1);
        assertEquals(3, alarms().size());

        // restart runs onRestart and then onStart again, and onStart cancels the alarms set
        // earlier.
        app.pause().stop().restart();
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void turnOnWiFiTurnsWiFiOnAndWithWiFiOnEndsQuietly() throws Exception {
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts off, so the first call has to turn it on.
        wifi.setWifiEnabled(false);
        start();
        call("TurnOnWiFi");
        assertTrue(wifi.isWifiEnabled());

        call("TurnOnWiFi");
        assertTrue(wifi.isWifiEnabled());
        // The second call finds Wi-Fi already on and logs only its name, without the enabling
        // line.
        assertEquals(Arrays.asList("TurnOnWiFi", "wifiManager.setWifiEnabled(true);", "TurnOnWiFi"), log("WIFI"));
    }
}
