/*
 * Keeps one active SbtPlayer in player, starting with the device's and swapping to the Cast player
 * when the remote context connects; every control, state query and listener goes through that
 * field, so attach and detach keep the shared listeners on the active one only. The liveMode flag,
 * with station, stream, segment and segments, decides what play, skip and seek do and how item
 * transitions are read back. Every new source goes through start, which first cancels a pending
 * Triton provisioning and stops the Triton session, so a late provisioning result cannot start
 * over a newer source. SgRewind gets the first say on seeks and on position, duration and buffer
 * queries; its non-null answers override the player's.
 */
package com.calravel.pra.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.commons.lang.LangUtils;
import com.calravel.component.OnSegmentChangedListener;
import com.calravel.component.UnderwritingManager;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtMediaSources;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.player.local.SbtPlayerLocal;
import com.calravel.player.remote.SbtPlayerRemoteContext;
import com.calravel.player.remote.cast.CastHelper;
import com.calravel.player.remote.cast.SbtPlayerCastContext;
import com.calravel.player.stream.icy.IcyMetadata;
import com.calravel.player.stream.icy.IcyReader;
import com.calravel.pma.ForegroundService;
import com.calravel.pma.StationService;
import com.calravel.pma.common.uid.AppUidProvider;
import com.calravel.pma.feature.triton.data.TritonHelper;
import com.calravel.pma.feature.triton.entity.Triton;
import com.calravel.pra.player.preroll.PrerollActivity;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Stream;
import com.calravel.rbm.data.Underwriting;
import com.calravel.service.StationsCacheService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;
import kotlin.Unit;

/**
 * The app's player. It plays the live stream of a station ({@link #setLiveDataAndSwitch(Station)},
 * {@link #playLive()}), on-demand segments, queued one after the other when their program auto-segues
 * ({@link #playOnDemandSegment}), and videos, on the {@link SbtPlayer} that fits: the device's
 * ({@link SbtPlayerLocal}, which picks the live, on-demand or video player for each source) or, while a
 * Cast session is connected, the Chromecast's, to which the playback moves.
 * <p>
 * It tells its {@link Player.Callback}s about the player's state, items, errors and the switches between
 * live and on demand, gives the stream's ICY metadata to its listeners on the main thread, reports the
 * timeline to its timeline listeners once a second while they listen, plays a station's preroll before
 * its live stream, and rewinds streams that support it ({@link SgRewind}). A stream of Triton Digital is played
 * at the URL of its provisioning, with a session whose sideband ads show as visual ads ({@link Triton}). While
 * it plays it keeps the {@link ForegroundService} (and the media notification) running.
 */
public class PlayerImpl implements Player {
    private static final String TAG = "PlayerImpl";

    private final App app;
    private final AppUidProvider appUidProvider;
    private final Triton triton;

    /**
     * The device's player, kept apart from player so switchToLocal can return to it and
     * isRemoteSessionEnabled can tell the two apart.
     */
    final SbtPlayerLocal playerLocal;
    private final SbtPlayerRemoteContext remoteContext;
    /**
     * The player in use; only switchToRemote and switchToLocal reassign it, detaching the old one
     * before attaching the new one.
     */
    private SbtPlayer player;

    private final Callback.Composite mCallbacks = new Callback.Composite();
    /**
     * Copy-on-write, so the loop in postIcyMetadata runs over a snapshot and is not disturbed when
     * a listener is added or removed during a callback.
     */
    private final List<IcyReader.OnMetadataListener> icyListeners = new CopyOnWriteArrayList<>();
    private final TimelineScanner timelineScanner = new TimelineScanner(this);
    private final SgRewind sgRewind;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, so removePlayerListener in detach matches the object added in attach.
     */
    private final PlayerListener playerListener = new PlayerListener();
    private final IcyReader.OnMetadataListener icyListener = this::postIcyMetadata;
    private final IcyAdWizzListener adWizzListener = new IcyAdWizzListener(this::onAdWizzFound);

    /**
     * Starts true: until an on-demand segment or a video is played, the player is in live mode.
     */
    private boolean liveMode = true;
    private Station station;
    /**
     * The station whose live stream was last started; null while on demand or a video plays. The
     * Triton session listener and onAdWizzFound read it when they fire, not when they are set up.
     */
    private Station playingStation;
    private Stream stream;
    private Segment segment;
    private List<Segment> segments;
    private String segmentsImageUrl;
    /**
     * Station ids; adding an id twice keeps one entry.
     */
    private final Set<Integer> audioStartedStations = new HashSet<>();
    private OnSegmentChangedListener onSegmentChangeListener;
    /** The live station the callbacks last heard of; null after a switch to on demand. */
    private Station announcedLiveStation;
    /**
     * Starts as an already disposed Disposable, so the dispose calls made before any provisioning
     * do nothing.
     */
    private Disposable tritonProvisioning = Disposable.disposed();

    public PlayerImpl(App app, AppUidProvider appUidProvider, StationsCacheService stationsCacheService, Triton triton) {
        this.app = app;
        this.appUidProvider = appUidProvider;
        this.triton = triton;
        triton.sessionManager().setSessionListener((sbm, html) -> {
            // When the Triton helper builds an underwriting from the session's sideband data, its
            // PrerollActivity is started; otherwise nothing shows.
            TritonHelper.createUnderwriting(sbm, html, playingStation).ifPresent(ad -> PrerollActivity.starter(ad).start(app));
            return Unit.INSTANCE;
        });
        this.sgRewind = new SgRewind(this, stationsCacheService);

        playerLocal = new SbtPlayerLocal(app);
        // EMPTY when Cast is not usable or no Cast context is available.
        remoteContext = CastHelper.isCastOk()
                ? CastHelper.getCastContext(app).<SbtPlayerRemoteContext>map(SbtPlayerCastContext::new).orElse(SbtPlayerRemoteContext.EMPTY)
                : SbtPlayerRemoteContext.EMPTY;

        player = playerLocal;
        // The device's player is attached before the Cast callbacks are set, so a switch always
        // has an attached player to detach.
        attach(player);
        remoteContext.setOnConnected(this::switchToRemote);
        remoteContext.setOnDisconnected((remote, reason) -> switchToLocal(remote));
        // When a session is already connected, playback moves to its player right away, if it has
        // one.
        if (remoteContext.isConnected()) {
            remoteContext.getPlayer().ifPresent(this::switchToRemote);
        }
    }

    //region ==================== players ====================

    private void attach(SbtPlayer p) {
        p.addPlayerListener(playerListener);
        p.setIcyMetaDataListener(icyListener);
    }

    private void detach(SbtPlayer p) {
        p.removePlayerListener(playerListener);
        p.setIcyMetaDataListener(null);
    }

    /** Moves the playback to the Chromecast: it goes on there from where it was. */
    private void switchToRemote(SbtPlayer remote) {
        // A repeated connect for the player already in use is ignored.
        if (player == remote) return;
        // Source, item index, position and play state are read before stop, so the remote player
        // goes on from the same point.
        final SbtMediaSource source = player.getMediaSource();
        final int index = player.getCurrentItemIndex();
        final long position = player.getPosition();
        final boolean playWhenReady = player.isPlayWhenReady();
        player.stop();
        detach(player);
        player = remote;
        attach(player);
        // With nothing prepared, the remote player stays idle.
        if (source != null) {
            player.prepare(source, index);
            // Only on-demand playback seeks; a live stream is prepared again at its live point,
            // and a position of 0 needs no seek.
            if (!liveMode && position > 0) player.seekTo(position);
            player.setPlayWhenReady(playWhenReady);
        }
    }

    /** The Cast session ended: the playback comes back to the device, paused where it was. */
    private void switchToLocal(SbtPlayer remote) {
        // A disconnect for a player that is not in use is ignored.
        if (player != remote) return;
        final SbtMediaSource source = player.getMediaSource();
        final int index = player.getCurrentItemIndex();
        final long position = player.getPosition();
        detach(player);
        player = playerLocal;
        attach(player);
        if (source != null) {
            player.prepare(source, index);
            if (!liveMode && position > 0) player.seekTo(position);
            // Unlike switchToRemote, the device's player is always left paused.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public boolean isRemoteSessionEnabled() {
        return player != playerLocal;
    }

    @Override
    public void disconnectRemote() {
        if (remoteContext.isConnected()) {
            remoteContext.disconnect();
        }
    }

    @Deprecated
    @Override
    public SbtPlayer getUnderlyingLocalPlayer() {
        return playerLocal;
    }

    public SbtPlayerLocal getPlayerLocal() {
        return playerLocal;
    }

    Callback.Composite getMCallbacks() {
        return mCallbacks;
    }
    //endregion

    //region ==================== live ====================

    @Deprecated
    @Override
    public void setLiveDataAndSwitch(Station station) {
        if (station == null) return;
        // Read before the fields change: true only in live mode while the player is PREPARING or
        // READY.
        final boolean wasPlayingLive = liveMode && isStarted();
        final Stream previousStream = stream;
        this.station = station;
        this.stream = station.getDefaultStream();
        // Coming from on demand, playback stops and the mode switches to live, but the live stream
        // is not started.
        if (!liveMode) {
            stopPlayer();
            liveMode = true;
            announceLive(station);
        } else if (wasPlayingLive && previousStream != stream) {
            playLive();
        } else {
            announceLive(station);
        }
    }

    @Deprecated
    @Override
    public void setLiveDataAndSwitchIfPlayableAndLiveModeAndIdle(Station station) {
        if (station != null && StationService.isStationPlayable(station) && liveMode && !isStarted()) {
            setLiveDataAndSwitch(station);
        }
    }

    @Override
    public void playLive() {
        // Without a station, stream or URL, a warning is logged and no state changes.
        if (station == null || stream == null || LangUtils.isEmpty(stream.getUrl())) {
            Log.w(TAG, "No live stream to play: " + station);
            return;
        }
        liveMode = true;
        segment = null;
        playingStation = station;
        // Any pending provisioning is cancelled and the Triton session cleared before the new
        // stream starts.
        tritonProvisioning.dispose();
        triton.sessionManager().clearSession();
        final Uri uri = Uri.parse(stream.getUrl());
        // triton.parse gives null for a URL that is not a Triton stream, which then plays as is. A
        // Triton URL is provisioned on an io thread and the result played on the main thread; on
        // failure only a warning is logged and nothing plays.
        if (triton.parse(stream.getUrl()) == null) {
            playLive(uri);
        } else {
            // the provisioning is a request to Triton's player services
            tritonProvisioning = Single.fromCallable(() -> triton.prepareLiveStreamUrl(uri))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::playLive, e -> Log.w(TAG, "Triton stream not provisioned: " + uri, e));
        }
    }

    private void playLive(Uri uri) {
        final SbtMediaItem live = SbtMediaItem.builder()
                .setUri(uri)
                .setContentType(SbtMediaSource.ContentType.ITEM_LIVE)
                .build();
        // A preroll is looked up only when the UnderwritingManager says one is due for the
        // station.
        final Underwriting preroll = UnderwritingManager.isNeedToReplayUnderwriting(station)
                ? UnderwritingManager.getNextPrerollUnderwriting(station) : null;
        // A video preroll is preferred over an audio one.
        final String prerollUrl = preroll == null ? null
                : preroll.hasVideoPreroll() ? preroll.getVideoPrerollUrl() : preroll.getAudioPrerollUrl();

        // With a preroll URL the source holds two items, the ad at index 0 then the stream;
        // AD_INFO marks the ad so onItemTransition starts the Triton session only on the stream.
        if (LangUtils.isNotEmpty(prerollUrl)) {
            final SbtMediaItem ad = SbtMediaItem.builder()
                    .setUri(Uri.parse(prerollUrl))
                    .setContentType(SbtMediaSource.ContentType.ITEM_LIVE)
                    .setMediaInfo(AD_INFO)
                    .build();
            App.getSettings().setLargeVisualPlayTime(station, System.currentTimeMillis());
            start(SbtMediaSources.of(ad, live), 0);
            announceLive(station);
            mCallbacks.onPrerollStarted();
            PrerollActivity.starter(preroll).start(app);
        } else {
            start(SbtMediaSources.of(live), 0);
            announceLive(station);
        }
        sgRewind.onPlayerPlayLive();
    }

    /** Tells the callbacks about the live station, once for each station switched to. */
    private void announceLive(Station station) {
        // Compared by reference: switching to the same Station object twice notifies once, and
        // playOnDemand and playVideo null the field so a later return to live notifies again.
        if (announcedLiveStation != station) {
            announcedLiveStation = station;
            mCallbacks.onSwitchToLive(station);
        }
    }

    @Override
    public void playSgRewindNext() {
        sgRewind.onPlayerPlaySgRewindNext();
    }

    @Override
    public void playSgRewindPrev() {
        sgRewind.onPlayerPlaySgRewindPrev();
    }

    @Override
    public Pair<Boolean, Boolean> canSgRewind() {
        // When SgRewind has no answer, both directions are reported as not possible.
        final Pair<Boolean, Boolean> can = sgRewind.onPlayerCanSgRewind();
        return can != null ? can : new Pair<>(false, false);
    }

    @Override
    public Station getStation() {
        return station;
    }

    @Override
    public Station getCurrentlyPlayingStation() {
        return playingStation;
    }

    @Override
    public Stream getStream() {
        return stream;
    }

    @Override
    public boolean isLiveMode() {
        return liveMode;
    }

    @Override
    public boolean wasStationAudioStarted(int stationId) {
        return audioStartedStations.contains(stationId);
    }

    @Override
    public void setStationAudioStarted(int stationId) {
        audioStartedStations.add(stationId);
    }
    //endregion

    //region ==================== on demand ====================

    @Override
    public void setSegments(Collection<Segment> segments, String imageUrl) {
        // Copied, so later changes to the caller's collection do not change the queue; null stays
        // null.
        this.segments = segments == null ? null : new ArrayList<>(segments);
        this.segmentsImageUrl = imageUrl;
    }

    @Override
    public void playOnDemand(Segment segment, String imageUrl, boolean autoStart) {
        // The stored list is used as the queue only when it holds the segment; otherwise the
        // segment plays alone.
        final List<Segment> queue = segments != null && segments.contains(segment) ? segments : null;
        final List<Segment> items = new ArrayList<>();
        final List<SbtMediaItem> mediaItems = new ArrayList<>();
        // Segments with neither audio nor video are dropped, so items and mediaItems stay
        // index-aligned.
        for (Segment s : queue != null ? queue : java.util.Collections.singletonList(segment)) {
            final SbtMediaItem item = toMediaItem(s);
            if (item != null) {
                items.add(s);
                mediaItems.add(item);
            }
        }
        // Index within the filtered list: for segments [A without media, B, C] and segment C,
        // items is [B, C] and index is 1.
        final int index = items.indexOf(segment);
        // The segment itself has no media: a toast shows and no state changes.
        if (index < 0) {
            Log.w(TAG, "Segment has no media: " + segment);
            App.toast(R.string.player_playback_error);
            return;
        }
        final boolean wasLive = liveMode;
        liveMode = false;
        playingStation = null;
        this.segment = segment;
        // The filtered list replaces the stored one so onItemTransition indices match the player's
        // items.
        this.segments = queue != null ? items : null;
        sgRewind.onPlayerStop();

        // autoStart is the play-when-ready flag; the foreground service starts only when it is
        // true.
        start(SbtMediaSources.of(mediaItems.toArray(new SbtMediaItem[0])), index, autoStart);
        announcedLiveStation = null;
        // The callbacks hear of the switch only when leaving live mode or starting playback; the
        // segment listener always does.
        if (wasLive || autoStart) {
            mCallbacks.onSwitchToOnDemand(segment);
        }
        notifySegmentChanged(segment);
    }

    private static SbtMediaItem toMediaItem(Segment segment) {
        // Audio is preferred over video; null when a segment has neither.
        if (segment.hasAudio()) {
            return SbtMediaItem.builder()
                    .setUri(Uri.parse(segment.getAudioUrl()))
                    .setContentType(SbtMediaSource.ContentType.ITEM_ON_DEMAND)
                    .build();
        } else if (segment.hasVideo()) {
            return SbtMediaItem.builder()
                    .setUri(Uri.parse(segment.getVideoUrl()))
                    .setContentType(SbtMediaSource.ContentType.ITEM_VIDEO)
                    .build();
        }
        return null;
    }

    @Override
    public void playVideo(SbtMediaItem sbtVideoInfo) {
        liveMode = false;
        // on demand the player's listeners (the notification) name the segment: the video stands as one
        segment = new Segment();
        segment.setTitle(sbtVideoInfo.getSbtMediaInfo().title());
        segment.setVideoUrl(String.valueOf(sbtVideoInfo.getOriginalUri()));
        segments = null;
        announcedLiveStation = null;
        playingStation = null;
        sgRewind.onPlayerStop();
        start(SbtMediaSources.of(sbtVideoInfo), 0);
    }

    @Override
    public Segment getSegment() {
        return segment;
    }

    @Override
    public void setOnSegmentChangeListener(OnSegmentChangedListener onSegmentChangeListener) {
        this.onSegmentChangeListener = onSegmentChangeListener;
    }

    private void notifySegmentChanged(Segment segment) {
        if (onSegmentChangeListener != null) {
            onSegmentChangeListener.onSegmentChanged(segment);
        }
    }
    //endregion

    //region ==================== controls ====================

    private void start(SbtMediaSource source, int index) {
        start(source, index, true);
    }

    /**
     * Every new source goes through here; the Triton session is started again by onItemTransition
     * when a live item other than the preroll begins.
     */
    private void start(SbtMediaSource source, int index, boolean playWhenReady) {
        tritonProvisioning.dispose();
        triton.sessionManager().stopSession();
        player.stop();
        player.prepare(source, index);
        player.setPlayWhenReady(playWhenReady);
        // The foreground service, and with it the media notification, starts only when playback is
        // to begin; pause and stop leave it as is.
        if (playWhenReady) {
            ForegroundService.startForeground(app);
        }
    }

    @Override
    public void play() {
        // In live mode play always starts the live stream anew through playLive.
        if (liveMode) {
            playLive();
        } else if (segment != null) {
            // An idle or ended player rebuilds the on-demand source from the current segment;
            // otherwise playback resumes. With no segment and not live, nothing happens.
            if (player.getPlaybackState() == SbtPlayer.PlaybackState.IDLE
                    || player.getPlaybackState() == SbtPlayer.PlaybackState.ENDED) {
                playOnDemand(segment, segmentsImageUrl, true);
            } else {
                resume();
            }
        }
    }

    @Override
    public void resume() {
        // resume calls play only when IDLE, and play calls resume only when the state is neither
        // IDLE nor ENDED, so the two never call each other in a loop. An ENDED player just gets
        // play-when-ready.
        if (player.getPlaybackState() == SbtPlayer.PlaybackState.IDLE) {
            play();
        } else {
            player.setPlayWhenReady(true);
            ForegroundService.startForeground(app);
        }
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        stopPlayer();
    }

    /**
     * Cancels provisioning, stops the Triton session, the player and SgRewind;
     * setLiveDataAndSwitch uses it too.
     */
    private void stopPlayer() {
        tritonProvisioning.dispose();
        triton.sessionManager().stopSession();
        player.stop();
        sgRewind.onPlayerStop();
    }

    @Override
    public void seekTo(long targetPos) {
        // SgRewind handles the seek when it returns true; otherwise the player seeks.
        if (sgRewind.seek(targetPos)) return;
        player.seekTo(targetPos);
    }

    @Override
    public void seekRelative(long deltaMillis) {
        if (sgRewind.seekRelative(deltaMillis)) return;
        // A live stream that SgRewind did not handle is not moved.
        if (liveMode) return;
        final long duration = player.getDuration();
        // Clamped into the segment: position 5000 with delta -10000 gives 0; position 55000 with
        // delta +10000 and duration 60000 gives 60000. With no known duration (0 or less) only the
        // lower bound holds.
        long target = Math.max(0, player.getPosition() + deltaMillis);
        if (duration > 0) target = Math.min(target, duration);
        player.seekTo(target);
    }

    @Override
    public void skipToPrevious() {
        // Live goes back through the rewind; on demand to the previous item, or to the start of
        // the only or first one.
        if (liveMode) {
            playSgRewindPrev();
        } else if (player.hasPrevious()) {
            player.previous();
        } else {
            player.seekTo(0);
        }
    }

    @Override
    public void skipToNext() {
        if (player.hasNext()) {
            // on demand the next segment; live the stream after its preroll
            player.next();
        } else if (liveMode) {
            // Live with no next item goes forward through the rewind; on demand at the last item
            // nothing happens.
            playSgRewindNext();
        }
    }

    @Override
    public void setUseController(boolean show) {
        player.setUseController(show);
    }

    @Override
    public void setVisualOutContainer(ViewGroup container) {
        player.setVisualOutContainer(container);
    }
    //endregion

    //region ==================== state ====================

    @Override
    public boolean isStarted() {
        final SbtPlayer.PlaybackState state = player.getPlaybackState();
        // Only PREPARING and READY count as started; other states, such as IDLE and ENDED, do not.
        return state == SbtPlayer.PlaybackState.PREPARING || state == SbtPlayer.PlaybackState.READY;
    }

    @Override
    public boolean isPaused() {
        return player.isPaused();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isPlayWhenReady() {
        return player.isPlayWhenReady();
    }

    @Override
    public SbtPlayer.PlaybackState getPlaybackState() {
        return player.getPlaybackState();
    }

    @Override
    public long getPosition() {
        // SgRewind's value, when non-null, overrides the player's; the same holds for duration and
        // buffer.
        final Long position = sgRewind.getPosition();
        return position != null ? position : player.getPosition();
    }

    @Override
    public long getDuration() {
        final Long duration = sgRewind.getDuration();
        return duration != null ? duration : player.getDuration();
    }

    public long getBufferDuration() {
        final Long buffer = sgRewind.getBufferDuration();
        return buffer != null ? buffer : player.getBufferDuration();
    }

    /** How far the playback may be moved: the rewind window of a live stream, the length of a segment. */
    @Override
    public Long getAvailableSeekDuration() {
        // Live gives SgRewind's window, which may be null; on demand gives null when the duration
        // is 0 or less.
        if (liveMode) {
            return sgRewind.getDuration();
        }
        final long duration = player.getDuration();
        return duration > 0 ? duration : null;
    }

    @Override
    public long getTimeToLive() {
        return player.getTimeToLive();
    }

    @Override
    public int getBufferedPercentage() {
        return player.getLoadingPercentage();
    }
    //endregion

    //region ==================== listeners ====================

    @Override
    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void registerOnTimelineChangeListener(OnTimelineChangeListener onTimelineChangeListener) {
        // Duplicates are ignored.
        if (!timelineScanner.listeners.contains(onTimelineChangeListener)) {
            timelineScanner.listeners.add(onTimelineChangeListener);
        }
        // Called after every change so the scanner can match its running state to whether
        // listeners remain.
        timelineScanner.ensureWorkingState();
    }

    @Override
    public void unregisterOnTimelineChangeListener(OnTimelineChangeListener onTimelineChangeListener) {
        timelineScanner.listeners.remove(onTimelineChangeListener);
        timelineScanner.ensureWorkingState();
    }

    @Override
    public void addIcyMetadataListener(IcyReader.OnMetadataListener onMetadataListener) {
        if (!icyListeners.contains(onMetadataListener)) {
            icyListeners.add(onMetadataListener);
        }
    }

    @Override
    public void removeIcyMetadataListener(IcyReader.OnMetadataListener onMetadataListener) {
        icyListeners.remove(onMetadataListener);
    }

    /**
     * The stream's reader gives the metadata on its own thread; the listeners (now playing, which keeps
     * the playlists in plain maps) get it on the main thread.
     */
    private void postIcyMetadata(IcyMetadata metadata) {
        mainHandler.post(() -> {
            // The resource flag is read for each metadata, on the main thread, before the
            // listeners run.
            if (Res.bool(R.bool.streamMetadataAdWizz)) {
                adWizzListener.onMetadata(metadata);
            }
            for (IcyReader.OnMetadataListener listener : icyListeners) {
                listener.onMetadata(metadata);
            }
        });
    }

    private void onAdWizzFound(int durationSec, String context) {
        // Read once into a local so the null check and the use see the same station; no live
        // station means no AdWizz underwriting.
        final Station playing = playingStation;
        if (playing == null) return;
        app.getUnderwritingManager().setAdwizzUnderwriting(playing, UnderwritingManager.createAdWizzUnderwriting(
                durationSec, context, playing, app.getResources(), appUidProvider.getInstallationUid()));
    }

    private class PlayerListener implements SbtPlayer.Listener {
        @Override
        public void onPlayerStateChanged(SbtPlayer.PlaybackState state, boolean playWhenReady) {
            mCallbacks.onPlayerStateChanged(state, playWhenReady);
        }

        @Override
        public void onItemTransition(SbtMediaSource source, SbtMediaItem newItem, int newIndex) {
            // The session starts on each live item except the preroll ad, so with a preroll it
            // starts when the stream follows the ad.
            if (liveMode && newItem.getSbtMediaInfo() != AD_INFO) {
                triton.sessionManager().startSession();
            }
            // The bounds check covers an index past the filtered list or a missing list.
            if (!liveMode && segments != null && newIndex >= 0 && newIndex < segments.size()) {
                final Segment next = segments.get(newIndex);
                // A transition to the segment already current, such as the first item, does not
                // notify again.
                if (next != segment) {
                    segment = next;
                    notifySegmentChanged(next);
                }
            }
            // The callbacks run after segment is updated, so getSegment already gives the new one.
            mCallbacks.onItemTransition(source, newItem, newIndex);
        }

        @Override
        public void onError(SbtPlayerException error) {
            // The error is logged and shown as a toast before the callbacks get it.
            Log.w(TAG, "Playback error", error);
            App.toast(Player.getUiErrorMessage(error));
            mCallbacks.onError(error);
        }

        @Override
        public void onAdEvent(SbtPlayer.AdEvent adEvent) {
            mCallbacks.onAdEvent(adEvent);
        }
    }
    //endregion
}
