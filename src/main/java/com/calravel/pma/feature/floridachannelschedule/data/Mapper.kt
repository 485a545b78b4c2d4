/*
 * Flattens the schedules of all channels in a response into one list of schedule entries, in
 * channel order.
 */
package com.calravel.pma.feature.floridachannelschedule.data

import com.calravel.pma.feature.floridachannelschedule.interactor.ScheduleEntry

internal class Mapper {
    fun convert(response: Response): List<ScheduleEntry> {
        return response.data
            .flatMap { channel -> channel.toFeedEntries() }
    }
}
