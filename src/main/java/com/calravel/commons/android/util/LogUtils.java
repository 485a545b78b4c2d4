/*
 * Wraps android.util.Log behind per-level switches that are computed once, when the class loads,
 * from the DEBUG constant. With DEBUG false, only WARN and ERROR pass; with DEBUG true, every
 * level from VERBOSE up passes. Each static method checks its cached flag and only then calls Log.
 * The nested Logger binds a tag and an identity-based id, so every instance message reads "[id]
 * message" and goes through the same static gates.
 */
package com.calravel.commons.android.util;

import android.util.Log;

// It's roughly compatible with android.util.Log class.
// Easy switching on/off the logs.
// 1)Converting null messages to "null";
// 2)Easy enabling\disabling the logs for don't-debug-but-release builds via isAllowed() method.
// (check REALISATION NOTE #1)
// REALISATION NOTE #1: It assumes DEBUG variable is 'false' for release builds.
public final class LogUtils {

    /**
     * Lowest priority logged when DEBUG is true; VERBOSE is the lowest Android level, so nothing
     * is filtered.
     */
    private static final int DEBUG_LEVEL = Log.VERBOSE;
    // can be any value, btw for better consistency we use RELEASE, WARN and ERROR levels.
    private static final int RELEASE_LEVEL = Log.WARN;

    /**
     * A compile-time constant, so flipping it takes a rebuild, and the unused branch of isAllowed
     * drops out.
     */
    private static final boolean DEBUG = false;

    /**
     * Per-object logger whose messages all share one tag and carry the host's hex identity id,
     * which tells apart instances of the same class.
     */
    public static class Logger {
        public final String tag;
        private final String logPrefix;
        public final String id;

        @SuppressWarnings("unused") // part of API
        public static Logger create(Object host) {
            // The tag is the host's simple class name, which is empty for anonymous classes.
            return new Logger(host.getClass().getSimpleName(), hexIdOf(host));
        }

        @SuppressWarnings("unused") // part of API
        public static Logger create(String hostClassKind, Object host) {
            return new Logger(
                hostClassKind,
                hexIdOf(host));
        }

        /**
         * The tag is the given kind, and logTag is folded into the id, so a host 0x1f with logTag
         * "net" gets the prefix "[net:1f] ".
         */
        public static Logger create(String hostClassKind, Object host, String logTag) {
            return new Logger(
                hostClassKind,
                logTag + ":" + hexIdOf(host));
        }

        private Logger(String tag, String id) {
            this.tag = tag;
            this.id = id;
            // Built once here, so each log call does a single concatenation.
            logPrefix = '[' + this.id + "] ";
        }

        public void v(String message) {
            LogUtils.v(tag, logPrefix + message);
        }

        public void d(String message) {
            LogUtils.d(tag, logPrefix + message);
        }

        public void i(String message) {
            LogUtils.i(tag, logPrefix + message);
        }

        public void w(String message) {
            LogUtils.w(tag, logPrefix + message);
        }

        public void e(String message) {
            LogUtils.e(tag, logPrefix + message);
        }

        public void e(String message, Throwable t) {
            LogUtils.e(tag, logPrefix + message, t);
        }

        private static String hexIdOf(Object obj) {
            // Uses the identity hash rather than hashCode(), so overridden equality never merges
            // ids; 255 becomes "ff", and a negative hash keeps its "-" sign.
            return Integer.toString(System.identityHashCode(obj), 16);
        }
    }

    /**
     * Read at class load; in release, isAllowed(Log.INFO) tests WARN(5) <= INFO(4), which is
     * false, so only the WARN and ERROR flags are true.
     */
    private static final boolean LOG_VERBOSE = isAllowed(Log.VERBOSE);
    private static final boolean LOG_DEBUG = isAllowed(Log.DEBUG);
    private static final boolean LOG_INFO = isAllowed(Log.INFO);
    private static final boolean LOG_WARN = isAllowed(Log.WARN);
    private static final boolean LOG_ERROR = isAllowed(Log.ERROR);

    public static void v(String tag, String msg) {
        if (LOG_VERBOSE) {
            Log.v(tag, fmt(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (LOG_DEBUG) {
            Log.d(tag, fmt(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (LOG_INFO) {
            Log.i(tag, fmt(msg));
        }
    }

    public static void i(String tag, String msg, Throwable t) {
        if (LOG_INFO) {
            Log.i(tag, fmt(msg), t);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG_WARN) {
            Log.w(tag, fmt(msg));
        }
    }

    public static void w(String tag, Throwable t) {
        if (LOG_WARN) {
            // No message here, so fmt is not involved and Log prints only the throwable.
            Log.w(tag, t);
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (LOG_WARN) {
            Log.w(tag, fmt(msg), t);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_ERROR) {
            Log.e(tag, fmt(msg));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (LOG_ERROR) {
            Log.e(tag, fmt(msg), t);
        }
    }

    // Replaces null messages to "null" string. Used internally.
    private static String fmt(String msg) {
        return msg != null ? msg : "null";
    }

    private static boolean isAllowed(int logLevel) {
        return DEBUG ? DEBUG_LEVEL <= logLevel : RELEASE_LEVEL <= logLevel;
    }
}
