package com.sylalor.alqurankoran;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.media.MediaBrowserServiceCompat;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import standin.StandInServer;

/**
 * Starts stubs/' stand-in server once on a free loopback port and points the app's API base URLs
 * at it.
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
     * MediaBrowserCompat that connects to it.
     */
    public static <T extends MediaBrowserServiceCompat> T bind(Class<T> type) {
        T service = Robolectric.buildService(type).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), type),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        return service;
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
