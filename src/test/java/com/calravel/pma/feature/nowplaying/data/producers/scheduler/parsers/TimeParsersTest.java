/*
 * Checks that the ISO-8601 time parser reads a date and two times of day in one zone and gives the
 * interval as local date-times in another. It also checks that an empty date falls back to the
 * default day passed in. Going by the results, the first zone is the one the times are read in and
 * the second is the one they are given in.
 */
package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers;

import static org.junit.Assert.assertEquals;

import com.calravel.pra.common.DateTimeInterval;

import org.junit.Test;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public class TimeParsersTest {

    private static final ZoneId UTC = ZoneId.of("UTC");
    private static final ZoneId CHICAGO = ZoneId.of("America/Chicago");

    @Test
    public void readsTimesOfTheDayInTheSourceZoneAndConvertsThem() {
        TimeParser parser = TimeParsers.iso8601(UTC, CHICAGO, ZonedDateTime.now(UTC));

        DateTimeInterval interval = parser.parseTimeInterval("2017-09-22T00:00:00Z", "18:05", "18:30");

        // CDT is UTC-5; a missing second is 0 at the start and 59 at the end
        assertEquals(LocalDateTime.of(2017, 9, 22, 13, 5, 0), interval.getStart());
        assertEquals(LocalDateTime.of(2017, 9, 22, 13, 30, 59), interval.getEnd());
    }

    @Test
    public void takesTheDefaultDayWhenTheDateIsEmpty() {
        // The default is 23:40 UTC on the 15th, and both zones are UTC, so no zone shift can move
        // the taken date to the 16th.
        ZonedDateTime defaultDay = ZonedDateTime.of(2020, 1, 15, 23, 40, 0, 0, UTC);
        TimeParser parser = TimeParsers.iso8601(UTC, UTC, defaultDay);

        // Seconds that are written out are kept as they are: the end stays 07:00:00 and is not
        // padded to 59.
        DateTimeInterval interval = parser.parseTimeInterval("", "06:00:10", "07:00:00");

        assertEquals(LocalDateTime.of(2020, 1, 15, 6, 0, 10), interval.getStart());
        assertEquals(LocalDateTime.of(2020, 1, 15, 7, 0, 0), interval.getEnd());
    }
}
