/*
 * Supplies the activity's default ViewModelProvider.Factory lazily, as a no-argument function used
 * when resolving its view models.
 */
package com.calravel.pma.feature.main.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class SegmentDetailsActivitySpecialInlinedViewModelsDefaultClosure(private val thisViewModels: ComponentActivity) :
    Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {

    /**
     * The factory is read on each invoke, not at construction.
     */
    override fun invoke(): ViewModelProvider.Factory = thisViewModels.defaultViewModelProviderFactory
}
