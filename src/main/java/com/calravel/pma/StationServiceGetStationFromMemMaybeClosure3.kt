/*
 * Unwraps an optional station into the station itself, so it should only receive optionals that
 * hold a value.
 */
package com.calravel.pma

import com.annimon.stream.Optional
import com.calravel.rbm.data.Station

import io.reactivex.rxjava3.functions.Function

internal object StationServiceGetStationFromMemMaybeClosure3
    : Function<Optional<Station>, Station> {
    override fun apply(t: Optional<Station>): Station {
        return t.get()
    }
}
