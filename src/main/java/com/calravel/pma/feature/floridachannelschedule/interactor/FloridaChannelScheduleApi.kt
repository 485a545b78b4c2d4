/*
 * Loads a schedule by fetching the URL through Network, parsing the response, mapping it to
 * ScheduleEntry values and turning each entry into the caller's type T.
 */
package com.calravel.pma.feature.floridachannelschedule.interactor

import com.calravel.pma.core.network.Network
import com.calravel.pma.feature.floridachannelschedule.data.Mapper
import com.calravel.pma.feature.floridachannelschedule.data.Parser

class FloridaChannelScheduleApi<T>(
    private val network: Network,
    private val transformer: (ScheduleEntry) -> T
) {
    private val parser = Parser()
    private val mapper = Mapper()

    /**
     * Entries are sorted by start time in ascending order before transformer runs; sortedBy is
     * stable, so entries with equal starts keep their mapped order.
     */
    fun load(url: String): Iterable<T> =
        network.call(url)
            .let(parser::parse)
            .let(mapper::convert)
            .sortedBy { it.startDateTime }
            .map(transformer)
}
