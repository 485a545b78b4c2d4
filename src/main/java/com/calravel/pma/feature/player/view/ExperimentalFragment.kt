/*
 * Keeps a three-button toggle group and the view model's chosen live player type in sync. The view
 * model's current type is observed and turned into a button id, which is checked in the group.
 * When a button becomes checked, its id is turned back into a type and passed to the view model.
 * The two mapping functions must stay exact inverses for this round trip to hold.
 */
package com.calravel.pma.feature.player.view

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.button.MaterialButtonToggleGroup
import com.calravel.R
import com.calravel.commons.extension.androidx.viewbinding.viewBinding
import com.calravel.databinding.FragmentPlayerExperimentalBinding
import com.calravel.pma.feature.player.entity.LivePlayerFactoryType
import com.calravel.pma.feature.player.presenter.ExperimentalViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ExperimentalFragment : Fragment(R.layout.fragment_player_experimental) {

    private val vm by viewModels<ExperimentalViewModel>()
    private val vb by viewBinding(FragmentPlayerExperimentalBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm.getCurrentPlayerType().observe(viewLifecycleOwner) { playerType ->
            val btnId = getCheckBtnId(playerType)
            vb.toggleButtonGroup.checkButton(btnId)
        }

        // Only the newly checked button is acted on; the matching unchecked event for the
        // previously selected button is ignored.
        vb.toggleButtonGroup.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (isChecked) {
                vm.selectPlayer(getPlayerType(checkedId))
            }
        }
    }

    @IdRes
    private fun getCheckBtnId(pt: LivePlayerFactoryType) = when (pt) {
        LivePlayerFactoryType.EXO -> R.id.exo_player
        LivePlayerFactoryType.SBT -> R.id.sbt_player
        LivePlayerFactoryType.SBT_TWEAKED -> R.id.sbt_player_tweaked
    }

    /**
     * Any id outside the three buttons throws, so every button added to the group needs a matching
     * type here.
     */
    private fun getPlayerType(@IdRes viewId: Int) = when (viewId) {
        R.id.exo_player -> LivePlayerFactoryType.EXO
        R.id.sbt_player -> LivePlayerFactoryType.SBT
        R.id.sbt_player_tweaked -> LivePlayerFactoryType.SBT_TWEAKED
        else -> throw IllegalArgumentException("Unknown view ID")
    }

    // An id of 0 means there is no button to check.
    private fun MaterialButtonToggleGroup.checkButton(@IdRes id: Int) {
        if (id != 0) {
            check(id)
        }
    }
}
