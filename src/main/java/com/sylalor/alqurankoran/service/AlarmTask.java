/*
 * Schedules a wake-up alarm that repeats every day and starts NotifyService with the INTENT_NOTIFY
 * extra set to true, first firing at the given calendar time. The constructor only stores the
 * context, the alarm service and the date, so nothing is scheduled until run() is called.
 */
package com.sylalor.alqurankoran.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmTask implements Runnable {

    private final Context context;
    private final AlarmManager am;
    private final Calendar date;

    public AlarmTask(Context context, Calendar date) {
        this.context = context;
        this.am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.date = date;
    }

    @Override
    public void run() {
        // Request to start our service when the alarm date is upon us
        Intent intent = new Intent(context, NotifyService.class);
        intent.putExtra(NotifyService.INTENT_NOTIFY, true);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);

        // Sets a daily repeating alarm
        am.setRepeating(AlarmManager.RTC_WAKEUP, date.getTimeInMillis(),AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
