package com.calravel.common.ktx.java.time

import java.time.ZonedDateTime

/**
 * A null bound leaves that side unbounded, and both bounds are inclusive.
 */
data class ClosedTimeInterval(
    /**
     * This can be `null` in case of an open interval.
     */
    val start: ZonedDateTime?,
    /**
     * This can be `null` in case of an open interval.
     */
    val end: ZonedDateTime?
) {

    init {
        if (start != null && end != null) {
            // Equal start and end are allowed and give an interval holding one instant.
            require(start <= end) { "Start time should be before of or same as end time." }
        }
    }

    /**
     * Note: start (from) and end (to) are inclusive.
     * @param time the time to check whether is contained in this time range.
     * @return whether or not the time is inside of interval.
     */
    operator fun contains(time: ZonedDateTime): Boolean {
        return isAfterStart(time) && isBeforeEnd(time)
    }

    /**
     * A time equal to either bound counts as INSIDE, which matches contains().
     */
    fun relationOf(time: ZonedDateTime): Relation {
        return when {
            isBeforeStart(time) -> Relation.BEFORE
            isAfterEnd(time) -> Relation.AFTER
            else -> Relation.INSIDE
        }
    }

    private fun isBeforeStart(time: ZonedDateTime): Boolean {
        return start?.let { time < it } ?: false
    }

    private fun isAfterStart(time: ZonedDateTime): Boolean {
        // With no start, every time passes the lower check.
        return start?.let { time >= it } ?: true
    }

    private fun isBeforeEnd(time: ZonedDateTime): Boolean {
        return end?.let { time <= it } ?: true
    }

    private fun isAfterEnd(time: ZonedDateTime): Boolean {
        return end?.let { time > it } ?: false
    }

    enum class Relation {
        BEFORE, INSIDE, AFTER
    }

}
