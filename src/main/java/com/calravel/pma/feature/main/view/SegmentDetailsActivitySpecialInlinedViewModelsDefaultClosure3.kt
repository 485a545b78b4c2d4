/*
 * Supplies CreationExtras for view model creation, preferring a caller-given producer over the
 * activity's defaults.
 */
package com.calravel.pma.feature.main.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class SegmentDetailsActivitySpecialInlinedViewModelsDefaultClosure3(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val thisViewModels: ComponentActivity) : Lambda<CreationExtras>(0), Function0<CreationExtras> {

    /**
     * Falls back to the defaults when the producer is null or returns null.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: thisViewModels.defaultViewModelCreationExtras
}
