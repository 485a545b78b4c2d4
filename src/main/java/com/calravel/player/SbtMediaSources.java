package com.calravel.player;

import java.util.Arrays;

/**
 * Factory of {@link SbtMediaSource}s.
 */
public final class SbtMediaSources {

  private SbtMediaSources() {
  }

  /**
   * Source that plays the given items in order.
   */
  public static SbtMediaSource of( SbtMediaItem... items ) {
    return new SbtMediaSourceBase( Arrays.asList( items ) );
  }
}
