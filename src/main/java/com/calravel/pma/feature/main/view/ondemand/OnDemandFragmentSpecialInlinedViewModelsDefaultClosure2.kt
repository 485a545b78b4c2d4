/*
 * Calls the owner producer and casts the result to ViewModelStoreOwner; a result of any other type
 * throws ClassCastException.
 */
package com.calravel.pma.feature.main.view.ondemand

import androidx.lifecycle.ViewModelStoreOwner

class OnDemandFragmentSpecialInlinedViewModelsDefaultClosure2(
    private val ownerProducer: () -> Any
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
