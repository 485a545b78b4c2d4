package com.calravel.player.stream.icy;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Turns the metadata blocks that {@link IcyInputStream} takes out of a stream into
 * {@link IcyMetadata} and hands them to the listener, on the thread that reads the stream.
 */
public class IcyReader {

    private static final Charset CHARSET = StandardCharsets.UTF_8;

    private final OnMetadataListener listener;

    public IcyReader(OnMetadataListener listener) {
        this.listener = listener;
    }

    /**
     * @param block the metadata block as it came in the stream (padded with zero bytes).
     */
    void onMetadataBlock(byte[] block) {
        listener.onMetadata(IcyMetadataParser.parse(block, CHARSET));
    }

    public interface OnMetadataListener {
        void onMetadata(IcyMetadata metadata);
    }
}
