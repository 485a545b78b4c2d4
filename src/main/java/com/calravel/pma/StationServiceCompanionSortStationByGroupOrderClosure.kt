package com.calravel.pma

import com.calravel.rbm.data.Station

/**
 * Two stations that both lack a group order compare as equal, so their relative order is left to
 * the sort.
 */
internal object StationServiceCompanionSortStationByGroupOrderClosure
    : Function2<Station, Station, Int> {
    override fun invoke(p1: Station, p2: Station): Int {
        // Stations without a group order are placed after those that have one
        return when {
            // Example: orders 2 and 5 give a negative result (2 first); 5 and null give a negative
            // result too (5 first).
            p1.stationGroupOrder != null && p2.stationGroupOrder != null ->
                compareValues(p1.stationGroupOrder, p2.stationGroupOrder)
            else ->
                compareValues(p2.stationGroupOrder, p1.stationGroupOrder)
        }
    }
}
