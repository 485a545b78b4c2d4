package com.calravel.player.stream.icy;

import androidx.annotation.Nullable;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Audio of a stream sent with {@code icy-metadata: 1}: after every {@code icy-metaint} audio bytes
 * the server puts a metadata block (one length byte, times 16, then the text padded with zeros).
 * This stream gives the audio bytes only, and passes each non-empty block to the {@link IcyReader}.
 */
public class IcyInputStream extends FilterInputStream {

    private final int metaInterval;
    @Nullable
    private final IcyReader icyReader;
    private int bytesBeforeMetadata;

    /**
     * @param metaInterval value of the {@code icy-metaint} response header.
     * @param icyReader    gets the metadata blocks; null to drop them.
     */
    public IcyInputStream(InputStream in, int metaInterval, @Nullable IcyReader icyReader) {
        super(in);
        this.metaInterval = metaInterval;
        this.icyReader = icyReader;
        // The first metadata block follows the first metaInterval audio bytes.
        this.bytesBeforeMetadata = metaInterval;
    }

    @Override
    public int read() throws IOException {
        // At a block boundary, the block is read before any audio. The stream ending there ends
        // this stream.
        if (bytesBeforeMetadata == 0 && !readMetadata()) {
            return -1;
        }
        int b = in.read();
        if (b != -1) {
            bytesBeforeMetadata--;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        // A zero-length read returns 0 without consuming a metadata block.
        if (len == 0) {
            return 0;
        }
        if (bytesBeforeMetadata == 0 && !readMetadata()) {
            return -1;
        }
        // The read is capped so it never runs into a block. E.g. with 100 bytes left and len 4096,
        // at most 100 bytes are read.
        int read = in.read(b, off, Math.min(len, bytesBeforeMetadata));
        if (read > 0) {
            bytesBeforeMetadata -= read;
        }
        return read;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        // Skips byte by byte through read(), so metadata is still consumed and never counted as
        // skipped audio.
        while (skipped < n && read() != -1) {
            skipped++;
        }
        return skipped;
    }

    @Override
    public int available() throws IOException {
        // Never reports bytes beyond the next block.
        return Math.min(in.available(), bytesBeforeMetadata);
    }

    @Override
    public boolean markSupported() {
        // Not supported: rewinding would not rewind bytesBeforeMetadata.
        return false;
    }

    @Override
    public synchronized void mark(int readlimit) {
    }

    @Override
    public synchronized void reset() throws IOException {
        throw new IOException("mark/reset not supported");
    }

    /**
     * @return false at the end of the stream.
     */
    private boolean readMetadata() throws IOException {
        int lengthByte = in.read();
        if (lengthByte == -1) {
            return false;
        }
        // The length byte ranges 0..255, so a block holds 0..4080 bytes. E.g. 2 gives 32.
        int length = lengthByte * 16;
        byte[] block = new byte[length];
        int done = 0;
        while (done < length) {
            // read may return fewer bytes than asked, so this loops until the block is complete.
            int read = in.read(block, done, length - done);
            if (read == -1) {
                throw new EOFException("Stream ended inside an ICY metadata block");
            }
            done += read;
        }
        // The counter restarts only after the whole block has been consumed.
        bytesBeforeMetadata = metaInterval;
        // Empty blocks (length 0) are not passed to the reader.
        if (length > 0 && icyReader != null) {
            icyReader.onMetadataBlock(block);
        }
        return true;
    }
}
