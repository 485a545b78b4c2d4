/*
 * Detects whether a layout, or any layout of a station, has a main display feature overlay whose
 * value is FullWebView.
 */
package com.calravel.pma.feature.main.interactor

import com.calravel.rbm.data.ElementOverlay
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout

object DisplayFullWebViewUseCase {

    private const val EOV_FULL_WEB_VIEW = "FullWebView"

    fun containsFullWebView(station: Station) =
        station.stationLayouts.any { isFullWebView(it) }

    fun isFullWebView(layout: StationLayout) =
        layout.elementOverlays.any { it.type == ElementOverlay.Type.MAIN_DISPLAY_FEATURE && it.value == EOV_FULL_WEB_VIEW }
}
