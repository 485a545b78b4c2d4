/*
 * Registration filters input before it reaches the list, and each callback then loops over that
 * list. The four listener callbacks share this single list, so a listener that is added once gets
 * every kind of event.
 */
package com.calravel.player.base;

import com.calravel.player.SbtMediaItem;
import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.SbtPlayerException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each player event to all its listeners, in the order they were added.
 * A listener may add or remove listeners while it handles an event.
 */
public class CompositePlayerListener implements SbtPlayer.Listener {

  /**
   * A copy-on-write list means each loop iterates a snapshot taken when it starts. A listener
   * added or removed during dispatch takes effect from the next event, and no
   * ConcurrentModificationException is thrown.
   */
  private final List<SbtPlayer.Listener> listeners = new CopyOnWriteArrayList<>();

  public void add(SbtPlayer.Listener listener) {
    // Null is ignored and duplicates by equals are rejected, so a listener added twice still gets
    // each event once.
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void remove(SbtPlayer.Listener listener) {
    listeners.remove(listener);
  }

  @Override
  public void onError(SbtPlayerException error) {
    // An exception thrown by a listener leaves this loop, so the listeners after it do not get
    // that event.
    for (SbtPlayer.Listener listener : listeners) {
      listener.onError(error);
    }
  }

  @Override
  public void onPlayerStateChanged(SbtPlayer.PlaybackState state, boolean playWhenReady) {
    for (SbtPlayer.Listener listener : listeners) {
      listener.onPlayerStateChanged(state, playWhenReady);
    }
  }

  @Override
  public void onItemTransition(SbtMediaSource source, SbtMediaItem newItem, int newIndex) {
    for (SbtPlayer.Listener listener : listeners) {
      listener.onItemTransition(source, newItem, newIndex);
    }
  }

  @Override
  public void onAdEvent(SbtPlayer.AdEvent event) {
    for (SbtPlayer.Listener listener : listeners) {
      listener.onAdEvent(event);
    }
  }
}
