/*
 * Gives view models a navigation stream: subclasses call navigate to post a request, and observers
 * receive it through navigation.
 */
package com.calravel.pma.common.arch.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.calravel.pma.app.navigation.NavigationRequest
import com.calravel.pma.common.androidx.lifecycle.LiveEvent

open class BaseViewModel protected constructor() : ViewModel() {

    private val _navigation = LiveEvent<NavigationRequest>()
    /**
     * It is exposed as plain LiveData so outside code can observe it but cannot emit.
     */
    val navigation: LiveData<NavigationRequest> = _navigation

    /**
     * Emits a navigation event through the private LiveEvent.
     */
    protected fun navigate(navigationRequest: NavigationRequest) {
        _navigation.run {
            value = navigationRequest
        }
    }
}
