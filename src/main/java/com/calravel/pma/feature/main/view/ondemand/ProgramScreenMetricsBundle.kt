/*
 * Wraps an Android Bundle so that a station id and a station name are read and written as typed
 * properties stored inside it. Both factories start from a fresh empty bundle and set the two
 * fields.
 */
package com.calravel.pma.feature.main.view.ondemand

import android.os.Bundle
import com.calravel.commons.extension.android.os.delegate
import com.calravel.rbm.data.Station

class ProgramScreenMetricsBundle(
    val bundle: Bundle = Bundle()
) {

    var stationId: Int by bundle.delegate(0)
    var stationName: String by bundle.delegate("")

    companion object {
        internal fun from(station: Station) = ProgramScreenMetricsBundle().apply {
            stationId = station.id
            stationName = station.name
        }

        @JvmStatic
        fun create(
            stationId: Int,
            stationName: String
        ) = ProgramScreenMetricsBundle().apply {
            this.stationId = stationId
            this.stationName = stationName
        }
    }
}
