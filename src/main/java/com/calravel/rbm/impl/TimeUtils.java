/*
 * Static helpers that format and parse dates, combine a day with a time of day, round to quarter
 * hours, measure spans and convert unit counts to milliseconds. Each format getter returns a new
 * SimpleDateFormat, so a caller can change or use one without affecting others. Most patterns use
 * the default locale and time zone. Parse failures surface as IllegalArgumentException wrapping
 * the ParseException. Joda-Time is used only for zone conversion and the today check.
 */
package com.calravel.rbm.impl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimeUtils {

    /**
     * Milliseconds in one second, used by seconds().
     */
    public final static long DURATION_SEC = 1000;

    private TimeUtils() {
    }

    public static SimpleDateFormat getTimeFormat() {
        // Locale.US fixes the AM/PM marker to English, so these strings format and parse the same
        // in every device language.
        return new SimpleDateFormat("hh:mm:ss a", Locale.US);
    }

    public static SimpleDateFormat getScheduleTimeFormat() {
        // getDateFormat and getTimeFormat joined by a space; toDate builds exactly this shape
        // before parsing.
        return new SimpleDateFormat("yyyyMMdd hh:mm:ss a", Locale.US);
    }

    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyyMMdd");
    }

    public static SimpleDateFormat getAirDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    public static SimpleDateFormat getHttpDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    }

    public static SimpleDateFormat getTimeServiceDateTimeFormat() {
        return new SimpleDateFormat("hh:mm:ss a, MMMMM dd, yyyy");
    }

    public static SimpleDateFormat getSettingsDateTimeFormat() {
        // No pattern given, so the default pattern and symbols of the default locale apply.
        return new SimpleDateFormat();
    }

    public static SimpleDateFormat getSegmentDateFormat() {
        return new SimpleDateFormat("MMMM d, yyyy");
    }

    public static SimpleDateFormat getSearchDateFormat() {
        return new SimpleDateFormat("MM/dd/yy");
    }

    public static SimpleDateFormat getProgramDetailsDateFormat() {
        return new SimpleDateFormat("EEEE MMM d, yyyy");
    }

    public static SimpleDateFormat getTableHeaderTimeFormat() {
        return new SimpleDateFormat("hh:mma");
    }

    public static SimpleDateFormat getAlarmTimeFormat() {
        return new SimpleDateFormat("hh : mm a");
    }

    public static SimpleDateFormat getCurrentTimeFormat() {
        return new SimpleDateFormat("hh:mm a");
    }

    public static Date toTime(String timeString) {
        try {
            return getTimeFormat().parse(timeString);
        } catch (ParseException ex) {
            throw new IllegalArgumentException("Invalid time string", ex);
        }
    }

    /**
     * Prefixes the yyyyMMdd form of date to timeString and parses the result in the default zone.
     * For example, "12:00:00 AM" parses to hour 0, minute 0, so with addDayOnMidnight the result
     * moves to the start of the following day.
     */
    public static Date toDate(String timeString, Date date, boolean addDayOnMidnight) {
        try {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            String fullDate = getDateFormat().format(date) + " " + timeString;
            calendar.setTime(getScheduleTimeFormat().parse(fullDate));

            // HOUR_OF_DAY runs from 0 to 23, so only a 12:xx AM time can match. Seconds are not
            // checked, so "12:00:30 AM" also shifts.
            if (addDayOnMidnight && calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0) {
                calendar.add(Calendar.DATE, 1);
            }

            return calendar.getTime();
        } catch (ParseException ex) {
            throw new IllegalArgumentException("Invalid time string", ex);
        }
    }

    public static String getOnlyDate(Date date) {
        return getDateFormat().format(date);
    }

    public static Date normalizeDate(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTime(date);

        final int divisor = 15;
        final int minutes = calendar.get(Calendar.MINUTE);
        // With divisor 15, minute 22 has remainder 7 and rounds to 15, while minute 26 has
        // remainder 11 and rounds to 30. Minute 55 yields 60, which the lenient Calendar rolls
        // into the next hour.
        int remainder = minutes % divisor;
        //round the minutes down to a quarter hour, or up when more than 10 minutes past it
        calendar.set(Calendar.MINUTE, minutes - remainder + (remainder > divisor - 5 ? divisor : 0));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    public static int getRangeInMinutes(Date from, Date to) {
        // The millisecond difference is cast to int, which holds spans of up to about 24.8 days.
        int diff = (int) (to.getTime() - from.getTime());
        // A negative span is read as crossing midnight by adding one day. For example, 23:30 to
        // 00:15 gives 45 minutes rather than -1395.
        if (diff < 0) {
            diff += 24 * 3600 * 1000;
        }
        // Leftover milliseconds and then leftover seconds are dropped, so partial minutes are
        // truncated: 90,500 ms becomes 90 seconds and then 1 minute.
        int result = (diff - diff % 1000) / 1000;
        return (result - result % 60) / 60;
    }

    public static int getRangeInHours(Date from, Date to) {
        int diff = (int) (to.getTime() - from.getTime());
        // A partial hour counts as a full one: 61 minutes gives 2 and exactly 60 gives 1. There is
        // no midnight wrap, so -90 minutes gives ceil(-1.5) = -1.
        return (int) Math.ceil(diff / (double) (60L * 60L * 1000L));
    }

    /**
     * Counts whole days since the epoch in UTC, because getTimeInMillis does not depend on the
     * Calendar's zone. Each step truncates its remainder.
     */
    public static long getCurrentTimeInDays() {
        long hours = getCurrentTimeInHours();
        return (hours - hours % 24) / 24;
    }

    public static long getCurrentTimeInHours() {
        long minutes = getCurrentTimeInMinutes();
        return (minutes - minutes % 60) / 60;
    }

    public static long getCurrentTimeInMinutes() {
        long seconds = getCurrentTimeInSeconds();
        return (seconds - seconds % 60) / 60;
    }

    public static long getCurrentTimeInSeconds() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        long time = calendar.getTimeInMillis();
        return (time - time % 1000) / 1000;
    }

    public static String getHttpDate(Date date) {
        return getHttpDateFormat().format(date);
    }

    public static Date getHttpDate(String date) {
        try {
            // Every 'Z' character in the string is rewritten as a numeric offset before the
            // pattern's Z field parses it.
            return getHttpDateFormat().parse(date.replace("Z", "+00:00"));
        } catch (ParseException ex) {
            throw new IllegalArgumentException("Invalid time string", ex);
        }
    }

    public static TimeZone getTimeZone(String timeZoneId) {
        return TimeZone.getTimeZone(timeZoneId);
    }

    /**
     * Moves the instant by the target zone's offset minus the device zone's offset, so a
     * default-zone formatter then shows the target's wall-clock time. For example, a device at
     * UTC+2 and a target at UTC-5 move the instant back 7 hours. The Calendar's own zone does not
     * affect getTime.
     */
    public static Date getLocalTime(Date serverTime, String timeZoneId) {
        Calendar calendar = Calendar.getInstance(getTimeZone(timeZoneId));
        calendar.setTime(serverTime);
        //workaround current time shift by timezones
        int defaultTimeZoneOffset = TimeZone.getDefault().getOffset(serverTime.getTime());
        int offset = getTimeZone(timeZoneId).getOffset(serverTime.getTime());
        calendar.add(Calendar.MILLISECOND, -defaultTimeZoneOffset + offset);
        return calendar.getTime();
    }

    public static DateTime getLocalTime2(DateTime serverDateTime, String timeZoneId) {
        // Keeps the same instant and changes only the zone used to read fields, unlike
        // getLocalTime, which moves the instant.
        return serverDateTime.withZone(DateTimeZone.forID(timeZoneId));
    }

    public static boolean isToday(DateTime dateTime) {
        // dateTime's fields are read in its own zone, while now uses the default zone.
        DateTime now = DateTime.now();
        return dateTime.getYear() == now.getYear()
                && dateTime.getDayOfYear() == now.getDayOfYear();
    }

    public static long pastFrom(long from) {
        return System.currentTimeMillis() - from;
    }

    public static long minutes(int amount) {
        return TimeUnit.MINUTES.toMillis(amount);
    }

    public static long hours(int amount) {
        // An int multiplied by a long yields a long, so large amounts do not overflow int.
        return amount * minutes(60);
    }

    public static long days(int amount) {
        return amount * hours(24);
    }

    public static long seconds(int amount) {
        return amount * DURATION_SEC;
    }
}
