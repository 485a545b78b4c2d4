package com.calravel.player.base;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.calravel.commons.android.util.Logs;
import com.calravel.commons.lang.LangUtils;
import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;
import com.calravel.player.stream.icy.IcyReader;

/**
 * Keeps the playback state, current item index and playWhenReady, and drives the media source.
 * Subclasses do the actual play, pause and stop, then report back through the report helpers.
 */
public abstract class SbtPlayerBase implements SbtPlayer {

  static final String LOG_TAG = "SbtPlayerBase";
  final String TAG = Logs.tag(LOG_TAG, this, true);

  private final MainThreadListeners playerListeners = new MainThreadListeners();
  private final SourceListener sourceListener = new SourceListener();
  private SbtMediaSource mediaSource = null;

  private int currentItemIndex = -1;
  private volatile /*non-final*/ PlaybackState playbackState = PlaybackState.IDLE;

  private ViewGroup visualOutContainer;

  // playWhenReady is making sense only if state is PlaybackState.READY
  private volatile /*non-final*/ boolean playWhenReady = false;

  /* Public API
   ***********************************************************************************************/

  @Override
  public final void prepare(SbtMediaSource mediaSource, int itemIndexToPlayAfterPreparing) {
    // The listener is detached before the cancel so the replaced source's callbacks can no longer
    // reach this player.
    if (this.mediaSource != null) {
      this.mediaSource.setListener(null);
      this.mediaSource.cancel();
      this.mediaSource = null;
    }

    // -1 means no item is chosen yet; handleOnSourcePrepared then starts from the source's first
    // item.
    currentItemIndex = itemIndexToPlayAfterPreparing;
    this.mediaSource = mediaSource;

    // A source that is already prepared and empty goes straight to ENDED, and prepare is never
    // called on it.
    if (mediaSource.isPrepared() && mediaSource.isEmpty()) {
      transitToEnded();
    } else {
      reportPreparing();
      // The listener is set before prepare() so a callback fired during prepare() is not lost.
      mediaSource.setListener(sourceListener);
      mediaSource.prepare();
    }
  }

  // When `resetItemInfo` is set, playback starts from the first item of the media source,
  // otherwise from the current item index
  @Override
  public final void prepare(SbtMediaSource mediaSource, boolean resetItemInfo) {
    prepare(mediaSource, resetItemInfo ? -1 : currentItemIndex);
  }

  @Override
  public final void prepare(SbtMediaSource mediaSource) {
    prepare(mediaSource, -1);
  }

  @Override
  public final SbtMediaSource getMediaSource() {
    return mediaSource;
  }

  @Override
  public final int getCurrentItemIndex() {
    return currentItemIndex;
  }

  @Override
  public final PlaybackState getPlaybackState() {
    return playbackState;
  }

  private void setPlaybackState(PlaybackState newState) {
    playbackState = newState;
  }

  @Override
  public final boolean isPlayWhenReady() {
    return playWhenReady;
  }

  @Override
  public final void setPlayWhenReady(boolean playWhenReady) {
    // Only a change calls maybePlay, which acts only in READY. In other states the flag is kept
    // and handed to onItemPrepared later.
    if (this.playWhenReady != playWhenReady) {
      this.playWhenReady = playWhenReady;
      maybePlay();
    }
  }

  @Override
  public final void stop() {
    // Nothing happens when the player is already IDLE or no source was ever given.
    if (playbackState == PlaybackState.IDLE) {
      return;
    }

    SbtMediaSource mediaSource = this.mediaSource;
    if (mediaSource == null) {
      return;
    }

    mediaSource.cancel();
    doStop();
    // Events still queued from before the stop are dropped, so listeners do not see them after
    // IDLE. IDLE is posted after the purge so it survives it.
    playerListeners.cleanQueue();

    reportIdle();
  }

  /* Playlist controls
   ***********************************************************************************************/

  @Override
  public final boolean hasNext() {
    return getNextItemIndex() != -1;
  }

  @Override
  public final boolean hasPrevious() {
    return getPreviousItemIndex() != -1;
  }

  @Override
  public final void next() {
    if (hasNext()) {
      seekToItemImpl(getNextItemIndex());
    }
  }

  @Override
  public final void previous() {
    if (hasPrevious()) {
      seekToItemImpl(getPreviousItemIndex());
    }
  }

  @Override
  public final void seekToItem(int itemIndex) {
    // Seeking to the current index is ignored. next() and previous() go straight to
    // seekToItemImpl.
    if (itemIndex != currentItemIndex) {
      seekToItemImpl(itemIndex);
    }
  }

  /* Listeners Management
   ***********************************************************************************************/

  @Override
  public void addPlayerListener(Listener listener) {
    playerListeners.add(listener);
  }

  @Override
  public void removePlayerListener(Listener listener) {
    playerListeners.remove(listener);
  }

  /* View Management
   ***********************************************************************************************/

  @Override
  public void setVisualOutContainer(ViewGroup visualOutContainer) {
    // Passing the same container again, including null twice, changes nothing.
    if (visualOutContainer == this.visualOutContainer) {
      return;
    }

    // The old container is always detached before a new one is attached; null only detaches.
    if (visualOutContainer == null) {
      doInternalViewDetach(this.visualOutContainer);
    }
    else if (this.visualOutContainer == null) {
      doInternalViewAttach(visualOutContainer.getContext(), visualOutContainer);
    }
    else {
      doInternalViewDetach(this.visualOutContainer);
      doInternalViewAttach(visualOutContainer.getContext(), visualOutContainer);
    }

    this.visualOutContainer = visualOutContainer;
  }

  @Override
  public void setUseController(boolean useController) {
    // not implemented yet
  }

  @Override
  public void setIcyMetaDataListener(IcyReader.OnMetadataListener listener) {
    // not implemented yet
  }

  /* Base Utils
   ***********************************************************************************************/

  @Override
  public final boolean isStarted() {
    PlaybackState currentState = getPlaybackState();
    // READY covers both playing and paused.
    return currentState == PlaybackState.READY // play or pause
        || currentState == PlaybackState.PREPARING;
  }

  @Override
  public final boolean isPreparing() {
    return getPlaybackState() == PlaybackState.PREPARING;
  }

  @Override
  public final boolean isPlaying() {
    return playWhenReady && getPlaybackState() == PlaybackState.READY;
  }

  @Override
  public final boolean isPaused() {
    return !playWhenReady && getPlaybackState() == PlaybackState.READY;
  }

  /* Internal player API relevant
   ***********************************************************************************************/

  protected abstract void doPlay();

  protected abstract void doPause();

  protected abstract void doStop();

  /**
   * Called when the previously set output container is removed or replaced.
   * On return from this method you should release all (sub) views or any other resources
   * associated with previous view.
   */
  protected void doInternalViewDetach(ViewGroup visualOutContainer) {
  }

  /**
   * Container for actual output view (i.e. for surface view in case of video).
   * On return from this method you should create appropriate sub views or any other resources.
   */
  protected void doInternalViewAttach(Context ctx, ViewGroup visualOutContainer) {
  }

  /* Callbacks
   ***********************************************************************************************/

  class SourceListener implements SbtMediaSource.Listener {

    @Override
    public void onSourcePrepared() {
      handleOnSourcePrepared();
    }

    @Override
    public void onSourceError() {
      reportError(null);
    }

    @Override
    public void onItemPrepared(int itemIndex, SbtMediaItem sbtMediaItem) {
      handleOnItemPrepared(itemIndex, sbtMediaItem);
    }

    @Override
    public void onItemError(int itemIndex, SbtMediaItem sbtMediaItem, Throwable details) {
      reportError(details);
    }
  }

  void handleOnSourcePrepared() {
    if (mediaSource.isEmpty()) {
      setPlaybackState(PlaybackState.ENDED);
    } else {
      // Keeps an index given to prepare(), and falls back to the first item only for -1.
      currentItemIndex = (currentItemIndex == -1)
          ? mediaSource.getFirstItemIndex()
          : currentItemIndex;
      prepareItemInternal(currentItemIndex);
    }
  }

  void handleOnItemPrepared(int itemIndex, SbtMediaItem mediaItem) {
    onItemPrepared(itemIndex, mediaItem, playWhenReady);
  }

  protected abstract void onItemPrepared(int itemIndex, SbtMediaItem mediaItem, boolean playWhenReady);

  /* Reporting Helpers (Internal api)
   ***********************************************************************************************/

  /**
   * Report that player now is idle
   *
   * @see PlaybackState#IDLE
   * @see #stop()
   */
  protected final void reportIdle() {
    setPlaybackState(PlaybackState.IDLE);
    notifyListeners(PlaybackState.IDLE);
  }

  /**
   * Report that player now is preparing (a.k.a. <i>buffering</i> or <i>loading</i>)
   *
   * @see PlaybackState#PREPARING
   * @see #prepare(SbtMediaSource, int)
   * @see #seekToItemImpl(int)
   */
  protected final void reportPreparing() {
    setPlaybackState(PlaybackState.PREPARING);
    notifyListeners(PlaybackState.PREPARING);
  }

  /**
   * Report that player now is ready for playback and now should start to playback  itself
   * (i.e. if it was <i>buffering</i> then now it's actually <i>playing</i>).
   *
   * @see PlaybackState#READY
   * @see #reportReady(boolean)
   * @see #playWhenReady
   */
  protected final void reportReadyAndPlaying() {
    reportReady(true);
  }

  /**
   * Report that player now is ready <em>to/for</em> playback, but this time it should <em>pause</em>
   * (i.e. should not start to <b>playback</b> now, will wait for {@link #setPlayWhenReady(boolean)}).
   *
   * @see PlaybackState#READY
   * @see #reportReady(boolean)
   * @see #playWhenReady
   */
  protected final void reportReadyAndPaused() {
    reportReady(false);
  }

  /**
   * playWhenReady is set before the state, so the READY notice carries the internal player's flag.
   */
  protected final void reportReady(boolean playWhenReady) {
    syncWithInternalPlayWhenReady(playWhenReady);
    setPlaybackState(PlaybackState.READY);
    notifyListeners(PlaybackState.READY);
  }

  protected final void reportReady() {
    reportReady(isPlayWhenReady());
  }

  /**
   * The end of an item moves on to the next one while the source has one. ENDED is reached only
   * after the last item.
   */
  protected final void reportEnded() {
    if (hasNext()) {
      next();
    } else {
      transitToEnded();
    }
  }

  protected final void reportItemTransition(SbtMediaSource mediaSource, SbtMediaItem mediaItem, int itemIndex) {
    playerListeners.onItemTransition(mediaSource, mediaItem, itemIndex);
  }

  /**
   * null becomes "Unknown Error". An SbtPlayerException is passed as is, another Throwable is
   * wrapped, and any other object goes in as the third constructor argument.
   */
  protected final void reportError(Object details) {
    Log.w(TAG, "#notifyError(details = " + details + ")");
    SbtPlayerException errorDetails;
    if (details == null) {
      errorDetails = new SbtPlayerException("Unknown Error");
    }
    else if (details instanceof SbtPlayerException) {
      errorDetails = (SbtPlayerException) details;
    }
    else if (details instanceof Throwable) {
      errorDetails = new SbtPlayerException((Throwable) details);
    }
    else {
      errorDetails = new SbtPlayerException(null, null, details);
    }
    // onError is posted before the IDLE change, so listeners get the error first.
    playerListeners.onError(errorDetails);
    // stop automatically on error
    doStop();
    reportIdle();
  }

  protected final void reportAdEvent(AdEvent adEvent) {
    playerListeners.onAdEvent(adEvent);
  }

  /* Other Helpers (Internal api)
   ***********************************************************************************************/

  protected final SbtMediaItem getCurrentItem() {
    return mediaSource.getItem(currentItemIndex);
  }

  /**
   * Sync given state with {@link #playWhenReady}, so {@link #isPlaying} (or {@link #isPaused()})
   * reflects the state of the internal player.
   *
   * @param playWhenReady - state of internal player
   * @see #isPlaying()
   */
  protected final void syncWithInternalPlayWhenReady(boolean playWhenReady) {
    this.playWhenReady = playWhenReady;
  }

  /* Utils
   ***********************************************************************************************/

  private void maybePlay() {
    // Play or pause is applied only in READY.
    if (playbackState == PlaybackState.READY) {
      if (playWhenReady) {
        doPlay();
      } else {
        doPause();
      }
    }
  }

  private void transitToEnded() {
    setPlaybackState(PlaybackState.ENDED);
    notifyListeners(PlaybackState.ENDED);
  }

  private int getNextItemIndex() {
    return mediaSource.getNextItemIndex(currentItemIndex);
  }

  private int getPreviousItemIndex() {
    return mediaSource.getPreviousItemIndex(currentItemIndex);
  }

  private void seekToItemImpl(int itemIndex) {
    // The current item is stopped before the index changes, so doStop acts on the old item.
    doStop();
    currentItemIndex = itemIndex;
    setPlaybackState(PlaybackState.PREPARING);

    prepareItemInternal(itemIndex);
  }

  private void prepareItemInternal(int itemIndex) {
    // The transition is posted before the item is prepared, so listeners learn the new item before
    // onItemPrepared runs.
    playerListeners.onItemTransition(mediaSource, mediaSource.getItem(itemIndex), itemIndex);
    mediaSource.prepareItem(itemIndex);
  }

  private void notifyListeners(PlaybackState newState) {
    // Every state notice carries the current playWhenReady value.
    playerListeners.onPlayerStateChanged(newState, isPlayWhenReady());
  }

  private static void assertState(SbtPlayer player, PlaybackState state) {
    LangUtils.assertion(player.getPlaybackState() == state, "Player should be in %s state", state);
  }
}
