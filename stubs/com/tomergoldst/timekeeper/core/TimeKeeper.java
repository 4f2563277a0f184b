// Replacement for the TimeKeeper alarm library (not served here): one AlarmManager alarm per uid.
// When an alarm is due it broadcasts ACTION_ALARM within the app's own package; the app's
// manifest routes that action to its receiver.
package com.tomergoldst.timekeeper.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tomergoldst.timekeeper.model.Alarm;

public class TimeKeeper {
    public static final String ACTION_ALARM = "com.tomergoldst.timekeeper.ALARM";
    private static Context context;

    public static void initialize(Context context) {
        TimeKeeper.context = context.getApplicationContext();
    }

    public static void setAlarm(Alarm alarm) {
        alarmManager().set(AlarmManager.RTC_WAKEUP, alarm.getTime(), pendingIntent(alarm.getUid()));
    }

    public static void cancelAlarm(String uid) {
        alarmManager().cancel(pendingIntent(uid));
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /** One pending intent per uid: the uid's hash is its request code. */
    private static PendingIntent pendingIntent(String uid) {
        Intent intent = new Intent(ACTION_ALARM).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, uid.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
