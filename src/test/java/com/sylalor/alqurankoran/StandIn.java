package com.sylalor.alqurankoran;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import standin.StandInServer;

/**
 * Test helpers: stubs/' stand-in server, started once on a free loopback port with the app's API
 * base URLs pointed at it; the media services' binders; waiting for the main looper; list rows.
 */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {
    }

    /** The server's root URL, ending in "/". */
    public static synchronized String url() {
        if (server == null) {
            // On a device Retrofit calls back on the main thread; it decides so from the VM's name
            // (OkHttp too, which keeps its plain JVM behaviour here).
            okhttp3.internal.platform.Platform.get();
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            new Retrofit.Builder();
            System.setProperty("java.vm.name", vm);
            try {
                server = StandInServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("quran.api.url", server.url() + "v1/");
            System.setProperty("prayer.api.url", server.url() + "v1/");
        }
        return server.url();
    }

    /**
     * Creates the media service and hands its binder to bindService, as the system would for a
     * MediaBrowserCompat that connects to it; its session is linked to its controllers.
     */
    public static <T extends MediaBrowserServiceCompat> T bind(Class<T> type) {
        T service = Robolectric.buildService(type).create().get();
        SessionLink.link(ReflectionHelpers.getField(service, "mediaSessionCompat"));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), type),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return service;
    }

    /** The row at this adapter position, laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until done holds, for 10 s at most. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
