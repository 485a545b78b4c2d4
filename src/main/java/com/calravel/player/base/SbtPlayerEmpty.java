/*
 * Implements SbtPlayer as a player that does nothing: each command returns without effect, and
 * each query describes an idle, empty player. It reports the IDLE state, no media source, item
 * index -1, false for every flag, -1 for the position and time getters, and 0 for the loading
 * percentage. Listeners are never stored, so no callback is ever delivered.
 */
package com.calravel.player.base;

import android.view.ViewGroup;

import com.calravel.player.SbtMediaSource;
import com.calravel.player.SbtPlayer;
import com.calravel.player.stream.icy.IcyReader;

public class SbtPlayerEmpty implements SbtPlayer {

  @Override
  public void prepare(SbtMediaSource audioSource) {
    // noop
  }

  @Override
  public void prepare(SbtMediaSource audioSource, boolean resetPosition) {
    // noop
  }

  @Override
  public void prepare(SbtMediaSource audioSource, int itemIndex) {
    // noop
  }

  @Override
  public SbtMediaSource getMediaSource() {
    // Callers must handle null here, because prepare never keeps the source it is given.
    return null;
  }

  @Override
  public void setPlayWhenReady(boolean play) {
    // noop
  }

  @Override
  public long getPosition() {
    return -1L;
  }

  @Override
  public void seekTo(long newPosition) {
    // noop
  }

  @Override
  public void stop() {
    // noop
  }

  @Override
  public boolean hasNext() {
    return false;
  }

  @Override
  public boolean hasPrevious() {
    return false;
  }

  @Override
  public void next() {
    // noop
  }

  @Override
  public void previous() {
    // noop
  }

  @Override
  public void seekToItem(int itemIndex) {
    // noop
  }

  @Override
  public PlaybackState getPlaybackState() {
    // The state stays IDLE because prepare and stop are no-ops, which agrees with isStarted and
    // isPreparing returning false.
    return PlaybackState.IDLE;
  }

  @Override
  public int getLoadingPercentage() {
    // This returns 0 rather than the -1 used by the position and duration getters.
    return 0;
  }

  @Override
  public long getBufferDuration() {
    return -1L;
  }

  @Override
  public long getTimeToLive() {
    return -1L;
  }

  @Override
  public long getDuration() {
    return -1L;
  }

  @Override
  public int getCurrentItemIndex() {
    // -1 is the same value SbtPlayerBase holds before an item is chosen.
    return -1;
  }

  /**
   * The listener is discarded, so removePlayerListener has nothing to find.
   */
  @Override
  public void addPlayerListener(Listener eventListener) {
    // noop
  }

  @Override
  public void removePlayerListener(Listener eventListener) {
    // noop
  }

  @Override
  public void setVisualOutContainer(ViewGroup visualOutContainer) {
    // noop
  }

  @Override
  public void setUseController(boolean useController) {
    // noop
  }

  @Override
  public boolean isStarted() {
    return false;
  }

  @Override
  public boolean isPreparing() {
    return false;
  }

  @Override
  public boolean isPlayWhenReady() {
    return false;
  }

  @Override
  public boolean isPlaying() {
    // SbtPlayerBase likewise gives false for both isPlaying and isPaused outside READY.
    return false;
  }

  @Override
  public boolean isPaused() {
    return false;
  }

  @Override
  public void setIcyMetaDataListener(IcyReader.OnMetadataListener icyMetadataListener) {
    // noop
  }
}
