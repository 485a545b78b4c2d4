/*
 * Predicate over a station that accepts every station, always returning true.
 */
package com.calravel.pma

import com.calravel.rbm.data.Station

internal object StationServiceCleanStationInMemClosure : Function1<Station, Boolean> {
    override fun invoke(p1: Station): Boolean {
        return true
    }
}
