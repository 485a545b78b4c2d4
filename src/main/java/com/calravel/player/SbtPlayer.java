package com.calravel.player;

import android.view.ViewGroup;

import com.calravel.player.base.SbtPlayerEmpty;
import com.calravel.player.stream.icy.IcyReader;

import java.util.List;

public interface SbtPlayer {
  /**
   * Sentinel values for an unknown index or time.
   */
  int INDEX_UNSET = -1;
  long TIME_UNSET = -1;

  /**
   * Global configuration.
   */
  ConfigGlobal GLOBAL_CONFIG = new ConfigGlobal();

  /** Empty player implementation that does nothing. */
  SbtPlayer EMPTY = new SbtPlayerEmpty();

  int VIEW_TAG_CONTAINER_LISTENER = R.id.view_tag_container_listener;

  int VIEW_TAG_TOP_PANEL_VIEW = R.id.view_tag_top_panel_view;

  /**
   * Adds in list order. A null list throws NullPointerException.
   */
  static void addPlayerListeners( SbtPlayer player, List<Listener> listeners ) {
    for( Listener listener : listeners )
      player.addPlayerListener( listener );
  }

  static void removePlayerListeners( SbtPlayer player, List<Listener> listeners ) {
    for( Listener listener : listeners )
      player.removePlayerListener( listener );
  }


  int getCurrentItemIndex();

  /**
   * Return current/last prepared playlist or MediaSource.
   * Null if one of the following conditions true:<br/>
   *
   * <ul>
   *  <li>{@link #stop()} called.</li>
   *  <li>{@link #prepare(SbtMediaSource)} not called.</li>
   *  <li>{@link #prepare(SbtMediaSource)} called, but MediaSource not started any preparation yet.</li>
   *  <li>MediaSource preparation failed.</li>
   * </ul>
   */
  SbtMediaSource getMediaSource();

  /**
   * After calling this method all separate per each item preparations stops after the current item
   * preparation will be finished.
   */
  void prepare( SbtMediaSource mediaSource );

  void prepare( SbtMediaSource mediaSource, boolean stopWhenReady );

  void prepare( SbtMediaSource mediaSource, int indexToStart );

  void next();

  void previous();

  boolean hasNext();

  boolean hasPrevious();


  void seekToItem( int itemIndex );

  void seekTo( long time );



  boolean isPaused();

  boolean isPlaying();

  boolean isPreparing();

  /**
   * Currently same as {@link #isPlaying()}.
   */
  @Deprecated
  boolean isStarted();


  /* control */

  /**
   * Can break correctness if {@link SbtPlayer.Listener#onError(SbtPlayerException error)}
   * called. In that case subsequent execution will lead to another error.
   * If the player in error state, required stop it.
   *
   * @see #stop()
   */
  void setPlayWhenReady( boolean playWhenReady );

  boolean isPlayWhenReady();

  /**
   * After calling this method the playback ends as soon as possible.
   * Time of media source preparation end vary depending on source and implementation.
   * Immediately to a few seconds.
   */
  void stop();

  void addPlayerListener( Listener listener );

  void removePlayerListener( Listener listener );

  /**
   * @param container container in view hierarchy that will be populated with player-specific views.
   */
  void setVisualOutContainer( ViewGroup container );

  /* ads control */

  /**
   * Resume, pause and other actions control for ads.
   */
  void setUseController( boolean showController );

  void setIcyMetaDataListener( IcyReader.OnMetadataListener listener );

  long getPosition();

  long getDuration();

  /**
   * Duration within which playback is guaranteed.
   * Or ahead buffering duration for live streams.
   */
  long getTimeToLive();

  long getBufferDuration();

  int getLoadingPercentage();

  /**
   * Returns current playing state. Use {@link #isPreparing()}, to request current preparation state.
   */
  PlaybackState getPlaybackState();



  /**
   * All methods default to no-ops, so implementers override only what they need.
   */
  interface Listener {
    /**
     * For errors raised outside of {@link SbtPlayer} - for example in mobile library.
     * It's up to library to guarantee subsequent correctness.
     */
    default void onError( SbtPlayerException error ) {}

    default void onPlayerStateChanged( PlaybackState state, boolean playWhenReady ) {}

    default void onItemTransition( SbtMediaSource source,
                                   SbtMediaItem newItem,
                                   int newIndex ) {}

    default void onAdEvent( AdEvent event ) {}
  }

  /**
   * Immutable pair of what happened and which ad slot it happened in.
   */
  class AdEvent {
    public enum EventType {
      START, SKIP, CLICK
    }

    /**
     * Ad type.
     */
    public enum AdType {
      PRE, MID, POST
    }


    public final EventType eventType;
    public final AdType adType;

    public AdEvent( EventType eventType, AdType adType ) {
      this.eventType = eventType;
      this.adType = adType;
    }
  }

  /**
   * Playback state only. Source preparation is reported separately by isPreparing().
   */
  enum PlaybackState {
    /**
     * Can hold irrevocable error. So can require {@link #stop()} in that state to reset correctly.
     *
     * @see #stop()
     */
    IDLE,

    PREPARING,

    READY,

    ENDED
  }

}
