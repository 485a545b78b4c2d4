package com.calravel.pra.common;

import com.google.common.base.Objects;

import org.threeten.bp.LocalDateTime;

/**
 * A time interval from {@link #getStart() start} to {@link #getEnd() end}, both in local date-time.
 * {@link LocalDateTime#MIN} and {@link LocalDateTime#MAX} stand for an open start or end.
 * Intervals are ordered by their start, then by their end.
 */
public final class DateTimeInterval implements Comparable<DateTimeInterval> {

  private final LocalDateTime start;
  private final LocalDateTime end;

  public DateTimeInterval( final LocalDateTime start, final LocalDateTime end ) {
    this.start = start;
    this.end = end;
  }

  /**
   * @return the interval that starts now and has no end
   */
  public static DateTimeInterval fromNow() {
    return new DateTimeInterval( LocalDateTime.now(), LocalDateTime.MAX );
  }

  public LocalDateTime getStart() {
    return start;
  }

  public LocalDateTime getEnd() {
    return end;
  }

  /**
   * @return true when this interval lies within the other one, its bounds included
   */
  public boolean insideOf( final DateTimeInterval other ) {
    return !start.isBefore( other.start ) && !end.isAfter( other.end );
  }

  @Override
  public int compareTo( final DateTimeInterval other ) {
    final int byStart = start.compareTo( other.start );
    return byStart != 0 ? byStart : end.compareTo( other.end );
  }

  @Override
  public boolean equals( final Object o ) {
    if ( this == o ) {
      return true;
    }
    if ( !( o instanceof DateTimeInterval ) ) {
      return false;
    }
    final DateTimeInterval that = (DateTimeInterval) o;
    return start.equals( that.start ) && end.equals( that.end );
  }

  @Override
  public int hashCode() {
    return Objects.hashCode( start, end );
  }

  @Override
  public String toString() {
    return "[" + start + ", " + end + "]";
  }
}
