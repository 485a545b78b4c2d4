/*
 * Keeps the media notification and the headphone-unplug receiver in step with the session. Every
 * playback-state or metadata change reported through the controller rebuilds the notification from
 * the stored session token. Playback-state changes also toggle the receiver.
 */
package com.calravel.pra.player.service.session;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.calravel.pma.feature.player.view.PmaMediaNotificationManager;
import com.calravel.pra.player.service.BecomingNoisyReceiver;

/**
 * This class is used to receive state updates from the {@link android.support.v4.media.session.MediaControllerCompat#registerCallback}
 */
public class ControllerCallback extends MediaControllerCompat.Callback {
    private final PmaMediaNotificationManager notificationManager;
    private final MediaSessionCompat.Token token;
    private final BecomingNoisyReceiver becomingNoisyReceiver;

    public ControllerCallback(PmaMediaNotificationManager notificationManager, MediaSessionCompat.Token token, BecomingNoisyReceiver becomingNoisyReceiver) {
        this.notificationManager = notificationManager;
        this.token = token;
        this.becomingNoisyReceiver = becomingNoisyReceiver;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        notificationManager.buildAndNotify(token);
        // Registered only while playing or buffering. Any other state, including paused, stopped,
        // error and none, unregisters it.
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_BUFFERING:
                becomingNoisyReceiver.register();
                break;
            default:
                becomingNoisyReceiver.unregister();
                break;
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        // Metadata changes only refresh the notification; receiver registration depends on
        // playback state alone.
        notificationManager.buildAndNotify(token);
    }
}
