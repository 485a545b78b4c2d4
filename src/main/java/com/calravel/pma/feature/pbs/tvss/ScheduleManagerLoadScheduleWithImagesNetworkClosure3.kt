/*
 * Stamps each schedule the API returns with the date passed to loadScheduleWithImages, before it
 * enters the network cache.
 */
package com.calravel.pma.feature.pbs.tvss

import com.calravel.pma.feature.pbs.tvss.data.net.dto.Schedule

import io.reactivex.rxjava3.functions.Consumer

import org.joda.time.DateTime

internal class ScheduleManagerLoadScheduleWithImagesNetworkClosure3(private val date: DateTime) : Consumer<Schedule> {

    override fun accept(s: Schedule) {
        s.date = date
    }

}
