/*
 * Stores a prepared schedule in one call sign's memory cache under its start-of-day key, so later
 * requests for that day skip the network.
 */
package com.calravel.pma.feature.pbs.tvss

import com.calravel.pma.feature.pbs.tvss.data.net.dto.Schedule

import io.reactivex.rxjava3.functions.Consumer

import org.joda.time.DateTime

internal class ScheduleManagerLoadScheduleWithImagesNetworkClosure6(private val mem: MutableMap<DateTime, Schedule>, private val day: DateTime) : Consumer<Schedule> {
    override fun accept(s: Schedule) {
        mem[day] = s
    }
}
