/*
 * Holds the player's streaming, buffering and retry settings, which become immutable once built.
 * The nested Builder starts from the class's static defaults. Callers may override any numeric
 * value through its setters, and build() then copies every value into the final fields of a new
 * Config. The ExoPlayer load control is kept as a supplier rather than an instance, and the
 * Builder sets it to defaultExoLoadControl.
 */
package com.calravel.player;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.calravel.commons.lang.LangUtils;

import java.util.function.Supplier;

public class Config {
  /** Max buffer size to hold single packet of a stream. */
  public static final int PACKET_SIZE = LangUtils.units.KB( 8 );
  /** Read buffer to hold part of a packet. */
  public static final int READ_BUFFER_SIZE = LangUtils.units.KB( 2 );

  /**
   * Defaults in milliseconds, going by the setter parameter names: how long a stream must be read
   * before it counts as a success, how long to wait before reconnecting, and the minimum distance
   * to live.
   */
  public static final int TIME_OF_READING_STREAM_TO_COUNT_IT_SUCCESS = 15000;
  public static final int TIME_TO_WAIT_BEFORE_CONNECTION_RETRY = 3000;
  public static final long MIN_DISTANCE_TO_LIVE = 2000L;
  public static final int MAX_RETRY_ATTEMPTS_COUNT = 5;


  public final int timeThresholdOfSuccessIndication;
  public final int timeToWaitBeforeConnectionRetry;
  public final long minDistanceToLive;
  public final int packetSize;
  public final int readBufferSize;
  public final int maxRetryAttemptsCount;
  /**
   * A supplier rather than a shared instance: with the default method reference, each get() builds
   * a fresh DefaultLoadControl.
   */
  public final Supplier<LoadControl> exoPlayerLoadControl;


  private Config( Builder builder ) {
    timeThresholdOfSuccessIndication = builder.timeThresholdOfSuccessIndication;
    timeToWaitBeforeConnectionRetry = builder.timeToWaitBeforeConnectionRetry;
    minDistanceToLive = builder.minDistanceToLive;
    packetSize = builder.packetSize;
    readBufferSize = builder.readBufferSize;
    maxRetryAttemptsCount = builder.maxRetryAttemptsCount;
    exoPlayerLoadControl = builder.exoPlayerLoadControl;
  }


  /**
   * Each setter returns void, so overrides are separate statements rather than a chain. None of
   * them touches exoPlayerLoadControl, so a builder configured only through its public methods
   * keeps the default load control.
   */
  public static class Builder {
    int timeThresholdOfSuccessIndication;
    int timeToWaitBeforeConnectionRetry;
    long minDistanceToLive;
    int packetSize;
    int readBufferSize;
    int maxRetryAttemptsCount;
    Supplier<LoadControl> exoPlayerLoadControl;

    public Builder() {
      // Every field is given its default here, so build() on an untouched builder yields exactly
      // the static values above.
      exoPlayerLoadControl = Builder::defaultExoLoadControl;

      timeThresholdOfSuccessIndication = TIME_OF_READING_STREAM_TO_COUNT_IT_SUCCESS;
      timeToWaitBeforeConnectionRetry = TIME_TO_WAIT_BEFORE_CONNECTION_RETRY;
      minDistanceToLive = MIN_DISTANCE_TO_LIVE;
      packetSize = PACKET_SIZE;
      readBufferSize = READ_BUFFER_SIZE;
      maxRetryAttemptsCount = MAX_RETRY_ATTEMPTS_COUNT;
    }

    public void setTimeThresholdOfSuccessIndication( int millis ) {
      timeThresholdOfSuccessIndication = millis;
    }
    public void setTimeToWaitBeforeConnectionRetry( int millis ) {
      timeToWaitBeforeConnectionRetry = millis;
    }
    public void setMinDistanceToLive( long millis ) {
      minDistanceToLive = millis;
    }
    public void setPacketSize( int size ) {
      packetSize = size;
    }
    public void setReadBufferSize( int size ) {
      readBufferSize = size;
    }
    public void setMaxRetryAttemptsCount( int count ) {
      maxRetryAttemptsCount = count;
    }

    public Config build() {
      return new Config( this );
    }


    /**
     * ExoPlayer's setBufferDurationsMs takes the minimum buffer, the maximum buffer, the buffer
     * needed to start playback and the buffer needed after a rebuffer. This keeps 50 s buffered
     * (min equals max), lets playback start with 0 ms and needs 5 s refilled after a stall.
     */
    public static DefaultLoadControl defaultExoLoadControl() {
      return new DefaultLoadControl.Builder()
              .setBufferDurationsMs( 50_000, 50_000, 0, 5_000 )
              .build();
    }
  }
}
