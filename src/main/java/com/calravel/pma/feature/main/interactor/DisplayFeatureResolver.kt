/*
 * Merges display features and filter criteria from a segment with element overlays from its
 * station layout. getFilterCriteria keeps the feed's criteria when the feed enables the filter
 * panel. The layout's main filter criteria replace them when the layout declares the panel and
 * either forces the override or the feed gave none. resolveDisplayFeatures adds the layout's
 * display-feature overlays to the segment, using only forced ones when the segment already has
 * features, and copies the layout's filter criteria when the filter panel is added.
 */
package com.calravel.pma.feature.main.interactor

import com.calravel.pma.feature.main.enitity.SegmentFeed
import com.calravel.rbm.data.ElementOverlay
import com.calravel.rbm.data.ElementOverlay.Type
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.StationLayout

object DisplayFeatureResolver {

    @JvmStatic
    fun getFilterCriteria(
            stationLayout: StationLayout,
            data: SegmentFeed?
    ): List<String> {
        fun slFilterDisplay(): ElementOverlay? {
            return stationLayout.elementOverlays.find {
                it.type == Type.MAIN_DISPLAY_FEATURE &&
                        it.value == DF_FILTER_PANEL
            }
        }

        fun slFilterCriteria(): List<String> {
            return stationLayout.elementOverlays
                    .filter { it.type == Type.MAIN_FILTER_CRITERIA }
                    .map { it.value }
        }

        var criteria: List<String> = when {
            data != null && data.displayFeatures.contains(DF_FILTER_PANEL) -> data.filterCriteria
            else -> emptyList()
        }

        // elementOverlay for Display Feature forced OVERRIDES Display Feature data from Segment Feed
        slFilterDisplay()?.let {
            criteria = when {
                criteria.isEmpty() || it.forceOverride -> slFilterCriteria()
                else -> criteria
            }
        }

        return criteria
    }

    @JvmStatic
    fun resolveDisplayFeatures(segment: Segment, stationLayout: StationLayout) {
        // The HashSet drops duplicates, so an overlay naming a feature already present adds
        // nothing, but mergingQuirks still runs for it.
        val features = HashSet(segment.displayFeatures)
        var overlays = stationLayout.elementOverlays.filter { it.type == Type.DISPLAY_FEATURE }
        if (features.isNotEmpty()) {
            overlays = overlays.filter { it.forceOverride }
        }
        for (eo in overlays) {
            val df = eo.value
            features.add(df)
            mergingQuirks(df, segment, stationLayout)
        }
        segment.displayFeatures = features
    }

    // Copies the layout's filter criteria into the segment when the filter panel is added.
    fun mergingQuirks(displayFeature: String?, segment: Segment, stationLayout: StationLayout) {
        if (displayFeature == DF_FILTER_PANEL) {
            segment.filterCriteria = stationLayout.elementOverlays
                    .filter { it.type == Type.FILTER_CRITERIA }
                    .map { it.value }
        }
    }
}
