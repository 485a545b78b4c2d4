/*
 * A fixed-size circular byte store that one writer fills continuously while readers consume
 * through ShiftableInputStream, starting a chosen number of bytes behind the write position.
 * writePos is the next index to write. full turns true once writes wrap and stays true until
 * reset, after which the whole array holds data and the oldest byte sits at writePos. Readers poll
 * in 100 ms waits until the writer moves past them.
 */
package com.calravel.player.live;

import com.calravel.commons.lang.LangUtils;

import java.io.InputStream;
import java.util.Arrays;

public class RingBuffer {

    private final byte[] buffer;
    private       int    writePos;
    private       boolean    full;

    public RingBuffer(int capacity) {
        this.buffer = new byte[capacity];
        this.full = false;
        this.writePos = 0;
    }

    public final void write(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }

    /**
     * Example: with capacity 10, writePos 8 and len 5, two bytes go to indexes 8 and 9, three go
     * to indexes 0 to 2, and writePos becomes 3.
     */
    public final void write(byte[] bytes, int start, int len) {
        int oldPos = writePos;
        int newPos = oldPos + len;
        if (newPos < buffer.length) {
            System.arraycopy(bytes, start, buffer, oldPos, len);
            writePos = newPos;
        } else if (newPos == buffer.length) {
            System.arraycopy(bytes, start, buffer, oldPos, len);
            writePos = 0;
            full = true;
        } else {
            int firstChunkSize = buffer.length - oldPos;
            System.arraycopy(bytes, start, buffer, oldPos, firstChunkSize);
            len -= firstChunkSize;
            System.arraycopy(bytes, start + firstChunkSize, buffer, 0, len);
            writePos = newPos - buffer.length;
            full = true;
        }
    }

    public void write(int b) {
        buffer[writePos] = (byte)b;
        ++writePos;
        if (writePos == buffer.length) {
            writePos = 0;
            full = true;
        }
    }

    public void read(byte[] b, int size) {
        // Copies from the oldest byte: writePos once wrapped, otherwise index 0.
        readAbs(b, full ? writePos : 0, size);
    }

    public void reset() {
        writePos = 0;
        full = false;
        Arrays.fill(buffer, (byte) 0);
    }

    private void readAbs(byte[] buf, int pos, int size) {
        int len = buffer.length;
        if (pos + size <= len) {
            System.arraycopy(buffer, pos, buf, 0, size);
        } else {
            int chunkSize = len - pos;
            System.arraycopy(buffer, pos, buf, 0, chunkSize);
            System.arraycopy(buffer, 0, buf, chunkSize, size - chunkSize);
        }
    }

    /**
     * Returns the newest len bytes, oldest first. Before the first wrap, a len larger than
     * writePos yields only writePos bytes.
     */
    public byte[] getLastBytes(int len) {
        LangUtils.require(len <= buffer.length, "size should be less then buffer capacity");
        int tailSize = Math.min(len, writePos);
        if (full) {
            byte[] buf = new byte[len];
            // bytes before the start of the buffer wrap around to its end
            int wrappedSize = len - tailSize;
            System.arraycopy(buffer, writePos-tailSize, buf, wrappedSize, tailSize);
            if (wrappedSize > 0) {
                System.arraycopy(buffer, buffer.length-wrappedSize, buf, 0, wrappedSize);
            }
            return buf;
        }
        else {
            return Arrays.copyOfRange(buffer, writePos-tailSize, writePos);
        }
    }

    public byte[] getBytes() {
        // The backing array itself, shared with the writer.
        return buffer;
    }

    public int getWritePos() {
        return writePos;
    }

    public boolean isFull() {
        return full;
    }

    public int getFilledSize() {
        return full ? buffer.length : writePos;
    }

    public InputStream createInputStream(int distance) {
        return new ShiftableInputStream(distance);
    }

    public InputStream createInputStreamBeginning() {
        return new ShiftableInputStream(writePos);
    }

    public class ShiftableInputStream extends InputStream {

        int pos;

        public ShiftableInputStream(int distance) {
            // Example: with capacity 10, writePos 3 and distance 5, a full buffer starts at 8 and
            // one that is not full starts at 0.
            pos = writePos-distance;
            if (pos < 0) {
                pos = full ? (buffer.length+pos) : 0;
            }
        }

        @Override
        public int available() {
            // Counts the bytes from pos up to writePos, wrapping past the array end when pos is
            // ahead of writePos.
            return pos == writePos ? 0 : (pos < writePos ? writePos-pos : buffer.length-pos+writePos);
        }

        @Override
        public synchronized int read() {
            // While caught up with the writer, it waits in 100 ms slices. Interruption restores
            // the flag and returns -1, so the consumer sees end of stream.
            while (pos == writePos) {
                try {
                    notifyAll();
                    wait(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return -1;
                }
            }
            byte res = buffer[pos++];
            if (pos == buffer.length) {
                pos = 0;
            }
            notifyAll();
            // The mask keeps results in 0 to 255, so a stored 0xFF byte is not mistaken for -1.
            return res & 0xFF;
        }
    }


}
