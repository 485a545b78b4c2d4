package com.calravel.pra.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.calravel.App;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.player.stream.icy.IcyMetadata;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

/**
 * The app's player plays a station's live stream with ICY metadata and an on-demand segment, both served
 * from this machine as PCM WAV (Robolectric decodes no MP3).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerImplTest {
    private static final int META_INT = 8000;
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // the live stream: an endless WAV, with the song's title every META_INT bytes when the player asks for it
        server.createContext("/live", ex -> {
            final boolean icy = "1".equals(ex.getRequestHeaders().getFirst("Icy-MetaData"));
            ex.getResponseHeaders().add("Content-Type", "audio/wav");
            if (icy) ex.getResponseHeaders().add("icy-metaint", String.valueOf(META_INT));
            ex.sendResponseHeaders(200, 0);
            try (OutputStream out = ex.getResponseBody()) {
                final byte[] block = pcm(META_INT);
                System.arraycopy(wavHeader(Integer.MAX_VALUE - 64), 0, block, 0, 44);
                for (int i = 0; i < 600; i++) {
                    out.write(block);
                    if (icy) out.write(icyMetadata("StreamTitle='Artist - Title';"));
                    out.flush();
                    Thread.sleep(50);
                    if (i == 0) System.arraycopy(pcm(44), 0, block, 0, 44);
                }
            } catch (IOException | InterruptedException ignored) {
                // the player hung up
            }
        });
        // a segment: one second of WAV
        server.createContext("/segment.wav", ex -> {
            final byte[] data = pcm(44 + 16000);
            System.arraycopy(wavHeader(16000), 0, data, 0, 44);
            ex.getResponseHeaders().add("Content-Type", "audio/wav");
            ex.sendResponseHeaders(200, data.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServing() {
        App.getAudioService().stop();
        server.stop(0);
    }

    @Test
    public void playsLiveStreamAndGivesItsMetadataOnTheMainThread() throws Exception {
        final Station station = new Persister(new AnnotationStrategy()).read(Station.class,
                "<station><id>2001</id><friendly-name>KTSU</friendly-name><streams><stream><url>" + base + "/live</url></stream></streams></station>");
        final Player player = App.getAudioService();
        final List<Station> switchedToLive = new CopyOnWriteArrayList<>();
        final List<IcyMetadata> metadata = new CopyOnWriteArrayList<>();
        final List<Boolean> onMainThread = new CopyOnWriteArrayList<>();
        player.addCallback(new Player.Callback() {
            @Override
            public void onSwitchToLive(Station s) {
                switchedToLive.add(s);
            }
        });
        player.addIcyMetadataListener(m -> {
            metadata.add(m);
            onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
        });

        player.playLive(station);
        waitUntil(player::isPlaying);

        assertTrue(player.isLiveMode());
        assertSame(station, player.getCurrentlyPlayingStation());
        assertEquals(List.of(station), switchedToLive);
        waitUntil(() -> !metadata.isEmpty());
        assertEquals("Artist - Title", metadata.get(0).data.get("StreamTitle"));
        assertFalse(onMainThread.contains(false));

        player.pause();
        waitUntil(player::isPaused);
        assertFalse(player.isPlaying());

        player.stop();
        waitUntil(() -> player.getPlaybackState() == SbtPlayer.PlaybackState.IDLE);
        assertFalse(player.isStarted());
    }

    @Test
    public void playsOnDemandSegment() throws Exception {
        final Segment segment = segment(base + "/segment.wav");
        segment.setId(7);
        final Player player = App.getAudioService();
        final List<Segment> switchedToOnDemand = new CopyOnWriteArrayList<>();
        player.addCallback(new Player.Callback() {
            @Override
            public void onSwitchToOnDemand(Segment s) {
                switchedToOnDemand.add(s);
            }
        });

        player.playOnDemand(segment, null, true);
        waitUntil(player::isPlaying);

        assertTrue(player.isOnDemandMode());
        assertSame(segment, player.getSegment());
        assertEquals(List.of(segment), switchedToOnDemand);
        assertNotNull(player.getAvailableSeekDuration());
        waitUntil(() -> player.getPlaybackState() == SbtPlayer.PlaybackState.ENDED);
    }

    /**
     * A switch to or from Cast while a segment is starting stops the player and prepares the same source again at
     * the same item: the segment still plays.
     */
    @Test
    public void playsSourcePreparedAgainAfterStop() throws Exception {
        final Segment segment = segment(base + "/segment.wav");
        final PlayerImpl player = (PlayerImpl) App.getAudioService();
        final List<SbtPlayer.PlaybackState> states = new CopyOnWriteArrayList<>();
        player.addCallback(new Player.Callback() {
            @Override
            public void onPlayerStateChanged(SbtPlayer.PlaybackState state, boolean playWhenReady) {
                states.add(state);
            }
        });
        player.playOnDemand(segment, null, true);

        // as switchToRemote and switchToLocal do, before the item's preparation has answered
        final SbtPlayer local = player.getPlayerLocal();
        final SbtMediaSource source = local.getMediaSource();
        final int index = local.getCurrentItemIndex();
        local.stop();
        local.prepare(source, index);
        local.setPlayWhenReady(true);

        waitUntil(player::isPlaying);
        // the app hears the audio player, whose listener was added just before the stop
        waitUntil(() -> states.contains(SbtPlayer.PlaybackState.READY));
    }

    /** A live stream paused and moved back stays at the position it was moved to, from which it resumes. */
    @Test
    public void liveStreamMovedWhilePausedKeepsItsNewPosition() throws Exception {
        final Station station = new Persister(new AnnotationStrategy()).read(Station.class,
                "<station><id>2001</id><friendly-name>KTSU</friendly-name><streams><stream><url>" + base + "/live</url></stream></streams></station>");
        final Player player = App.getAudioService();
        player.playLive(station);
        waitUntil(() -> player.isPlaying() && player.getPosition() > 2000);
        player.pause();
        waitUntil(player::isPaused);

        final long target = player.getPosition() - 1000;
        player.seekTo(target);

        assertEquals(target, player.getPosition(), 200);
    }

    /** A segment whose audio can't be reached ends in an error: the player is idle again, and play tries anew. */
    @Test
    public void isIdleAfterAnItemErrorAndPlaysAgain() throws Exception {
        final Segment segment = segment("http://nowhere.invalid/segment.wav"); // no address: the stand-in's hosts don't name it
        final Player player = App.getAudioService();
        final List<SbtPlayerException> errors = new CopyOnWriteArrayList<>();
        player.addCallback(new Player.Callback() {
            @Override
            public void onError(SbtPlayerException e) {
                errors.add(e);
            }
        });

        player.playOnDemand(segment, null, true);
        waitUntil(() -> !errors.isEmpty());

        assertEquals(SbtPlayer.PlaybackState.IDLE, player.getPlaybackState());
        assertFalse(player.isStarted());
        player.play();
        waitUntil(() -> errors.size() == 2);
    }

    /**
     * A segment started while a Triton live stream is being provisioned plays: the provisioning's answer, which
     * comes after it, doesn't put the live stream in its place.
     */
    @Test
    public void playsSegmentStartedWhileLiveStreamIsProvisioned() throws Exception {
        final Station station = new Persister(new AnnotationStrategy()).read(Station.class,
                "<station><id>2002</id><friendly-name>KTSU HD2</friendly-name><streams><stream><url>"
                        + "https://playerservices.streamtheworld.com/api/livestream-redirect/KTSUHD2.mp3"
                        + "</url></stream></streams></station>");
        final Segment segment = segment(base + "/segment.wav");
        final PlayerImpl player = (PlayerImpl) App.getAudioService();
        player.setLiveDataAndSwitch(station);
        // the provisioning is done at once; its answer waits for the main thread, which starts the segment first
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        try {
            player.playLive();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        player.playOnDemand(segment, null, true);

        waitUntil(player::isPlaying);
        assertFalse(player.isLiveMode());
        assertEquals(Uri.parse(base + "/segment.wav"),
                player.getPlayerLocal().getMediaSource().getItem(0).getOriginalUri());
    }

    /** A segment titled "Segment" with its audio at the address. */
    private static Segment segment(String audioUrl) {
        final Segment segment = new Segment();
        segment.setTitle("Segment");
        segment.setAudioUrl(audioUrl);
        return segment;
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        final long end = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Silence-like PCM: a quiet saw wave. */
    private static byte[] pcm(int length) {
        final byte[] b = new byte[length];
        for (int i = 0; i < length; i++) b[i] = (byte) (i % 64);
        return b;
    }

    /** The header of a 16-bit mono 8 kHz WAV with {@code dataLength} bytes of samples. */
    private static byte[] wavHeader(int dataLength) {
        final ByteBuffer b = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLength).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLength);
        return b.array();
    }

    /** An ICY metadata block: its length in 16-byte units, then the text padded with zeros. */
    private static byte[] icyMetadata(String text) {
        final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        final int units = (bytes.length + 15) / 16;
        final byte[] block = new byte[1 + units * 16];
        block[0] = (byte) units;
        System.arraycopy(bytes, 0, block, 1, bytes.length);
        return block;
    }
}
