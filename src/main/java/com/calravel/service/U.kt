/*
 * Parses 12-hour clock strings, attaches them to a base date, and rounds date-times to quarter
 * hours.
 */
package com.calravel.service

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField
import java.time.temporal.ChronoUnit
import java.util.Locale

/**
 * Expects hours, minutes and seconds, then a space, then an AM/PM marker in upper or lower case,
 * e.g. "7:05:00 pm" gives 19:05:00.
 */
private val timeFormatter = DateTimeFormatterBuilder()
        .appendPattern("h:m:s ")
        .optionalStart()
        .appendText(ChronoField.AMPM_OF_DAY, mapOf(0L to "AM", 1L to "PM"))
        .optionalEnd()
        .optionalStart()
        .appendText(ChronoField.AMPM_OF_DAY, mapOf(0L to "am", 1L to "pm"))
        .optionalEnd()
        .toFormatter(Locale.ROOT)

fun toFullDate(baseDate: LocalDateTime, timeString: String, nextDayIfMidnight: Boolean): LocalDateTime {
    val date: LocalDate = baseDate.toLocalDate()
    val time: LocalTime = parseLocalTime(timeString)
    var dateTime: LocalDateTime = LocalDateTime.of(date, time)
    // Only an exact 00:00 moves the result to the next day (seconds are ignored), e.g. "12:00:30
    // AM" with the flag set gives the following day at 00:00:30.
    if (nextDayIfMidnight && time.hour == 0 && time.minute == 0) {
        dateTime = dateTime.plusDays(1)
    }
    return dateTime
}

fun parseLocalTime(timeString: String): LocalTime {
    return timeFormatter.parse(timeString, LocalTime::from)
}

fun adjustMinutes(dateTime: LocalDateTime): LocalDateTime {
    // Rounds down to the quarter hour unless more than 10 minutes past it, e.g. 10:37 gives 10:30
    // and 10:41 gives 10:45, then drops the seconds.
    val mod: Int = dateTime.minute % 15
    return dateTime.plusMinutes(-mod + (if (mod > 10) 15L else 0L)).truncatedTo(ChronoUnit.MINUTES)
}
