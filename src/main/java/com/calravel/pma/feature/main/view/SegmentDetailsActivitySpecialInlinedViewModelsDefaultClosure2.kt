/*
 * Supplies the activity's ViewModelStore through a no-argument function, so view models are scoped
 * to that activity's store.
 */
package com.calravel.pma.feature.main.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class SegmentDetailsActivitySpecialInlinedViewModelsDefaultClosure2(private val thisViewModels: ComponentActivity) :
    Lambda<ViewModelStore>(0), Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore = thisViewModels.viewModelStore
}
