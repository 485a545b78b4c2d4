package com.calravel.player.remote.cast;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

/**
 * Reduces the Cast session callbacks to a connected/disconnected pair. Implementers forward every
 * SessionManagerListener callback to CastSessionManagerListener$_CC, which maps each one onto that
 * pair.
 */
public interface CastSessionManagerListener extends SessionManagerListener<CastSession> {

    /**
     * Called when a session is started or resumed.
     */
    void onConnected(CastSession session);

    /**
     * Called when a session ends or fails to start or resume.
     */
    void onDisconnected(CastSession session, int statusCode);

    // SessionManagerListener callbacks; default behaviour is in CastSessionManagerListener$_CC

    void onSessionEnded(CastSession session, int statusCode);
    void onSessionEnding(CastSession session);
    void onSessionResumeFailed(CastSession session, int statusCode);
    void onSessionResumed(CastSession session, boolean wasSuspended);
    void onSessionResuming(CastSession session, String sessionId);
    void onSessionStartFailed(CastSession session, int statusCode);
    void onSessionStarted(CastSession session, String sessionId);
    void onSessionStarting(CastSession session);
    void onSessionSuspended(CastSession session, int reason);
}
