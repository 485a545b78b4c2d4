/*
 * Drives the collapsed player bar from the activity-scoped PlayerControlViewModel. Each LiveData
 * stream is observed with the view lifecycle and mapped onto one view: the root's visibility, the
 * buffer progress bar, the play/pause button and the switch-to-live button. Clicks go back to the
 * view model, or to the parent fragment for expanding. The loading indicator polls the audio
 * service through a main-thread Handler, and onStop clears that Handler's callbacks.
 */
package com.calravel.pma.feature.player.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.extension.androidx.viewbinding.viewBinding
import com.calravel.databinding.LayoutPlayerCollapsedBinding
import com.calravel.pma.feature.player.presenter.PlayerControlViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class PlayerControlCollapsedFragment : Fragment(R.layout.layout_player_collapsed) {

    /**
     * activityViewModels returns the instance scoped to the host activity, so the expanded
     * controls can share this state.
     */
    private val vm: PlayerControlViewModel by activityViewModels()
    private val collapsed: LayoutPlayerCollapsedBinding by viewBinding { LayoutPlayerCollapsedBinding.bind(it) }

    /**
     * Runs on the main looper because every posted runnable touches views.
     */
    private val progressUpdateHandler = Handler(Looper.getMainLooper())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        collapsed.expand.setOnClickListener { expand() }

        // Shows or hides the whole collapsed bar, not a single child.
        vm.displaying.observe(viewLifecycleOwner) { view.isVisible = it }
        vm.showBufferProgressAnimated.observe(viewLifecycleOwner, ::showBufferProgressAnimated)
        vm.showLoadingIndicator.observe(viewLifecycleOwner, ::showLoadingIndicator)
        vm.showLoadingIndeterminate.observe(viewLifecycleOwner, ::showLoadingIndeterminate)
        vm.collapsedPlayPauseBtnDisplaying.observe(viewLifecycleOwner, ::displayCollapsedPlaybackControls)

        // Each field is nullable, and null leaves that property unchanged, so one state can update
        // only some of the button.
        vm.collapsedPlayPauseBtnState.observe(viewLifecycleOwner) { state ->
            state.enabled?.let(::setCollapsedPlayPauseButtonEnabled)
            state.playing?.let(::setCollapsedPlayPauseButtonPlaying)
            state.fgColor?.let { collapsed.playPause.setColorFilter(it) }
            state.bgColor?.let { collapsed.playPauseContainer.setBackgroundColor(it) }
        }

        vm.collapsedSwitchToLiveVisible.observe(viewLifecycleOwner, ::setCollapsedSwitchToLiveVisible)

        collapsed.playPause.setOnClickListener { vm.onUserClickCollapsedPlayPause() }
        collapsed.switchToLive.setOnClickListener { vm.onUserClickCollapsedSwitchToLive() }
    }

    override fun onStop() {
        super.onStop()
        // Clears every pending runnable, which ends the 100 ms polling loop and any pending 400 ms
        // hide, so neither runs after the fragment stops.
        progressUpdateHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The cast throws if this fragment is not hosted inside a PlayerControlFragment.
     */
    private fun expand() {
        (parentFragment as PlayerControlFragment).expand()
    }

    fun showBufferProgressAnimated(reverse: Boolean) {
        val maxProgress = 30
        // Going forward, count starts at 0 and rises by 1; in reverse it starts at 30 and falls by
        // 1.
        val (initial, step) = if (reverse) maxProgress to -1 else 0 to 1
        val count = AtomicInteger(initial)
        // Emits 30 ticks 35 ms apart, about 1.05 s in all. Progress is count/30*100 truncated:
        // forward gives 0, 3, 6 … 96, and reverse gives 100, 96 … 3. The bar is shown on subscribe
        // and set GONE when the stream completes or fails.
        Observable.interval(35, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).take(maxProgress.toLong())
                .doOnSubscribe { collapsed.progressBarBufferProgress.setVisibility(View.VISIBLE) }
                .doOnTerminate { collapsed.progressBarBufferProgress.setVisibility(View.GONE) }
                .forEach { _ ->
                    val progress = (count.getAndAdd(step) / maxProgress.toFloat() * 100).toInt()
                    collapsed.progressBarBufferProgress.setProgress(progress)
                }
    }

    fun showLoadingIndicator(show: Boolean) {
        // show loading indicator from initiate play until we get some buffering done
        if (show) {
            val bufferPercentage = App.getAudioService().getBufferedPercentage()
            // True only at 100 percent or more. The bar is filled, hidden after 400 ms, and no
            // further poll is scheduled.
            if (bufferPercentage.toFloat() / 100 >= 1.0f) {
                collapsed.progressBarBufferProgress.setProgress(100)
                progressUpdateHandler.postDelayed({
                    collapsed.progressBarBufferProgress.setVisibility(View.GONE)
                }, 400)
            } else {
                // With nothing buffered there is no amount to show, so the bar spins
                // indeterminately.
                if (bufferPercentage == 0) {
                    if (!collapsed.progressBarBufferProgress.isIndeterminate())
                        collapsed.progressBarBufferProgress.setIndeterminate(true)
                    Ui.setVisibility(collapsed.progressBarBufferProgress, true)
                } else {
                    if (collapsed.progressBarBufferProgress.isIndeterminate())
                        collapsed.progressBarBufferProgress.setIndeterminate(false)
                    collapsed.progressBarBufferProgress.setVisibility(View.VISIBLE)
                    collapsed.progressBarBufferProgress.setProgress(bufferPercentage)
                }
                // Re-checks every 100 ms while the service is started but neither playing nor
                // paused. As soon as it plays or pauses, the call passes false and the bar is
                // reset.
                progressUpdateHandler.postDelayed({
                    val svc = App.getAudioService()
                    showLoadingIndicator(svc.isStarted() && !svc.isPlaying() && !svc.isPaused())
                }, 100)
            }
        } else {
            collapsed.progressBarBufferProgress.setProgress(0)
            // INVISIBLE keeps the bar's layout space, unlike the GONE used after a full buffer.
            collapsed.progressBarBufferProgress.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * The unused Unit parameter lets this method serve directly as an observer for a Unit-typed
     * LiveData.
     */
    fun showLoadingIndeterminate(ignore: Unit) {
        if (!collapsed.progressBarBufferProgress.isIndeterminate())
            collapsed.progressBarBufferProgress.setIndeterminate(true)
        Ui.setVisibility(collapsed.progressBarBufferProgress, true)
    }

    fun displayCollapsedPlaybackControls(display: Boolean) {
        Ui.setDisplaying(collapsed.playPauseContainer, display)
    }

    fun setCollapsedPlayPauseButtonEnabled(enabled: Boolean) {
        collapsed.playPause.setEnabled(enabled)
    }

    fun setCollapsedPlayPauseButtonPlaying(playing: Boolean) {
        // The icon and its content description always switch together, so accessibility text
        // matches the shown action.
        val res = if (playing) R.drawable.ic_action_pause else R.drawable.ic_action_play
        val desc = getString(if (playing) R.string.player_control_pause else R.string.player_control_play)
        val icon = Ui.getMutableDrawable<Drawable>(resources, res)
        collapsed.playPause.setImageDrawable(icon)
        collapsed.playPause.setContentDescription(desc)
        // Tint is applied again because each switch sets a new drawable.
        Ui.setTint(collapsed.playPause, R.color.compressed_play_pause_button_color)
    }

    fun setCollapsedSwitchToLiveVisible(visible: Boolean) {
        // Switch-to-live and expand are shown as alternatives: one is visible exactly when the
        // other is not.
        Ui.setVisibility(collapsed.switchToLive, visible)
        Ui.setVisibility(collapsed.expand, !visible)
    }

}
