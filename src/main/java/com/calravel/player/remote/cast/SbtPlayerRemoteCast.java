/*
 * Player that plays media on a Cast receiver through the RemoteMediaClient of the current Cast
 * session, fetched again on each call so every action becomes a no-op when no session exists.
 * Preparing an item in the base player loads it on the receiver with autoplay and registers
 * RemoteListener, which turns receiver status updates into the base player's ready, paused,
 * preparing, idle and ended reports. A seek made before the receiver is playing is stored and
 * replayed on the next playing status. Live items skip position and duration queries.
 */
package com.calravel.player.remote.cast;

import android.graphics.Point;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import com.annimon.stream.Exceptional;
import com.annimon.stream.Objects;
import com.annimon.stream.Optional;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.google.common.net.MediaType;
import com.calravel.player.SbtMediaInfo;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.base.SbtPlayerBase;

import org.json.JSONObject;

public class SbtPlayerRemoteCast extends SbtPlayerBase {
    private static final String TAG = "SbtPlayerRemoteCast";

    private final CastContext castContext;
    private final RemoteMediaClient.Callback mListener;
    /**
     * Position in ms waiting to be applied, or -1 when none; set by seekTo while the receiver is
     * not yet playing and replayed by RemoteListener.
     */
    private long pendingSeek = -1;
    /**
     * Set for live items in onItemPrepared; while true, getPosition and getDuration return -1
     * without asking the receiver.
     */
    private boolean posCalcOptimizationEnabled = false;

    @Deprecated
    public final SbtMediaInfo info;


    public SbtPlayerRemoteCast(CastContext castContext) {
        this.castContext = castContext;
        mListener = new RemoteListener();
        info = new SbtMediaInfo();
    }

    //region Public API
    @Override
    public void seekTo(long msec) {
        RemoteMediaClient remoteClient = getRemoteMediaClient();
        if (remoteClient == null) {
            return;
        }
        // An unseekable live stream drops the request without touching pendingSeek.
        if (!isSeekable(remoteClient)) {
            return;
        }
        // States after PLAYING in the Cast numbering, such as paused and buffering, seek at once;
        // idle and unknown, which come before it, defer the seek.
        if (remoteClient.getPlayerState() >= MediaStatus.PLAYER_STATE_PLAYING) {
            remoteClient.seek(buildSeekOptions(msec));
            pendingSeek = -1;
        } else {
            // Deferred until the receiver reports it is playing
            pendingSeek = msec;
        }
    }

    @Override
    public long getPosition() {
        if (posCalcOptimizationEnabled) {
            return -1;
        }
        // Returns null for a live current item, no current item or no source, each of which yields
        // -1 here.
        RemoteMediaClient remoteClient = getRemoteMediaClientForPosition();
        if (remoteClient == null) {
            return -1;
        }
        return remoteClient.getApproximateStreamPosition();
    }

    @Override
    public long getDuration() {
        if (posCalcOptimizationEnabled) {
            return -1;
        }
        RemoteMediaClient remoteClient = getRemoteMediaClientForPosition();
        if (remoteClient == null) {
            return -1;
        }
        return remoteClient.getStreamDuration();
    }

    @Override
    protected void onItemPrepared(int idx, SbtMediaItem item, boolean withVideo) {
        RemoteMediaClient remoteClient = getRemoteMediaClient();
        if (remoteClient == null) {
            return;
        }
        // Unregistering first keeps exactly one registration of the callback when several items
        // are prepared in a row.
        remoteClient.unregisterCallback(mListener);
        remoteClient.registerCallback(mListener);
        MediaInfo mediaInfo = createCastMediaInfo(item);
        remoteClient.load(new MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setAutoplay(true)
                .build());
        // The flag is set after load is sent, so it describes the item just loaded.
        posCalcOptimizationEnabled = item.getContentType() == SbtMediaSource.ContentType.ITEM_LIVE;
    }

    @Override
    protected void doPause() {
        RemoteMediaClient remoteClient = getRemoteMediaClient();
        if (remoteClient == null) {
            return;
        }
        remoteClient.pause();
    }

    @Override
    protected void doPlay() {
        RemoteMediaClient remoteClient = getRemoteMediaClient();
        if (remoteClient == null) {
            return;
        }
        remoteClient.play();
    }

    @Override
    protected void doStop() {
        RemoteMediaClient remoteClient = getRemoteMediaClient();
        if (remoteClient == null) {
            return;
        }
        remoteClient.stop();
    }
    //endregion


    //region Implementation
    @Nullable
    RemoteMediaClient getRemoteMediaClient() {
        CastSession session = castContext.getSessionManager().getCurrentCastSession();
        return session == null ? null : session.getRemoteMediaClient();
    }

    @Nullable
    private RemoteMediaClient getRemoteMediaClientForPosition() {
        int idx  = getCurrentItemIndex();
        if (idx == -1) {
            return null;
        }
        SbtMediaSource source = getMediaSource();
        if (source == null) {
            return null;
        }
        // Checks the item in the media source at the current index, separately from
        // posCalcOptimizationEnabled.
        SbtMediaSource.ContentType contentType = source.getItem(idx).getContentType();
        if (contentType == SbtMediaSource.ContentType.ITEM_LIVE) {
            return null;
        }
        return getRemoteMediaClient();
    }

    private static MediaInfo createCastMediaInfo(SbtMediaItem item) {
        SbtMediaInfo info = item.getSbtMediaInfo();
        MediaMetadata movieMetadata = new MediaMetadata();

        // Missing title or subtitle is sent as an empty string, so both keys are always present.
        String TITLE      = Objects.requireNonNullElse(info.title(), "");
        String SUBTITLE   = Objects.requireNonNullElse(info.subtitle(), "");
        movieMetadata.putString(MediaMetadata.KEY_TITLE, TITLE);
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, SUBTITLE);
        Uri imageUri = info.imageUri();
        if (imageUri != null) {
            Point imageSize = info.imageSize();
            // The image carries width and height only when the item provides a size.
            movieMetadata.addImage(imageSize != null
                    ? new WebImage(imageUri, imageSize.x, imageSize.y)
                    : new WebImage(imageUri));
        }

        // The item must already have a resolved URI; get() throws on an empty Optional.
        String contentUrl = item.getResolvedUri().get().toString();
        int streamType = item.getContentType() == SbtMediaSource.ContentType.ITEM_LIVE
                ? MediaInfo.STREAM_TYPE_LIVE
                : MediaInfo.STREAM_TYPE_BUFFERED;
        // Any content type other than ITEM_VIDEO, including ITEM_LIVE, is sent as the audio
        // wildcard type.
        String contentType = item.getContentType() == SbtMediaSource.ContentType.ITEM_VIDEO
                ? MediaType.ANY_VIDEO_TYPE.toString()
                : MediaType.ANY_AUDIO_TYPE.toString();

        // A description becomes custom data {"description": ...}; a null description or a failed
        // put yields null and no custom data is set.
        JSONObject jsonObj = Optional.ofNullable(info.description())
                .flatMap(description -> Exceptional.of(() -> new JSONObject().put("description", description))
                        .ifException(e -> Log.w(TAG, "Failed to add description")).getOptional())
                .orElse(null);

        MediaInfo.Builder builder = new MediaInfo.Builder(contentUrl)
                .setStreamType(streamType)
                .setMetadata(movieMetadata)
                .setContentType(contentType);
        if (jsonObj != null) {
            builder.setCustomData(jsonObj);
        }
        // Duration is always sent as unknown, leaving the receiver to determine it.
        builder.setStreamDuration(MediaInfo.UNKNOWN_DURATION);
        return builder.build();
    }

    private static MediaSeekOptions buildSeekOptions(long positionMs) {
        // RESUME_STATE_UNCHANGED keeps the receiver playing or paused as it was before the seek.
        return new MediaSeekOptions.Builder()
                .setIsSeekToInfinite(false)
                .setResumeState(MediaSeekOptions.RESUME_STATE_UNCHANGED)
                .setPosition(positionMs)
                .build();
    }

    /**
     * Non-live streams are always treated as seekable; a live stream needs a media status, support
     * for the seek command and a live seekable range.
     */
    public static boolean isSeekable(RemoteMediaClient remoteMediaClient) {
        if (!remoteMediaClient.isLiveStream()) {
            return true;
        }

        MediaStatus status = remoteMediaClient.getMediaStatus();
        if (status == null) {
            return false;
        }

        return status.isMediaCommandSupported(MediaStatus.COMMAND_SEEK)
                && status.getLiveSeekableRange() != null;
    }
    //endregion


    @Override
    public long getBufferDuration() {
        return -1;
    }

    @Override
    public int getLoadingPercentage() {
        return 0;
    }

    @Override
    public long getTimeToLive() {
        return 0;
    }

    /**
     * Registered on the remote client in onItemPrepared; each update reads the current player
     * state and forwards it to the base player's report methods.
     */
    private class RemoteListener extends RemoteMediaClient.Callback {
        @Override
        public void onStatusUpdated() {
            RemoteMediaClient remoteClient = getRemoteMediaClient();
            if (remoteClient == null) {
                Log.wtf(TAG, "Handling status update from RemoteMediaClient which is null?");
                return;
            }
            switch (remoteClient.getPlayerState()) {
                case MediaStatus.PLAYER_STATE_IDLE:
                    int reason = remoteClient.getIdleReason();
                    switch (reason) {
                        // Finished, interrupted and error idle reasons all report the item as
                        // ended; canceled is ignored and a plain idle reports idle.
                        case MediaStatus.IDLE_REASON_FINISHED:
                        case MediaStatus.IDLE_REASON_INTERRUPTED:
                            reportEnded();
                            break;
                        case MediaStatus.IDLE_REASON_ERROR:
                            reportEnded();
                            break;
                        case MediaStatus.IDLE_REASON_CANCELED:
                            break;
                        case MediaStatus.IDLE_REASON_NONE:
                            reportIdle();
                            break;
                    }
                    break;
                case MediaStatus.PLAYER_STATE_PLAYING:
                    // The replayed seek runs in the playing state, so seekTo sends it and clears
                    // pendingSeek; if the stream is unseekable it stays set and is tried again on
                    // the next playing update.
                    if (pendingSeek != -1) {
                        seekTo(pendingSeek);
                    }
                    reportReadyAndPlaying();
                    break;
                case MediaStatus.PLAYER_STATE_PAUSED:
                    reportReadyAndPaused();
                    break;
                case MediaStatus.PLAYER_STATE_BUFFERING:
                    // Receiver buffering is reported to the base player as preparing.
                    reportPreparing();
                    break;
                case MediaStatus.PLAYER_STATE_UNKNOWN:
                    break;
            }
        }
    }
}
