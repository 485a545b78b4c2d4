/*
 * Drives notification player controls from the app's audio service player. User actions such as
 * toggle, stop, seek and switch to live go straight to the player. Player callbacks and timeline
 * updates are turned into calls on the optional views through one wrapper that skips missing
 * views. The timeline listener is attached only while the view lifecycle is started. It is
 * registered when playback starts or becomes ready, and removed on stop, idle, end or lifecycle
 * stop. `onViewLifecycleStart` and `onViewLifecycleStop` are expected to be called in pairs.
 */
package com.calravel.pma.feature.player.presenter;

import com.calravel.App;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService;
import com.calravel.pma.feature.player.interactor.CanSeekCurrentLiveContentUseCase;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

public class PlayerControlPresenterForNotification implements Player.Presenter, Player.OnTimelineChangeListener, Player.Callback {
    @SuppressWarnings("unused")
    private static final String TAG = "PlayerControlPresenterForNotification";

    /**
     * 10 seconds; rewind step, and the minimum position before rewind is enabled.
     */
    private static final long SKIP_BACKWARD_IN_MILLIS = 10 * 1000;
    /**
     * 30 seconds; forward step, and the buffered lead needed to enable forward.
     */
    private static final long SKIP_FORWARD_IN_MILLIS = 30 * 1000;

    /**
     * Wrapper that forwards to the four views; it null-checks the optional ones.
     */
    private final AllViewControls mView = new AllViewControls();

    /**
     * Never null-checked, unlike the other three views, so it must be supplied.
     */
    private final Player.View.StandardControls vStandardControls;
    private final Player.View.PlayerBufferView vPlayerBufferView;
    private final Player.View.FfRwControls vFfRwControls;
    private final Player.View.LiveOnDemandSwitch vLiveOnDemandSwitch;

    private final Player player;
    /**
     * True from `onViewLifecycleStart` until `onViewLifecycleStop`. It gates every timeline
     * listener registration, so no timeline updates reach a stopped view.
     */
    private boolean mListenToTimelineChange = false;

    public PlayerControlPresenterForNotification(Player.View.StandardControls mStandardView, Player.View.PlayerBufferView mBufferView, Player.View.FfRwControls mRewindForwardView, Player.View.LiveOnDemandSwitch mLiveOnDemandSwitch) {
        vStandardControls = mStandardView;
        vPlayerBufferView = mBufferView;
        vFfRwControls = mRewindForwardView;
        vLiveOnDemandSwitch = mLiveOnDemandSwitch;

        // The player is taken from the app-wide audio service, not passed in.
        this.player = App.getAudioService();
    }

    @Override
    public void doTogglePlayPause() {
        // Checks playing first, then paused. Only a player that is neither playing nor paused gets
        // `play()`.
        if (player.isPlaying()) {
            player.pause();
        } else if (player.isPaused()) {
            player.resume();
        } else {
            player.play();
            // A fresh start needs the listener attached, but only while the view is started.
            if (mListenToTimelineChange) {
                player.registerOnTimelineChangeListener(this);
            }
        }
    }

    @Override
    public void doStop() {
        player.stop();
    }

    @Override
    public void doSwitchToLive() {
        // Rejoins the live stream of the station the player already holds.
        player.setLiveDataAndSwitch(player.getStation());
    }

    @Override
    public void doForward() {
        player.seekRelative(SKIP_FORWARD_IN_MILLIS);
    }

    @Override
    public void doBackward() {
        // Negated so the same relative seek moves 10 seconds back.
        player.seekRelative(-SKIP_BACKWARD_IN_MILLIS);
    }

    @Override
    public void onViewLifecycleStart() {
        // The view shows the current mode and state before any callback can arrive.
        refreshViewState();
        player.addCallback(this);
        mListenToTimelineChange = true;
        // A player not yet started gets the listener later, when `onPlayerStateChanged` reaches
        // READY with `playWhenReady`.
        if (player.isStarted()) {
            player.registerOnTimelineChangeListener(this);  // it will updateTimeBasedView
            // else waits onPlayerStateChanged
        }
    }

    @Override
    public void onViewLifecycleStop() {
        player.removeCallback(this);
        mListenToTimelineChange = false;
        // Unregistered without checking whether it was registered.
        player.unregisterOnTimelineChangeListener(this);
    }


    @Override
    public void onTimelineChange( long positionInMS, boolean positionChanged, long totalDurationInMS, boolean totalDurationChanged, long bufferedDurationInMS, boolean bufferedDurationChanged) {
        // HLS content ignores timeline updates, so the seek button states stay as they were.
        if (CanSeekCurrentLiveContentUseCase.isPlayingHls(player)) {
            return;
        }

        if (bufferedDurationChanged || positionChanged) {
            // Example: at 8000 ms rewind is disabled, since 8000 is not greater than 10000; at
            // 12000 ms it is enabled.
            mView.setSeekBkwdButtonEnabled(positionInMS > SKIP_BACKWARD_IN_MILLIS);
            // Example: buffered 50000 ms and position 15000 ms leave 35000 ms, which is more than
            // 30000, so forward is enabled. At position 25000 ms only 25000 ms remain, so it is
            // disabled.
            mView.setSeekFrwdButtonEnabled(bufferedDurationInMS - positionInMS > SKIP_FORWARD_IN_MILLIS);
        }
    }

    @Override
    public void onSwitchToLive(Station st) {
        // The station argument is unused; the live station comes from the now-playing service.
        mView.goLive(NowPlayingService.identifyLiveStation());
    }

    @Override
    public void onSwitchToOnDemand(Segment onDemand) {
        mView.goOnDemand();
    }

    @Override
    public void onPrerollStarted() {
        // Pause is shown disabled while a preroll plays.
        mView.showDisabledPause();
    }

    @Override
    public void onPlayerStateChanged(SbtPlayer.PlaybackState state, boolean playWhenReady) {
        // States without a case here leave the view unchanged.
        switch (state) {
            case PREPARING:
                mView.goStart();
                mView.showLoadingIndicator(true);
                break;
            case READY:
                mView.showLoadingIndicator(false);
                if (playWhenReady) {
                    mView.goPlay();
                    if (mListenToTimelineChange) {
                        player.registerOnTimelineChangeListener(this);  // it will updateTimeBasedView
                    }
                } else {
                    mView.goPause();
                }
                break;
            // ENDED and IDLE are handled the same: the listener is detached, if the view is
            // started, and the controls show stopped.
            case ENDED:
            case IDLE:
                if (mListenToTimelineChange) {
                    player.unregisterOnTimelineChangeListener(this);
                }
                mView.goStop();
                break;
        }
    }

    @Override
    public void onError(SbtPlayerException error) {
        // Any player error resets the controls to stopped.
        mView.goStop();
    }

    public void refreshViewState() {
        // Sets live or on-demand mode first, then the playback buttons.
        if (player.isLiveMode()) {
            mView.goLive(NowPlayingService.identifyLiveStation());
        } else {
            mView.goOnDemand();
        }

        // Playing wins over started. A started player that is not playing shows pause, and a
        // player not started shows stop.
        boolean playing = player.isPlaying();
        boolean wasStarted = player.isStarted();

        if (playing) {
            mView.goPlay();
        } else if (wasStarted) {
            mView.goPause();
        } else {
            mView.goStop();
        }
    }


    /**
     * Implements all four view interfaces so the presenter can call any control without null
     * checks.
     */
    private class AllViewControls implements Player.View.LiveOnDemandSwitch, Player.View.StandardControls, Player.View.FfRwControls, Player.View.PlayerBufferView {

        @Override
        public void goLive(Station skipIfDiff) {
            // The live/on-demand switch, seek controls and buffer view are optional; calls to a
            // missing one are dropped.
            if (vLiveOnDemandSwitch == null) return;
            vLiveOnDemandSwitch.goLive(skipIfDiff);
        }

        @Override
        public void goOnDemand() {
            if (vLiveOnDemandSwitch == null) return;
            vLiveOnDemandSwitch.goOnDemand();
        }

        @Override
        public void setSeekBkwdButtonEnabled(boolean enable) {
            if (vFfRwControls == null) return;
            vFfRwControls.setSeekBkwdButtonEnabled(enable);
        }

        @Override
        public void setSeekFrwdButtonEnabled(boolean enable) {
            if (vFfRwControls == null) return;
            vFfRwControls.setSeekFrwdButtonEnabled(enable);
        }

        @Override
        public void showLoadingIndicator(boolean isLoading) {
            if (vPlayerBufferView == null) return;
            vPlayerBufferView.showLoadingIndicator(isLoading);
        }

        @Override
        public void goStart() {
            // No null guard: a null standard-controls view makes these calls throw.
            vStandardControls.goStart();
        }

        @Override
        public void goPlay() {
            vStandardControls.goPlay();
        }

        @Override
        public void goPause() {
            vStandardControls.goPause();
        }

        @Override
        public void goStop() {
            vStandardControls.goStop();
        }

        @Override
        public void showDisabledPause() {
            vStandardControls.showDisabledPause();
        }
    }
}
