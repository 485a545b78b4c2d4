/*
 * Turns date, start time and end time strings into one DateTimeInterval.
 */
package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers;

import com.calravel.pra.common.DateTimeInterval;

public interface TimeParser {
    DateTimeInterval parseTimeInterval(String date, String startTime, String endTime);
}
