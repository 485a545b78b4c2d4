/*
 * Server stand-in (stubs/server) for the station's own media host (media.ktsu.example, named in the
 * served station data): the live stream with ICY metadata (/live/{name}.mp3: a short clip looped at its
 * bit rate, "StreamTitle='Artist - Title';" blocks every icy-metaint bytes when the player asks with
 * "Icy-MetaData: 1", the title changing every half minute; /live/{name}.wav the same as PCM WAV, whose
 * header is sent once and its samples looped, for players that decode no MP3 such as Robolectric's),
 * and the files under data/media: on-demand audio (with byte ranges), the news feed, images.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Media {
    /** The clips are MP3 at 32 kbit/s (see the README), so many bytes make one second. */
    private static final int BYTES_PER_SECOND = 4000;
    private static final int METAINT = 8000;
    /** How far the stream may run ahead of the clock, as a real server's burst on connect. */
    private static final long BURST_MS = 8000;
    private static final long TITLE_MS = 30_000;
    private static final Pattern LIVE = Pattern.compile("/live/([A-Za-z0-9_-]+)\\.(mp3|wav)");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher live = LIVE.matcher(path);
        if (live.matches() && StandIn.file("media" + path).isFile()) {
            stream(ex, "media/live/" + live.group(1), live.group(2));
            return;
        }
        File file = StandIn.file("media" + path);
        if (path.contains("..") || !file.isFile()) {
            StandIn.send(ex, 404, "text/plain", "Not found");
        } else if (path.matches(".*\\.(xml|json|txt|html)")) {
            StandIn.send(ex, 200, type(path), StandIn.read("media" + path));
        } else {
            sendFile(ex, path, Files.readAllBytes(file.toPath()));
        }
    }

    private static String type(String path) {
        if (path.endsWith(".mp3")) return "audio/mpeg";
        if (path.endsWith(".wav")) return "audio/wav";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".json")) return "application/json";
        if (path.endsWith(".html")) return "text/html";
        if (path.startsWith("/news/")) return "application/rss+xml";
        if (path.endsWith(".xml")) return "application/xml";
        return path.endsWith(".txt") ? "text/plain" : "application/octet-stream";
    }

    /** A file, or the byte range that the player asks for. */
    private static void sendFile(HttpExchange ex, String path, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range);
        if (m == null || !m.matches()) {
            StandIn.send(ex, 200, type(path), data);
            return;
        }
        int from = (int) Math.min(Long.parseLong(m.group(1)), data.length);
        int to = m.group(2).isEmpty() ? data.length - 1 : (int) Math.min(Long.parseLong(m.group(2)), data.length - 1);
        if (from >= data.length || to < from) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            StandIn.send(ex, 416, "text/plain", "");
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        byte[] part = new byte[to - from + 1];
        System.arraycopy(data, from, part, 0, part.length);
        StandIn.send(ex, 206, type(path), part);
    }

    /**
     * The endless live stream: the clip looped at its bit rate, with ICY metadata when asked for. A WAV clip's
     * header goes first, once, with the length of its samples left open, then its samples are looped.
     */
    static void stream(HttpExchange ex, String clipPath, String extension) throws IOException {
        byte[] clip = Files.readAllBytes(StandIn.file(clipPath + "." + extension).toPath());
        byte[] head = new byte[0];
        int bytesPerSecond = BYTES_PER_SECOND;
        if (extension.equals("wav")) {
            int data = wavDataOffset(clip);
            head = Arrays.copyOf(clip, data);
            ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).putInt(4, Integer.MAX_VALUE).putInt(data - 4, Integer.MAX_VALUE - data);
            bytesPerSecond = ByteBuffer.wrap(clip).order(ByteOrder.LITTLE_ENDIAN).getInt(28);
            clip = Arrays.copyOfRange(clip, data, clip.length);
        }
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(StandIn.file(clipPath + ".txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                lines.add(line.trim());
            }
        }
        String stationName = lines.get(0);
        List<String> titles = lines.subList(1, lines.size());
        boolean icy = "1".equals(ex.getRequestHeaders().getFirst("Icy-MetaData"));

        ex.getResponseHeaders().set("Content-Type", type("." + extension));
        ex.getResponseHeaders().set("icy-name", stationName);
        ex.getResponseHeaders().set("icy-br", String.valueOf(bytesPerSecond * 8 / 1000));
        if (icy) {
            ex.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
        }
        ex.sendResponseHeaders(200, 0);
        if ("HEAD".equals(ex.getRequestMethod())) {
            return;
        }
        long start = System.currentTimeMillis();
        long sent = 0;
        int pos = 0;
        String lastTitle = null;
        try (OutputStream out = ex.getResponseBody()) {
            out.write(head);
            for (int left = METAINT - head.length; ; left = METAINT) {
                while (left > 0) {
                    int n = Math.min(left, clip.length - pos);
                    out.write(clip, pos, n);
                    pos = (pos + n) % clip.length;
                    left -= n;
                }
                sent += METAINT;
                if (icy) {
                    String title = titles.get((int) (System.currentTimeMillis() / TITLE_MS % titles.size()));
                    out.write(title.equals(lastTitle) ? new byte[1] : metadata(title));
                    lastTitle = title;
                }
                out.flush();
                long ahead = sent * 1000 / bytesPerSecond - (System.currentTimeMillis() - start);
                if (ahead > BURST_MS) {
                    Thread.sleep(ahead - BURST_MS);
                }
            }
        } catch (IOException listenerLeft) {
            // the player closed the stream
        } catch (InterruptedException stopping) {
            Thread.currentThread().interrupt();
        }
    }

    /** Where a WAV file's samples start: after the header of its "data" chunk. */
    private static int wavDataOffset(byte[] wav) {
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        for (int chunk = 12; chunk + 8 <= wav.length; chunk += 8 + b.getInt(chunk + 4)) {
            if (wav[chunk] == 'd' && wav[chunk + 1] == 'a' && wav[chunk + 2] == 't' && wav[chunk + 3] == 'a') {
                return chunk + 8;
            }
        }
        throw new IllegalStateException("No data chunk in the WAV clip");
    }

    /** An ICY metadata block: its length in 16-byte units, then the text padded with zeros. */
    static byte[] metadata(String title) {
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int units = Math.min(255, (text.length + 15) / 16);
        byte[] block = new byte[1 + units * 16];
        block[0] = (byte) units;
        System.arraycopy(text, 0, block, 1, Math.min(text.length, units * 16));
        return block;
    }
}
