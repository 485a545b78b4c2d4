/*
 * Schedules Runnables on java.util.Timer threads, with one Timer per registered owner object, and
 * posts every run to the main-thread Handler. An owner must be registered before scheduling,
 * because schedule calls for an unregistered owner return without doing anything. mTimers and
 * mKeys are keyed by the same owners and are filled and emptied together. The keyed periodic
 * variant records one key per owner, so a repeat request with an equal key is skipped until the
 * owner is unregistered, which cancels that owner's Timer and all its tasks.
 */
package com.calravel.commons.android.app;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calravel.commons.android.util.LogUtils;
import com.calravel.commons.lang.LangUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Dependency free java.util.Timer wrapper, with per-owner stop/start.
 * Every operation delegates Runnable to UI Thread to minimize usage errors.
 */
@Deprecated
public class Scheduler {

    private static final String TAG = "Scheduler";

    public static Scheduler getDefault() {
        return LazyHolder.INSTANCE;
    }

    private Scheduler() {}

    /**
     * time is an absolute millisecond instant wrapped in a Date, and Timer runs a task whose
     * instant has already passed at once.
     */
    public void scheduleAtTime(Object context, final Runnable what, long time) {
        if (isNotRegistered(context)) return;
        mTimers.get(context).schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.v(TAG, "#run, at time, " + simpleObjectName(what));
                mHandler.post(what);
            }
        }, new Date(time));
    }

    /**
     * delay and period are in milliseconds. The Timer thread only posts the Runnable, so the
     * Runnable itself always runs on the main thread.
     */
    public void schedulePeriodically(Object context, final Runnable what, long delay, long period) {
        if (isNotRegistered(context)) return;
        mTimers.get(context).schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.v(TAG, "#run, periodically, " + simpleObjectName(what));
                mHandler.post(what);
            }
        }, delay, period);
    }

    public void schedulePeriodically(Object context, Object timestamp, final Runnable what, long delay, long period) {
        if (isNotRegistered(context)) return;
        // Keys are compared by equals and hashCode in a HashSet, so scheduling twice with the same
        // timestamp creates only one task.
        if (isKeyPresent(context, timestamp)) {
            Log.d(TAG, "#schedulePeriodically, skip - already registered");
            return;
        }
        mKeys.get(context).add(timestamp);
        mTimers.get(context).schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtils.v(TAG, "#run, periodically, " + simpleObjectName(what));
                mHandler.post(what);
            }
        }, delay, period);
    }

    public void register(Object context) {
        LangUtils.require(context != null, "context can't be null");
        if (isRegistered(context)) {
            return;
        }
        // Timer starts its own background thread, named after the owner so its threads can be told
        // apart.
        mTimers.put(context, new Timer("Scheduler Timer for " + simpleObjectName(context)));
        mKeys.put(context, new HashSet<>());
    }

    /** @param context should be the same value as used in register */
    public void unregister(Object context) {
        if (isNotRegistered(context)) return;
        Timer timer = mTimers.get(context);
        // A cancelled Timer can't take new tasks, so a later register for this owner creates a
        // fresh Timer and an empty key set.
        timer.cancel();
        // release cancelled tasks from the timer queue
        timer.purge();
        mTimers.remove(context);
        mKeys.remove(context);
    }

    private boolean isRegistered(Object context) {
        return mTimers.containsKey(context);
    }

    private boolean isNotRegistered(Object context) {
        return !(isRegistered(context));
    }

    private boolean isKeyPresent(Object context, Object key) {
        return mKeys.get(context).contains(key);
    }

    private static String simpleObjectName(Object o) {
        if (o == null) {
            return "null";
        } else {
            return o.getClass().getSimpleName() + "@" + Integer.toHexString(o.hashCode());
        }
    }

    /**
     * The holder class delays creating the singleton until getDefault first reads INSTANCE.
     */
    private static final class LazyHolder {
        static final Scheduler INSTANCE = new Scheduler();
    }

    /**
     * Bound to the main Looper, so each posted Runnable runs on the UI thread whichever Timer
     * thread fired it.
     */
    private final Handler mHandler =  new Handler(Looper.getMainLooper());
    private final Map<Object, Timer> mTimers = new HashMap<>();
    private final Map<Object, Set> mKeys = new HashMap<>();
}
