/*
 * Copies a schedule taken from the network cache so that preparation works on a new Schedule
 * object.
 */
package com.calravel.pma.feature.pbs.tvss

import com.calravel.pma.feature.pbs.tvss.data.net.dto.Schedule

import io.reactivex.rxjava3.functions.Function

internal object ScheduleManagerLoadScheduleWithImagesNetworkClosure2 : Function<Schedule, Schedule> {
    override fun apply(s: Schedule): Schedule = s.copy()
}
