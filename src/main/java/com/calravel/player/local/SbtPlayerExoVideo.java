/*
 * Plays video through a SimpleExoPlayer with optional IMA ads, drawing into a PlayerView that is
 * created whenever the base class attaches a view container. IMA ad events pass through ImaExt,
 * and only the kinds it maps are reported. Each SbtPlayer listener is wrapped in its own ExoPlayer
 * listener, stored in a map keyed by the original so it can be replaced or removed, and the
 * wrapper translates ExoPlayer states into PREPARING, READY and ENDED. Preparing an item builds a
 * media source from its resolved URI and ad tag URI, then applies the item's ad markers and the
 * controller setting to the view if one exists.
 */
package com.calravel.player.local;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.calravel.commons.android.app.BaseApp;
import com.calravel.commons.lang.LangUtils;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.player.base.SbtPlayerBase;
import com.calravel.player.util.ExoPlayers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SbtPlayerExoVideo extends SbtPlayerBase {

    private static final String TAG = "SbtPlayerExoVideo";
    /**
     * Kept so that a PlayerView created on a later attach gets the same controller setting.
     */
    private boolean useController = true;
    /**
     * Null until the first view attach.
     */
    private PlayerView playerView;
    /**
     * Lets removal and re-adding find the exact ExoPlayer wrapper registered for each SbtPlayer
     * listener.
     */
    private final Map<SbtPlayer.Listener, Player.Listener> exoPlayerListeners = new HashMap<>();
    private final SimpleExoPlayer exo;
    @Nullable
    private ImaAdsLoader adsLoader;

    public SbtPlayerExoVideo() {
        Context context = BaseApp.getInstance();
        exo = createExoPlayer(context);
        // The loader is bound to exo, and ad events that ImaExt maps to null are dropped instead
        // of reported.
        ImaAdsLoader.Builder builder = new ImaAdsLoader.Builder(context);
        adsLoader = builder
            .setAdEventListener(event -> {
                SbtPlayer.AdEvent adEvent = ImaExt.convertEvent(event, exo);
                if (adEvent != null) {
                    reportAdEvent(adEvent);
                }
            })
            .build();
        adsLoader.setPlayer(exo);
    }

    //region players abstract methods
    //////////////////////////////////////////////////////////////
    @Override
    public void setUseController(boolean useController) {
        this.useController = useController;
        // Without a view the value is only stored, and prepareVideoView applies it on the next
        // attach.
        if (playerView != null) {
            playerView.setUseController(useController);
        }
    }

    @Override
    public void seekTo(long positionMs) {
        exo.seekTo(positionMs);
    }

    @Override
    public long getPosition() {
        return exo.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return exo.getDuration();
    }

    @Override
    public int getLoadingPercentage() {
        return exo.getBufferedPercentage();
    }
    //endregion

    @Override
    public void addPlayerListener(SbtPlayer.Listener listener) {
        if (listener == null) {
            return;
        }
        super.addPlayerListener(listener);
        Player.Listener exoPlayerListener = new Player.Listener() {

            // Tracking the previous state makes ENDED be reported once per transition into it, not
            // on every repeated ENDED callback.
            private int oldState = Player.STATE_IDLE;

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // translate from exoplayer event
                if (playbackState == Player.STATE_BUFFERING) {
                    listener.onPlayerStateChanged(PlaybackState.PREPARING, isPlayWhenReady());
                } else if (playbackState == Player.STATE_READY) {
                    listener.onPlayerStateChanged(PlaybackState.PREPARING, isPlayWhenReady());
                }

                // When ExoPlayer is ready and playing, the base flag is synced before READY is
                // reported. When it is ready but paused, READY carries false and no sync happens.
                if (playbackState == Player.STATE_READY && playWhenReady) {
                    syncWithInternalPlayWhenReady(playWhenReady);
                    listener.onPlayerStateChanged(PlaybackState.READY, playWhenReady);
                } else if (playbackState == Player.STATE_READY) {
                    listener.onPlayerStateChanged(PlaybackState.READY, playWhenReady);
                }

                if (playbackState != oldState && playbackState == Player.STATE_ENDED) {
                    listener.onPlayerStateChanged(PlaybackState.ENDED, isPlayWhenReady());
                }

                oldState = playbackState;
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                listener.onError(new SbtPlayerException(error));
            }
        };
        // Adding the same listener again swaps out its old wrapper, so ExoPlayer never holds two
        // wrappers for one listener.
        Player.Listener previous = exoPlayerListeners.put(listener, exoPlayerListener);
        if (previous != null) {
            exo.removeListener(previous);
        }
        exo.addListener(exoPlayerListener);
    }

    @Override
    public void removePlayerListener(SbtPlayer.Listener listener) {
        super.removePlayerListener(listener);
        // Listeners that were never wrapped leave ExoPlayer untouched.
        Player.Listener wrapper = exoPlayerListeners.remove(listener);
        if (wrapper != null) {
            exo.removeListener(wrapper);
        }
    }

    @Override
    protected void onItemPrepared(
            int itemIndex,
            SbtMediaItem item,
            boolean playWhenReady) {
        // The item must have a resolved URI, because get() on an empty result throws.
        Uri uri = item.getResolvedUri().get();
        DefaultBandwidthMeter bandwidthMeter = ExoPlayers.createExoBandwidthMeter();
        Context context = BaseApp.getInstance();
        String userAgent = getUserAgent();
        DataSource.Factory factory = new DefaultDataSourceFactory(
                context,
                userAgent,
                bandwidthMeter
        );
        Uri adTagUri = item.getAdTagUri();
        // The ads loader, the current view and the item's ad tag URI all go into the single media
        // source built here.
        MediaSource mediaSource = ExoPlayers.createMediaSource(
                factory,
                uri,
                playerView,
                adsLoader,
                adTagUri
        );
        exo.setMediaSource(mediaSource);
        exo.prepare();

        prepareVideoView(item);

        // A false value leaves ExoPlayer's existing play flag as it is rather than clearing it.
        if (playWhenReady) {
            exo.setPlayWhenReady(true);
        }
    }

    @Override
    protected void doPause() {
        exo.setPlayWhenReady(false);
    }

    @Override
    protected void doPlay() {
        exo.setPlayWhenReady(true);
    }

    @Override
    protected void doStop() {
        exo.stop();
    }

    //region exoplayer view migration
    //////////////////////////////////////////////////////////////
    @Override
    protected void doInternalViewAttach(Context context, ViewGroup viewContainer) {
        playerView = new PlayerView(context);
        playerView.setPlayer(exo);
        // Index -1 means no current item. prepareVideoView then returns early, so a fresh view
        // gets neither markers nor the stored controller setting.
        SbtMediaItem currentItem = getCurrentItemIndex() == -1 ? null : getCurrentItem();
        prepareVideoView(currentItem);

        // Index 0 places the view beneath the container's existing children.
        viewContainer.addView(playerView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The click listener and top panel view are copied from the container's tags, so the
        // player view behaves like its container.
        playerView.setOnClickListener((View.OnClickListener) viewContainer.getTag(VIEW_TAG_CONTAINER_LISTENER));
        playerView.setTag(VIEW_TAG_TOP_PANEL_VIEW, viewContainer.getTag(VIEW_TAG_TOP_PANEL_VIEW));
    }

    @Override
    protected void doInternalViewDetach(ViewGroup viewContainer) {
        // A detach before any attach does nothing.
        if (playerView == null) {
            return;
        }

        playerView.setPlayer(null);
        viewContainer.removeView(playerView);
    }

    //endregion

    private void prepareVideoView(SbtMediaItem item) {
        if (playerView == null) {
            return;
        }
        if (item == null) {
            return;
        }
        long[] markers = item.getSbtMediaInfo().getAdGroupMarkers();
        // Every extra ad group is marked as played, so three markers give {true, true, true}. Null
        // markers give a null played array.
        boolean[] adGroupPlayed = markers == null ? null : trueArray(markers.length);
        playerView.setExtraAdGroupMarkers(markers, adGroupPlayed);
        playerView.setUseController(useController);
    }

    private static String getUserAgent() {
        String userAgent = GLOBAL_CONFIG.getUserAgent();
        // An empty global user agent falls back to ExoPlayer's Util.getUserAgent with the name
        // "SbtPlayer".
        if (!LangUtils.isNotEmpty(userAgent)) {
            userAgent = Util.getUserAgent(BaseApp.getInstance(), "SbtPlayer");
        }
        return userAgent;
    }

    private static SimpleExoPlayer createExoPlayer(Context context) {
        return  new SimpleExoPlayer.Builder(context).build();
    }

    private static boolean[] trueArray(int length) {
        boolean[] result = new boolean[length];
        Arrays.fill(result, true);
        return result;
    }

    @Override
    public long getBufferDuration() {
        // Buffer duration and time-to-live are both fixed at 0 for video.
        return 0L;
    }

    @Override
    public long getTimeToLive() {
        return 0L;
    }

}
