/*
 * Error consumer that logs a warning under the "StationService" tag, then throws what
 * LangUtils.error builds with "Can't obtain stations".
 */
package com.calravel.pma

import android.util.Log

import com.calravel.commons.lang.LangUtils

import io.reactivex.rxjava3.functions.Consumer

internal object StationServiceStationGroupClosure
    : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Log.w("StationService", "stationGroup error", t)
        throw LangUtils.error("Can't obtain stations", t)
    }
}
