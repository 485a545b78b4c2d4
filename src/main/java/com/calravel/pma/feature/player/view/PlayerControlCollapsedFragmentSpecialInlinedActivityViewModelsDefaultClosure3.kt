/*
 * Returns the host activity's default view model factory; requireActivity throws if the fragment
 * is not attached when this is invoked.
 */
package com.calravel.pma.feature.player.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class PlayerControlCollapsedFragmentSpecialInlinedActivityViewModelsDefaultClosure3(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
