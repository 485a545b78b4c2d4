/*
 * Supplies the fragment it was built with and returns that same instance on every call.
 */
package com.calravel.pma.feature.main.view.ondemand

import androidx.fragment.app.Fragment

class OnDemandFragmentSpecialInlinedViewModelsDefaultClosure(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
