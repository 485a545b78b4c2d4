/*
 * Translates player events into media-session playback states, so external controllers see the
 * current state, position and allowed actions. State changes and errors each build a
 * PlaybackStateCompat through the shared static stateBuilder, which SessionCallback also uses for
 * its not-supported errors. The action set depends on two values read from App when each state is
 * built: whether the audio service is in live mode, and whether it is playing HLS.
 */
package com.calravel.pra.player.service.session;

import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.calravel.App;
import com.calravel.R;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.pma.feature.player.interactor.CanSeekCurrentLiveContentUseCase;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

/**
 * This class is used to receive callbacks from {@link Player}.
 */
public class PlayerCallback implements Player.Callback {
    private static final String TAG = "PlayerCallback";
    /**
     * Custom action ids come back through SessionCallback.onCustomAction, which maps them to the
     * 10-second rewind and the 30-second forward seek.
     */
    public static final String CUSTOM_ACTION_REWIND = "action_rewind";
    public static final String CUSTOM_ACTION_FF = "action_ff";

    private final Player player;
    private final MediaSessionCompat session;

    public PlayerCallback(MediaSessionCompat session, Player player) {
        this.session = session;
        this.player = player;
    }

    @Override
    public void onSwitchToLive(Station station) {
    }

    @Override
    public void onSwitchToOnDemand(Segment segment) {
    }

    @Override
    public void onPlayerStateChanged(SbtPlayer.PlaybackState state, boolean playWhenReady) {
        PlaybackStateCompat stateCompat = stateBuilder(from(state, playWhenReady), position()).build();
        session.setPlaybackState(stateCompat);
    }

    @Override
    public void onError(SbtPlayerException error) {
        // Error code 0 is the library's unknown-error code; the user-facing text comes from
        // Player.getUiErrorMessage.
        final PlaybackStateCompat state = stateBuilder(PlaybackStateCompat.STATE_ERROR, position())
                .setErrorMessage(0, Player.getUiErrorMessage(error))
                .build();
        session.setPlaybackState(state);
    }

    private long position() {
        // -1 is the library's PLAYBACK_POSITION_UNKNOWN, so in live mode controllers get no
        // position.
        return player.isLiveMode() ? -1 : player.getPosition();
    }

    private static int from(SbtPlayer.PlaybackState state, boolean playWhenReady) {
        // READY maps to PLAYING only when playWhenReady is true; otherwise it falls through to
        // PAUSED, the same as IDLE. For example, READY with playWhenReady false yields
        // STATE_PAUSED. Unlisted player states become STATE_NONE.
        switch (state) {
            case READY:
                if (playWhenReady) {
                    return PlaybackStateCompat.STATE_PLAYING;
                }
                // fall through
            case IDLE:
                return PlaybackStateCompat.STATE_PAUSED;
            case PREPARING:
                return PlaybackStateCompat.STATE_BUFFERING;
            case ENDED:
                return PlaybackStateCompat.STATE_STOPPED;
            default:
                return PlaybackStateCompat.STATE_NONE;
        }
    }

    /**
     * Public so that other callbacks build states with the same action set; playback speed is
     * always 1. The rewind and fast-forward custom buttons are added only when the current content
     * is not HLS.
     */
    public static PlaybackStateCompat.Builder stateBuilder(int state, long position) {
        long actions;

        // Live mode gets the common actions plus the seek actions unless it is playing HLS.
        // On-demand gets the common actions plus skip previous/next and seek, so skipping is never
        // offered live.
        if (App.getAudioService().isLiveMode()) {
             actions = getCommonActions()
                      | getLiveActions();
        } else {
            actions = getCommonActions()
                    | getOnDemandActions();
        }

        final PlaybackStateCompat.Builder b = new PlaybackStateCompat.Builder();
        if (!CanSeekCurrentLiveContentUseCase.isPlayingHls(App.getAudioService())) {
            b
                    .addCustomAction(CUSTOM_ACTION_REWIND, "Rewind", R.drawable.ic_player_rewind_10)
                    .addCustomAction(CUSTOM_ACTION_FF, "Fast Forward", R.drawable.ic_player_fast_forward_30);
        }
        return b
                .setActions(actions)
                .setState(state, position, 1);
    }

    private static long getLiveActions() {
        return CanSeekCurrentLiveContentUseCase.isPlayingHls(App.getAudioService())
                ? 0
                : getSeekRelatedActions();
    }

    private static long getOnDemandActions() {
        return PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
               | getSeekRelatedActions();
    }

    private static long getCommonActions() {
        return PlaybackStateCompat.ACTION_STOP
                | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_PLAY
                | PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;
    }

    private static long getSeekRelatedActions() {
        return PlaybackStateCompat.ACTION_FAST_FORWARD
                | PlaybackStateCompat.ACTION_REWIND;
    }
}
