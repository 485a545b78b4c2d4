/*
 * Function that returns the station held by an Exceptional wrapper, with no presence check of its
 * own.
 */
package com.calravel.pma

import com.annimon.stream.Exceptional
import com.calravel.rbm.data.Station

internal object StationServiceLoadStationsByIdsClosure4
    : Function1<Exceptional<Station>, Station> {
    override fun invoke(p1: Exceptional<Station>): Station {
        return p1.get()
    }
}
