/*
 * Registers three alarms that broadcast to AlarmReceiver with the package name as action. One
 * fires once, two hours ahead on the elapsed-realtime clock; the other two repeat inexactly each
 * day at 16:00 and 18:00 local wall time. AlarmReceiver calls startAlarm again after each
 * notification, so each call registers the same three PendingIntents again, and the system
 * replaces a matching earlier alarm rather than adding a second one.
 */
package com.fennoto.HiddenObjectAncientCity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.Calendar;

public class AlarmService{

    public Context context;
    public PendingIntent mAlarmSender;

    public AlarmManager am_2h;
    public AlarmManager am_16h;
    public AlarmManager am_18h;

    private Calendar calendar_16h;
    private Calendar calendar_18h;
    private int delay;
    private Intent intent_2h;
    private Intent intent_16h;
    private Intent intent_18h;

    public AlarmService(Context context){
        this.context = context;
    }

    public void startAlarm(int numberOfStarts){

        intent_2h = new Intent(context, AlarmReceiver.class);
        intent_2h.setAction(context.getPackageName());

        // PendingIntent that broadcasts to AlarmReceiver
        mAlarmSender = PendingIntent.getBroadcast(context,0, intent_2h,0);

        // Elapsed realtime keeps counting while the device sleeps; the alarm fires two hours from
        // now.
        am_2h = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        //2h
        am_2h.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (AlarmManager.INTERVAL_HOUR * 2), mAlarmSender);

        //16h
        intent_16h = new Intent(context, AlarmReceiver.class);
        intent_16h.setAction(context.getPackageName());
        // Request codes 0, 1 and 2 keep the three PendingIntents apart. Their intents are
        // otherwise equal, so a shared code would yield one PendingIntent and therefore one alarm.
        mAlarmSender = PendingIntent.getBroadcast(context, 1, intent_16h, 0);
        am_16h = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        calendar_16h = Calendar.getInstance();
        calendar_16h.setTimeInMillis(System.currentTimeMillis());
        calendar_16h.set(Calendar.HOUR_OF_DAY, 16);
        calendar_16h.set(Calendar.MINUTE, 0);
        calendar_16h.set(Calendar.SECOND, 0);

        // if it's after or equal to 16h, schedule for the next day
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 16) {
            // Example: at 17:30 the 16:00 time today has already passed, so it moves to 16:00
            // tomorrow, while the 18:00 alarm below stays today.
            calendar_16h.add(Calendar.DAY_OF_MONTH, 1);
        }


        // The first trigger is the next 16:00, then roughly every 24 hours; inexact repeating lets
        // the system shift delivery so it can batch this with other alarms.
        am_16h.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar_16h.getTimeInMillis(), AlarmManager.INTERVAL_DAY, mAlarmSender);


        intent_18h = new Intent(context, AlarmReceiver.class);
        intent_18h.setAction(context.getPackageName());
        // mAlarmSender is overwritten for each alarm, so after startAlarm returns it holds only
        // this 18:00 PendingIntent.
        mAlarmSender = PendingIntent.getBroadcast(context, 2, intent_18h, 0);
        am_18h = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        calendar_18h = Calendar.getInstance();
        calendar_18h.setTimeInMillis(System.currentTimeMillis());
        calendar_18h.set(Calendar.HOUR_OF_DAY, 18);
        calendar_18h.set(Calendar.MINUTE, 0);
        calendar_18h.set(Calendar.SECOND, 0);

        // if it's after or equal to 18h, schedule for the next day
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 18) {
            calendar_18h.add(Calendar.DAY_OF_MONTH, 1);
        }


        am_18h.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar_18h.getTimeInMillis(), AlarmManager.INTERVAL_DAY, mAlarmSender);
    }
}
