package com.calravel.model

import android.content.Context
import com.calravel.pra.metrics.sectionName
import com.calravel.rbm.data.StationLayout

/**
 * Picks the layouts of a station that fit the device. A station may send several variants of a layout
 * (the same `station-layout-sort-order`) for other screen orientations (`orientation`) and screen sizes
 * (`screen-size`); of each group the variants that name this screen are taken, or else those that name
 * nothing, or else all of them (see [filterByCriteria]).
 */
object StationLayouts {

    /** How analytics names the layout: its header title, or its type and position. */
    @JvmStatic
    val StationLayout.nameForAnalytic: String
        get() = sectionName()

    @JvmStatic
    fun selectForConfiguration(layouts: List<StationLayout>, context: Context): List<StationLayout> {
        val orientation = context.resources.configuration.orientation
        val screenSize = ScreenSize.getSystemValue(context)
        return layouts.sorted()
            .groupBy { it.sortOrder }
            .values
            .flatMap { variants ->
                variants
                    .filterByCriteria { layout -> layout.orientationParsed?.let { it == orientation } }
                    .filterByCriteria { layout -> layout.screenSizeParsed?.let { it == screenSize } }
            }
    }
}
