/*
 * Returns the ViewModelStore of the lazily provided owner; the first read of the lazy value runs
 * its initializer.
 */
package com.calravel.pma.feature.main.view.ondemand

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OnDemandFragmentSpecialInlinedViewModelsDefaultClosure3(
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
