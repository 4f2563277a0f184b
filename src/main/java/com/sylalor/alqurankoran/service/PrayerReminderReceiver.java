/*
 * Reads the prayer times saved as "HH:mm" strings through PrefManager and turns the current time
 * into a prayer name by comparing it with today's Dhuhr, Asr, Maghrib and Isha. It then builds an
 * adhan notification through NotificationHelperAdhan with the azan raw sound and posts it under a
 * random id. The time parsing depends on getHours and getMinutes, which split on the first colon.
 * The colour helpers and prayerToMillisNextDay are not called by onReceive.
 */
package com.sylalor.alqurankoran.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.utilities.PrefManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * On each broadcast, picks the prayer whose time has come from the times stored in PrefManager and
 * posts an adhan notification.
 */
public class PrayerReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("TAG", "onReceive: NOTIFIED");
        PrefManager prefManager = new PrefManager(context);
        long now = System.currentTimeMillis();

        String fajr = prefManager.getFajr();
        String sunrise = prefManager.getSunrise();
        String dhuhr = prefManager.getDhuhr();
        String asr = prefManager.getAsr();
        String maghrib = prefManager.getMaghrib();
        String isha = prefManager.getIsha();
        prefManager.getMidnight();

        Log.d("TAG", "onReceive: " + fajr + " " + sunrise + " " + dhuhr + " " + asr + " " + maghrib + " " + isha);

        // Fajr and sunrise are only logged. Any time before Dhuhr, including the hours after
        // midnight, gives Fajr. For example, at 14:00 with Dhuhr at 12:30 and Asr at 15:45, the
        // first test fails and the second succeeds, giving Dhuhr.
        String prayerName = "";

        // The prayer whose time has come: the last one before now, however late the alarm is
        // delivered
        if(now < prayerToMillis(dhuhr)){
            prayerName = context.getResources().getString(R.string.fajr);
        }else if (now < prayerToMillis(asr)){
            prayerName = context.getResources().getString(R.string.dhuhr);
        }else  if (now < prayerToMillis(maghrib)){
            prayerName = context.getResources().getString(R.string.asr);
        }else  if (now < prayerToMillis(isha)){
            prayerName = context.getResources().getString(R.string.maghrib);
        }else {
            prayerName = context.getResources().getString(R.string.isha);
        }

        // The sound URI is built from the package name and the raw resource id, and the same URI
        // is passed both to the helper and to the builder.
        NotificationHelperAdhan notificationHelperAdhan = new NotificationHelperAdhan(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.azan));

        NotificationCompat.Builder builder =
                notificationHelperAdhan.getChannelNotification(context.getString(R.string.adhan),prayerName, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.azan));

        // An id drawn from 0 to 9999 usually keeps successive adhan notifications apart. When two
        // ids match, the newer notification replaces the older one.
        notificationHelperAdhan.getManager().notify(new Random().nextInt(10000),builder.build());
    }



    /**
     * Returns one colour from getColors, chosen with equal odds.
     */
    private int generateNotificationColor() {
        return random(getColors());
    }


    /**
     * A new list of fourteen fixed colours is built on each call.
     */
    private List<Integer> getColors() {
        List<Integer> colors = new ArrayList<>();

        colors.add(Color.parseColor("#80FFDB"));
        colors.add(Color.parseColor("#72EFDD"));
        colors.add(Color.parseColor("#64DFDF"));
        colors.add(Color.parseColor("#56CFE1"));
        colors.add(Color.parseColor("#48BFE3"));
        colors.add(Color.parseColor("#4EA8DE"));
        colors.add(Color.parseColor("#5390D9"));
        colors.add(Color.parseColor("#5E60CE"));
        colors.add(Color.parseColor("#6930C3"));
        colors.add(Color.parseColor("#7400B8"));
        colors.add(Color.parseColor("#6900A7"));
        colors.add(Color.parseColor("#56008A"));
        colors.add(Color.parseColor("#470072"));
        colors.add(Color.parseColor("#96FFE1"));

        return colors;
    }


    /**
     * The index is drawn from 0 up to size minus one. An empty list makes nextInt throw
     * IllegalArgumentException.
     */
    public int random(List<Integer> array) {
        int rnd = new Random().nextInt(array.size());
        return array.get(rnd);
    }


    /**
     * Takes the text before the first colon, so "05:12" gives 5. A string with no colon makes
     * substring(0, -1) throw, and a null string throws NullPointerException.
     */
    private int getHours(String time) {
        String h = time.substring(0, time.indexOf(":"));
        Log.d("TAG", "getHours: " + h);
        return Integer.parseInt(h);
    }

    /**
     * Takes everything after the first colon, so "05:12" gives 12. Any trailing non-digit text
     * makes parseInt throw.
     */
    private int getMinutes(String time) {
        String m = time.substring(time.indexOf(":") + 1);
        Log.d("TAG", "getMinutes: " + m);
        return Integer.parseInt(m);
    }



    /**
     * Today's date at the given hour and minute. Seconds are zeroed but milliseconds keep their
     * current value, so "13:05" becomes today 13:04:57 plus leftover milliseconds: an alarm
     * delivered a little early still counts as its prayer's.
     */
    private long prayerToMillis(String prayer) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, this.getHours(prayer));
        calendar.set(Calendar.MINUTE, this.getMinutes(prayer));
        calendar.set(Calendar.SECOND, 0);
        Log.d("TAG", "prayerToMillis: " + calendar.getTime().toString() + " " + new Date());
        return calendar.getTimeInMillis() - 3000;
    }


    /**
     * Tomorrow's date at the given time, with seconds zeroed. Unlike prayerToMillis, nothing is
     * subtracted, and the milliseconds keep their current value.
     */
    private long prayerToMillisNextDay(String prayer) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE,1);
        calendar.set(Calendar.HOUR_OF_DAY, this.getHours(prayer));
        calendar.set(Calendar.MINUTE, this.getMinutes(prayer));
        calendar.set(Calendar.SECOND, 0);
        Log.d("TAG", "prayerToMillis: " + calendar.getTime().toString());
        return calendar.getTimeInMillis();
    }
}
