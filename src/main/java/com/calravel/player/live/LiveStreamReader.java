/*
 * Downloads a live audio stream on a background thread into a RingBuffer, from which players read
 * through streams that start a chosen time behind the live edge. listenTo starts run, which wraps
 * listen in an RxJava Completable. On each failure it counts attempts per URL, moves to the next
 * URL after too many quick failures, and reports progress and errors as eventHandler messages. A
 * partial wake lock is held for the life of the subscription. listen resolves the URL through a
 * playlist, opens an HTTP connection that asks for ICY metadata, and copies each chunk into the
 * ring buffer while feeding the TimelineCalculator. stop clears running, disposes the subscription
 * and resets the buffer, timeline and position state that all of these share.
 */
package com.calravel.player.live;

import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.calravel.commons.alg.lcsstr.DetectCommonDataStream;
import com.calravel.commons.android.app.BaseApp;
import com.calravel.commons.connection.http.Httpx;
import com.calravel.commons.func.Function;
import com.calravel.commons.lang.LangUtils;
import com.calravel.player.Config;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.stream.icy.IcyInputStream;
import com.calravel.player.stream.icy.IcyReader;
import com.calravel.player.util.playlist.Playlists;
import com.calravel.player.util.playlist.TrackInfo;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Response;

import org.reactivestreams.Publisher;

public class LiveStreamReader {

    private static final String TAG = "LiveStreamReader";
    /**
     * Matches the value InputStream.read returns at end of stream.
     */
    private static final int EOS   = -1;

    private final Config                          config;
    final         Handler                         eventHandler;
    private final boolean                         resetOnAttemptFailure;
    private final int                             ringBufferSize;
    /**
     * Index into source.getAllUrls(); run resets it to 0 and the retry mapper advances it.
     */
    private       int                             urlIndex                = 0;
    private       SbtMediaItem                    source;
    private       IcyReader.OnMetadataListener    icyMetadataListener;
    /**
     * Bytes counted since the pause trigger was armed; compared against triggerBytesNumber.
     */
    private       int                             triggerBytesCount;
    /**
     * Byte threshold for MSG_TRIGGER_ON_BYTES_COUNT, where 0 means disarmed; volatile because the
     * pause calls set it on the caller's thread while the read loop checks it on the io thread.
     */
    private       volatile int                    triggerBytesNumber;
    private       Disposable                      entirePlayback;
    /**
     * Written by listenTo and stop, and read by the read loop and the retry mapper on other
     * threads.
     */
    private       volatile boolean                running;
    private final RingBuffer                      ringBuffer;
    private final TimelineCalculator              timelineCalculator;
    private final PositionCalculator              positionCalculator;

    public LiveStreamReader(Config config, Handler eventHandler, boolean resetOnAttemptFailure) {
        this.config = config;
        this.eventHandler = eventHandler;
        this.resetOnAttemptFailure = resetOnAttemptFailure;
        // The same capacity is handed to TimelineCalculator, so its byte offsets are measured
        // against this buffer.
        ringBufferSize = Utils.calcRingBufferSize(config.packetSize);
        ringBuffer = new RingBuffer(ringBufferSize);
        // The duration argument is ignored; the callback only triggers the position setup.
        timelineCalculator = new TimelineCalculator(
            ringBufferSize, config.packetSize, duration -> onDurationFound()
        );
        positionCalculator = new PositionCalculator(config, ringBuffer, timelineCalculator);
    }

    /**
     * Lets PositionCalculator derive its live-edge safety gap once the timeline has a duration
     * estimate.
     */
    private void onDurationFound() {
        positionCalculator.doInitialSetupWhenWeEstimateBufferDuration();
    }

    public PositionCalculator getPositionCalculator() {
        return positionCalculator;
    }

    /**
     * Calling this again while running does nothing; stop must run first before another source can
     * be played.
     */
    public void listenTo(SbtMediaItem source) {
        if (running) {
            return;
        }
        running = true;
        this.source = source;
        run();
    }

    public void enterPauseMode() {
        positionCalculator.enterPauseMode();
        // The byte offset matching the current distance to live. The trigger fires after the rest
        // of the buffer has been refilled. Example: with a 1,000,000-byte buffer and an offset of
        // 200,000, it fires after about 800,000 new bytes, when the paused point reaches the
        // overwrite edge.
        int currentPos = timelineCalculator.calcOffsetForShift(positionCalculator.getDistanceToLive());
        enableTriggerOnBytesCount(ringBufferSize - currentPos);

    }

    public void exitPauseMode() {
        positionCalculator.exitPauseMode();
        // Disarms the pause trigger so no stale MSG_TRIGGER_ON_BYTES_COUNT is sent.
        resetTriggerOnBytesCount();
    }

    private void run() {

        AtomicInteger attemptCount = new AtomicInteger(0);
        AtomicLong startTime = new AtomicLong(0);
        urlIndex = 0;

        // Decides after each failure whether to retry. An attempt that lasted longer than
        // timeThresholdOfSuccessIndication resets the count. Otherwise the last allowed quick
        // failure moves to the next URL. Example: with maxRetryAttemptsCount 3, quick failures
        // take the count from 0 to 1, then 1 to 2, then switch URL with count 0. Once urlIndex
        // reaches the URL count, Flowable.error ends the chain.
        Function<Throwable, Publisher<?>> mapper = (e) -> {
            Log.w(TAG, "Recovery: Failed on attempt #" + attemptCount.get() + ". Reason: " + e.getMessage(), e);
            eventHandler.obtainMessage(Events.MSG_READ_FAIL, e).sendToTarget();
            long successTime = System.currentTimeMillis() - startTime.get();
            if (successTime > config.timeThresholdOfSuccessIndication) {
                Log.i(TAG, "Recovery: first error in a while");
                attemptCount.set(0);
            }
            else if (attemptCount.get() + 1 == config.maxRetryAttemptsCount &&
                     urlIndex < source.getAllUrls().size()) {
                Log.i(TAG, "Recovery: try next url");
                attemptCount.set(0);
                urlIndex++;
            }
            else {
                attemptCount.incrementAndGet();
            }
            return (
                isRunning() &&
                    attemptCount.get() < config.maxRetryAttemptsCount &&
                    urlIndex < source.getAllUrls().size()
            )
                ?
                Flowable.timer(config.timeToWaitBeforeConnectionRetry, TimeUnit.MILLISECONDS)
                :
                Flowable.error(e);
        };

        // A partial wake lock keeps the CPU running with the screen off so the download continues.
        PowerManager powerManager = ContextCompat.getSystemService(BaseApp.getInstance(), PowerManager.class);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "LiveStreamReader:wakelock");

        // Kept so stop can dispose the whole retrying chain, which interrupts the io thread that
        // is reading.
        entirePlayback =
            Completable
                .create(emitter -> {
                    try {
                        listen(true);
                        emitter.onComplete();
                    }
                    catch (Exception e) {
                        emitter.tryOnError(e); // after stop() disposed it, the interrupted read's failure goes nowhere
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(subscription -> startTime.set(System.currentTimeMillis()))
                .retryWhen(failures -> failures.flatMap(mapper))
                .doOnSubscribe(disposable -> {
                    wakeLock.acquire();
                })
                .doFinally(() -> {
                    wakeLock.release();
                })
                .subscribe(
                    () -> {},
                    e -> {
                        Log.w(TAG, "Recovery: unable to recover. Last cause: " + e.getMessage(), e);
                        eventHandler.obtainMessage(Events.MSG_ERROR, e).sendToTarget();
                    }
                );
    }

    private void listen(boolean fromStart) throws IOException, URISyntaxException {
        // Every call from run passes true, so each retry starts with an empty buffer and timeline.
        if (fromStart) {
            ringBuffer.reset();
            timelineCalculator.reset();
        }
        if (!isRunning()) {
            return;
        }
        // Both streams are closed when the loop ends, whether normally or by exception.
        try (InputStream origin = openStream(source.getAllUrls().get(urlIndex), source.getOnPrepare())) {
            try (InputStream mapped =
                     fromStart ? origin :
                         new DetectCommonDataStream(
                             origin, ringBuffer.getLastBytes(204800), 4096
                         )
            ) {

                // MSG_START is delayed by minDistanceToLive ms so playback begins only after that
                // much data could accumulate; stop removes it if it is still pending.
                eventHandler.sendEmptyMessage(Events.MSG_BUFFERING);
                positionCalculator.bufferingStartTime = SystemClock.elapsedRealtime();
                eventHandler.sendEmptyMessageDelayed(Events.MSG_START, config.minDistanceToLive);
                Log.d("TRACK_PLAYER_START", "MSG_BUFFERING sent");

                byte[] buffer = new byte[config.readBufferSize];

                int bytes = 0;
                // Runs until stop clears running; end of stream throws instead, so the retry logic
                // reconnects.
                while (bytes != -1 && isRunning()) {
                    bytes = mapped.read(buffer);
                    if (bytes == EOS) {
                        throw new IOException("End of stream"); // retried as a dropped connection is
                    }
                    if (Thread.currentThread().isInterrupted()) {
                        return; // stop() disposed this reader
                    }
                    // Each chunk goes into the ring buffer and its size into the timeline, keeping
                    // the byte count and time estimate in step.
                    ringBuffer.write(buffer, 0, bytes);
                    timelineCalculator.onBytesTransferred(bytes);
                    // Bytes are added until the count reaches the threshold, the message goes out
                    // on the next chunk, and the reset disarms it, so each arming fires once.
                    if (triggerBytesNumber > 0) {
                        if (triggerBytesCount < triggerBytesNumber) {
                            triggerBytesCount += bytes;
                        }
                        else {
                            eventHandler.sendEmptyMessage(Events.MSG_TRIGGER_ON_BYTES_COUNT);
                            resetTriggerOnBytesCount();
                        }
                    }
                }
            }
        }
    }

    /**
     * onPrepare may rewrite the URI before it is expanded as a playlist into tracks, which are
     * tried in order.
     */
    private InputStream openStream(Uri uri, Function<Uri, Uri> onPrepare) throws IOException, URISyntaxException, IllegalArgumentException {
        String url = onPrepare.apply(uri).toString();
        return getInputStream(Playlists.getTracksFromPlaylist(url).getTracks(), 0, null);
    }

    /**
     * Recursive: any exception on a track, including a non-2xx response, moves on to the next
     * track. Past the last track it throws with the last cause, and an empty list throws at once
     * with a null cause.
     */
    private InputStream getInputStream(List<TrackInfo> tracks, int index, Exception lastReason) throws IOException {
        if (index == tracks.size()) {
            throw new IOException("Can't open any track.", lastReason);
        }

        String tmpUrl = null;
        try {
            TrackInfo trackInfo = tracks.get(index);
            tmpUrl = trackInfo.getUrl().toExternalForm();
            Response response = Httpx.request(tmpUrl).addHeader("icy-metadata", "1").execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Connection error: " + response);
            }
            // icy-metaint is the ICY metadata interval in bytes; a missing header defaults to "0",
            // giving the raw body stream.
            int iceCastInterval = LangUtils.intValue(LangUtils.parseIntegerQuietly(response.header("icy-metaint", "0")));
            InputStream inputStream = response.body().byteStream();
            // A positive interval wraps the body so in-band metadata is split from the audio; the
            // IcyReader is null when no listener is set.
            return (iceCastInterval > 0)
                ? new IcyInputStream(inputStream, iceCastInterval, obtainIcyReader(icyMetadataListener))
                : inputStream;
        }
        catch (Exception e) {
            Log.i(TAG, "Exception while loading track. index=" + index + " url=" + tmpUrl, e);
            return getInputStream(tracks, ++index, e);
        }

    }

    private static IcyReader obtainIcyReader(IcyReader.OnMetadataListener icyMetadataListener) {
        return (icyMetadataListener != null) ? new IcyReader(icyMetadataListener) : null;
    }

    public void stop() {
        // running is cleared before disposing so neither the read loop nor the retry mapper
        // schedules more work.
        running = false;
        if (entirePlayback != null) {
            entirePlayback.dispose();
        }
        eventHandler.removeMessages(Events.MSG_START);
        ringBuffer.reset();
        timelineCalculator.reset();
        positionCalculator.reset();
        resetTriggerOnBytesCount();
    }

    public InputStream getInputStream(long distanceInTime) {
        // Converts a time distance behind live into a byte offset behind the write position.
        int actualDistance = timelineCalculator.calcOffsetForShift(distanceInTime);
        return ringBuffer.createInputStream(actualDistance);
    }

    public InputStream getInputStreamFromBeginning() {
        // Distance writePos puts the start at array index 0.
        return ringBuffer.createInputStreamBeginning();
    }


    public void setIcyMetadataListener(IcyReader.OnMetadataListener icyMetadataListener) {
        this.icyMetadataListener = icyMetadataListener;
    }

    public TimelineCalculator getTimelineCalculator() {
        return timelineCalculator;
    }

    public boolean isRunning() {
        return running;
    }

    private void enableTriggerOnBytesCount(int triggerBytesNumber) {
        this.triggerBytesNumber = triggerBytesNumber;
    }

    private void resetTriggerOnBytesCount() {
        this.triggerBytesNumber = 0;
        this.triggerBytesCount = 0;
    }

}
