/*
 * Tracks playback position in milliseconds on the buffer timeline, taking position as timeline
 * duration minus distanceToLive. When TimelineCalculator first reports a duration,
 * doInitialSetupWhenWeEstimateBufferDuration sets liveEdgeSafeGap. That gap is the minimum
 * distance to live, and the buffer-size getters subtract it. In pause mode the position stays
 * frozen until the ring buffer is full, then counts down in real time as old data is overwritten.
 * LiveStreamReader sets bufferingStartTime and drives pause mode and reset.
 */
package com.calravel.player.live;

import android.os.SystemClock;

import com.calravel.commons.lang.MathUtils;
import com.calravel.player.Config;

public class PositionCalculator {

    private static final String TAG = "PositionCalculator";
    private final Config config;
    private final RingBuffer ringBuffer;
    private final TimelineCalculator timelineCalculator;
    private long distanceToLive;
    /**
     * Set by LiveStreamReader when a connection starts; 0 makes getBufferPercentage report 0.
     */
    long bufferingStartTime;
    private long playerStartTime;
    /**
     * Lower bound for distanceToLive, so playback never gets closer to the live edge than this.
     */
    long liveEdgeSafeGap;
    private boolean pauseMode = false;
    private long pauseUpdateTime = 0;
    private long pausePosition = 0;



    public PositionCalculator(Config config, RingBuffer ringBuffer, TimelineCalculator timelineCalculator) {
        this.config = config;
        this.ringBuffer = ringBuffer;
        this.timelineCalculator = timelineCalculator;
    }

    public long getDuration() {
        return getTimelineTimeDuration();
    }

    public long getPosition() {
        return pauseMode ? pausePosition() : actualPosition();
    }

    public long getApproximatedBufferSizeMs() {
        long bufferTime = timelineCalculator.getApproximatedBufferTime();
        return bufferTime == -1 ? 0 : (bufferTime - liveEdgeSafeGap);
    }

    public long getDistanceToLive() {
        return distanceToLive;
    }

    public int getBufferPercentage() {
        // The ratio of elapsed buffering time to minDistanceToLive plus 200 ms.
        return bufferingStartTime == 0
            ? 0
            : MathUtils.percentage(
                SystemClock.elapsedRealtime() - bufferingStartTime,
                config.minDistanceToLive + 200L
            );
    }

    public long getBufferDuration() {
        long duration = getDuration();
        return duration == -1 ? 0 : (duration - liveEdgeSafeGap);
    }

    public long updateDistanceToLive(long pos) {
        // Example: duration 60000, pos 59000 and gap 5000 give max(1000, 5000) = 5000, so a seek
        // too close to live is held back at the gap.
        return this.distanceToLive = Math.max(getDuration() - pos, liveEdgeSafeGap);
    }

    public void doInitialSetupWhenWeEstimateBufferDuration() {
        // If onPlayerStart was never called, playerStartTime is 0 and the elapsed value is the
        // whole uptime, so the gap falls to minDistanceToLive.
        long elapsedSinceStart = SystemClock.elapsedRealtime() - playerStartTime;
        // Example: a 8000 ms timeline with the player started 2000 ms ago gives 6000, or
        // minDistanceToLive if that is larger.
        liveEdgeSafeGap = Math.max(
            getTimelineTimeDuration() - elapsedSinceStart,
            config.minDistanceToLive
        );
        distanceToLive = liveEdgeSafeGap;
    }

    public void onPlayerStart() {
        playerStartTime = SystemClock.elapsedRealtime();
    }

    public void reset() {
        pauseMode = false;
        pauseUpdateTime = 0;
        pausePosition = 0;
        distanceToLive = 0;
        liveEdgeSafeGap = 0;
        playerStartTime = 0;
    }

    public void enterPauseMode() {
        pauseMode = true;
        // Zero makes the first countdown call measure no elapsed time.
        pauseUpdateTime = 0;
        pausePosition = actualPosition();
    }

    public void exitPauseMode() {
        pauseMode = false;
    }

    private long actualPosition() {
        return getDuration() - distanceToLive;
    }

    private long pausePosition() {
        // Before the buffer is full, nothing is overwritten, so the paused position stays put.
        return isBufferFilled()
            ? decreasePausePosition()
            : pausePosition;
    }

    private boolean isBufferFilled() {
        return ringBuffer.isFull();
    }

    private long getTimelineTimeDuration() {
        return timelineCalculator.getTimelineTime();
    }

    private long decreasePausePosition() {
        long result = 0;
        if(pausePosition > 0) {
            long update = elapsedInPauseTime();
            // Floors at 0. Example: a pausePosition of 10000 with 3000 ms between calls becomes
            // 7000.
            pausePosition = update > pausePosition ? 0 : (pausePosition - update);
            result = pausePosition;
        }
        return result;
    }

    private long elapsedInPauseTime() {
        long result = 0;
        long now = SystemClock.elapsedRealtime();
        // The first call after pausing only records the time and returns 0.
        if(pauseUpdateTime != 0) {
            result = now - pauseUpdateTime;
        }
        pauseUpdateTime = now;
        return result;
    }

}
