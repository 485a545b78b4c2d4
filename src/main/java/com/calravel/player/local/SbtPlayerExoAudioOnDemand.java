/*
 * Plays an audio-only on-demand item through an ExoPlayer built by the global config factory, and
 * turns its callbacks into the base player's ready and ended reports. When the base class prepares
 * an item, its resolved URIs become a list of media sources held in sourcesToPlay, and
 * prepareExoPlayer loads that list into the player. Error retries reuse the same stored list.
 * Errors are counted per window index, and each retry reloads the sources after a delay at the
 * failing window, until the configured limit is reached and the item is reported as ended.
 * Stopping detaches the listener around the stop so that no state change is reported.
 */
package com.calravel.player.local;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.annimon.stream.Optional;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.calravel.commons.android.app.BaseApp;
import com.calravel.commons.android.util.Logs;
import com.calravel.commons.lang.MathUtils;
import com.calravel.player.Config;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.base.SbtPlayerBase;
import com.calravel.player.util.ExoPlayers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class SbtPlayerExoAudioOnDemand extends SbtPlayerBase {

    private final static String LOG_TAG = SbtPlayerExoAudioOnDemand.class.getSimpleName();
    private final String tag = Logs.tag(LOG_TAG, this, true);

    private final Context context;
    private final ExoPlayer exoPlayer;
    private final Config config;
    private final ExoPlayerListener exoPlayerListener;

    /**
     * Stays empty when the prepared item has no resolved URIs, in which case preparing only logs a
     * warning.
     */
    private Optional<List<MediaSource>> sourcesToPlay = Optional.empty();

    public SbtPlayerExoAudioOnDemand(Context context) {
        this.context = context;
        // The factory must return a player, since a null result makes construction fail with a
        // NullPointerException.
        exoPlayer = Objects.requireNonNull(GLOBAL_CONFIG.internalOnDemandExoPlayerFactory.apply(context));
        // Built with builder defaults, whose retry limit and retry delay drive the listener's
        // error recovery.
        config = new Config.Builder().build();
        exoPlayerListener = new ExoPlayerListener();
        exoPlayer.addListener(exoPlayerListener);
    }

    //////////////////////////////////////////////////////////////
    //region players abstract methods
    //////////////////////////////////////////////////////////////
    @Override
    public void seekTo(long positionMs) {
        long durationMs = exoPlayer.getDuration();
        // With an unknown duration the upper bound becomes the requested position itself, so only
        // negatives are clamped. For example, seekTo(-500) goes to 0, and with a duration of
        // 60000, seekTo(90000) goes to 60000.
        durationMs = (durationMs == C.TIME_UNSET) ? positionMs : durationMs;
        positionMs = MathUtils.clamp(positionMs, 0, durationMs);

        exoPlayer.seekTo(positionMs);
    }

    @Override
    public long getPosition() {
        return exoPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        long durationMs = exoPlayer.getDuration();
        // Callers of the base API see -1 rather than ExoPlayer's unset constant for an unknown
        // duration.
        if (durationMs == C.TIME_UNSET) {
            durationMs = -1;
        }
        return durationMs;
    }

    @Override
    public int getLoadingPercentage() {
        return exoPlayer.getBufferedPercentage();
    }

    @Override
    public long getBufferDuration() {
        // The buffer length is reported as the whole item duration, including -1 when the duration
        // is unknown.
        return getDuration();
    }

    @Override
    public long getTimeToLive() {
        return C.TIME_UNSET;
    }

    @Override
    protected void onItemPrepared(int itemIndex, SbtMediaItem item, boolean playWhenReady) {
        // Each prepare replaces the stored source list, or empties it when the item has no
        // resolved URIs.
        DataSource.Factory factory = new DefaultDataSourceFactory(context, GLOBAL_CONFIG.getUserAgent());
        sourcesToPlay = item.getResolvedUris().map(resolvedUris -> ExoPlayers.createMediaSources(factory, resolvedUris));
        // C.INDEX_UNSET skips the window seek, so playback begins at the default position of the
        // first source.
        prepareExoPlayer(playWhenReady, C.INDEX_UNSET);
    }

    @Override
    protected void doPause() {
        exoPlayer.setPlayWhenReady(false);
    }

    @Override
    protected void doPlay() {
        exoPlayer.setPlayWhenReady(true);
    }

    @Override
    protected void doStop() {
        // Detaching first hides the idle-state callback that stop produces. Seeking to the default
        // position rewinds, so a later play starts from the window's start. The listener is then
        // added back for later items.
        exoPlayer.removeListener(exoPlayerListener);    // no need to report about stop()
        exoPlayer.stop();
        exoPlayer.seekToDefaultPosition();
        exoPlayer.addListener(exoPlayerListener);
    }
    //endregion

    private void prepareExoPlayer(boolean playWhenReady, int windowIndex) {
        sourcesToPlay
                .executeIfPresent(sources -> {
                    // The play flag is set before loading and preparing, so playback starts as
                    // soon as the player becomes ready.
                    exoPlayer.setPlayWhenReady(playWhenReady);
                    exoPlayer.setMediaSources(sources);
                    // Only error retries pass a real index, so they resume at the start of the
                    // failed window rather than the first source.
                    if (windowIndex != C.INDEX_UNSET) {
                        exoPlayer.seekToDefaultPosition(windowIndex);
                    }
                    exoPlayer.prepare();
                })
                .executeIfAbsent(() -> Log.w(tag, "prepareExoPlayer: no sources to play"));
    }

    //////////////////////////////////////////////////////////////
    //region exoPlayer listener
    //////////////////////////////////////////////////////////////
    private class ExoPlayerListener implements Player.Listener {

        /**
         * errorCount counts repeat errors on indexUnderError, and -1 means no window has failed
         * yet.
         */
        private int errorCount = 0;
        private int indexUnderError = -1;

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            onExoPlaybackStateChanged(playbackState);
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            onExoPlayWhenReadyChanged(playWhenReady);
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            int currentIndex = exoPlayer.getCurrentWindowIndex();
            // The first error on a window resets the count to 0. With maxRetryAttemptsCount 3,
            // errors at counts 0, 1 and 2 are retried, and the fourth error, at count 3, ends the
            // item.
            if (currentIndex == indexUnderError) {
                errorCount++;
            } else {
                Log.i(tag, "Recovery: first error for this index: " + currentIndex);
                errorCount = 0;
                indexUnderError = currentIndex;
            }

            if (errorCount < config.maxRetryAttemptsCount) {
                // After timeToWaitBeforeConnectionRetry milliseconds, the stored sources are
                // prepared again on the main thread, set to play and positioned at the failed
                // window.
                Completable.timer(config.timeToWaitBeforeConnectionRetry, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> prepareExoPlayer(true, currentIndex));
            } else {
                // indexUnderError is left as it is, so a later error on the same window counts
                // from 1.
                errorCount = 0;
                reportEnded();
            }
        }

        /**
         * Only READY and ENDED reach the base class, while IDLE and BUFFERING are just logged.
         */
        private void onExoPlaybackStateChanged(int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    Log.d(tag, "onPlayerStateChanged(): playbackState Changed to STATE_IDLE");
                    break;
                case Player.STATE_BUFFERING:
                    Log.d(tag, "onPlayerStateChanged(): playbackState Changed to STATE_BUFFERING");
                    break;
                case Player.STATE_READY:
                    Log.d(tag, "onPlayerStateChanged(): playbackState Changed to STATE_READY");
                    reportReady();
                    break;
                case Player.STATE_ENDED:
                    Log.d(tag, "onPlayerStateChanged(): playbackState Changed to STATE_ENDED");
                    reportEnded();
                    break;
            }
        }

        private void onExoPlayWhenReadyChanged(boolean playWhenReady) {
            // Play and pause changes are reported only while ready, and a change made during
            // buffering surfaces through the READY state callback instead.
            int playbackState = exoPlayer.getPlaybackState();
            if (playbackState == Player.STATE_READY) {
                reportReady(playWhenReady);
            }
        }

        private void showToastError(PlaybackException error) {
            Toast.makeText(
                    BaseApp.getInstance(),
                    tag + "\nError: " + error.getMessage(),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }
    //endregion
}
