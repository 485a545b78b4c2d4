/*
 * Keeps a ring of packets, each holding a byte count and a duration, that covers about bufferSize
 * bytes of stream. Running totals of bytes and known time are kept alongside the ring. Their ratio
 * scales known time up to an estimate of the whole buffer's duration. Packets stored with unknown
 * time can later be given durations from a bitrate.
 */
package com.calravel.player.live;

import android.util.Log;

import androidx.collection.CircularArray;

import com.calravel.commons.lang.LangUtils;

class TimelineMap {
    private static final String TAG = "TimelineMap";

    private final CircularArray<Packet> packets;
    private final int bufferSize;

    private int byteCount = 0;

    private long time = 0;

    /**
     * The first varargs value is the packet size, used to derive the initial ring capacity; if
     * none is given, the capacity is 10.
     */
    TimelineMap(int bufferSize, int... properties) {
        final int arrayCapacity;
        if (LangUtils.isNotEmpty(properties)) {
            arrayCapacity = bufferSize / properties[0];
        } else {
            arrayCapacity = 10;
        }
        this.bufferSize = bufferSize;
        this.packets = new CircularArray<>(arrayCapacity);
    }

    void addLast(int bytes, int time) {
        Packet packet = null;
        // Oldest packets are evicted only while the total is over bufferSize and before the new
        // one is added, so the total can exceed bufferSize by up to one packet; the last evicted
        // object is reused.
        while (byteCount > bufferSize) {
            packet = packets.popFirst();
            byteCount -= packet.bytes;
            this.time -= packet.time;
        }
        byteCount = byteCount + bytes;
        // Unknown (-1) and zero durations add nothing to the running time.
        if (time > 0) {
            this.time = this.time + time;
        }

        packet = packet == null ? new Packet() : packet;
        packets.addLast(packet.init(bytes, time));
    }

    /**
     * Each unknown packet gets bytes * 8000 / bitrate ms, and that amount is added to the total,
     * which is returned; for example, 16000 bytes at 128000 bps give 1000 ms.
     */
    long recalculateTime(long bitrate) {
        Log.d(TAG, "----------- replace downloaded timestamps ---------");
        Log.d(TAG, "average bitrate : " + bitrate);

        int packetsCount = packets.size();

        int unspecifiedPackedCount = 0;
		int totalDownloadedDataBytes = 0;
		for (int i = 0; i < packetsCount; i++) {
			Packet packet = packets.get(i);
			Log.d(TAG, i + ": " + packet);
			if (packet.time == Packet.TIME_UNKNOWN) {
				unspecifiedPackedCount++;
				totalDownloadedDataBytes = totalDownloadedDataBytes + packet.bytes;
				packet.time = Math.round(packet.bytes * 8000f / bitrate);
				time += packet.time;
			}
            Log.d(TAG, i + ": " + packet);
        }
        Log.d(TAG, "----------- summary ---------");
        Log.d(TAG, "unspecified time packed: " + unspecifiedPackedCount);
		long totalDownloadedDataMs = ms(totalDownloadedDataBytes, bitrate);
		Log.d(TAG, "average downloaded duration : " + totalDownloadedDataMs);
		int avgPieceDurationMs = (int) (totalDownloadedDataMs / unspecifiedPackedCount);
		Log.d(TAG, "average piece duration: " + avgPieceDurationMs);
		Log.d(TAG, "total downloaded bytes: " + totalDownloadedDataBytes);
        Log.d(TAG, "----------- replaced ---------");
        return time;
    }

    public void reset() {
        packets.clear();
        // After clearing, a zero packet sits at index 0, which calcOffsetForShift skips.
        packets.addFirst(new Packet().init(0, 0));
        byteCount = 0;
        time = 0;
    }

    public long getBufferTimeEstimate() {
        if (byteCount == 0) {
            return 0;
        }
        // Scales known time to the full buffer size; for example, 20000 ms over 320000 bytes with
        // bufferSize 1280000 gives 80000 ms. Bytes of unknown duration still count in byteCount.
        return (time * bufferSize / byteCount);
    }

    public int size() {
        return packets.size();
    }

    public Packet get(int index) {
        return packets.get(index);
    }

    public long getTime() {
        return time;
    }

    /**
     * Converts bytes over milliseconds to bits per second; for example, 16000 bytes in 1000 ms
     * give 128000.
     */
    public static float bps(long bytes, long timeMs) {
        return (bytes * 8000f) / timeMs;
    }

    public static long ms(long bytes, float bps) {
        return (long) ((bytes * 8000f) / bps);
    }

    static class Packet {
		public static final int TIME_UNKNOWN = -1;

        int time;
        int bytes;

        Packet init(int bytes, int time) {
            LangUtils.require(bytes >= 0, "bytes should be non-negative");
			LangUtils.require(time >= 0 || time == TIME_UNKNOWN, "time should be either non-negative or TIME_UNKNOWN");
            this.bytes = bytes;
            this.time = time;
            return this;
        }

        @Override
        public String toString() {
            return "Packet[" + bytes + "b," + time + "ms]";
        }
    }
}
