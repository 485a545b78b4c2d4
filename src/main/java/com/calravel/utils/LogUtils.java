/*
 * Gates calls to android.util.Log by level, with each level's flag computed once at class load
 * from the DEBUG switch. Every helper maps a null message to the text "null" before logging. The
 * nested Logger keeps a tag and an identity-hash id and prefixes each message with that id in
 * brackets, so lines from different instances sharing one tag can be told apart.
 */
package com.calravel.utils;

import android.util.Log;

public final class LogUtils {

    /**
     * Compile-time switch: false uses RELEASE_LEVEL, true lowers the threshold to DEBUG_LEVEL.
     */
    private static final boolean DEBUG = false;

    private static final int DEBUG_LEVEL = Log.VERBOSE;
    private static final int RELEASE_LEVEL = Log.WARN;

    @SuppressWarnings("ConstantConditions")
    private static final boolean V = isAllowed(Log.VERBOSE);
    private static final boolean D = isAllowed(Log.DEBUG);
    private static final boolean I = isAllowed(Log.INFO);
    private static final boolean W = isAllowed(Log.WARN);
    private static final boolean E = isAllowed(Log.ERROR);

    public static void v(String tag, String message) {
        if (V) {
            Log.v(tag, fmt(message));
        }
    }

    public static void d(String tag, String message) {
        if (D) {
            Log.d(tag, fmt(message));
        }
    }

    public static void i(String tag, String message) {
        if (I) {
            Log.i(tag, fmt(message));
        }
    }

    public static void i(String tag, String message, Throwable throwable) {
        if (I) {
            Log.i(tag, fmt(message), throwable);
        }
    }

    public static void w(String tag, String message) {
        if (W) {
            Log.w(tag, fmt(message));
        }
    }

    /**
     * Passes the throwable alone, so no message goes through fmt here.
     */
    public static void w(String tag, Throwable throwable) {
        if (W) {
            Log.w(tag, throwable);
        }
    }

    public static void w(String tag, String message, Throwable throwable) {
        if (W) {
            Log.w(tag, fmt(message), throwable);
        }
    }

    public static void e(String tag, String message) {
        if (E) {
            Log.e(tag, fmt(message));
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (E) {
            Log.e(tag, fmt(message), throwable);
        }
    }

    private static String fmt(String msg) {
        return msg == null ? "null" : msg;
    }

    private static boolean isAllowed(@SuppressWarnings("SameParameterValue") int level) {
        // noinspection ConstantConditions
        return DEBUG ? level >= DEBUG_LEVEL : level >= RELEASE_LEVEL;
    }

    public static void printThread(String tag, String what) {
    }

    public static class Logger {
        public final String tag;
        public final String id;
        private final String mLogPrefix;

        /**
         * Uses the runtime class's simple name as the tag and the same object's identity hash as
         * the id.
         */
        public static Logger create(Object clazz) {
            return new Logger(clazz.getClass().getSimpleName(), hexIdOf(clazz));
        }

        public static Logger create(String tag, Object idObj) {
            return new Logger(tag, hexIdOf(idObj));
        }

        public static Logger create(String tag, Object idObj, String prefix) {
            // For prefix "net" and hash 1a2b the id is "net:1a2b" and each line starts with
            // "[net:1a2b] ".
            return new Logger(tag, prefix + ':' + hexIdOf(idObj));
        }

        private Logger(String tag, String id) {
            this.tag = tag;
            this.id = id;
            this.mLogPrefix = '[' + id + "] ";
        }

        public void v(String msg) {
            LogUtils.v(tag, mLogPrefix + msg);
        }

        public void d(String msg) {
            LogUtils.d(tag, mLogPrefix + msg);
        }

        public void i(String msg) {
            LogUtils.i(tag, mLogPrefix + msg);
        }

        public void w(String msg) {
            LogUtils.w(tag, mLogPrefix + msg);
        }

        public void e(String msg) {
            LogUtils.e(tag, mLogPrefix + msg);
        }

        public void e(String msg, Throwable t) {
            LogUtils.e(tag, mLogPrefix + msg, t);
        }

        private static String hexIdOf(Object object) {
            // Identity hash in base 16; a negative value would print with a leading minus sign.
            int i = System.identityHashCode(object);
            return Integer.toString(i, 16);
        }
    }
}
