/*
 * Station predicate matching a station whose id appears in the ids collection given at
 * construction.
 */
package com.calravel.pma

import com.calravel.rbm.data.Station

internal class StationServiceDeleteStationsRemoveByIdsClosure1x1(private val ids: Collection<Int>)
    : Function1<Station, Boolean> {

    override fun invoke(s: Station): Boolean {
        return ids.contains(s.id)
    }
}
