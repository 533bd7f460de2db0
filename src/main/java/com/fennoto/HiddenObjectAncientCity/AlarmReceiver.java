/*
 * Handles the alarm broadcasts that AlarmService schedules. Each delivery picks one of three
 * message strings at random. When the intent's action equals the package name, it posts a
 * notification that opens UnityPlayerNativeActivity. After posting, it calls
 * AlarmService.startAlarm, so every shown notification registers again the two-hour and daily
 * alarms that lead to the next one.
 */
package com.fennoto.HiddenObjectAncientCity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.InputStream;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {
    public Bitmap pozadina;
    InputStream bg;
    int randomNumber;
    private CharSequence notificationMessage;

    public Bitmap bitmap;

    @Override
    public void onReceive(Context context, Intent intent) {

        // randInt(0, 2) is inclusive at both ends, so the switch below covers every value it can
        // return.
        randomNumber = randInt(0, 2);
        Log.e("onReceive", "randomNumber je: " + randomNumber);

        switch (randomNumber) {
            case 0:
                notificationMessage = context.getString(R.string.notification_message_1);
                break;
            case 1:
                notificationMessage = context.getString(R.string.notification_message_2);
                break;
            case 2:
                notificationMessage = context.getString(R.string.notification_message_3);
                break;
        }

        // AlarmService gives all three of its intents the package name as action, so this check is
        // what lets its alarms through to build a notification.
        if (intent.getAction().equalsIgnoreCase(context.getPackageName())) {

            Intent resultIntent = new Intent(context, UnityPlayerNativeActivity.class);
            // NEW_TASK is needed because a receiver context is not an activity, and CLEAR_TASK
            // starts the game in a fresh task.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(notificationMessage)
                    .setVibrate(new long[]{0,1000,0})
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationMessage));

            builder.setContentIntent(resultPendingIntent);
            // The fixed id 1250 means a new notification replaces any earlier one still shown,
            // rather than stacking beside it.
            mNM.notify(1250, builder.build());

            new AlarmService(context).startAlarm(0);

        }
    }

    public int randInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }
}
