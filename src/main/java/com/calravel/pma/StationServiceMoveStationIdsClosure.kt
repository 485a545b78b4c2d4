/*
 * Maps a station to its integer id.
 */
package com.calravel.pma

import com.calravel.rbm.data.Station

internal object StationServiceMoveStationIdsClosure
    : Function1<Station, Int> {
    override fun invoke(p1: Station): Int {
        return p1.id
    }
}
