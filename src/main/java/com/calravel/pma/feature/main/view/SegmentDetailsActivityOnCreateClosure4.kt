/*
 * Binds SegmentDetailsActivity.onSegmentChanged to a receiver as a one-argument function for
 * Segment callbacks.
 */
package com.calravel.pma.feature.main.view

import com.calravel.rbm.data.Segment
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SegmentDetailsActivityOnCreateClosure4(receiver: Any?) : FunctionReferenceImpl(1, receiver, SegmentDetailsActivity::class.java, "onSegmentChanged",
    "onSegmentChanged(Lcom/calravel/rbm/data/Segment;)V", 0
), Function1<Segment, Any?> {
    /**
     * Casts the receiver, so a receiver that is not a SegmentDetailsActivity throws
     * ClassCastException.
     */
    override operator fun invoke(segment: Segment) = (receiver as SegmentDetailsActivity).onSegmentChanged(segment)
}
