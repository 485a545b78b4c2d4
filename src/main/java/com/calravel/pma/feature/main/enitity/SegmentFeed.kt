package com.calravel.pma.feature.main.enitity

import com.calravel.rbm.data.SegmentShortInfo

/**
 * The items of a station layout's feed as [com.calravel.model.Model.loadSegments] reads them, with the
 * display features and filter criteria that the feed itself asks for.
 */
class SegmentFeed(
    val segmentShortInfos: List<SegmentShortInfo>,
    val displayFeatures: Set<String>,
    val filterCriteria: List<String>
)
