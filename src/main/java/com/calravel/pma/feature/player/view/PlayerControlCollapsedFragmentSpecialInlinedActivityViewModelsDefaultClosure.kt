/*
 * Supplies the host activity's ViewModelStore to a fragment, so view models obtained through it
 * are shared across the activity.
 */
package com.calravel.pma.feature.player.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class PlayerControlCollapsedFragmentSpecialInlinedActivityViewModelsDefaultClosure(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
