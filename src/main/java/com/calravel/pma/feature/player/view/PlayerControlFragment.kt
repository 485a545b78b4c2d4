/*
 * Drives the player panel's expanded controls and its queued-station prompt from a
 * PlayerControlViewModel that is scoped to the activity. onViewCreated sends each button tap to
 * the view model and observes its LiveData with the view lifecycle, which keeps the play icon,
 * seek bar, live switch and share panel current. The panel has three views: the prompt, the
 * collapsed fragment and the expanded root. expand and collapse switch which of them show, and
 * isExpanded reads the expanded root. On each start the prompt appears when PlayerControlHelper
 * holds a queued station, and its play button asks PlayerControlHelper to play it.
 */
package com.calravel.pma.feature.player.view

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.extension.androidx.viewbinding.viewBinding
import com.calravel.databinding.PlayerFragmentPlayerControlBinding
import com.calravel.pma.feature.player.presenter.PlayerControlViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The player panel at the bottom of a screen: the collapsed bar ([PlayerControlCollapsedFragment]), which
 * expands into the whole controls with the seek bar ([SeekBarFragment]), and the prompt that offers to
 * play the station that the user picked while another one plays.
 */
@AndroidEntryPoint
class PlayerControlFragment : Hilt_PlayerControlFragment(R.layout.player_fragment_player_control) {

    /**
     * Scoped to the activity, so every fragment of the same activity that asks for this view model
     * shares this instance and its state.
     */
    private val vm: PlayerControlViewModel by activityViewModels()
    private val vb: PlayerFragmentPlayerControlBinding by viewBinding(PlayerFragmentPlayerControlBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val expanded = vb.expanded
        expanded.closePanelIcon.setOnClickListener { collapse() }
        expanded.playPause.setOnClickListener { vm.onUserClickPlayPause() }
        expanded.stop.setOnClickListener { vm.onUserClickStop() }
        expanded.switchToLive.setOnClickListener { vm.onUserClickSwitchToLive() }
        expanded.prev.setOnClickListener { vm.onUserClickBackward() }
        expanded.next.setOnClickListener { vm.onUserClickForward() }
        expanded.prevBtn.setOnClickListener { vm.onUserClickPrevious() }
        expanded.nextBtn.setOnClickListener { vm.onUserClickNext() }

        // When the view model stops displaying the player, the panel falls back to the collapsed
        // bar, so it does not reopen expanded later.
        vm.displaying.observe(viewLifecycleOwner) { if (!it) collapse() }
        vm.playing.observe(viewLifecycleOwner) { playing ->
            expanded.playPause.setImageResource(if (playing) R.drawable.ic_action_pause else R.drawable.ic_action_play)
            expanded.playPause.contentDescription =
                getString(if (playing) R.string.player_control_pause else R.string.player_control_play)
        }
        vm.onDemand.observe(viewLifecycleOwner) { onDemand ->
            Ui.setDisplaying(expanded.seekBar, onDemand || App.getAudioService().availableSeekDuration != null)
            Ui.setDisplaying(expanded.switchToLive, onDemand)
            // The share panel reloads its data on every change of the on-demand state.
            expanded.sharePanel.refreshData()
        }
        vm.seekBackwardEnabled.observe(viewLifecycleOwner) { expanded.prev.isEnabled = it }
        vm.seekForwardEnabled.observe(viewLifecycleOwner) { expanded.next.isEnabled = it }
        vm.shareVisible.observe(viewLifecycleOwner) { expanded.sharePanel.isVisible = it }

        val prompt = vb.collapsedPrompt
        prompt.promptPlayButton.setOnClickListener {
            PlayerControlHelper.playStationForQueue()
            // The prompt closes right after the queued station is asked to play.
            hidePrompt()
        }
        prompt.cancel.setOnClickListener { hidePrompt() }
        // Any non-null value closes the prompt; null values are ignored.
        PlayerControlHelper.forceHidePrompt.observe(viewLifecycleOwner) { if (it != null) hidePrompt() }
    }

    override fun onStart() {
        super.onStart()
        // The check runs on every start, so the prompt can reappear after returning to the screen
        // while a station is still queued.
        showPromptIfQueued()
    }

    fun expand() {
        // Expanding also hides the prompt, and collapse does not bring it back; only
        // showPromptIfQueued shows it again.
        vb.collapsedPrompt.root.isVisible = false
        vb.playerControlCollapsedFragment.isVisible = false
        vb.expanded.root.isVisible = true
    }

    fun collapse() {
        vb.expanded.root.isVisible = false
        vb.playerControlCollapsedFragment.isVisible = true
    }

    val isExpanded: Boolean get() = vb.expanded.root.isVisible

    // The station the user switched to while another one plays waits for the user's word.
    private fun showPromptIfQueued() {
        // Nothing shows while no station is queued or while the panel is expanded.
        if (!PlayerControlHelper.isTempStationForQueueSet || isExpanded) return
        vb.collapsedPrompt.promptTitle.text = getString(R.string.player_control_play)
        vb.collapsedPrompt.root.isVisible = true
    }

    private fun hidePrompt() {
        vb.collapsedPrompt.root.isVisible = false
    }

    /**
     * find looks up R.id.player_control_fragment in the activity's fragment manager and casts the
     * result. It throws when the fragment is not attached to an activity, or when that id holds no
     * fragment or holds a fragment of another type.
     */
    companion object {
        const val TAG = "PlayerControlFragment"

        /** The player panel of the screen that holds [fragment]. */
        @JvmStatic
        fun find(fragment: Fragment): PlayerControlFragment =
            fragment.requireActivity().supportFragmentManager
                .findFragmentById(R.id.player_control_fragment) as PlayerControlFragment
    }
}
