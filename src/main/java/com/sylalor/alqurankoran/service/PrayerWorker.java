/*
 * WorkManager task that fetches the day's prayer timings for the stored latitude and longitude
 * through Retrofit, saves them in PrefManager and sets TimeKeeper alarms for the five prayers.
 * doWork blocks on a latch until the asynchronous callback records the outcome. It returns failure
 * when no location is stored, success once the times are saved and alarms set, and retry on an
 * HTTP error, a network failure or an interrupted wait. prayerToMillis turns each "HH:mm" string
 * into its next occurrence, and resetAlarm replaces the previous alarm.
 */
package com.sylalor.alqurankoran.service;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.sylalor.alqurankoran.model.Prayer;
import com.sylalor.alqurankoran.utilities.PrefManager;
import com.tomergoldst.timekeeper.core.TimeKeeper;
import com.tomergoldst.timekeeper.model.Alarm;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class PrayerWorker extends Worker {

    /**
     * Retrofit proxy for the timings endpoint, built again on every doWork run.
     */
    private PrayerTimes service;


    public PrayerWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }


    @NonNull
    @Override
    public ListenableWorker.Result doWork() {

        PrefManager prefManager = new PrefManager(getApplicationContext());
        // A coordinate of exactly 0 counts as unset and ends the work with failure, which
        // WorkManager does not retry.
        if(prefManager.getLocationLat() != 0 && prefManager.getLocationLon() != 0) {
            // The base URL can be overridden with the system property "prayer.api.url". Retrofit
            // requires a base URL that ends in "/".
            service = new Retrofit.Builder()
                    .baseUrl(System.getProperty("prayer.api.url", "http://api.aladhan.com/v1/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(PrayerTimes.class);

            Log.d("TAG", "doWork: " + prefManager.getLocationLon() + "  " + prefManager.getLocationLat());

            String lat = String.valueOf(prefManager.getLocationLat());
            String lon = String.valueOf(prefManager.getLocationLon());

            // The call runs asynchronously; this worker thread waits for its callback, which sets
            // the result: success once the times are saved and the alarms set, else a retry.
            ListenableWorker.Result[] result = {ListenableWorker.Result.retry()};
            // The result lives in a one-element array because the anonymous callback can only
            // capture effectively final locals. Each callback path counts the latch down once, so
            // one count is enough.
            CountDownLatch done = new CountDownLatch(1);
            service.getTime(lat, lon).enqueue(new Callback<Prayer>() {
                @Override
                public void onResponse(Call<Prayer> call, Response<Prayer> response) {
                    if (response.isSuccessful()) {
                        // These calls assume a successful response has a body with data and
                        // timings. Each string must be "HH:mm" for prayerToMillis to parse it.
                        String fajr = response.body().getData().getTimings().getFajr();
                        String sunrise = response.body().getData().getTimings().getSunrise();
                        String dhuhr = response.body().getData().getTimings().getDhuhr();
                        String asr = response.body().getData().getTimings().getAsr();
                        String maghrib = response.body().getData().getTimings().getMaghrib();
                        String isha = response.body().getData().getTimings().getIsha();
                        String midnight = response.body().getData().getTimings().getMidnight();

                        // The times are saved before the alarms are set, so PrefManager's getters
                        // return the new values by the time an alarm fires. Sunrise and midnight
                        // are stored but get no alarm.
                        prefManager.savePrayerTimes(fajr, sunrise, dhuhr, asr, maghrib, isha, midnight);

                        Alarm fajrAlarm = new Alarm("fajr", prayerToMillis(fajr));
                        Alarm dhuhrAlarm = new Alarm("duhr", prayerToMillis(dhuhr));
                        Alarm asrAlarm = new Alarm("asr", prayerToMillis(asr));
                        Alarm maghribAlarm = new Alarm("maghrib", prayerToMillis(maghrib));
                        Alarm ishaAlarm = new Alarm("isha", prayerToMillis(isha));

                        resetAlarm(fajrAlarm);
                        resetAlarm(dhuhrAlarm);
                        resetAlarm(asrAlarm);
                        resetAlarm(maghribAlarm);
                        resetAlarm(ishaAlarm);

                        if (response.body().getData().getTimings() != null) {
                            Log.d("TAG", "onResponse:doWork " + response.body().getData().toString());
                        }

                        Log.d("TAG", "doWork" + response.body().toString() + " " + call.request().toString());
                        result[0] = ListenableWorker.Result.success();
                    } else {
                        // An unsuccessful HTTP status leaves the result at retry, so WorkManager
                        // runs the work again later.
                        Toast.makeText(getApplicationContext(), "doWork Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                    done.countDown();
                }

                @Override
                public void onFailure(Call<Prayer> call, Throwable t) {
                    // A network or conversion failure also leaves the result at retry.
                    if (t.getMessage() != null) Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    done.countDown();
                }
            });
            try {
                // This blocks the background worker thread. On Android, Retrofit delivers
                // callbacks on the main thread, so the callback can still run and release the
                // latch.
                done.await();
            } catch (InterruptedException e) {
                // An interrupt, for example when the work is stopped, asks WorkManager to retry
                // instead of reporting a stale result.
                return ListenableWorker.Result.retry();
            }
            return result[0];
        }else{
            return ListenableWorker.Result.failure();
        }
    }


    /**
     * The prayer's next time: today's, or tomorrow's once today's has passed. If the worker runs
     * at 15:00, Fajr "04:30" maps to tomorrow's 04:30.
     */
    private long prayerToMillis(String prayer) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, this.getHours(prayer));
        calendar.set(Calendar.MINUTE, this.getMinutes(prayer));
        calendar.set(Calendar.SECOND, 0);
        // The milliseconds keep their current value, so a time in the current minute counts as
        // passed. At 15:00:30, "15:00" becomes 15:00:00 and some milliseconds, which is earlier
        // than now, so the alarm moves to tomorrow.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
        }

        return calendar.getTimeInMillis();
    }

    /**
     * Same first-colon split as in the receiver. A string without a colon throws
     * StringIndexOutOfBoundsException, which fails the callback before the result is set.
     */
    private int getHours(String time){
        return Integer.parseInt(time.substring(0,time.indexOf(":")));
    }

    private int getMinutes(String time){
        return Integer.parseInt(time.substring(time.indexOf(":")+1));
    }



    // Past alarms are only cancelled; upcoming ones are cancelled and set again
    private void resetAlarm(Alarm alarm) {
        if (alarm.getTime() < System.currentTimeMillis()) {
            TimeKeeper.cancelAlarm(alarm.getUid());
        }else {
            TimeKeeper.cancelAlarm(alarm.getUid());
            TimeKeeper.setAlarm(alarm);
        }
    }



    /**
     * Issues a GET to the base URL plus "timings" with latitude and longitude query parameters,
     * and Gson maps the JSON reply onto Prayer.
     */
    public interface PrayerTimes{
        @GET("timings")
        Call<Prayer> getTime(
                @Query("latitude") String lat,
                @Query("longitude") String lon
        );
    }


}
