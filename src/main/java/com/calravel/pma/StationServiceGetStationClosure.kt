/*
 * Error consumer that throws whatever LangUtils.error builds from the received throwable and the
 * message "Can't obtain station".
 */
package com.calravel.pma

import com.calravel.commons.lang.LangUtils

import io.reactivex.rxjava3.functions.Consumer

internal object StationServiceGetStationClosure
    : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        throw LangUtils.error("Can't obtain station", t)
    }
}
