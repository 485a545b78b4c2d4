package com.calravel.player;

import android.graphics.Point;
import android.net.Uri;

/**
 * What a media item shows about itself: title, subtitle, description and image for remote
 * (Cast) players, and the ad break positions for the video controller.
 * All values are optional.
 */
public class SbtMediaInfo {

  /** Media info with no values, the default of {@link SbtMediaItem.Builder}. */
  public static final SbtMediaInfo EMPTY = new SbtMediaInfo();

  private String title;
  private String subtitle;
  private String description;
  private Uri imageUri;
  private Point imageSize;
  private long[] adGroupMarkers;

  public SbtMediaInfo() {
  }

  public SbtMediaInfo(String title, String subtitle, String description, Uri imageUri) {
    this.title = title;
    this.subtitle = subtitle;
    this.description = description;
    this.imageUri = imageUri;
  }

  public String title() {
    return title;
  }

  public String subtitle() {
    return subtitle;
  }

  public String description() {
    return description;
  }

  public Uri imageUri() {
    return imageUri;
  }

  /** Size of the image at {@link #imageUri()}; null if unknown. */
  public Point imageSize() {
    return imageSize;
  }

  /** Positions of ad breaks in milliseconds; null if none. */
  public long[] getAdGroupMarkers() {
    return adGroupMarkers;
  }
}
