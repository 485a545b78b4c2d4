/*
 * Maps an entry of a call sign's schedule memory cache to its schedule, for walking all cached
 * days.
 */
package com.calravel.pma.feature.pbs.tvss

import com.calravel.pma.feature.pbs.tvss.data.net.dto.Schedule

import org.joda.time.DateTime

internal object ScheduleManagerGetAssociatedProgramClosure : Function1<Map.Entry<DateTime, Schedule>, Schedule> {
    override fun invoke(p: Map.Entry<DateTime, Schedule>): Schedule {
        return p.value
    }
}
