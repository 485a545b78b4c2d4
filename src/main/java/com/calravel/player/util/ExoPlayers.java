/*
 * Helpers that bridge the ExoPlayer library and the SbtPlayer API: they map player states, build
 * media sources from URIs with optional ad wiring, and create a bandwidth meter. When ads are
 * requested, a private ad view provider wraps the player view. The ads loader then draws into that
 * view and also sees a top panel stored in the view's tags as an extra overlay.
 */
package com.calravel.player.util;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.ui.AdOverlayInfo;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayer.PlaybackState;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class ExoPlayers {

    private static final String TAG = "ExoPlayers";

    public static final PlaybackState convertState(final int exoState) {
        // Buffering maps to PREPARING, and any value outside the four known states falls back to
        // ENDED.
        if (exoState == Player.STATE_IDLE) return PlaybackState.IDLE;
        else if (exoState == Player.STATE_BUFFERING) return PlaybackState.PREPARING;
        else if (exoState == Player.STATE_READY) return PlaybackState.READY;
        else if (exoState == Player.STATE_ENDED) return PlaybackState.ENDED;
        else return PlaybackState.ENDED;
    }

    public static MediaSource createMediaSource(final DataSource.Factory dataSourceFactory, final Uri uri, @Nullable final PlayerView playerView, @Nullable final AdsLoader adsLoader, @Nullable final Uri adsTagUri) {
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder().setUri(uri);
        DefaultMediaSourceFactory defaultMediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
        if (adsLoader != null && adsTagUri != null) {
            // Ads need a view to draw into, so without a player view the error is logged and a
            // plain source without ads is built.
            if (playerView == null) {
                Log.e(TAG, "creating media source with ads while video is absent");
            } else {
                defaultMediaSourceFactory.setAdViewProvider(new MyAdViewProvider(playerView));
                // The provider ignores the configuration it is given and returns the loader passed
                // to this method every time.
                defaultMediaSourceFactory.setAdsLoaderProvider(adsLoaderConfiguration -> adsLoader);
                mediaItemBuilder.setAdTagUri(adsTagUri);
            }
        }
        return defaultMediaSourceFactory.createMediaSource(mediaItemBuilder.build());
    }

    /**
     * Builds one source without ads per URI, in the same order; an empty array gives an empty
     * list.
     */
    public static List<MediaSource> createMediaSources(final DataSource.Factory dataSourceFactory, final Uri[] uris) {
        return Stream.of(uris)
                .map(uri -> createMediaSource(dataSourceFactory, uri, null, null, null))
                .collect(Collectors.toList());
    }

    public static DefaultBandwidthMeter createExoBandwidthMeter() {
        return new DefaultBandwidthMeter.Builder(null).build();
    }

    private static class MyAdViewProvider implements AdViewProvider {

        private final PlayerView playerView;

        MyAdViewProvider(PlayerView playerView) {
            this.playerView = playerView;
        }

        @Override
        public ViewGroup getAdViewGroup() {
            return playerView.getAdViewGroup();
        }

        @Override
        public List<AdOverlayInfo> getAdOverlayInfos() {
            // Copies the player view's overlays into a new list, so adding the top panel leaves
            // the view's own list untouched.
            List<AdOverlayInfo> adOverlayInfoList = new ArrayList<>(playerView.getAdOverlayInfos());
            // The top panel is looked up by its tag key; if nothing was tagged, only the player
            // view's own overlays are returned.
            View topPanel = (View) playerView.getTag(SbtPlayer.VIEW_TAG_TOP_PANEL_VIEW);
            if (topPanel != null)
                adOverlayInfoList.add(new AdOverlayInfo(topPanel, 1, "cast and share icons"));
            return adOverlayInfoList;
        }
    }
}
