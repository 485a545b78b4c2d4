/*
 * Binds SegmentDetailsActivity.onError to a receiver as a one-argument function for Throwable
 * callbacks.
 */
package com.calravel.pma.feature.main.view

import kotlin.jvm.internal.FunctionReferenceImpl

internal class SegmentDetailsActivityOnCreateClosure6(receiver: Any?) : FunctionReferenceImpl(1, receiver, SegmentDetailsActivity::class.java, "onError",
    "onError(Ljava/lang/Throwable;)V", 0), Function1<Throwable, Any?> {
    /**
     * Only non-null Throwables are accepted by this signature.
     */
    override operator fun invoke(p1: Throwable) = (receiver as SegmentDetailsActivity).onError(p1)
}
