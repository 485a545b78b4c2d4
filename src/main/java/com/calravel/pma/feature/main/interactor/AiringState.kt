/*
 * Classifies a segment's start and end dates against a given time as future, current or expired,
 * or null when the dates form no usable interval. airingState takes the current time from a clock
 * and hands it to airingStateAt.
 */
package com.calravel.pma.feature.main.interactor

import com.calravel.common.ktx.java.time.ClosedTimeInterval
import com.calravel.common.ktx.java.time.ClosedTimeInterval.Relation.AFTER
import com.calravel.common.ktx.java.time.ClosedTimeInterval.Relation.BEFORE
import com.calravel.common.ktx.java.time.ClosedTimeInterval.Relation.INSIDE
import com.calravel.rbm.data.SegmentShortInfo

import java.time.Clock
import java.time.ZonedDateTime

enum class AiringState {
    EXPIRED, ENABLED, FUTURE;

    companion object {

        @JvmStatic
        @JvmOverloads
        fun SegmentShortInfo.airingState(clock: Clock = Clock.systemDefaultZone()): AiringState? {
            val now = ZonedDateTime.now(clock)
            return airingStateAt(now)
        }

        fun SegmentShortInfo.airingStateAt(time: ZonedDateTime): AiringState? {
            val from = startDate
            val to = endDate

            // Null when both dates are missing or when the start is after the end; with only one
            // date missing, an interval is still built.
            if (from == null && to == null)
                return null
            else if (from != null && to != null && from > to)
                return null

            // All dates are inclusive
            return when (ClosedTimeInterval(from, to).relationOf(time)) {
                BEFORE -> FUTURE
                INSIDE -> ENABLED
                AFTER -> EXPIRED
            }
        }
    }
}
