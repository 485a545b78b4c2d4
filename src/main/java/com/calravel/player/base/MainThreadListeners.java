/*
 * Moves player callbacks onto the main thread, from whichever thread calls them: each event is
 * posted to the main looper and handed there to a composite listener, whose members also change
 * only through main-thread posts.
 */
package com.calravel.player.base;

import android.os.Handler;
import android.os.Looper;

import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;

public class MainThreadListeners implements SbtPlayer.Listener {

  private final Handler handler = new Handler(Looper.getMainLooper());
  // listeners are added and removed in order with the events, but cleanQueue drops events only
  private final Handler listenersHandler = new Handler(Looper.getMainLooper());
  /**
   * It is used only inside runnables run on the main looper, so events and registration changes
   * run one at a time, in posting order.
   */
  private final CompositePlayerListener playerListener = new CompositePlayerListener();

  @Override
  public void onPlayerStateChanged(SbtPlayer.PlaybackState playbackState, boolean playWhenReady) {
    handler.post(() -> playerListener.onPlayerStateChanged(playbackState, playWhenReady));
  }

  @Override
  public void onItemTransition(SbtMediaSource sbtMediaSource, SbtMediaItem mediaItem, int itemIndex) {
    handler.post(() -> playerListener.onItemTransition(sbtMediaSource, mediaItem, itemIndex));
  }

  @Override
  public void onError(SbtPlayerException errorDetails) {
    handler.post(() -> playerListener.onError(errorDetails));
  }

  @Override
  public void onAdEvent(SbtPlayer.AdEvent adEvent) {
    handler.post(() -> playerListener.onAdEvent(adEvent));
  }

  /**
   * A listener added now receives only events posted after this call.
   */
  void add(SbtPlayer.Listener listener) {
    listenersHandler.post(() -> playerListener.add(listener));
  }

  void remove(SbtPlayer.Listener listener) {
    listenersHandler.post(() -> playerListener.remove(listener));
  }

  /**
   * A null token removes every pending runnable of handler, so queued events are dropped, while
   * add and remove posts on listenersHandler still run.
   */
  void cleanQueue() {
    handler.removeCallbacksAndMessages(null);
  }
}
