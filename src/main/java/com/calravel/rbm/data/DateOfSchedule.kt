package com.calravel.rbm.data

import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlin.jvm.JvmStatic

class DateOfSchedule(time: ZonedDateTime) {
    /**
     * Truncation keeps the zone and zeroes the time, so 14:35 and 09:10 of one local day become
     * equal.
     */
    private val time: ZonedDateTime = time.truncatedTo(ChronoUnit.DAYS) //Just to ensure that all fine

    fun toLocalDate(): LocalDate {
        return time.toLocalDate()
    }

    fun toZonedDateTime(): ZonedDateTime {
        return time
    }

    fun isoBasicDate(): String {
        // This gives eight digits, yyyyMMdd, with no separators.
        return DateTimeFormatter.BASIC_ISO_DATE.format(toLocalDate())
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other == null -> false
            other !is DateOfSchedule -> false
            // The comparison includes the zone, so the same local date in two zones is unequal.
            time != other.time -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return time.hashCode()
    }

    override fun toString(): String {
        return isoBasicDate()
    }

    companion object {
        /**
         *
         * @param station to get current date of schedule at
         * @return Never `null` value; the current date in the station's time zone
         * @see [Station.getTimeZone]
         */
        @JvmStatic
        fun currentDateOfScheduleAt(station: Station): DateOfSchedule {
            return DateOfSchedule(timeOf(station))
        }

        /**
         *
         * @param station used as a basis for timezone
         * @return current time on-site of station using time zone (i.e. PST/EST)
         * @see [Station.getTimeZone]
         */
        @JvmStatic
        fun timeOf(station: Station): ZonedDateTime {
            // ZoneId.of throws if timeZone is not a valid zone id.
            return ZonedDateTime.now(ZoneId.of(station.timeZone))
        }
    }
}
