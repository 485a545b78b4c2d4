/*
 * Plays a live audio stream through ExoPlayer, fed from an InputStream that a LiveStreamReader
 * fills rather than from a network URI. Position, duration and buffer figures all come from the
 * reader's PositionCalculator, which this class and the reader share. The reader posts coded
 * messages to a main-looper Handler, and handleMessage turns them into player starts, teardowns or
 * errors. Seeking and resuming never move an existing player: they update the calculator's
 * distance to live, discard the player and build a new one that reads from that point.
 */
package com.calravel.player.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.calravel.commons.android.app.BaseApp;
import com.calravel.commons.android.util.Logs;
import com.calravel.player.Config;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.base.SbtPlayerBase;
import com.calravel.player.stream.icy.IcyReader;

import java.io.InputStream;

public class SbtPlayerExoAudioLive extends SbtPlayerBase implements Handler.Callback, Player.Listener {
    private static final String LOG_TAG = "SbtPlayerExoAudioLive";
    private final String TAG = Logs.tag(LOG_TAG, this, true);
    private final Handler handler;
    private final Context context;

    private final Config config;

    /**
     * Decides whether message 3 tears playback down; it is also handed to the reader.
     */
    private final boolean resetOnAttemptFail;

    private final PositionCalculator positionCalculator;
    private final LiveStreamReader streamReader;
    private ExoPlayer exoPlayer;

    public SbtPlayerExoAudioLive(boolean resetOnAttemptFail) {
        this.resetOnAttemptFail = resetOnAttemptFail;
        this.context = BaseApp.getInstance();
        this.config = new Config.Builder().build();
        // Uses the main looper, so the reader's messages and the delayed restart run on the main
        // thread, where the ExoPlayer is built and released.
        this.handler = new Handler(Looper.getMainLooper(), this);
        this.streamReader = new LiveStreamReader(this.config, this.handler, resetOnAttemptFail);
        // Taken from the reader so that both sides read and update the same timeline state.
        this.positionCalculator = streamReader.getPositionCalculator();
    }

    @Override
    public void seekTo(long offsetMs) {
        seekInternal(offsetMs);
    }

    @Override
    public long getPosition() {
        return positionCalculator.getPosition();
    }

    @Override
    public long getDuration() {
        // Reports the approximated buffer length as the duration.
        return positionCalculator.getApproximatedBufferSizeMs();
    }

    @Override
    public int getLoadingPercentage() {
        return positionCalculator.getBufferPercentage();
    }

    @Override
    public long getBufferDuration() {
        return positionCalculator.getBufferDuration();
    }

    @Override
    public long getTimeToLive() {
        // Shows how far playback lags the buffered end, e.g. a 60000 ms buffer at position 45000
        // gives 15000 ms.
        return getBufferDuration() - getPosition();
    }

    @Override
    public void setIcyMetaDataListener(IcyReader.OnMetadataListener listener) {
        streamReader.setIcyMetadataListener(listener);
    }

    @Override
    protected void onItemPrepared(int itemIndex, SbtMediaItem item, boolean playWhenReady) {
        streamReader.listenTo(item);
    }

    @Override
    protected void doPause() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
        // The player is only held, not released, while the reader is told to enter pause mode.
        streamReader.enterPauseMode();
        reportReadyAndPaused();
    }

    @Override
    protected void doPlay() {
        // Reuses the seek path so the player is rebuilt at the calculator's current position
        // before the reader leaves pause mode.
        seekInternal(positionCalculator.getPosition());
        streamReader.exitPauseMode();
    }

    @Override
    protected void doStop() {
        releaseExoPlayer();
        streamReader.stop();
        // Also drops the 2500 ms delayed restart posted from onPlayerStateChanged, so it cannot
        // start a player after stopping.
        handler.removeCallbacksAndMessages(null);
    }

    // Messages posted by the LiveStreamReader
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Starts from the beginning of the reader's buffer, not from the distance to live.
            case 2:
                startPlayer(false);
                break;
            case 3:
                if (resetOnAttemptFail) {
                    if (isPaused()) {
                        stop();
                    } else {
                        releaseExoPlayer();
                    }
                }
                break;
            case 4:
                stop();
                reportError(msg.obj);
                break;
            case 5:
                if (isPaused()) {
                    stop();
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY && playWhenReady) {
            reportReadyAndPlaying();
        } else if (playbackState == Player.STATE_ENDED) {
            if (streamReader.isRunning()) {
                // When the player reaches the end of the stream it was given while the reader is
                // still running, a new player is built after 2500 ms, reading at the current
                // distance to live.
                handler.postDelayed(() -> startPlayer(true), 2500);
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        reportError(error);
    }

    private void startPlayer(boolean fromLive) {
        // Releasing first keeps at most one player and one listener registration alive.
        releaseExoPlayer();
        exoPlayer = new SimpleExoPlayer.Builder(context)
                .setLoadControl(config.exoPlayerLoadControl.get())
                .build();

        // The stream is opened once and captured by the factory, so every DataSource the factory
        // creates wraps this same stream.
        InputStream inputStream = fromLive ? streamReader.getInputStream(streamReader.getPositionCalculator().getDistanceToLive())
                : streamReader.getInputStreamFromBeginning();
        DataSource.Factory factory = () -> new InputStreamDataSource(inputStream);

        ProgressiveMediaSource newSource = new ProgressiveMediaSource.Factory(factory)
                .createMediaSource(MediaItem.fromUri(Utils.FAKE_URI));
        exoPlayer.setMediaSource(newSource);
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(isPlayWhenReady());
        exoPlayer.addListener(this);

        // Called only after the player is launched, so the calculator starts counting from this
        // start.
        streamReader.getPositionCalculator().onPlayerStart();
        Log.d(TimelineCalculator.TAG_TRACK_PLAYER_START, "player created and launched");
    }

    private void releaseExoPlayer() {
        if (exoPlayer == null) {
            return;
        }
        // Detaches first so the discarded player no longer reports state or errors to this
        // instance.
        exoPlayer.removeListener(this);
        exoPlayer.stop();
        exoPlayer.release();
        exoPlayer = null;
    }

    private void seekInternal(long positionMs) {
        // Must precede startPlayer(true), which opens its stream at the updated distance to live.
        positionCalculator.updateDistanceToLive(positionMs);
        releaseExoPlayer();
        if (isPlaying()) {
            startPlayer(true);
        } else if (isPaused()) {
            // the pause goes on from the new position: the resume plays from it
            streamReader.enterPauseMode();
        }
    }
}
