/*
 * Checks that IcyInputStream takes out the ICY metadata block that follows every META_INT audio
 * bytes, gives back only the audio, and hands the parsed text of each block to a listener through
 * IcyReader. Each test builds the raw stream by hand from audio and metadata blocks and reads it
 * back through a small odd-sized buffer. It then compares the audio bytes and the metadata
 * received. One test cuts a block short and expects an EOFException.
 */
package com.calravel.player.stream.icy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class IcyInputStreamTest {

    /**
     * The audio byte count between metadata blocks; the same value lays out the fixtures and is
     * given to the stream under test.
     */
    private static final int META_INT = 100;

    /** One ICY metadata block: a length byte (in 16 byte units), then the text padded with zeros. */
    private static byte[] metadataBlock(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The count rounds up to whole units: a 20-byte text gives (20 + 15) / 16 = 2 units, so
        // the block is 1 + 32 bytes and the last 12 stay zero.
        int units = (bytes.length + 15) / 16;
        byte[] block = new byte[1 + units * 16];
        block[0] = (byte) units;
        System.arraycopy(bytes, 0, block, 1, bytes.length);
        return block;
    }

    private static byte[] audio(int length, int seed) {
        byte[] audio = new byte[length];
        for (int i = 0; i < length; i++) {
            // Each byte depends on its index and the seed, so a dropped, repeated or shifted byte
            // makes the arrays differ.
            audio[i] = (byte) (i * 31 + seed);
        }
        return audio;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[37]; // reads cross the metadata blocks at odd places
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    @Test
    public void titlesReachTheListenerAndAudioComesOutWithoutMetadata() throws IOException {
        byte[] audio = audio(META_INT * 3 + 42, 7);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(audio, 0, META_INT);
        stream.write(metadataBlock("StreamTitle='Artist - Title';StreamUrl='';"));
        stream.write(audio, META_INT, META_INT);
        // A zero length byte is a block with no text, and the listener must not see it: two blocks
        // are received, not three.
        stream.write(0); // no change of metadata
        stream.write(audio, META_INT * 2, META_INT);
        stream.write(metadataBlock("StreamTitle='Other Artist - Other Title';"));
        // The stream ends 42 bytes into the fourth audio interval, before another block is due, so
        // this end is a normal end of stream.
        stream.write(audio, META_INT * 3, 42);

        List<IcyMetadata> received = new ArrayList<>();
        InputStream in = new IcyInputStream(
                new ByteArrayInputStream(stream.toByteArray()), META_INT, new IcyReader(received::add));

        assertArrayEquals(audio, readAll(in));
        assertEquals(2, received.size());
        assertEquals("Artist - Title", received.get(0).data.get("StreamTitle"));
        assertEquals("", received.get(0).data.get("StreamUrl"));
        assertEquals("Other Artist - Other Title", received.get(1).data.get("StreamTitle"));
    }

    @Test
    public void streamEndingInsideAMetadataBlockIsAnError() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(audio(META_INT, 1));
        byte[] block = metadataBlock("StreamTitle='Artist - Title';");
        // The last 5 bytes of the block are dropped, so its length byte promises more text than
        // the stream holds.
        stream.write(block, 0, block.length - 5);

        InputStream in = new IcyInputStream(
                new ByteArrayInputStream(stream.toByteArray()), META_INT, new IcyReader(metadata -> {}));
        try {
            readAll(in);
            // Reaching this line means the cut block was read as a clean end; the EOFException
            // caught below is the passing path.
            fail("a cut metadata block must not pass as the end of the stream");
        } catch (EOFException expected) {
        }
    }

    /** A title that is a lone quote (cut by the server) reaches the listener as it is, and the audio goes on. */
    @Test
    public void loneQuoteTitleIsKeptAndTheStreamGoesOn() throws IOException {
        byte[] audio = audio(META_INT + 10, 3);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(audio, 0, META_INT);
        // The title's value is a single quote followed by the closing semicolon, with no matching
        // quote.
        stream.write(metadataBlock("StreamTitle=';"));
        stream.write(audio, META_INT, 10);

        List<IcyMetadata> received = new ArrayList<>();
        InputStream in = new IcyInputStream(
                new ByteArrayInputStream(stream.toByteArray()), META_INT, new IcyReader(received::add));

        assertArrayEquals(audio, readAll(in));
        assertEquals(1, received.size());
        assertEquals("'", received.get(0).data.get("StreamTitle"));
    }
}
