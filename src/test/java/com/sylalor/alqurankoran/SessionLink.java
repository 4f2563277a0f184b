/*
 * link() swaps two binders for dynamic proxies. One replaces the session's controller binder on
 * the token and on each controller already recorded: it answers getQueue from the compat session,
 * sends mapped transport calls to the session's callback stub and forwards the rest. The other
 * wraps the session's own binder and copies each setMetadata to the token's recorded controllers.
 * Controllers must be the active shadow, or made stays empty and only the token is patched.
 */
package com.sylalor.alqurankoran;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ParceledListSlice;
import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Process;
import android.support.v4.media.session.MediaSessionCompat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Robolectric leaves out the system's media session service, so a session's controllers reach
 * nothing and hear nothing. link() joins them as that service does: the controllers' transport
 * commands go to the session's callback, they read the session's queue, and the session's metadata
 * reaches the controllers that Controllers (a shadow to name in @Config) saw made for its token,
 * the session's own among them.
 */
public final class SessionLink {
    /**
     * Maps ISessionController method names to the callback-stub methods that carry them;
     * skipToQueueItem lands on onSkipToTrack. Names not here are forwarded to the real controller
     * binder.
     */
    private static final Map<String, String> COMMANDS = Map.of("play", "onPlay", "pause", "onPause",
            "next", "onNext", "previous", "onPrevious", "playFromMediaId", "onPlayFromMediaId",
            "skipToQueueItem", "onSkipToTrack", "seekTo", "onSeekTo");

    private SessionLink() {
    }

    public static void link(MediaSessionCompat compat) {
        MediaSession session = (MediaSession) compat.getMediaSession();
        MediaSession.Token token = session.getSessionToken();
        // The stub that receives incoming commands; its methods take the caller's package, pid and
        // uid before the command's own arguments.
        Object callbacks = ReflectionHelpers.getField(session, "mCbStub");
        // Read before the token is patched, so the proxy can still forward unmapped calls to the
        // original binder.
        ISessionController controller = token.getBinder();
        Object linked = Proxy.newProxyInstance(SessionLink.class.getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
                    String command = COMMANDS.get(method.getName());
                    // getQueue is answered locally before the map lookup, since it is not a
                    // transport command.
                    if (method.getName().equals("getQueue")) {
                        return queue(compat);
                    } else if (command == null) {
                        return method.invoke(controller, args);
                    }
                    // (caller's package, args...) becomes (caller's package, pid, uid, args...)
                    Object[] call = new Object[args.length + 2];
                    call[0] = args[0];
                    call[1] = Process.myPid();
                    call[2] = Process.myUid();
                    // For example, a call with arguments (pkg, x) becomes (pkg, myPid, myUid, x);
                    // a call with only pkg becomes (pkg, myPid, myUid).
                    System.arraycopy(args, 1, call, 3, args.length - 1);
                    // Matches by name only and takes the first public method so named; its
                    // parameters must then fit the rebuilt arguments or invoke throws.
                    for (Method on : callbacks.getClass().getMethods()) {
                        if (on.getName().equals(command)) {
                            return on.invoke(callbacks, call);
                        }
                    }
                    // Reached when the stub has no method with the mapped name.
                    throw new AssertionError(command);
                });
        // Patching the token makes later lookups of its binder see the proxy; controllers already
        // built hold their own copy, patched next.
        ReflectionHelpers.setField(token, "mBinder", linked);
        for (MediaController each : Controllers.made) {
            // Reference equality: only controllers made from this very token object are patched.
            if (each.getSessionToken() == token) {
                ReflectionHelpers.setField(each, "mSessionBinder", linked);
            }
        }
        // The original session binder, to which every session call is still forwarded after the
        // metadata hook.
        ISession binder = ReflectionHelpers.getField(session, "mBinder");
        ReflectionHelpers.setField(session, "mBinder", Proxy.newProxyInstance(SessionLink.class.getClassLoader(),
                new Class<?>[]{ISession.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setMetadata")) {
                        for (MediaController each : Controllers.made) {
                            if (each.getSessionToken() == token) {
                                // Delivers the metadata through the shadow's listeners directly,
                                // since nothing else relays it under Robolectric.
                                shadowOf(each).executeOnMetadataChanged((MediaMetadata) args[0]);
                            }
                        }
                    }
                    // Forwarded after the fan-out, so the real binder still receives every call,
                    // setMetadata included.
                    return method.invoke(binder, args);
                }));
    }

    /** The queue the compat session keeps, as the framework hands it to a controller. */
    private static ParceledListSlice<MediaSession.QueueItem> queue(MediaSessionCompat compat) {
        // Reads the compat implementation's private mQueue; null means no queue has been set and
        // is returned as is.
        List<MediaSessionCompat.QueueItem> items = ReflectionHelpers.getField(ReflectionHelpers.getField(compat, "mImpl"), "mQueue");
        if (items == null) {
            return null;
        }
        List<MediaSession.QueueItem> queue = new ArrayList<>();
        for (MediaSessionCompat.QueueItem item : items) {
            // getQueueItem yields the framework QueueItem that each compat item wraps.
            queue.add((MediaSession.QueueItem) item.getQueueItem());
        }
        return new ParceledListSlice<>(queue);
    }

    /** Robolectric's controller shadow that also keeps each controller made. */
    @Implements(MediaController.class)
    public static class Controllers extends ShadowMediaController {
        /**
         * Static, so it holds every controller built while this shadow is active; link() and the
         * metadata hook scan it at each call.
         */
        public static final List<MediaController> made = new ArrayList<>();
        @RealObject
        private MediaController real;

        @Implementation
        @Override
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            // Added after the shadow's own constructor has run, so the recorded controller is
            // fully built when link() patches it.
            made.add(real);
        }
    }
}
