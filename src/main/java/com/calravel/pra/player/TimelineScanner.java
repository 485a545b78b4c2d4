/*
 * Polls the player once per second on the main thread and reports position, duration and buffered
 * duration to listeners whenever any of them changed. Each run compares the fresh readings with
 * the stored ones, stores the changed ones, notifies every listener with per-value change flags,
 * then reposts itself. ensureWorkingState starts the loop when listeners exist and stops it when
 * the list is empty. Callers should therefore invoke it after editing the public listener
 * collection.
 */
package com.calravel.pra.player;

import android.os.Handler;
import android.os.Looper;

import com.calravel.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collection;

class TimelineScanner implements Runnable {
    private static final String TAG = "TimelineScanner";
    private static final boolean DEBUG_LOG = false;

    public final Collection<Player.OnTimelineChangeListener> listeners = new ArrayList<>();
    private final Handler mUi = new Handler(Looper.getMainLooper());
    private final long mRefreshInterval = TimeUtils.seconds(1);
    private final PlayerImpl player;

    private boolean mStarted = false;
    /**
     * With these initial values, the first run reports a change unless the player reads exactly
     * -1, -1 and 1.
     */
    private long mPosition = -1;
    private long mDuration = -1;
    private long mAvailablePos = 1;

    TimelineScanner(PlayerImpl player) {
        this.player = player;
    }

    @Override
    public void run() {
        final long position = player.getPosition();
        final long duration = player.getDuration();
        final long bufferDuration = player.getBufferDuration();

        final boolean positionChanged = position != mPosition;
        final boolean durationChanged = duration != mDuration;
        final boolean availablePosChanged = bufferDuration != mAvailablePos;

        if (positionChanged) mPosition = position;
        if (durationChanged) mDuration = duration;
        if (availablePosChanged) mAvailablePos = bufferDuration;

        if (positionChanged || durationChanged || availablePosChanged) {
            for (final Player.OnTimelineChangeListener listener : listeners) {
                listener.onTimelineChange(
                    position, positionChanged,
                    duration, durationChanged,
                    bufferDuration, availablePosChanged
                );
            }
        }

        scheduleNextRun();
    }

    public void stop() {
        // The flag makes start and stop idempotent, so repeated starts never post duplicate
        // runnables.
        if (!mStarted) return;
        mStarted = false;
        mUi.removeCallbacks(this);
    }

    public void start() {
        if (mStarted) return;

        mStarted = true;
        scheduleNextRun();
    }

    private void scheduleNextRun() {
        mUi.postDelayed(this, mRefreshInterval);
    }

    public void ensureWorkingState() {
        if (listeners.isEmpty()) {
            stop();
        } else {
            start();
        }
    }
}
