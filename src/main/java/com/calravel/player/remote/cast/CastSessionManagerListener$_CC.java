/*
 * Holds the default behaviour for CastSessionManagerListener as static methods taking the listener
 * as their first argument. The generic Session overloads cast the session to CastSession and
 * forward to the listener's typed callback. The typed defaults fold the session lifecycle into two
 * events: started or resumed becomes onConnected, while ended, start failed or resume failed
 * becomes onDisconnected with its status code. Suspend, ending, resuming and starting do nothing.
 */
package com.calravel.player.remote.cast;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;

public final class CastSessionManagerListener$_CC {
    /**
     * The generic Session overloads require a CastSession; any other Session type fails the cast
     * with a ClassCastException.
     */
    public static void $default$onSessionEnded(CastSessionManagerListener cast, Session session, int statusCode) {
        cast.onSessionEnded((CastSession) session, statusCode);
    }

    public static void $default$onSessionEnding(CastSessionManagerListener cast, Session session) {
        cast.onSessionEnding((CastSession) session);
    }

    public static void $default$onSessionResumeFailed(CastSessionManagerListener cast, Session session, int statusCode) {
        cast.onSessionResumeFailed((CastSession) session, statusCode);
    }

    public static void $default$onSessionResumed(CastSessionManagerListener cast, Session session, boolean wasSuspended) {
        cast.onSessionResumed((CastSession) session, wasSuspended);
    }

    public static void $default$onSessionResuming(CastSessionManagerListener cast, Session session, String sessionId) {
        cast.onSessionResuming((CastSession) session, sessionId);
    }

    public static void $default$onSessionStartFailed(CastSessionManagerListener cast, Session session, int statusCode) {
        cast.onSessionStartFailed((CastSession) session, statusCode);
    }

    public static void $default$onSessionStarted(CastSessionManagerListener cast, Session session, String sessionId) {
        cast.onSessionStarted((CastSession) session, sessionId);
    }

    public static void $default$onSessionStarting(CastSessionManagerListener cast, Session session) {
        cast.onSessionStarting((CastSession) session);
    }

    public static void $default$onSessionSuspended(CastSessionManagerListener cast, Session session, int reason) {
        cast.onSessionSuspended((CastSession) session, reason);
    }

    /**
     * A fresh start and a resume (below) both end in onConnected, so the listener sees one kind of
     * connect event either way.
     */
    public static void $default$onSessionStarted(CastSessionManagerListener cast, CastSession session, String sessionId) {
        cast.onConnected(session);
    }

    /**
     * A normal end, a failed start and a failed resume all end in onDisconnected with their status
     * codes, so one handler covers every way a session stops.
     */
    public static void $default$onSessionEnded(CastSessionManagerListener cast, CastSession session, int statusCode) {
        cast.onDisconnected(session, statusCode);
    }

    public static void $default$onSessionStartFailed(CastSessionManagerListener cast, CastSession session, int statusCode) {
        cast.onDisconnected(session, statusCode);
    }

    public static void $default$onSessionResumed(CastSessionManagerListener cast, CastSession session, boolean wasSuspended) {
        cast.onConnected(session);
    }

    public static void $default$onSessionResumeFailed(CastSessionManagerListener cast, CastSession session, int statusCode) {
        cast.onDisconnected(session, statusCode);
    }

    /**
     * Transitional states are ignored; only a final outcome reaches onConnected or onDisconnected.
     */
    public static void $default$onSessionSuspended(CastSessionManagerListener cast, CastSession session, int reason) {}

    public static void $default$onSessionEnding(CastSessionManagerListener cast, CastSession session) {}

    public static void $default$onSessionResuming(CastSessionManagerListener cast, CastSession session, String sessionId) {}

    public static void $default$onSessionStarting(CastSessionManagerListener cast, CastSession session) {}
}
