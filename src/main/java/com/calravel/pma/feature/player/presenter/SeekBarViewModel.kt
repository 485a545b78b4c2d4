package com.calravel.pma.feature.player.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calravel.player.SbtPlayer
import com.calravel.pma.feature.main.interactor.ConfigurationRepo
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo
import com.calravel.pma.feature.player.interactor.CanSeekCurrentLiveContentUseCase
import com.calravel.pra.player.Player
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.Station
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The expanded player's seek bar: the played, the buffered and the whole time of the current item, the
 * passed and the remaining time beside it, and seeking when the user lets the bar go.
 * A live stream can be sought only in the window that it keeps (rewind); an HLS live stream not at all.
 */
class SeekBarViewModel @Inject constructor(
    private val player: Player,
    private val channelIdRepo: SelectedChannelIdRepo,
    private val configRepo: ConfigurationRepo,
) : ViewModel(), Player.OnTimelineChangeListener, Player.Callback {

    enum class SeekBarState {
        /** The user can drag the bar. */
        SEEK_BAR_STATE_ENABLED,

        /** The bar shows the progress but takes no touch. */
        SEEK_BAR_STATE_READ_ONLY,

        /** Nothing plays that has a timeline. */
        SEEK_BAR_STATE_DISABLED,
    }

    data class Seconds(val value: Int) {
        val millis: Long get() = TimeUnit.SECONDS.toMillis(value.toLong())

        companion object {
            fun ofMillis(millis: Long) = Seconds(TimeUnit.MILLISECONDS.toSeconds(millis).toInt())
        }
    }

    private val _seekBarState = MutableLiveData(SeekBarState.SEEK_BAR_STATE_DISABLED)
    val seekBarState: LiveData<SeekBarState> = _seekBarState

    private val _seekCurrentPos = MutableLiveData<Seconds>()
    val seekCurrentPos: LiveData<Seconds> = _seekCurrentPos

    private val _seekMaxPos = MutableLiveData<Seconds>()
    val seekMaxPos: LiveData<Seconds> = _seekMaxPos

    private val _seekAvailablePos = MutableLiveData<Seconds>()
    val seekAvailablePos: LiveData<Seconds> = _seekAvailablePos

    private val _leftText = MutableLiveData<CharSequence?>()
    val leftText: LiveData<CharSequence?> = _leftText

    private val _rightText = MutableLiveData<CharSequence>()
    val rightText: LiveData<CharSequence> = _rightText

    private val _seekTextColor = MutableLiveData<Int>()
    val seekTextColor: LiveData<Int> = _seekTextColor

    /** False while the user drags the bar, so that the timeline does not move it under the finger. */
    var listenToTimelineChange = true

    private var listening = false

    init {
        _seekTextColor.value = configRepo.configuration.playerExpandedSeekbarTextColor
        viewModelScope.launch {
            channelIdRepo.updates.filterNotNull().collect { channelId ->
                _seekTextColor.value =
                    configRepo.getConfigurationForStation(channelId).playerExpandedSeekbarTextColor
            }
        }
    }

    fun startListen() {
        listening = true
        player.addCallback(this)
        refresh()
        if (player.isStarted) {
            player.registerOnTimelineChangeListener(this)
        }
    }

    fun stopListen() {
        listening = false
        player.removeCallback(this)
        player.unregisterOnTimelineChangeListener(this)
    }

    fun onUserSeekTo(target: Seconds) {
        if (!isSeekable()) return
        player.seekTo(target.millis)
        _seekCurrentPos.value = target
        showTimes(target.millis, player.duration)
    }

    fun isAtHeadOfLive(): Boolean =
        player.isLiveMode && player.timeToLive < TimeUnit.SECONDS.toMillis(HEAD_OF_LIVE_SECONDS)

    override fun onTimelineChange(
        position: Long, positionChanged: Boolean,
        duration: Long, durationChanged: Boolean,
        bufferedDuration: Long, bufferPositionChanged: Boolean
    ) {
        if (durationChanged) {
            _seekMaxPos.value = Seconds.ofMillis(duration)
            _seekBarState.value = stateOf(duration)
        }
        if (bufferPositionChanged) {
            _seekAvailablePos.value = Seconds.ofMillis(availablePosition(bufferedDuration, duration))
        }
        if (listenToTimelineChange && (positionChanged || durationChanged)) {
            _seekCurrentPos.value = Seconds.ofMillis(position)
            showTimes(position, duration)
        }
    }

    override fun onPlayerStateChanged(playbackState: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
        when (playbackState) {
            SbtPlayer.PlaybackState.READY -> if (listening) {
                player.registerOnTimelineChangeListener(this)
                // the timeline tells only what changed since its last look, which may have been before this listener
                refresh()
            }
            SbtPlayer.PlaybackState.IDLE, SbtPlayer.PlaybackState.ENDED -> {
                player.unregisterOnTimelineChangeListener(this)
                refresh()
            }
            else -> Unit
        }
    }

    override fun onSwitchToOnDemand(segment: Segment) = refresh()

    override fun onSwitchToLive(station: Station) = refresh()

    override fun onCleared() {
        stopListen()
    }

    private fun refresh() {
        val duration = player.duration
        val position = player.position
        _seekBarState.value = if (player.isStarted) stateOf(duration) else SeekBarState.SEEK_BAR_STATE_DISABLED
        _seekMaxPos.value = Seconds.ofMillis(duration)
        _seekAvailablePos.value = Seconds.ofMillis(availablePosition(duration, duration))
        _seekCurrentPos.value = Seconds.ofMillis(position)
        showTimes(position, duration)
    }

    private fun stateOf(duration: Long): SeekBarState = when {
        duration <= 0 -> SeekBarState.SEEK_BAR_STATE_DISABLED
        isSeekable() -> SeekBarState.SEEK_BAR_STATE_ENABLED
        else -> SeekBarState.SEEK_BAR_STATE_READ_ONLY
    }

    private fun isSeekable(): Boolean =
        if (player.isLiveMode) {
            !CanSeekCurrentLiveContentUseCase.isPlayingHls(player) && player.availableSeekDuration != null
        } else {
            player.duration > 0
        }

    // On demand the bar can go as far as the item is loaded; a live window as far as it is kept.
    private fun availablePosition(bufferedDuration: Long, duration: Long): Long =
        if (player.isLiveMode) player.availableSeekDuration ?: bufferedDuration
        else if (bufferedDuration > 0) bufferedDuration else duration

    private fun showTimes(position: Long, duration: Long) {
        if (duration <= 0) {
            _leftText.value = null
            _rightText.value = ""
            return
        }
        val passed = Seconds.ofMillis(position).value
        val remaining = Seconds.ofMillis(duration - position).value
        _leftText.value = ChainFormatter.format(passed)
        _rightText.value = ChainFormatter.format(-remaining)
    }

    private companion object {
        const val HEAD_OF_LIVE_SECONDS = 5L
    }
}
