package com.calravel.pma.feature.main.presenter

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calravel.App
import com.calravel.component.OnSegmentChangedListener
import com.calravel.player.SbtPlayerException
import com.calravel.pma.feature.player.view.PlayerControlHelper
import com.calravel.pra.player.Player
import com.calravel.rbm.data.Program
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.Underwriting
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

private const val TAG = "SegmentDetailsActivityVM"

/** Days back that the last episode of a program is looked for. */
private const val LAST_EPISODE_DAYS = 30

/**
 * The segment details screen: plays the segment it opens with, follows the player when it moves on to
 * another segment of the queue, finds the last episode of a program, and picks the banner ad.
 */
class SegmentDetailsActivityViewModel @Inject constructor(
    private val player: Player
) : ViewModel() {

    private val _segment = MutableLiveData<Segment>()
    /** The segment to show: the one opened, then each one that the player moves on to. */
    val segment: LiveData<Segment> = _segment

    private val _ad = MutableLiveData<Underwriting?>()
    val ad: LiveData<Underwriting?> = _ad

    private val _error = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = _error

    private val requests = CompositeDisposable()

    private val onSegmentChanged = OnSegmentChangedListener { _segment.postValue(it) }

    private val playerCallback = object : Player.Callback {
        override fun onError(e: SbtPlayerException) {
            _error.postValue(e)
        }
    }

    init {
        // The newest screen follows the player; when it closes, the one below takes over
        open.add(this)
        player.setOnSegmentChangeListener(onSegmentChanged)
        player.addCallback(playerCallback)
        _ad.value = App.ctx()?.let { app ->
            app.model().liveSelectedStation?.let { app.underwritingManager.segmentBannerUnderwriting }
        }
    }

    /**
     * Shows [segment] and plays it: a program's segment starts (unless the player has it already), a
     * news item's audio waits in the player control as with web pages.
     */
    fun open(segment: Segment) {
        _segment.value = segment
        if (!segment.hasAudio()) return
        if (segment.isNewsFeed) {
            if (!segment.isHidePlayer) PlayerControlHelper.Enqueuer.enqueuedSegment = segment
            return
        }
        val current = player.segment
        if (current === segment && (player.isPlaying || player.isPaused)) return
        player.playOnDemand(segment, segment.imageUrl ?: segment.program?.programLogo, true)
    }

    /** Finds the newest segment of the program and opens it ([segment]); [error] when there is none. */
    fun openLastEpisode(programId: Int) {
        requests.add(Single.fromCallable { lastEpisode(programId) }
            .subscribeOn(Schedulers.io())
            .subscribe({ _segment.postValue(it) }, {
                Log.w(TAG, "Last episode of program $programId", it)
                _error.postValue(it)
            }))
    }

    override fun onCleared() {
        requests.clear()
        player.removeCallback(playerCallback)
        open.remove(this)
        player.setOnSegmentChangeListener(open.lastOrNull()?.onSegmentChanged)
    }

    companion object {
        private val open = ArrayList<SegmentDetailsActivityViewModel>()

        private fun lastEpisode(programId: Int): Segment {
            val service = App.getStationsService()
            val station = App.ctx()!!.model().liveSelectedStation
            val fromStation: Program? = station?.let { st ->
                service.getIndividualOnDemandPrograms(st.id, false).firstOrNull { it.id == programId }
            }
            val program = fromStation?.takeIf { !it.segments.isNullOrEmpty() } ?: run {
                val from = Calendar.getInstance().apply { add(Calendar.DATE, -LAST_EPISODE_DAYS) }.time
                service.getOnDemandProgramSegments(programId, from, Date())
            } ?: error("Program $programId not found")
            val segment = program.segments.orEmpty()
                .maxWithOrNull(compareBy<Segment, Date?>(nullsFirst()) { it.airDate })
                ?: error("Program $programId has no segments")
            if (segment.program == null) segment.program = program
            return segment
        }
    }
}
