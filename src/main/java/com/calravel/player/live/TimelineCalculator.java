/*
 * Turns the byte flow of a live stream into a timeline. onBytesTransferred groups incoming bytes
 * into chunks just larger than packetSize, records each chunk in a TimelineMap, and feeds the same
 * bytes to an ExoPlayer bandwidth meter. Until more than 4000 ms of transfer time has built up,
 * chunks are stored with unknown duration. After that, the totals and the meter are reset, and
 * chunks store their measured download time. Once a further 4000 ms has passed, the meter's
 * bitrate estimate fills in the unknown durations and the listener receives the resulting total,
 * only once. calcOffsetForShift maps a time distance back to a byte count.
 */
package com.calravel.player.live;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.calravel.player.util.ExoPlayers;

public class TimelineCalculator {
    private static final String TAG = "TimelineCalculator";

    static final String TAG_TRACK_PLAYER_START = "TRACK_PLAYER_START";

    private static final long DOWNLOAD_TIME = 4000;
    private static final long CHECK_BITRATE_TIME = 4000;
    /**
     * The reported buffer time is only replaced when the timeline estimate moves 2000 ms or more
     * away from it, which keeps the value steady.
     */
    private static final int BUFF_TIME_DEVIATION = 2000;

    DefaultBandwidthMeter meter = ExoPlayers.createExoBandwidthMeter();
    DataSpec dataSpec = Utils.createFakeDataSpec();

    private final int packetSize;

    private final TimelineMap timelineMap;

    private long totalElapsedTime;
    private long totalBytesStreamed;
    private int bytesStreamed;
    private long lastTime;
    private int iteration;

    private long avgLast;

    private long approximatedBufferTime;

    private boolean downloadingBuffer = true;
    private boolean needCheckBitrate = true;
    private final OnDurationFoundListener onDurationFoundListener;

    public TimelineCalculator(int bufferSize, int packetSize, OnDurationFoundListener onDurationFoundListener) {
        this.packetSize = packetSize;

        this.timelineMap = new TimelineMap(bufferSize, packetSize);
        this.onDurationFoundListener = onDurationFoundListener;
    }

    public void onBytesTransferred(int bytesCount) {
        // The first bytes of a new chunk start its timer and open a meter transfer.
        if (bytesStreamed == 0) {
            lastTime = SystemClock.elapsedRealtime();

            meter.onTransferStart(null, dataSpec, true);
        }
        bytesStreamed += bytesCount;

        meter.onBytesTransferred(null, dataSpec, true, bytesCount);

        // A chunk closes only once it is strictly larger than packetSize; with packetSize 8192 and
        // 4096-byte reads, it closes after the third read, at 12288 bytes.
        if (bytesStreamed > packetSize) {
            meter.onTransferEnd(null, dataSpec, true);
            long time = SystemClock.elapsedRealtime();
            long elapsedTime = time - lastTime;

            totalBytesStreamed += bytesStreamed;
            totalElapsedTime += elapsedTime;

            long estimateCurr = meter.getBitrateEstimate();
            if (estimateCurr > 0) {
                int diff = diffPercent(avgLast, estimateCurr);
            }
            // Holds the highest estimate seen since the last reset.
            avgLast = Math.max(avgLast, estimateCurr);

            if (downloadingBuffer) {
                // The switch resets totals, the meter and the counters, so the later bitrate
                // estimate reflects only transfers made after this phase.
                if (totalElapsedTime > DOWNLOAD_TIME) {
                    Log.d(TAG, "----------- buffer downloaded / reset values ---------");
                    downloadingBuffer = false;
                    Log.d(TAG_TRACK_PLAYER_START, "downloading for " + totalElapsedTime + "ms");

                    totalElapsedTime = 0;
                    totalBytesStreamed = 0;
                    this.meter = ExoPlayers.createExoBandwidthMeter();
                    iteration = 0;
                    avgLast = 0;
                }
                // -1 marks the chunk as TIME_UNKNOWN, so it adds bytes but no time to the map.
                timelineMap.addLast(bytesStreamed, -1);
            } else {
                if (needCheckBitrate && totalElapsedTime > CHECK_BITRATE_TIME) {
                    long duration = timelineMap.recalculateTime(meter.getBitrateEstimate());
                    onDurationFoundListener.onDurationFound(duration);
                    Log.d(TAG_TRACK_PLAYER_START, "MSG_FOUND_DURATION send with obj = " + duration + "ms");
                    needCheckBitrate = false;
                }
                // From now on a chunk's time is its measured download time.
                timelineMap.addLast(bytesStreamed, (int) elapsedTime);
            }

            bytesStreamed = 0;
            iteration++;
        }
    }

    public void reset() {
        timelineMap.reset();
    }

    public long getApproximatedBufferTime() {
        long timelineBasedBufferTime = timelineMap.getBufferTimeEstimate();
        // For example, a held value of 30000 against a timeline estimate of 31500 stays 30000;
        // against 32500 it switches.
        if (Math.abs(approximatedBufferTime - timelineBasedBufferTime) >= BUFF_TIME_DEVIATION) {
            approximatedBufferTime = timelineBasedBufferTime;
        }
        return approximatedBufferTime;
    }

    public long getTimelineTime() {
        return timelineMap.getTime();
    }

    private static int diffPercent(float x, float y) {
        return (int) (Math.abs(((y / x) - 1) * 100));
    }

    /**
     * Walks packets from newest to oldest, summing time and bytes until the time reaches
     * localTimeLIve, and returns those bytes as a distance back from the end of the buffer; index
     * 0 is never visited. With 1000 ms / 16000-byte packets and 2500 ms asked, three packets give
     * 48000.
     */
    public int calcOffsetForShift(long localTimeLIve) {
        if (localTimeLIve == 0) {
            return 0;
        }
        long time = 0;
        int bytes = 0;
        for (int i = timelineMap.size() - 1; i > 0; i--) {
            TimelineMap.Packet packet = timelineMap.get(i);
            time += packet.time;
            bytes += packet.bytes;
            if (time >= localTimeLIve) {
                return bytes;
            }
        }
        return bytes;
    }

    public interface OnDurationFoundListener {
        void onDurationFound(long duration);
    }
}
