/*
 * Each of the three prepare overloads first picks the item the source will start with. It maps
 * that item's content type to a backend player and hands the source to switchTo, which stops the
 * old backend and moves the stored listeners and settings onto the new one before it is prepared.
 * Backends are created on first use and cached per kind. The setters both store their value here
 * and pass it to the current backend, which is what lets switchTo replay them.
 */
package com.calravel.player.local;

import android.content.Context;
import android.view.ViewGroup;

import com.calravel.commons.func.Function;
import com.calravel.player.ConfigGlobal;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.stream.icy.IcyReader;
import com.calravel.player.util.VideoPlayerSuggester;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The player of this device. Each prepared source goes to the player that fits its content:
 * live audio to {@link ConfigGlobal#sbtPlayerFactoryForLive}'s player, video to the one
 * {@link VideoPlayerSuggester} picks for its url, everything else to the on-demand audio player.
 * Every other call goes to the player in use ({@link #getPlayer()}), which keeps the listeners,
 * the ICY metadata listener, the view container and the controller setting across switches.
 */
public class SbtPlayerLocal implements SbtPlayer {

  /**
   * The application context is kept, so every backend built later by a factory gets that context
   * and not the one passed in.
   */
  private final Context context;

  /**
   * This is the only record of registered listeners; switchTo moves each one from the old backend
   * to the new, so callers register just once.
   */
  private final List<Listener> listeners = new ArrayList<>();
  private IcyReader.OnMetadataListener icyMetadataListener;
  private ViewGroup visualOutContainer;
  private boolean useController = true;

  /**
   * This starts as SbtPlayer.EMPTY, so every delegated call before the first prepare goes there;
   * playerFor reads EMPTY as having no backend yet.
   */
  private SbtPlayer player = SbtPlayer.EMPTY;

  private SbtPlayer onDemandPlayer;
  private SbtPlayer livePlayer;
  private Function<Context, SbtPlayer> livePlayerFactory;
  /**
   * There is one cached backend per VideoPlayerSuggester kind; videoPlayer fills it lazily.
   */
  private final Map<VideoPlayerSuggester, SbtPlayer> videoPlayers = new EnumMap<>(VideoPlayerSuggester.class);

  public SbtPlayerLocal(Context context) {
    this.context = context.getApplicationContext();
  }

  /**
   * @return the player in use, {@link SbtPlayer#EMPTY} until the first source is prepared.
   */
  public SbtPlayer getPlayer() {
    return player;
  }

  /* sources */

  @Override
  public void prepare(SbtMediaSource mediaSource) {
    // INDEX_UNSET is out of range, so itemToStart chooses the source's first item.
    switchTo(playerFor(itemToStart(mediaSource, INDEX_UNSET))).prepare(mediaSource);
  }

  @Override
  public void prepare(SbtMediaSource mediaSource, boolean resetItemInfo) {
    // When item info is kept, the backend is chosen by the item at the current backend's index in
    // the new source. For example, index 2 of a 4-item source picks item 2; if the new source is
    // too short, its first item is used.
    int index = resetItemInfo ? INDEX_UNSET : player.getCurrentItemIndex();
    switchTo(playerFor(itemToStart(mediaSource, index))).prepare(mediaSource, resetItemInfo);
  }

  @Override
  public void prepare(SbtMediaSource mediaSource, int indexToStart) {
    switchTo(playerFor(itemToStart(mediaSource, indexToStart))).prepare(mediaSource, indexToStart);
  }

  /**
   * An empty source gives null. An index outside 0..size-1 falls back to getFirstItemIndex: for
   * example, index 5 on a 3-item source, or INDEX_UNSET.
   */
  private static SbtMediaItem itemToStart(SbtMediaSource mediaSource, int index) {
    if (mediaSource.isEmpty()) {
      return null;
    }
    int i = (index >= 0 && index < mediaSource.getSize()) ? index : mediaSource.getFirstItemIndex();
    return mediaSource.getItem(i);
  }

  private SbtPlayer playerFor(SbtMediaItem item) {
    // With no item (an empty source), the current backend is kept, so an empty prepare never
    // switches away; the on-demand player is used only when there is none yet.
    if (item == null) {
      return (player != SbtPlayer.EMPTY) ? player : onDemandPlayer();
    }
    switch (item.getContentType()) {
      case ITEM_LIVE:
        return livePlayer();
      case ITEM_VIDEO:
        // String.valueOf turns a null uri into the text "null" instead of throwing.
        return videoPlayer(String.valueOf(item.getOriginalUri()));
      default:
        return onDemandPlayer();
    }
  }

  private SbtPlayer onDemandPlayer() {
    if (onDemandPlayer == null) {
      // The on-demand backend is built once, on the first non-live, non-video item, and reused
      // afterwards.
      onDemandPlayer = ConfigGlobal.EXO_PLAYER_FACTORY.apply(context);
    }
    return onDemandPlayer;
  }

  private SbtPlayer livePlayer() {
    Function<Context, SbtPlayer> factory = GLOBAL_CONFIG.sbtPlayerFactoryForLive;
    // The factory is compared by identity, so replacing GLOBAL_CONFIG.sbtPlayerFactoryForLive
    // builds a new live backend at the next live prepare. The previous one is dropped from this
    // field.
    if (livePlayer == null || livePlayerFactory != factory) {
      livePlayer = factory.apply(context);
      livePlayerFactory = factory;
    }
    return livePlayer;
  }

  private SbtPlayer videoPlayer(String url) {
    VideoPlayerSuggester kind = VideoPlayerSuggester.DEFAULT;
    // The first suggester in enum declaration order whose canPlay accepts the url wins; if none
    // does, DEFAULT is used.
    for (VideoPlayerSuggester suggester : VideoPlayerSuggester.values()) {
      if (suggester.canPlay(url)) {
        kind = suggester;
        break;
      }
    }
    SbtPlayer videoPlayer = videoPlayers.get(kind);
    if (videoPlayer == null) {
      // The backend is resolved from the url only once per kind; later urls of the same kind reuse
      // it.
      videoPlayer = VideoPlayerSuggester.resolve(url);
      videoPlayers.put(kind, videoPlayer);
    }
    return videoPlayer;
  }

  private SbtPlayer switchTo(SbtPlayer next) {
    // When the backend is the same, nothing is stopped or re-registered, and the caller just
    // prepares it again.
    if (next == player) {
      return next;
    }
    SbtPlayer previous = player;
    // The old backend is stopped and detached from the shared container, the ICY listener and the
    // listeners first, so it neither renders nor reports events once the new one takes over.
    previous.stop();
    previous.setVisualOutContainer(null);
    previous.setIcyMetaDataListener(null);
    SbtPlayer.removePlayerListeners(previous, listeners);

    player = next;
    // Listeners are attached before the settings are replayed, so state events caused by those
    // setters reach them.
    SbtPlayer.addPlayerListeners(next, listeners);
    next.setIcyMetaDataListener(icyMetadataListener);
    next.setUseController(useController);
    next.setVisualOutContainer(visualOutContainer);
    return next;
  }

  /* settings kept across players */

  @Override
  public void addPlayerListener(Listener listener) {
    // The listener is forwarded to the current backend only when it is new here; switchTo carries
    // it to later backends.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
      player.addPlayerListener(listener);
    }
  }

  @Override
  public void removePlayerListener(Listener listener) {
    // The listener is forwarded only if it was registered here, so an unknown listener is not
    // removed from the backend.
    if (listeners.remove(listener)) {
      player.removePlayerListener(listener);
    }
  }

  @Override
  public void setIcyMetaDataListener(IcyReader.OnMetadataListener listener) {
    icyMetadataListener = listener;
    player.setIcyMetaDataListener(listener);
  }

  @Override
  public void setVisualOutContainer(ViewGroup container) {
    visualOutContainer = container;
    player.setVisualOutContainer(container);
  }

  @Override
  public void setUseController(boolean showController) {
    useController = showController;
    player.setUseController(showController);
  }

  /* everything else goes to the player in use */

  @Override
  public int getCurrentItemIndex() {
    // This and the rest of the getters and commands below act on the current backend only, or on
    // SbtPlayer.EMPTY before the first prepare.
    return player.getCurrentItemIndex();
  }

  @Override
  public SbtMediaSource getMediaSource() {
    return player.getMediaSource();
  }

  @Override
  public void next() {
    player.next();
  }

  @Override
  public void previous() {
    player.previous();
  }

  @Override
  public boolean hasNext() {
    return player.hasNext();
  }

  @Override
  public boolean hasPrevious() {
    return player.hasPrevious();
  }

  @Override
  public void seekToItem(int itemIndex) {
    player.seekToItem(itemIndex);
  }

  @Override
  public void seekTo(long time) {
    player.seekTo(time);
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
  public boolean isPreparing() {
    return player.isPreparing();
  }

  @Deprecated
  @Override
  public boolean isStarted() {
    return player.isStarted();
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    player.setPlayWhenReady(playWhenReady);
  }

  @Override
  public boolean isPlayWhenReady() {
    return player.isPlayWhenReady();
  }

  /** The same as {@link #isPlayWhenReady()}: Kotlin callers read and set it as {@code playWhenReady}. */
  public boolean getPlayWhenReady() {
    return isPlayWhenReady();
  }

  @Override
  public void stop() {
    // Stopping leaves the backend current and keeps every stored setting, so a later prepare of
    // the same kind reuses it without switching.
    player.stop();
  }

  @Override
  public long getPosition() {
    return player.getPosition();
  }

  @Override
  public long getDuration() {
    return player.getDuration();
  }

  @Override
  public long getTimeToLive() {
    return player.getTimeToLive();
  }

  @Override
  public long getBufferDuration() {
    return player.getBufferDuration();
  }

  @Override
  public int getLoadingPercentage() {
    return player.getLoadingPercentage();
  }

  @Override
  public PlaybackState getPlaybackState() {
    return player.getPlaybackState();
  }
}
