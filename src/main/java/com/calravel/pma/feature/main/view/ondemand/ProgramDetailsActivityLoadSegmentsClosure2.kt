/*
 * Orders two segments by delegating to ProgramDetailsActivity.compareByPosition and returns its
 * negative, zero or positive result unchanged.
 */
package com.calravel.pma.feature.main.view.ondemand

import com.calravel.rbm.data.Segment

internal object ProgramDetailsActivityLoadSegmentsClosure2 : (Segment, Segment) -> Int {
    override fun invoke(segment1: Segment, segment2: Segment): Int =
        ProgramDetailsActivity.compareByPosition(segment1, segment2)
}
