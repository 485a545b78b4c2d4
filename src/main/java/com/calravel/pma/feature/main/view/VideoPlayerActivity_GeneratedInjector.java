/*
 * Declares the single hook through which a VideoPlayerActivity instance receives its injected
 * members.
 */
package com.calravel.pma.feature.main.view;

public interface VideoPlayerActivity_GeneratedInjector {
  /**
   * Injects VideoPlayerActivity {@link VideoPlayerActivity}
   */
  void injectVideoPlayerActivity(VideoPlayerActivity videoPlayerActivity);
}
