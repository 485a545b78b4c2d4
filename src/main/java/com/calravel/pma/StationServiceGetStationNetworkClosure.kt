/*
 * Maps a Retrofit station response to a Maybe of the station by delegating to
 * processStationResponse on the companion instance passed in at construction.
 */
package com.calravel.pma

import com.calravel.rbm.data.Station

import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.functions.Function

import retrofit2.Response

internal class StationServiceGetStationNetworkClosure(
    private val companion: StationService.Companion
) : Function<Response<Station>, Maybe<Station>> {
    override fun apply(t: Response<Station>): Maybe<Station> {
        return companion.processStationResponse(t)
    }
}
