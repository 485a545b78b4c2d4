/*
 * Receives transport commands from external media controllers and forwards them to the Player or,
 * for media-id and search requests, to the MediaUriDispatcher. Commands with no such path publish
 * a STATE_ERROR with ERROR_CODE_NOT_SUPPORTED on the session instead. These are the prepare
 * variants and playing from a URI. The error state is built with PlayerCallback.stateBuilder, so
 * the advertised actions stay the same.
 */
package com.calravel.pra.player.service.session;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.google.common.base.MoreObjects;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.service.dispatcher.MediaUriDispatcher;

/**
 * This class is used to receive callbacks from external media controllers.
 */
public class SessionCallback extends MediaSessionCompat.Callback {
    private static final String TAG = "SessionCallback";

    private final Player player;
    private final MediaUriDispatcher uriResolver;
    private final MediaSessionCompat session;

    public SessionCallback(Player player, MediaUriDispatcher uriResolver, MediaSessionCompat session) {
        this.player = player;
        this.uriResolver = uriResolver;
        this.session = session;
    }

    @Override
    public void onPrepare() {
        setStateErrorNotSupported();
    }

    @Override
    public void onPlay() {
        player.playOrResume();
    }

    @Override
    public void onPause() {
        player.pause();
    }

    @Override
    public void onStop() {
        // Stop is ignored while isRemoteSessionEnabled is true, whereas pause is still forwarded.
        if (!player.isRemoteSessionEnabled()) {
            player.stop();
        }
    }

    @Override
    public void onSeekTo(long pos) {
        player.seekTo(pos);
    }

    @Override
    public void onFastForward() {
        // Steps are in milliseconds: forward 30000 and back 10000, matching the 30- and 10-second
        // icons of the custom actions declared in PlayerCallback.
        player.seekRelative(30000L);
    }

    @Override
    public void onRewind() {
        player.seekRelative(-10000L);
    }

    @Override
    public void onSkipToNext() {
        player.skipToNext();
    }

    @Override
    public void onSkipToPrevious() {
        player.skipToPrevious();
    }

    @Override
    public void onCustomAction(String action, Bundle extras) {
        // The custom rewind and fast-forward buttons reuse the standard handlers, so both paths
        // seek by the same amounts; any other action string is ignored.
        switch (action) {
            case PlayerCallback.CUSTOM_ACTION_FF:
                onFastForward();
                break;
            case PlayerCallback.CUSTOM_ACTION_REWIND:
                onRewind();
                break;
        }
    }

    @Override
    public void onPrepareFromMediaId(String mediaId, Bundle extras) {
        setStateErrorNotSupported(); // this is currently handled in onPlayFromMediaId()
    }

    @Override
    public void onPrepareFromSearch(String query, Bundle extras) {
        setStateErrorNotSupported();
    }

    @Override
    public void onPrepareFromUri(Uri uri, Bundle extras) {
        setStateErrorNotSupported();
    }

    @Override
    public void onPlayFromMediaId(String mediaId, Bundle extras) {
        uriResolver.requestPlaybackForId(mediaId);
    }

    @Override
    public void onPlayFromSearch(String query, Bundle extras) {
        uriResolver.requestPlaybackForSearch(query);
    }

    @Override
    public void onPlayFromUri(Uri uri, Bundle extras) {
        setStateErrorNotSupported();
    }

    @Override
    public String toString() {
        // The hexadecimal hash tells apart instances that hold the same player, dispatcher and
        // session.
        return MoreObjects.toStringHelper(this)
                .add("@", Integer.toHexString(hashCode()))
                .add("player", player)
                .add("uriResolver", uriResolver)
                .add("session", session)
                .toString();
    }

    private void setStateErrorNotSupported() {
        session.setPlaybackState(createErrorNotSupported());
    }

    private static PlaybackStateCompat createErrorNotSupported() {
        // Position 0 is reported with the error, and the message is null, so controllers receive
        // only the code.
        return PlayerCallback.stateBuilder(PlaybackStateCompat.STATE_ERROR, 0)
                .setErrorMessage(PlaybackStateCompat.ERROR_CODE_NOT_SUPPORTED, null)
                .build();
    }
}
