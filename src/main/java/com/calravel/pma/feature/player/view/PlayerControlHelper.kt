/*
 * Process-wide player UI state: it decides whether picking a station switches playback now or
 * holds it as a queued station, starts live audio automatically once per station, and publishes UI
 * signals through LiveData. updatePlayerState fills or clears the queued station, and
 * playStationForQueue later hands it to the audio service, so they must be called in that order.
 * LiveData setValue calls must run on the main thread.
 */
package com.calravel.pma.feature.player.view

import androidx.lifecycle.MutableLiveData
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.app.Ctx
import com.calravel.pma.StationService
import com.calravel.pra.player.Player
import com.calravel.rbm.data.Segment
import com.calravel.rbm.data.Station
import com.calravel.service.ProgramDataProvider
import java.util.Date

object PlayerControlHelper {
    /**
     * Station held back by updatePlayerState while another one plays; null means nothing is
     * queued. playStationForQueue reads it but does not clear it.
     */
    private var tempStationForQueue: Station? = null

    var mForceOnDemandVisibility: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Used as an event: null means no request yet, and each hidePrompt call emits Unit again.
     */
    var forceHidePrompt: MutableLiveData<Unit?> = MutableLiveData(null)

    @JvmStatic
    fun updatePlayerState(station: Station) {
        val audioService: Player = App.getAudioService()
        // Queues instead of switching only when automatic switching is off, the player is started
        // on a station, and either the chosen station is a different object from the one playing
        // (reference comparison) or on-demand content is playing.
        if (!isAutoplayOnSwitch() && audioService.getStation() != null && audioService.isStarted()
            && (station !== audioService.getCurrentlyPlayingStation() || audioService.isOnDemandMode)
        ) {
            // An unplayable station clears any earlier queued station rather than keeping it.
            if (StationService.isStationPlayable(station)) {
                tempStationForQueue = station
            } else {
                tempStationForQueue = null
            }
        } else {
            audioService.setLiveDataAndSwitchIfPlayableAndLiveModeAndIdle(station)
            tempStationForQueue = null
        }
        // The program schedule for the current time is requested on every call, whichever branch
        // ran.
        ProgramDataProvider(App.getStationsService()).getProgramSchedule(station, Date())
    }

    fun isAutoplayOnSwitch(): Boolean {
        return Ctx.resBool(R.bool.startLiveAudioWhenSwitchingAutomatically)
    }

    @JvmStatic
    fun playStationForQueue() {
        if (tempStationForQueue != null) {
            if (isAutoplayOnSwitch()) {
                //do nothing
            }
        }
        App.getAudioService().setLiveDataAndSwitch(tempStationForQueue)
    }

    val isTempStationForQueueSet: Boolean
        get() = tempStationForQueue != null

    @JvmStatic
    fun autoplayIfNeeded() {
        val audioService: Player = App.getAudioService()
        val settings = App.getSettings()
        val station: Station? = audioService.getStation()
        if (station == null) {
            //do nothing
        } else {
            val notStarted = !audioService.isStarted()
            val startAutomatically: Boolean =
                Ctx.resBool(R.bool.startLiveAudioAutomatically)
            val notAudioStarted = !audioService.wasStationAudioStarted(station.getId())
            val showTutorial = Ctx.resBool(R.bool.showTutorial)
            // True when this is not the first start or the tutorial is disabled, so autoplay never
            // starts during the first-run tutorial.
            val skipTutorial = !settings.isFirstStart() || !showTutorial

            if (notStarted && startAutomatically && notAudioStarted && skipTutorial) {
                // Marking the station before playLive makes later calls for the same station id
                // skip autoplay, even after playback stops.
                audioService.setStationAudioStarted(station.getId())
                audioService.playLive()
            }
        }
    }

    @JvmStatic
    fun forceOnDemandVisibility(force: Boolean) {
        mForceOnDemandVisibility.setValue(force)
    }

    @JvmStatic
    fun hidePrompt() {
        forceHidePrompt.setValue(Unit)
    }

    object Enqueuer {
        /**
         * Created with no value, so enqueuedSegment reads null until a segment is set.
         */
        var enqueuedSegmentUpdates: MutableLiveData<Segment?> = MutableLiveData()

        @JvmStatic
        var enqueuedSegment: Segment?
            get() = enqueuedSegmentUpdates.getValue()
            set(segment) {
                enqueuedSegmentUpdates.setValue(segment)
            }
    }
}
