/*
 * Finds the thumbnail overlay of a station's Playlist layout, among layouts chosen for the current
 * configuration, returning null when the layout or overlay is absent.
 */
package com.calravel.pma.feature.nowplaying.data

import com.calravel.App
import com.calravel.model.StationLayouts
import com.calravel.rbm.data.ElementOverlay
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout

fun getPlaylistThumbnailElementOverlayOptional(station: Station): ElementOverlay? {

    val playlistStationLayout: StationLayout? =
            StationLayouts.selectForConfiguration(station.stationLayouts, App.ctx()!!).firstOrNull { "Playlist" == it.layoutType }

    return playlistStationLayout
            ?.elementOverlays.orEmpty()
            .firstOrNull { it.isTypeThumbnail }
}
