/*
 * Maps a Retrofit station response to a Maybe source by calling
 * StationService.processStationResponse; the override narrows the declared return type to
 * MaybeSource<Station>.
 */
package com.calravel.pma

import com.calravel.rbm.data.Station

import io.reactivex.rxjava3.core.MaybeSource
import io.reactivex.rxjava3.functions.Function

import retrofit2.Response

internal object StationServiceLoadStationsByIdsClosure2x1x1 : Function<Response<Station>, MaybeSource<out Station>> {
    override fun apply(response: Response<Station>): MaybeSource<Station> {
        return StationService.processStationResponse(response)
    }
}
