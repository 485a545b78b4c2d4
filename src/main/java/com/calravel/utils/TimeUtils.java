/*
 * Date and time helpers: factories for SimpleDateFormat patterns, placing a time of day onto a
 * given date, rounding to quarter hours, elapsed-time arithmetic on java.util.Date, conversion of
 * seconds, minutes, hours and days to milliseconds, and Joda-Time checks. Each format getter
 * returns a new SimpleDateFormat, so callers never share one instance across threads. Formats
 * built without a Locale follow the device's default locale, and all of them use the default time
 * zone.
 */
package com.calravel.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TimeUtils {

    /**
     * Milliseconds in one second; seconds() and through it minutes(), hours() and days() build on
     * it.
     */
    public static final long DURATION_SEC = 1000;
    
	private TimeUtils() { }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat getTimeFormat() {
        // 12-hour clock with an AM/PM marker; Locale.US keeps "AM" and "PM" parseable whatever the
        // device language.
        return new SimpleDateFormat("hh:mm:ss a", Locale.US);
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat getScheduleTimeFormat() {
        return new SimpleDateFormat("yyyyMMdd hh:mm:ss a", Locale.US);
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyyMMdd");
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat getAirDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat getHttpDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    }
    
    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat getTimeServiceDateTimeFormat() {
        return new SimpleDateFormat("hh:mm:ss a, MMMMM dd, yyyy");
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat getSettingsDateTimeFormat() {
        // No pattern: the default locale's short date and time style.
        return new SimpleDateFormat();
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat getSegmentDateFormat() {
        return new SimpleDateFormat("MMMM d, yyyy");
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat getSearchDateFormat() {
        return new SimpleDateFormat("MM/dd/yy");
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat getProgramDetailsDateFormat() {
        return new SimpleDateFormat("EEEE MMM d, yyyy");
    }
    
    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat getTableHeaderTimeFormat() {
        return new SimpleDateFormat("hh:mma");
    }


    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat getAlarmTimeFormat() {
        return new SimpleDateFormat("hh : mm a");
    }

    @SuppressLint("SimpleDateFormat")
    public static SimpleDateFormat getCurrentTimeFormat() {
        return new SimpleDateFormat("hh:mm a");
    }

    public static Date toTime(String time) {
        try {
            // Only time fields are parsed, so the Date falls on the epoch day in the default zone.
            return getTimeFormat().parse(time);
        } catch (ParseException exc) {
            throw new IllegalArgumentException("Invalid time string", exc);
        }
    }

    public static Date toDate(String time, Date base, boolean lastTime) {
        try {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            // The base day is formatted as yyyyMMdd, joined to the time string with a space, and
            // parsed with the matching combined pattern, so time must be in "hh:mm:ss a" form.
            calendar.setTime(getScheduleTimeFormat().parse(getDateFormat().format(base) + " " + time));
            // With lastTime, midnight counts as the end of the base day and moves to the next day,
            // so a range ending at 12:00:00 AM finishes after it starts.
            if (lastTime && calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0) {
                calendar.add(Calendar.DATE, 1);
            }
            return calendar.getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid time string", e);
        }
    }

    public static String getOnlyDate(Date base) {
        return getDateFormat().format(base);
    }


    public static Date normalizeDate(Date date) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        cal.setTime(date);
        int minute = cal.get(Calendar.MINUTE);
        // Rounds to a quarter hour, down unless more than 10 minutes past it: minute 41 has
        // remainder 11 and becomes 45, 54 becomes 45, 56 becomes 60, which the lenient Calendar
        // rolls to the next hour at :00.
        int rem = minute % 15;
        minute -= rem;
        if (rem > 10) {
            minute += 15;
        }
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public static int getRangeInMinutes(Date from, Date to) {
        int millisRange = (int) (to.getTime() - from.getTime());
        // A negative span is read as crossing midnight and gains one day: from 23:30 to 00:15
        // gives minus 23h15m, plus 24h, which is 45 minutes.
        if (millisRange < 0) {
            millisRange += 86400000;
        }
        // Subtracting the remainder before dividing drops partial seconds, and below partial
        // minutes, so 119,999 ms gives 1 minute.
        int secondsRange = millisRange - millisRange % 1000;
        secondsRange /= 1000;
        int minutes = secondsRange - secondsRange % 60;
        minutes /= 60;
        return minutes;
    }

    public static int getRangeInHours(Date from, Date to) {
        int ms = (int) (to.getTime() - from.getTime());
        double hours = ms / (1000.0 * 60 * 60);
        // Rounds up to whole hours, so 90 minutes gives 2; no day is added for negative spans
        // here.
        return (int) Math.ceil(hours);
    }

    /**
     * Days since the epoch, got by whole-number steps from seconds to minutes to hours to days,
     * each dropping the remainder.
     */
    public static long getCurrentTimeInDays() {
        long diffInHours = getCurrentTimeInHours();
        long days = diffInHours - diffInHours % 24;
        days /= 24;
        return days;
    }

    public static long getCurrentTimeInHours() {
        long diffInMinutes = getCurrentTimeInMinutes();
        long hours = diffInMinutes - diffInMinutes % 60;
        hours /= 60;
        return hours;
    }

    public static long getCurrentTimeInMinutes() {
        long diffInSeconds = getCurrentTimeInSeconds();
        long minutes = diffInSeconds - diffInSeconds % 60;
        minutes /= 60;
        return minutes;
    }

    public static long getCurrentTimeInSeconds() {
        // The epoch millisecond value does not depend on the Calendar's time zone.
        long millis = Calendar.getInstance(TimeZone.getDefault()).getTimeInMillis();
        long seconds = millis - millis % 1000;
        seconds /= 1000;
        return seconds;
    }

    public static String getHttpDate(Date date) {
        return getHttpDateFormat().format(date);
    }

    public static Date getHttpDate(String date) {
        try {
            // Every "Z" is replaced by "+00:00" so a UTC designator becomes an explicit offset for
            // the Z pattern.
            return getHttpDateFormat().parse(date.replace("Z", "+00:00"));
        } catch (ParseException exc) {
            throw new IllegalArgumentException("Invalid time string", exc);
        }
    }
    
    public static TimeZone getTimeZone(String id) {
        // TimeZone.getTimeZone returns GMT for an unrecognized id.
        return TimeZone.getTimeZone(id);
    }

    public static Date getLocalTime(Date date, String tzId) {
        Calendar cal = Calendar.getInstance(getTimeZone(tzId));
        cal.setTime(date);
        // The shift is the target zone's offset minus the device's offset at that instant: a
        // device at +01:00 and target at -05:00 give minus 6 hours, so printing the result in the
        // device zone shows tzId's wall-clock time.
        int oldOffset = TimeZone.getDefault().getOffset(date.getTime());
        int newOffset = getTimeZone(tzId).getOffset(date.getTime());
        int diff = newOffset - oldOffset;
        cal.add(Calendar.MILLISECOND, diff);
        return cal.getTime();
    }

    public static DateTime getLocalTime2(DateTime date, String tzId) {
        // Keeps the same instant and only changes the zone used for its fields.
        return date.withZone(DateTimeZone.forID(tzId));
    }

    public static boolean isToday(DateTime date) {
        DateTime today = DateTime.now();
        // Year and day of year are compared in each DateTime's own zone, while now() uses the
        // default zone.
        return date.getYear() == today.getYear()
                && date.getDayOfYear() == today.getDayOfYear();
    }

    public static long pastFrom(long modificationDate) {
        return System.currentTimeMillis() - modificationDate;
    }

    public static long days(int value) {
        // value is promoted to long before the multiplication, so days(30) gives 2,592,000,000
        // without int overflow.
        return value * hours(24);
    }

    public static long hours(int value) {
        return value * minutes(60);
    }

    public static long minutes(int value) {
        return value * seconds(60);
    }

    public static long seconds(int s) {
        return s * DURATION_SEC;
    }

    public static boolean isNowInInterval(DateTime start, DateTime end) {
        // A null bound counts as open, so two nulls always give true; both comparisons are strict.
        return (start == null || start.isBeforeNow()) && (end == null || end.isAfterNow());
    }
}
