package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers;

import com.calravel.pra.common.DateTimeInterval;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;

public class TimeParsers {

    /**
     * Ignores all three fields.
     */
    public static TimeParser infinityFromNow() {
        return (date, startTime, endTime) -> DateTimeInterval.fromNow();
    }

    /**
     * Produce time interval [now, now + duration] ignoring parsed input
     */
    public static TimeParser durationFromNow(final Duration duration) {
        return (date, startTime, endTime) -> {
            // Now is read on every call in the system default zone, not when the parser is built.
            LocalDateTime time = LocalDateTime.now();
            return new DateTimeInterval(time, time.plus(duration));
        };
    }

    public static TimeParser iso8601(ZoneId from, ZoneId to, ZonedDateTime defaultDay) {
        return new DailyTimeParser(from, to, defaultDay);
    }

    /**
     * Parse a date and time specified as {@code date} and {@code time} fields.
     *
     * Input is read with fallbackZoneOffsetHours as the zone offset and converted
     * to the system default timezone. If the date is empty, today is used.
     */
    public static TimeParser iso8601(int fallbackZoneOffsetHours) {
        // The empty prefix gives a plain offset zone, e.g. 9 becomes +09:00. The default day is
        // captured once here, so it does not advance past midnight for this parser.
        return iso8601(
                ZoneId.ofOffset("", ZoneOffset.ofHours(fallbackZoneOffsetHours)),
                ZoneId.systemDefault(),
                ZonedDateTime.now());
    }
}
