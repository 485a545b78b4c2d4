package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers;

import com.google.common.base.MoreObjects;
import com.calravel.pra.common.DateTimeInterval;

import java.text.ParsePosition;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeFormatterBuilder;
import org.threeten.bp.format.DateTimeParseException;
import org.threeten.bp.temporal.ChronoField;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.temporal.TemporalAccessor;

class DailyTimeParser implements TimeParser {
    private final ZoneId from;
    private final ZoneId to;
    private final ZonedDateTime defaultDay;

    DailyTimeParser(ZoneId from, ZoneId to, ZonedDateTime defaultDay) {
        this.from = from; // Zone in which the parsed date and times are read
        this.to = to; // Zone the resulting local date-times are converted to
        this.defaultDay = defaultDay;
    }

    /**
     * Parse a date and time specified as {@code date}, {@code startTime} and {@code endTime} fields.
     *
     * The times are ISO local times; missing seconds default to 0 for the start
     * and 59 for the end.
     *
     * If {@code date} is an empty string, the default day (in the 'from' zone) is used.
     * Both times are applied to the same day and the result is converted to the 'to' zone.
     */
    @Override
    public DateTimeInterval parseTimeInterval(String date, String startTime, String endTime) {
        // Missing seconds default to 0 for the start and 59 for the end, so "10:00" to "10:30"
        // yields 10:00:00 to 10:30:59 and the end minute is covered.
        final LocalTime startLocalTime = parseLocalTime(startTime, 0);
        final LocalTime endLocalTime = parseLocalTime(endTime, 59);
        final ZonedDateTime day;
        if (date.isEmpty()) {
            day = useDefaultDay(defaultDay, from);
        } else {
            day = parseDayDate(date, from);
        }
        // Both times sit on the same day, so 23:00 to 01:00 gives an end before the start; the end
        // is not moved to the next day.
        final LocalDateTime startDateTime = withTime(day, startLocalTime)
                .withZoneSameInstant(to)
                .toLocalDateTime();
        final LocalDateTime endDateTime = withTime(day, endLocalTime)
                .withZoneSameInstant(to)
                .toLocalDateTime();

        return new DateTimeInterval(startDateTime, endDateTime);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("from", from)
                .add("to", to)
                .add("defaultDay", defaultDay)
                .toString();
    }

    /**
     * Unlike parse(), parseUnresolved() leaves absent fields unset instead of failing, which lets
     * a missing second take the caller's default.
     */
    static LocalTime parseLocalTime(CharSequence in, int seconds) {
        // The default is validated up front, so an out-of-range value throws even when the text
        // has its own seconds.
        final int validSecond = ChronoField.SECOND_OF_MINUTE.checkValidIntValue(seconds);
        final ParsePosition position = new ParsePosition(0);
        final TemporalAccessor accessor = DateTimeFormatter.ISO_LOCAL_TIME.parseUnresolved(in, position);
        // parseUnresolved() reports failure through the error index rather than by throwing.
        int errorIndex = position.getErrorIndex();
        if (errorIndex >= 0) {
            throw new DateTimeParseException("Text '" + in + "' could not be parsed at index " +
                    errorIndex, in, errorIndex);
        }
        return accessor.query(resolved -> LocalTime.of(
                getIntFieldValue(resolved, ChronoField.HOUR_OF_DAY, 0),
                getIntFieldValue(resolved, ChronoField.MINUTE_OF_HOUR, 0),
                getIntFieldValue(resolved, ChronoField.SECOND_OF_MINUTE, validSecond)));
    }

    /**
     * Truncation happens after the zone change, so the day starts at midnight in zoneId, not in
     * the zone of dateTime.
     */
    static ZonedDateTime useDefaultDay(ZonedDateTime dateTime, ZoneId zoneId) {
        return dateTime
                .withZoneSameInstant(zoneId)
                .truncatedTo(ChronoUnit.DAYS);
    }

    static ZonedDateTime parseDayDate(String iso8601, ZoneId zone) {
        // Parse formats like followings:
        // - 2017-09-22T00:00:00Z
        // - 2017-09-22T00:00:00
        TemporalAccessor parsed = new DateTimeFormatterBuilder()
                      .append(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
                      // zone is optional
                      .optionalStart()
                      .appendZoneOrOffsetId()
                      .toFormatter()
                      // set fallback zone
                      .withZone(zone)
                      .parse(iso8601);
        // A zone in the text overrides the fallback. Only the date is kept, since the time of day
        // is truncated away.
        return ZonedDateTime.from(parsed).truncatedTo(ChronoUnit.DAYS);
    }

    // Value of the field if parsed, otherwise the validated default
    private static int getIntFieldValue(TemporalAccessor temporal, ChronoField field, int defaultValue) {
        return temporal.isSupported(field) ? temporal.get(field) : field.checkValidIntValue(defaultValue);
    }

    /**
     * Nanoseconds are not reset; they are already zero because the day is truncated.
     */
    private static ZonedDateTime withTime(ZonedDateTime day, LocalTime time) {
        return day
                .withHour(time.getHour())
                .withMinute(time.getMinute())
                .withSecond(time.getSecond());
    }
}
