/*
 * Holds the URI shared by the ExoPlayer media item and the bandwidth meter's data spec, and sizes
 * the ring buffer from current heap headroom.
 */
package com.calravel.player.live;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.upstream.DataSpec;

class Utils {
    private static final String TAG = "Utils";
    static final Uri FAKE_URI = Uri.parse("fake://uri");

    static DataSpec createFakeDataSpec() {
        return new DataSpec.Builder().setUri(FAKE_URI).build();
    }

    static int calcRingBufferSize(int packetSize) {
        int ringBufferSegments; // Multiply each segment by packetSize to obtain total size of ring buffer in bytes
        Runtime rt = Runtime.getRuntime();

        long usedMB = (rt.totalMemory() - rt.freeMemory()) / 1048576L;
        // Headroom in MB is the maximum heap minus the heap in use.
        long freeMemory = rt.maxMemory() / 1048576L - usedMB;

        // Less than 10 MB gives 128 segments, then 256, 512 and 1024, and more than 258 MB gives
        // 2048; with 100 MB free and packetSize 8192, that is 512 × 8192 = 4 MB.
        if (freeMemory < 10) {
            ringBufferSegments = 128;
        } else if (freeMemory <= 64) {
            ringBufferSegments = 256;
        } else if (freeMemory <= 128) {
            ringBufferSegments = 512;
        } else if (freeMemory <= 258) {
            ringBufferSegments = 1024;
        } else {
            ringBufferSegments = 1024 * 2;
        }

        int ringBufferSize = ringBufferSegments * packetSize;
        // The logged MB figure is rounded down by integer division.
        Log.i(TAG, "ringBufferSegments:" + ringBufferSegments + "; ringBufferSize = " + (ringBufferSize / 1024) / 1024 + "MB");
        return ringBufferSize;
    }
}
