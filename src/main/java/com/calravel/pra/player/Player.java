/*
 * Defines the playback contract used across the app: switching between live stations and on-demand
 * segments, transport control, position queries and listener registration. Default methods compose
 * the abstract ones; for example, playLive sets the station and then plays. togglePlayPause picks
 * pause, resume or play from the current state. Nested types hold the callback set with a
 * composite that fans each event out, a timeline listener fed with change flags, a presenter for
 * control actions, and deprecated view contracts. A static helper maps a player exception to a
 * user-facing message.
 */
package com.calravel.pra.player;

import android.view.ViewGroup;

import com.calravel.R;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.lang.Exceptions;
import com.calravel.commons.lang.ListContainter;
import com.calravel.component.OnSegmentChangedListener;
import com.calravel.player.SbtMediaInfo;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.player.stream.icy.IcyReader;
import com.calravel.rbm.data.Program;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Stream;

import java.io.IOException;
import java.util.Collection;

import kotlin.Pair;

public interface Player {

    void playOnDemand(Segment segment, String imageUrl, boolean autoStart);

    void playSgRewindNext();

    void playSgRewindPrev();

    boolean isRemoteSessionEnabled();

    void disconnectRemote();

    void setUseController(boolean show);

    void stop();

    void playVideo(SbtMediaItem sbtVideoInfo);

    @Deprecated
    SbtPlayer getUnderlyingLocalPlayer();

    int getBufferedPercentage();

    @Deprecated
    void setLiveDataAndSwitch(Station station);

    @Deprecated
    void setLiveDataAndSwitchIfPlayableAndLiveModeAndIdle(Station station);

    @Deprecated
    default void setLiveData(Station station, boolean andSwitchTo) {
        // Chooses between the unconditional and the conditional deprecated setter; both stay
        // abstract here.
        if (andSwitchTo) setLiveDataAndSwitch(station);
        else setLiveDataAndSwitchIfPlayableAndLiveModeAndIdle(station);
    }

    default void playLive(Station station) {
        // The station must be set first, because playLive() takes no station argument.
        setLiveDataAndSwitch(station);
        playLive();
    }

    void playLive();

    /**
     * Queues the program's segments when it auto-segues, then plays the given segment.
     *
     * @param segmentToPlay     Segment to play
     * @param segmentsToAutoSeg Program whose segments are queued if auto-segue is enabled
     * @param imageUrl          Image url passed along with the queued segments
     * @param autoStart         Whether playback starts when ready
     */
    default void playOnDemandSegment(Segment segmentToPlay,
                                     Program segmentsToAutoSeg,
                                     String imageUrl,
                                     boolean autoStart) {
        final Collection<Segment> segments;
        // Segments are queued only for a non-null program with auto-segue on; otherwise
        // setSegments receives null.
        if (segmentsToAutoSeg != null && segmentsToAutoSeg.isAutoSegue()) {
            segments = segmentsToAutoSeg.getSegments();
        } else {
            segments = null;
        }
        setSegments(segments, imageUrl);
        // The image url travels only with the queued segments; the segment itself is started with
        // a null image url.
        playOnDemand(segmentToPlay, null, autoStart);
    }

    void setSegments(Collection<Segment> segments, String imageUrl);

    /**
     * Per-segment-id record of whether station audio has started; the setter marks an id.
     */
    boolean wasStationAudioStarted(int segmentId);

    void setStationAudioStarted(int segmentId);

    long getPosition();

    long getDuration();

    Long getAvailableSeekDuration();

    void play();

    void pause();

    void seekTo(long targetPos);

    void seekRelative(long deltaMillis);

    Pair<Boolean, Boolean> canSgRewind();

    void skipToPrevious();

    void skipToNext();

    boolean isStarted();

    boolean isPaused();

    default boolean isOnDemandMode() {
        // Any state that is not live counts as on demand, so the two checks are exact complements.
        return !isLiveMode();
    }

    boolean isLiveMode();

    SbtPlayer.PlaybackState getPlaybackState();

    Station getStation();

    Station getCurrentlyPlayingStation();

    Stream getStream();

    Segment getSegment();

    long getTimeToLive();

    boolean isPlayWhenReady();

    void setVisualOutContainer(ViewGroup container);

    boolean isPlaying();

    default void togglePlayPause() {
        // A playing player pauses; otherwise playOrResume decides between resume and a fresh play.
        if (isPlaying()) {
            pause();
        } else {
            playOrResume();
        }
    }

    default void playOrResume() {
        // A paused player resumes its current item; any other non-playing state calls play().
        if (isPaused()) {
            resume();
        } else {
            play();
        }
    }

    void resume();

    void registerOnTimelineChangeListener(OnTimelineChangeListener onTimelineChangeListener);

    void unregisterOnTimelineChangeListener(OnTimelineChangeListener onTimelineChangeListener);

    void addIcyMetadataListener(IcyReader.OnMetadataListener onMetadataListener);

    void removeIcyMetadataListener(IcyReader.OnMetadataListener onMetadataListener);

    void setOnSegmentChangeListener(OnSegmentChangedListener onSegmentChangeListener);

    void addCallback(Callback callback);

    void removeCallback(Callback callback);

    /**
     * Interface fields are implicitly static and final, so this single SbtMediaInfo instance is
     * shared by every user of the interface.
     */
    SbtMediaInfo AD_INFO = new SbtMediaInfo();

    /**
     * Extends the player listener with extra events whose defaults do nothing, so implementers
     * override only what they need.
     */
    interface Callback extends SbtPlayer.Listener {

        default void onSgRewindShiftChanged(int mediaItemIndex) {}

        default void onSwitchToOnDemand(Segment segment) {}

        default void onSwitchToLive(Station station) {}

        default void onPrerollStarted() {}

        /**
         * Forwards every callback to each element of the inherited list in list order; an
         * exception from one element stops delivery to the rest.
         */
        class Composite extends ListContainter<Callback> implements Callback {

            @Override
            public void onPlayerStateChanged(SbtPlayer.PlaybackState playbackState, boolean playWhenReady) {
                for (Callback o : list) {
                    o.onPlayerStateChanged(playbackState, playWhenReady);
                }
            }

            @Override
            public void onItemTransition(SbtMediaSource source, SbtMediaItem item, int index) {
                for (Callback o : list) {
                    o.onItemTransition(source, item, index);
                }
            }

            @Override
            public void onError(SbtPlayerException e) {
                for (Callback o : list) {
                    o.onError(e);
                }
            }

            @Override
            public void onAdEvent(SbtPlayer.AdEvent adEvent) {
                for (Callback o : list) {
                    o.onAdEvent(adEvent);
                }
            }

            @Override
            public void onSwitchToLive(Station station) {
                for (Callback o : list) {
                    o.onSwitchToLive(station);
                }
            }

            @Override
            public void onSwitchToOnDemand(Segment segment) {
                for (Callback o : list) {
                    o.onSwitchToOnDemand(segment);
                }
            }

            @Override
            public void onPrerollStarted() {
                for (Callback o : list) {
                    o.onPrerollStarted();
                }
            }

            @Override
            public void onSgRewindShiftChanged(int mediaItemIndex) {
                for (Callback o : list) {
                    o.onSgRewindShiftChanged(mediaItemIndex);
                }
            }
        }
    }

    static String getUiErrorMessage(SbtPlayerException error) {
        // Picks the connection-error string when findCause locates an IOException for the error,
        // and the playback-error string otherwise.
        return Res.str(Exceptions.findCause(error, IOException.class) != null
                ? R.string.player_connection_error
                : R.string.player_playback_error);
    }

    interface OnTimelineChangeListener {
        /**
         * Each value comes with a flag telling whether it differs from the previous report, as
         * TimelineScanner computes them.
         */
        void onTimelineChange(long position, boolean positionChanged,
                              long duration, boolean durationChanged,
                              long bufferedDuration, boolean bufferPositionChanged);
    }

    /**
     * Actions from the player controls, plus start and stop hooks tied to the view lifecycle.
     */
    interface Presenter {

        void doBackward();

        void doForward();

        void doTogglePlayPause();

        void doStop();

        void doSwitchToLive();

        void onViewLifecycleStart();

        void onViewLifecycleStop();
    }

    /**
     * Legacy view contracts split by control kind, so a view can implement only the groups it
     * needs, as NotificationHelper does with StandardControls.
     */
    @Deprecated
    interface View {

        @Deprecated
        interface StandardControls {

            void goStart();

            void goPlay();

            void goPause();

            void showDisabledPause();

            void goStop();
        }

        @Deprecated
        interface FfRwControls {
            void setSeekFrwdButtonEnabled(boolean canFforward);

            void setSeekBkwdButtonEnabled(boolean canRewind);
        }

        @Deprecated
        interface PlayerBufferView {
            void showLoadingIndicator(boolean show);
        }

        @Deprecated
        interface SeekBarControls {

            void setSeekMaxPos(long maxBarPosition);

            void setSeekAvailablePos(long durationPosition);

            void setSeekCurrentPos(long position);

            void showPassedTime(long playTime);

            void showRemainingTime(long timeToPlaybackEnd);
        }

        @Deprecated
        interface LiveOnDemandSwitch {

            void goOnDemand();

            void goLive(Station station);
        }
    }
}
