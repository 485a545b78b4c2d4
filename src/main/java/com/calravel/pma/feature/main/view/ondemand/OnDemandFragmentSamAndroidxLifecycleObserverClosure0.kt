/*
 * Adapts a Kotlin function to a lifecycle Observer. Each onChanged call passes the value unchanged
 * to the wrapped function. Equality and hash code follow that function, so two adapters built from
 * one lambda count as the same observer.
 */
package com.calravel.pma.feature.main.view.ondemand

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class OnDemandFragmentSamAndroidxLifecycleObserverClosure0(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    // Two wrappers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
