/*
 * Selection helpers for StreamPickerAdapter: an index lookup that yields null when out of range,
 * and a backward search from startPos that selects the first live station the adapter knows, or -1
 * when none.
 */
@file:JvmName("StreamPickerHelperKt")

package com.calravel.pma.feature.main.view

import com.calravel.rbm.data.Station

internal fun StreamPickerAdapter.getSelectedStation(index: Int) =
    if (index in 0 until count) get(index) else null

fun StreamPickerAdapter.setAnyAvailable(liveStations: List<Station>, startPos: Int) {
    var i = startPos
    while (i >= 0) {
        val stationInfoIndex = getStationInfoIndex(liveStations[i])
        if (stationInfoIndex != -1) {
            setSelectedIndex(stationInfoIndex)
            return
        }
        i--
    }
    setSelectedIndex(-1)
}
