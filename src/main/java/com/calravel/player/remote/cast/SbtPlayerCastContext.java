/*
 * Remote context backed by the Cast session manager. The connection state is read from the current
 * Cast session on each call, and the same SbtPlayerRemoteCast instance is handed out for every
 * connection. The single session listener is registered only while at least one callback is set
 * and removed once both are cleared. It turns session lifecycle events into onConnected and
 * onDisconnected, and a flag passes each one to the callbacks only on an actual state change, so a
 * second connect or a disconnect with no connection before it is dropped.
 */
package com.calravel.player.remote.cast;

import android.os.Looper;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Optional;
import com.annimon.stream.function.BiConsumer;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.calravel.commons.func.Consumer;
import com.calravel.player.SbtPlayer;
import com.calravel.player.remote.SbtPlayerRemoteContext;

public class SbtPlayerCastContext implements SbtPlayerRemoteContext {

    private static final String TAG = "SbtPlayerCastContext";

    private final CastContext castContext;
    private final SbtPlayerRemoteCast player;
    /**
     * True between a delivered connect and the next delivered disconnect; it suppresses repeated
     * events of the same kind.
     */
    boolean connectedSafeguard = false;
    Consumer<SbtPlayer> onConnect;
    BiConsumer<SbtPlayer, Integer> onDisconnect;


    public SbtPlayerCastContext(CastContext castContext) {
        this.castContext = castContext;
        player = new SbtPlayerRemoteCast(castContext);
    }

    @MainThread
    @Override
    public boolean isConnected() {
        // Off the main thread this logs a warning and reports not connected instead of touching
        // the Cast API.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return logAndReturn(TAG, "Accessing in background thread", false);
        }
        CastSession session = castContext.getSessionManager().getCurrentCastSession();
        return session != null && session.isConnected();
    }

    @MainThread
    @Override
    public void setOnConnected(@Nullable Consumer<SbtPlayer> onConnect) {
        // The new connect callback is paired with the currently stored disconnect callback, so
        // setting one keeps the other.
        updateSessionListener(onConnect, onDisconnect);
    }

    @MainThread
    @Override
    public void setOnDisconnected(@Nullable BiConsumer<SbtPlayer, Integer> onDisconnect) {
        updateSessionListener(this.onConnect, onDisconnect);
    }

    @MainThread
    @Override
    public void disconnect() {
        // The player is stopped before the session is ended; endCurrentSession(true) also asks the
        // receiver to stop casting.
        player.stop();
        castContext.getSessionManager().endCurrentSession(true);
    }

    @MainThread
    @Override
    public Optional<SbtPlayer> getPlayer() {
        // The player object is the same instance across connections; only its availability depends
        // on the current session.
        return isConnected() ? Optional.of(player) : Optional.empty();
    }

    private final CastSessionManagerListener sessionListener = new CastSessionManagerListener() {
        @Override
        public void onConnected(CastSession session) {
            // A connect that arrives while already marked connected is dropped, so onConnect fires
            // once per connection.
            if (connectedSafeguard) {
                return;
            }
            connectedSafeguard = true;
            if (onConnect != null) {
                onConnect.accept(player);
            }
        }

        @Override
        public void onDisconnected(CastSession session, int statusCode) {
            // A disconnect with no delivered connect before it is dropped, for example a failed
            // start when the flag was never set.
            if (!connectedSafeguard) {
                return;
            }
            connectedSafeguard = false;
            if (onDisconnect != null) {
                onDisconnect.accept(player, statusCode);
            }
        }

        @Override
        public void onSessionEnded(CastSession session, int statusCode) {
            CastSessionManagerListener$_CC.$default$onSessionEnded(this, session, statusCode);
        }

        @Override
        public void onSessionEnding(CastSession session) {
            CastSessionManagerListener$_CC.$default$onSessionEnding(this, session);
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int statusCode) {
            CastSessionManagerListener$_CC.$default$onSessionResumeFailed(this, session, statusCode);
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            CastSessionManagerListener$_CC.$default$onSessionResumed(this, session, wasSuspended);
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
            CastSessionManagerListener$_CC.$default$onSessionResuming(this, session, sessionId);
        }

        @Override
        public void onSessionStartFailed(CastSession session, int statusCode) {
            CastSessionManagerListener$_CC.$default$onSessionStartFailed(this, session, statusCode);
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            CastSessionManagerListener$_CC.$default$onSessionStarted(this, session, sessionId);
        }

        @Override
        public void onSessionStarting(CastSession session) {
            CastSessionManagerListener$_CC.$default$onSessionStarting(this, session);
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            CastSessionManagerListener$_CC.$default$onSessionSuspended(this, session, reason);
        }
    };

    /**
     * Decides from old and new callback pairs whether to add or remove the listener. Example: with
     * both fields null, setOnConnected(c) gives addListener true and registers it; then
     * setOnDisconnected(d) leaves both flags false; setOnConnected(null) still leaves d, so
     * nothing changes; setOnDisconnected(null) finally gives removeListener true and unregisters.
     */
    private void updateSessionListener(@Nullable Consumer<SbtPlayer> onConnect, @Nullable BiConsumer<SbtPlayer, Integer> onDisconnect) {
        boolean removeListener = false;
        boolean addListener = false;
        if (this.onConnect != null || this.onDisconnect != null) {
            removeListener = onConnect == null && onDisconnect == null;
        }
        if (onConnect != null || onDisconnect != null) {
            addListener = this.onConnect == null && this.onDisconnect == null;
        }
        // The fields are updated before the listener is added or removed, so events use the new
        // callbacks.
        this.onConnect = onConnect;
        this.onDisconnect = onDisconnect;
        if (removeListener) {
            castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        } else if (addListener) {
            castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
        }
    }

    private static <T> T logAndReturn(@NonNull String tag, @NonNull String msg, T value) {
        Log.w(tag, msg);
        return value;
    }
}
