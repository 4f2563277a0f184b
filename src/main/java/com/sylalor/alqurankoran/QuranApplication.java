package com.sylalor.alqurankoran;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.sylalor.alqurankoran.service.PrayerWorker;
import com.tomergoldst.timekeeper.core.TimeKeeper;

import java.util.concurrent.TimeUnit;

/**
 * Sets up the prayer alarms: TimeKeeper for the alarms, and PrayerWorker once a day to fetch the
 * day's times. WorkManager initialises on demand from getWorkManagerConfiguration.
 */
public class QuranApplication extends Application implements Configuration.Provider {
    public static final String PRAYER_WORK = "prayer_times";

    @Override
    public void onCreate() {
        super.onCreate();
        TimeKeeper.initialize(this);
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(PRAYER_WORK,
                ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(PrayerWorker.class, 1, TimeUnit.DAYS).build());
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
