package com.calravel.testing;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

/**
 * The device's media session service, for the tests that name these shadows: Robolectric's media session keeps
 * its metadata to itself and its controllers answer only what a test sets. Here, as on a device, a session's
 * metadata reaches the controllers of its token and their callbacks (its playback state already does, through
 * the compat library's own binder).
 */
public final class DeviceMediaSession {
    /**
     * Static and keyed by session token, the only link a controller has to its session.
     */
    private static final Map<MediaSession.Token, MediaMetadata> metadata = new HashMap<>();
    private static final List<Listener> callbacks = new ArrayList<>();

    private record Listener(MediaSession.Token token, MediaController.Callback callback, Handler handler) {
    }

    private DeviceMediaSession() {
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject private MediaSession session;

        @Implementation
        protected void setMetadata(MediaMetadata m) {
            // Stored before the callbacks run, so a callback that asks its controller for metadata
            // gets the new value.
            metadata.put(session.getSessionToken(), m);
            for (Listener l : callbacks) {
                // Posted to the handler given at registration, as a device delivers controller
                // callbacks; every controller of the token is told.
                if (l.token.equals(session.getSessionToken())) l.handler.post(() -> l.callback.onMetadataChanged(m));
            }
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject private MediaController controller;

        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            return metadata.get(controller.getSessionToken());
        }

        @Implementation
        @Override
        protected void registerCallback(MediaController.Callback callback, Handler handler) {
            // super keeps Robolectric's own bookkeeping of the callback.
            super.registerCallback(callback, handler);
            // A null handler means the calling thread's looper, as MediaController does.
            callbacks.add(new Listener(controller.getSessionToken(), callback, handler != null ? handler : new Handler(Looper.myLooper())));
        }
    }
}
