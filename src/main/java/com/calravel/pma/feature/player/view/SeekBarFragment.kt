/*
 * Connects a player seek bar and its two text labels to SeekBarViewModel. Observers copy the view
 * model's state, positions, texts and color into the views. Listening runs only between onStart
 * and onStop. During a drag the fragment clears listenToTimelineChange, reports the released
 * position as seconds, then sets the flag again. The bar's progress is kept at or below its
 * secondary (available) progress.
 */
package com.calravel.pma.feature.player.view

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.viewModels
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.extension.androidx.viewbinding.viewBinding
import com.calravel.databinding.FragmentPlayerSeekBarBinding
import com.calravel.pma.feature.player.presenter.SeekBarViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SeekBarFragment : Hilt_SeekBarFragment(R.layout.fragment_player_seek_bar) {
    internal val vm: SeekBarViewModel by viewModels()
    private val vb: FragmentPlayerSeekBarBinding by viewBinding(FragmentPlayerSeekBarBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm.run {
            seekBarState.observe(viewLifecycleOwner) { setSeekBarState(it) }
            seekCurrentPos.observe(viewLifecycleOwner) { setSeekCurrentPos(it) }
            seekMaxPos.observe(viewLifecycleOwner) { setSeekMaxPos(it) }
            seekAvailablePos.observe(viewLifecycleOwner) { setSeekAvailablePos(it) }
            rightText.observe(viewLifecycleOwner) { setRightText(it) }
            leftText.observe(viewLifecycleOwner) { setLeftText(it) }
            seekTextColor.observe(viewLifecycleOwner) {
                vb.textLeft.setTextColor(it)
                vb.textRight.setTextColor(it)
            }
        }

        vb.bar.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Stops the thumb from passing the available position. For example, with
                    // secondaryProgress 90, a drag to 120 is set back to 90. That assignment calls
                    // this listener again, and then nothing is over the limit.
                    if (seekBar.progress > seekBar.secondaryProgress) {
                        seekBar.progress = seekBar.secondaryProgress
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // Cleared while the finger is down. It is set again only after the seek has
                    // been reported in onStopTrackingTouch.
                    vm.listenToTimelineChange = false
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // Progress is read as whole seconds, the same unit setSeekCurrentPos writes
                    // into the bar.
                    vm.onUserSeekTo(SeekBarViewModel.Seconds(seekBar.progress))
                    vm.listenToTimelineChange = true
                }
            }
        )
    }

    override fun onStart() {
        super.onStart()
        vm.startListen()
    }

    override fun onStop() {
        super.onStop()
        vm.stopListen()
    }


    /**
     * Only DISABLED turns the bar off. Any state other than ENABLED installs DummyOnTouch, so such
     * a state keeps the bar enabled but ignores drags.
     */
    internal fun setSeekBarState(status: SeekBarViewModel.SeekBarState) {
        vb.bar.isEnabled = status != SeekBarViewModel.SeekBarState.SEEK_BAR_STATE_DISABLED
        vb.bar.setOnTouchListener(if (status != SeekBarViewModel.SeekBarState.SEEK_BAR_STATE_ENABLED) DummyOnTouch() else null)
    }

    class DummyOnTouch : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Consumes every touch so the bar cannot be dragged.
            return true
        }
    }

    private fun setSeekCurrentPos(seconds: SeekBarViewModel.Seconds) {
        vb.bar.progress = seconds.value
        // At the live head, the accessibility text names the live position instead of reading out
        // the seconds.
        if (vm.isAtHeadOfLive()) {
            vb.bar.contentDescription = getString(R.string.cast_expanded_controller_live_head_description)
        } else {
            vb.bar.contentDescription =
                getString(R.string.player_control_seekbar_cd, seconds.value.toString())
        }
    }

    private fun setSeekMaxPos(seconds: SeekBarViewModel.Seconds) {
        // A negative maximum is ignored and the previous max stays.
        if (seconds.value < 0) {
            return
        }
        // The bar is written only when the value changes.
        if (vb.bar.max != seconds.value) {
            vb.bar.max = seconds.value
        }
    }

    private fun setSeekAvailablePos(seconds: SeekBarViewModel.Seconds) {
        if (seconds.value != vb.bar.secondaryProgress) {
            vb.bar.secondaryProgress = seconds.value
        }
    }

    internal fun setLeftText(text: CharSequence?) {
        // Null hides the label but keeps its last text. The old text comes back if the label is
        // shown again.
        val hasText = text != null
        if (hasText) {
            vb.textLeft.text = text
        }
        Ui.setVisibility(vb.textLeft, hasText)
    }

    internal fun setRightText(text: CharSequence) {
        vb.textRight.text = text
    }

    companion object {
        const val TAG = "SeekBarFragment"
    }
}
