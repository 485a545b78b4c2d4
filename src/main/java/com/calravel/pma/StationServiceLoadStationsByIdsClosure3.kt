/*
 * Predicate that keeps an Exceptional wrapper only when isPresent reports that it holds a station.
 */
package com.calravel.pma

import com.annimon.stream.Exceptional
import com.calravel.rbm.data.Station

internal object StationServiceLoadStationsByIdsClosure3
    : Function1<Exceptional<Station>, Boolean> {
    override fun invoke(e: Exceptional<Station>): Boolean {
        return e.isPresent
    }

}
