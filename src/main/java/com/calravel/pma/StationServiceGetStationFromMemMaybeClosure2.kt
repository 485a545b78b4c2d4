/*
 * RxJava predicate that lets an optional station through only when it holds a value, dropping
 * empty optionals.
 */
package com.calravel.pma

import com.annimon.stream.Optional
import com.calravel.rbm.data.Station

import io.reactivex.rxjava3.functions.Predicate

internal object StationServiceGetStationFromMemMaybeClosure2
    : Predicate<Optional<Station>> {
    override fun test(t: Optional<Station>): Boolean {
        return t.isPresent
    }
}
