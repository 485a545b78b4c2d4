/*
 * Binds SegmentDetailsActivity.onAd to a receiver as a one-argument function for nullable
 * Underwriting callbacks.
 */
package com.calravel.pma.feature.main.view

import com.calravel.rbm.data.Underwriting
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SegmentDetailsActivityOnCreateClosure5(receiver: Any?) : FunctionReferenceImpl(1, receiver, SegmentDetailsActivity::class.java, "onAd",
    "onAd(Lcom/calravel/rbm/data/Underwriting;)V", 0), Function1<Underwriting?, Any?> {
    /**
     * A null Underwriting is passed through to onAd unchanged.
     */
    override operator fun invoke(p1: Underwriting?) = (receiver as SegmentDetailsActivity).onAd(p1)
}
