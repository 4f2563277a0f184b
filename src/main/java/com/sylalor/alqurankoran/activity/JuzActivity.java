/*
 * Shows one juz as a scrolling list where each row combines three editions of the same verses: the
 * Arabic text, a transliteration and a translation chosen from the saved app language. The juz
 * number and an optional starting row come from intent extras. onCreate builds a Retrofit client
 * for JuzService and starts the chain of three requests in getArabicList. The last success
 * callback of that chain fills the three list fields, builds the AyahAdapter and scrolls to the
 * requested row. Tapping a row calls back into onAyahClicked, which offers to store that juz and
 * row as the last-read place through PrefManager.
 */
package com.sylalor.alqurankoran.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.sylalor.alqurankoran.R;
import com.sylalor.alqurankoran.adapter.AyahAdapter;
import com.sylalor.alqurankoran.quran.Ayah;
import com.sylalor.alqurankoran.quran.JuzRespon;
import com.sylalor.alqurankoran.utilities.PrefManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class JuzActivity extends AppCompatActivity implements AyahAdapter.Listener{

    /**
     * Gets its adapter and layout manager only inside the final success callback, so it stays
     * empty until all three editions have arrived.
     */
    private RecyclerView juzRV;
    private JuzService service;
    private ProgressBar progress;
    /**
     * Arabic edition verses, set by the first request and null until it succeeds.
     */
    private List<Ayah> arabicList;
    /**
     * Set by the second request with the transliteration edition.
     */
    private List<Ayah> meaningList;
    /**
     * Set by the third request with the edition chosen by getLanguage.
     */
    private List<Ayah> tarjamaList;
    /**
     * Created only once all three lists above are present.
     */
    private AyahAdapter adapter;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juz);

        // The title joins the juz string resource and the number; for example, extra juz=5 gives
        // the resource text followed by " 5", and a missing extra gives 1.
        setTitle(getResources().getString(R.string.juz) + " " + getJuz());

        MobileAds.initialize(this);
        prefManager = new PrefManager(this);
        juzRV = findViewById(R.id.juz_rv);
        progress = findViewById(R.id.juz_progress);
        // The base URL can be overridden through the quran.api.url system property. The Gson
        // converter turns each JSON reply into a JuzRespon.
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty("quran.api.url", "https://api.alquran.cloud/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(JuzService.class);
        // Must run after progress, juzRV and service are assigned, because the request chain uses
        // all three.
        getArabicList();
    }

    /**
     * The three editions are fetched one after another, each request sent only from the previous
     * success callback. The adapter is built only when all three have arrived. If any request
     * fails or gets a non-success reply, the spinner is hidden and the list stays empty. Retrofit
     * runs these callbacks on the main thread, so they can touch views directly.
     */
    private void getArabicList(){
        progress.setVisibility(View.VISIBLE);
        service.getJuz(getJuz(), "quran-uthmani")
                .enqueue(new Callback<JuzRespon>() {
                    @Override
                    public void onResponse(Call<JuzRespon> call, Response<JuzRespon> response) {
                        // A non-success reply has no body and is handled as a failure.
                        if (response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        Log.d("TAG", "onResponse: " + response.body().getData().getNumber());
                        // Stored in a field rather than a local so that the innermost callback can
                        // still hand it to the adapter when the third reply arrives.
                        arabicList = response.body().getData().getAyahs();
                        service.getJuz(getJuz(), "en.transliteration")
                                .enqueue(new Callback<JuzRespon>() {
                                    @Override
                                    public void onResponse(Call<JuzRespon> call1, Response<JuzRespon> response1) {
                                        if (response1.body() == null) {
                                            onFailure(call1, null);
                                            return;
                                        }
                                        Log.d("TAG", "onResponse: " + response1.body().getData().getNumber());
                                        meaningList = response1.body().getData().getAyahs();
                                        // The third edition depends on the saved language, which
                                        // is read at the moment this request is built.
                                        service.getJuz(getJuz(), getLanguage())
                                                .enqueue(new Callback<JuzRespon>() {
                                                    @Override
                                                    public void onResponse(Call<JuzRespon> call, Response<JuzRespon> response) {
                                                        if (response.body() == null) {
                                                            onFailure(call, null);
                                                            return;
                                                        }
                                                        Log.d("TAG", "onResponse: " + response.body().getData().getNumber());
                                                        tarjamaList = response.body().getData().getAyahs();
                                                        // The spinner stays visible through the first two
                                                        // successes and is hidden here only after the last
                                                        // edition arrives.
                                                        progress.setVisibility(View.INVISIBLE);

                                                        // The lists are passed in the order Arabic,
                                                        // transliteration, translation. getListener returns
                                                        // this activity, so row taps reach onAyahClicked.
                                                        adapter = new AyahAdapter(
                                                                JuzActivity.this,
                                                                arabicList,
                                                                meaningList,
                                                                tarjamaList,
                                                                getListener()
                                                        );
                                                        LinearLayoutManager manager =
                                                                new LinearLayoutManager(JuzActivity.this,
                                                                        RecyclerView.VERTICAL,
                                                                        false);
                                                        juzRV.setAdapter(adapter);
                                                        juzRV.setLayoutManager(manager);

                                                        // -1 is the default when the caller sent no juznum
                                                        // extra, and the list then starts at the top. The
                                                        // scroll is requested after the adapter and layout
                                                        // manager are set, so the index refers to rows that
                                                        // are now loaded.
                                                        if (getJuzPosition() != -1){
                                                            juzRV.scrollToPosition(getJuzPosition());
                                                            manager.scrollToPosition(getJuzPosition());
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<JuzRespon> call, Throwable t) {
                                                        progress.setVisibility(View.INVISIBLE);
                                                        // Each of the three onFailure handlers can also be
                                                        // reached with a null Throwable when onResponse
                                                        // found no body, and this check keeps the log call
                                                        // from dereferencing it.
                                                        if (t != null){
                                                            Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                                                        }
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onFailure(Call<JuzRespon> call, Throwable t) {
                                        progress.setVisibility(View.INVISIBLE);
                                        if (t != null){
                                            Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Call<JuzRespon> call, Throwable t) {
                        progress.setVisibility(View.INVISIBLE);
                        if (t != null){
                            Log.d("TAG", "onFailure: " + t.getLocalizedMessage());
                        }
                    }
                });

    }

    /**
     * Maps the currentLanguage value stored in the checkFail1 preferences to an edition identifier
     * for the request path. Six codes are mapped. A missing value is read as "en", and both that
     * and any unlisted code end up as en.asad.
     */
    private String getLanguage(){
        SharedPreferences sharedPreferences = getSharedPreferences("checkFail1", Context.MODE_PRIVATE);
        String currentLanguage = sharedPreferences.getString("currentLanguage", "en");
        switch (currentLanguage){
            case "ar":
                return "ar.muyassar";
            case "en":
                return "en.asad";
            case "tr":
                return "tr.ates";
            case "id":
                return "id.indonesian";
            case "ms":
                return "ms.basmeih";
            case "ru":
                return "ru.kuliev";
        }

        return "en.asad";
    }
    /**
     * Juz number from the juz extra, or 1 when the extra is absent. It is read again at each use,
     * so every request, the title and the saved bookmark all use the same value from the launching
     * intent.
     */
    private int getJuz() {
        return getIntent().getIntExtra("juz", 1);
    }

    /**
     * Row index to scroll to, from the juznum extra; -1 means no position was given.
     */
    private int getJuzPosition() {
        return getIntent().getIntExtra("juznum", -1);
    }

    /**
     * Both parameters fill the path; for example, juz 3 with edition quran-uthmani requests
     * juz/3/quran-uthmani relative to the base URL.
     */
    public interface JuzService {
        @GET("juz/{id}/{edition}")
        Call<JuzRespon> getJuz(@Path("id") int juzNum,
                               @Path("edition") String edition);
    }

    /**
     * The adapter calls this with the tapped row position. Nothing is stored unless the user
     * confirms in the dialog.
     */
    @Override
    public void onAyahClicked(int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.save_last_read);
        builder.setMessage(R.string.message);
        // Back or a tap outside the dialog closes it without saving.
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Save",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Records the current juz and the tapped row index through PrefManager.
                        prefManager.updateLastReadJuz(getJuz(), position);
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns the activity itself as the adapter's row-click listener.
     */
    private AyahAdapter.Listener getListener() {
        return this;
    }
}
