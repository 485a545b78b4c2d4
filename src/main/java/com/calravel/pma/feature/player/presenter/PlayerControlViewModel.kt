package com.calravel.pma.feature.player.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calravel.player.SbtPlayer
import com.calravel.player.SbtPlayerException
import com.calravel.pma.StationService
import com.calravel.pma.feature.main.interactor.ConfigurationRepo
import com.calravel.pma.feature.main.interactor.IsSegmentShareMenuAvailable
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo
import com.calravel.pma.feature.main.enitity.Configuration
import com.calravel.pma.feature.player.interactor.CanSeekCurrentLiveContentUseCase
import com.calravel.pma.feature.player.view.PlayerControlHelper
import com.calravel.pra.player.Player
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.Station
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

private const val SKIP_FORWARD_IN_MILLIS = 30_000L

private const val SKIP_BACKWARD_IN_MILLIS = 10_000L

/**
 * The player panel at the bottom of the screens: the collapsed bar (play/pause, back to live, buffering
 * progress) and the expanded controls (skip, seek by steps, stop, back to live, share). One instance per
 * activity, shared by the panel's fragments.
 */
class PlayerControlViewModel @Inject constructor(
    private val player: Player,
    private val selectedChannelIdRepo: SelectedChannelIdRepo,
    private val stationService: StationService,
    private val configurationRepo: ConfigurationRepo,
    private val isSegmentShareMenuAvailable: IsSegmentShareMenuAvailable,
) : ViewModel(), Player.Callback, Player.OnTimelineChangeListener {

    /** What the collapsed play/pause button shows; a null part stays as it is. */
    data class PlayPauseBtnState(
        val enabled: Boolean? = null,
        val playing: Boolean? = null,
        val fgColor: Int? = null,
        val bgColor: Int? = null,
    )

    private val _displaying = MutableLiveData(false)
    val displaying: LiveData<Boolean> = _displaying

    private val _showBufferProgressAnimated = MutableLiveData<Boolean>()
    val showBufferProgressAnimated: LiveData<Boolean> = _showBufferProgressAnimated

    private val _showLoadingIndicator = MutableLiveData<Boolean>()
    val showLoadingIndicator: LiveData<Boolean> = _showLoadingIndicator

    private val _showLoadingIndeterminate = MutableLiveData<Unit>()
    val showLoadingIndeterminate: LiveData<Unit> = _showLoadingIndeterminate

    private val _collapsedPlayPauseBtnDisplaying = MutableLiveData(true)
    val collapsedPlayPauseBtnDisplaying: LiveData<Boolean> = _collapsedPlayPauseBtnDisplaying

    private val _collapsedPlayPauseBtnState = MutableLiveData<PlayPauseBtnState>()
    val collapsedPlayPauseBtnState: LiveData<PlayPauseBtnState> = _collapsedPlayPauseBtnState

    private val _collapsedSwitchToLiveVisible = MutableLiveData(false)
    val collapsedSwitchToLiveVisible: LiveData<Boolean> = _collapsedSwitchToLiveVisible

    private val _playing = MutableLiveData(false)
    /** Whether the expanded play/pause button shows pause. */
    val playing: LiveData<Boolean> = _playing

    private val _onDemand = MutableLiveData(false)
    /** On demand the expanded panel shows the seek bar and the skip buttons, live the way back to live is hidden. */
    val onDemand: LiveData<Boolean> = _onDemand

    private val _seekBackwardEnabled = MutableLiveData(false)
    val seekBackwardEnabled: LiveData<Boolean> = _seekBackwardEnabled

    private val _seekForwardEnabled = MutableLiveData(false)
    val seekForwardEnabled: LiveData<Boolean> = _seekForwardEnabled

    private val _shareVisible = MutableLiveData(false)
    val shareVisible: LiveData<Boolean> = _shareVisible

    private var configuration: Configuration = configurationRepo.configuration

    init {
        player.addCallback(this)
        player.registerOnTimelineChangeListener(this)
        refreshState()
        viewModelScope.launch {
            selectedChannelIdRepo.updates.filterNotNull().collect(PlayerControlViewModelClosure1x1(this@PlayerControlViewModel))
        }
    }

    internal fun onChannelSelected(channelId: Int) {
        configuration = configurationRepo.getConfigurationForStation(channelId)
        val station = stationService.getStationFromMemMaybe(channelId).blockingGet()
        if (station != null) PlayerControlHelper.updatePlayerState(station)
        _displaying.value = player.isStarted || (station != null && StationService.isStationPlayable(station))
        updateCollapsedPlayPause()
    }

    fun onUserClickCollapsedPlayPause() = onUserClickPlayPause()

    fun onUserClickCollapsedSwitchToLive() = onUserClickSwitchToLive()

    fun onUserClickPlayPause() {
        if (player.isPlaying) {
            player.pause()
        } else if (player.isPaused) {
            player.resume()
        } else if (player.isLiveMode) {
            player.playLive()
        } else {
            player.play()
        }
    }

    fun onUserClickStop() = player.stop()

    fun onUserClickSwitchToLive() {
        player.playLive(player.station)
    }

    fun onUserClickForward() = player.seekRelative(SKIP_FORWARD_IN_MILLIS)

    fun onUserClickBackward() = player.seekRelative(-SKIP_BACKWARD_IN_MILLIS)

    fun onUserClickNext() = player.skipToNext()

    fun onUserClickPrevious() = player.skipToPrevious()

    override fun onPlayerStateChanged(playbackState: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
        when (playbackState) {
            SbtPlayer.PlaybackState.PREPARING -> {
                _displaying.value = true
                _showLoadingIndicator.value = true
            }
            SbtPlayer.PlaybackState.READY -> {
                _showLoadingIndicator.value = false
                if (playWhenReady) _showBufferProgressAnimated.value = false
            }
            else -> _showLoadingIndicator.value = false
        }
        refreshState()
    }

    override fun onError(e: SbtPlayerException) {
        _showLoadingIndicator.value = false
        refreshState()
    }

    override fun onPrerollStarted() {
        _showLoadingIndeterminate.value = Unit
        _collapsedPlayPauseBtnState.value = PlayPauseBtnState(enabled = false, playing = true)
    }

    override fun onSwitchToLive(station: Station) = refreshState()

    override fun onSwitchToOnDemand(segment: Segment) = refreshState()

    override fun onTimelineChange(
        position: Long, positionChanged: Boolean,
        duration: Long, durationChanged: Boolean,
        bufferedDuration: Long, bufferPositionChanged: Boolean
    ) {
        if (CanSeekCurrentLiveContentUseCase.isPlayingHls(player)) {
            _seekBackwardEnabled.value = false
            _seekForwardEnabled.value = false
            return
        }
        if (bufferPositionChanged || positionChanged) {
            _seekBackwardEnabled.value = position > SKIP_BACKWARD_IN_MILLIS
            _seekForwardEnabled.value = bufferedDuration - position > SKIP_FORWARD_IN_MILLIS
        }
    }

    override fun onCleared() {
        player.removeCallback(this)
        player.unregisterOnTimelineChangeListener(this)
    }

    private fun refreshState() {
        val onDemand = player.isOnDemandMode
        if (player.isStarted || player.station != null) _displaying.value = true
        _onDemand.value = onDemand
        _playing.value = player.isPlaying
        _collapsedSwitchToLiveVisible.value = onDemand && player.station != null
        _shareVisible.value = player.segment?.takeIf { onDemand }?.let { isSegmentShareMenuAvailable(it) } ?: false
        updateCollapsedPlayPause()
    }

    private fun updateCollapsedPlayPause() {
        _collapsedPlayPauseBtnState.value = PlayPauseBtnState(
            enabled = true,
            playing = player.isPlaying,
            fgColor = configuration.playerCompressedPlayBtnFgColor,
            bgColor = configuration.playerCompressedPlayBtnBgColor,
        )
    }
}
