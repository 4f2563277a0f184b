/*
 * Robolectric tests for prayer times and reminders. PrayerWorker, run through WorkManager, reads a
 * location from "quran_pref", saves the day's timings through PrefManager and sets a TimeKeeper
 * alarm for each prayer. QuranApplication's startup enqueues that worker as daily unique periodic
 * work. A TimeKeeper alarm posts an "Adhan" notification, ReminderReciver posts a reminder under a
 * given id, and AlarmTask schedules NotifyService, which posts and then stops itself. setUp resets
 * WorkManager's static instances and runs the application's onCreate again, so each test has its
 * own WorkManager and freshly enqueued work.
 */
package com.sylalor.alqurankoran.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylalor.alqurankoran.QuranApplication;
import com.sylalor.alqurankoran.StandIn;
import com.sylalor.alqurankoran.utilities.PrefManager;
import com.tomergoldst.timekeeper.core.TimeKeeper;
import com.tomergoldst.timekeeper.model.Alarm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PrayerTest {
    private Application app;
    private PrefManager prefs;

    @Before
    public void setUp() {
        StandIn.url();
        app = RuntimeEnvironment.getApplication();
        prefs = new PrefManager(app);
        // WorkManager keeps its instance in static fields, which outlive each test's application:
        // the app starts again, with a WorkManager of its own.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        // The daily-work test relies on this call having enqueued the prayer work.
        app.onCreate();
    }

    @Test
    public void workerSavesTodaysTimesAndSetsAnAlarmForEachPrayersNextTime() throws Exception {
        // The worker reads the location from these float keys in "quran_pref".
        app.getSharedPreferences("quran_pref", Context.MODE_PRIVATE).edit()
                .putFloat("location_lat", 21.4225f).putFloat("location_lon", 39.8262f).commit();
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker());
        // Midnight is the last of the seven values checked, so the test waits for it.
        StandIn.await(() -> prefs.getMidnight() != null);

        // Asks the server the same question directly, so the saved strings can be compared with
        // what it returns.
        JsonObject given = new JsonParser().parse(new InputStreamReader(new URL(StandIn.url()
                + "v1/timings?latitude=21.4225&longitude=39.8262").openStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonObject("timings");
        String[] saved = {prefs.getFajr(), prefs.getSunrise(), prefs.getDhuhr(), prefs.getAsr(), prefs.getMaghrib(), prefs.getIsha(), prefs.getMidnight()};
        String[] keys = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha", "Midnight"};
        for (int i = 0; i < keys.length; i++) {
            // The key name is the failure message, which tells which timing differs.
            assertEquals(keys[i], given.get(keys[i]).getAsString(), saved[i]);
        }

        // A prayer whose time has passed today is next due tomorrow.
        List<Long> ahead = new ArrayList<>();
        // Only the five prayers get alarms; sunrise and midnight do not.
        for (String time : new String[]{prefs.getFajr(), prefs.getDhuhr(), prefs.getAsr(), prefs.getMaghrib(), prefs.getIsha()}) {
            Calendar next = Calendar.getInstance();
            // Times are "HH:mm": "04:37" gives hour 4 and minute 37. The current seconds remain
            // but are dropped by the division below.
            next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
            next.set(Calendar.MINUTE, Integer.parseInt(time.substring(3)));
            // Compared in whole minutes, so a prayer in the current minute counts as passed and
            // moves to tomorrow.
            if (next.getTimeInMillis() / 60_000 <= System.currentTimeMillis() / 60_000) {
                next.add(Calendar.DATE, 1);
            }
            ahead.add(next.getTimeInMillis() / 60_000);
        }
        // Both lists are in ascending order, so the comparison does not depend on the order in
        // which alarms were set.
        ahead.sort(null);
        List<Long> set = new ArrayList<>();
        for (ScheduledAlarm alarm : prayerAlarms()) {
            set.add(alarm.triggerAtTime / 60_000);
        }
        assertEquals(ahead, set);
    }

    @Test
    public void workerWithoutLocationFailsAndAsksNothing() throws Exception {
        // Without a saved location the worker fails before saving anything or setting alarms.
        assertEquals(WorkInfo.State.FAILED, runWorker());
        assertNull(prefs.getFajr());
        assertTrue(prayerAlarms().isEmpty());
    }

    @Test
    public void workerRefusedByTheServerIsRetried() {
        app.getSharedPreferences("quran_pref", Context.MODE_PRIVATE).edit()
                .putFloat("location_lat", 95f).putFloat("location_lon", 39.8262f).commit();
        assertEquals(WorkInfo.State.ENQUEUED, runWorker());
        assertNull(prefs.getFajr());
    }

    @Test
    public void startEnqueuesDailyPrayerWork() throws Exception {
        // Exactly one entry under the unique name shows that onCreate enqueued the work once.
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(QuranApplication.PRAYER_WORK).get();
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains(PrayerWorker.class.getName()));
        // The spec is read on its own single-thread executor, and the test blocks on the result.
        WorkSpec spec = Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(app)
                .getWorkDatabase().workSpecDao().getWorkSpec(work.get(0).getId().toString())).get();
        assertTrue(spec.isPeriodic());
        // One day is 86,400,000 ms.
        assertEquals(TimeUnit.DAYS.toMillis(1), spec.intervalDuration);
    }

    @Test
    public void prayerAlarmDeliveredLatePostsAdhanNamingItsPrayer() throws Exception {
        // Dhuhr is given the "HH:mm" of one minute ago.
        String dhuhr = new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() - 60_000));
        // The third value is Dhuhr's time; the other six are fixed.
        prefs.savePrayerTimes("00:00", "06:00", dhuhr, "23:59", "23:59", "23:59", "00:30");
        // The alarm is named "dhuhr" and set a minute ahead, but its operation is sent at once on
        // the next line.
        TimeKeeper.setAlarm(new Alarm("dhuhr", System.currentTimeMillis() + 60_000));
        // prayerAlarms sorts by trigger time, so index 0 is the earliest TimeKeeper alarm.
        prayerAlarms().get(0).operation.send();
        shadowOf(app.getMainLooper()).idle();
        Notification adhan = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Adhan", adhan.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Dhuhr", adhan.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("adhan", adhan.getChannelId());
        // The channel's sound URI ends with "/" followed by the numeric resource id of R.raw.azan.
        assertTrue(notifications().getNotificationChannel("adhan").getSound().toString().endsWith("/" + com.sylalor.alqurankoran.R.raw.azan));
    }

    @Test
    public void reminderPostsItsNotificationUnderItsId() {
        // An explicit broadcast to ReminderReciver. notificationID sets the id the notification is
        // posted under.
        app.sendBroadcast(new Intent(app, ReminderReciver.class).putExtra("title", "Surah Al-Kahf")
                .putExtra("description", "Friday reading").putExtra("notificationID", 42));
        shadowOf(app.getMainLooper()).idle();
        Notification reminder = shadowOf(notifications()).getNotification(42);
        assertEquals("Surah Al-Kahf", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Friday reading", reminder.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void dailyAlarmStartsNotifyServiceWhichPostsAndStops() {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.HOUR, 1);
        // run schedules the alarm; it is told apart from TimeKeeper alarms by its PendingIntent
        // starting a service.
        new AlarmTask(app, date).run();
        ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).isServiceIntent()).findFirst().get();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // The alarm wakes the device at exactly the given time and repeats every day.
        assertEquals(date.getTimeInMillis(), alarm.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        Intent start = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotifyService.class.getName(), start.getComponent().getClassName());

        // Start flags 0 and start id 1.
        ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class, start).create().startCommand(0, 1);
        assertEquals(1, shadowOf(notifications()).size());
        // After posting its one notification the service stops itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /** Runs PrayerWorker through WorkManager and returns the state its first run ends in. */
    private WorkInfo.State runWorker() {
        OneTimeWorkRequest request = OneTimeWorkRequest.from(PrayerWorker.class);
        WorkManager.getInstance(app).enqueue(request);
        WorkInfo.State[] state = new WorkInfo.State[1];
        StandIn.await(() -> {
            WorkInfo info;
            try {
                info = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get();
                state[0] = info.getState();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // && binds tighter than ||, so the ENQUEUED case also requires an earlier attempt.
            return state[0].isFinished() || state[0] == WorkInfo.State.ENQUEUED && info.getRunAttemptCount() > 0;
        });
        return state[0];
    }

    /**
     * Keeps only alarms whose intent has TimeKeeper's action, which leaves out the NotifyService
     * alarm, and sorts them by trigger time.
     */
    private List<ScheduledAlarm> prayerAlarms() {
        List<ScheduledAlarm> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (TimeKeeper.ACTION_ALARM.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms.add(alarm);
            }
        }
        alarms.sort((a, b) -> Long.compare(a.triggerAtTime, b.triggerAtTime));
        return alarms;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
