/*
 * Rewinds a live stream whose URL contains the timeshift path part by rewriting that URL and
 * re-preparing the player's local engine. Two offsets are kept: how far the current window starts
 * behind live, and where playback sits relative to live. Duration and position are derived from
 * these as milliseconds counted from the start of the window. When live play starts, the station's
 * schedule for its current local date is loaded on a background thread. Previous and next then
 * jump to schedule entry start times relative to the station's current local time. Every write of
 * the seek offset goes through one setter that notifies the player callbacks first.
 */
package com.calravel.pra.player

import android.net.Uri
import android.os.AsyncTask
import com.calravel.App
import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtMediaSources
import com.calravel.rbm.data.DateOfSchedule
import com.calravel.rbm.data.Schedule
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.Stream
import com.calravel.service.ProgramDataProvider
import com.calravel.service.StationsCacheService
import com.calravel.service.parseLocalTime
import com.calravel.utils.TimeUtils
import java.time.LocalTime
import java.time.temporal.ChronoUnit
import java.util.Date

private const val TAG = "SgRewind"

private const val TIMESHIFT_URL_PATH_PART = "playlist_dvr_timeshift-"

fun isSgRewindUrl(url: String) = url.contains(TIMESHIFT_URL_PATH_PART)

fun fixUrl(url: String, shiftSec: Long, buffer: Long?): String {
    val i = url.indexOf(TIMESHIFT_URL_PATH_PART)
    return if (i == -1) url
    else {
        url.substring(0, i + TIMESHIFT_URL_PATH_PART.length) +
                shiftSec + "-" + (buffer ?: 20) + ".m3u8"
    }
}

class SgRewind(
    private val playerImpl: PlayerImpl,
    private val stationsCacheService: StationsCacheService
) {
    /**
     * Stays null until loadSchedule finishes; it is written from the background task and read by
     * the next/prev handlers.
     */
    private var sgRewindSchedule: List<Schedule>? = null
    private var rewindShiftSeconds: Long = 0           // shift in seconds to the past from the live time
    private var rewindSeekSeconds: Long = 0            // shift in seconds from $rewindShiftSeconds

    fun getDuration(): Long? {
        // Both offsets are zero or negative, so the sign flip gives a positive length: a shift of
        // -600 s reports 600000 ms.
        return if (isSgRewindReady) -rewindShiftSeconds * 1000 else null
    }

    fun getPosition(): Long? {
        // Measured from the start of the rewind window: shift -600 and seek -480 give -(-600 +
        // 480) * 1000 = 120000 ms.
        return if (isSgRewindReady) -(rewindShiftSeconds - rewindSeekSeconds) * 1000 else null
    }

    fun getBufferDuration(): Long? {
        return getDuration()
    }

    private fun setRewindSeekSeconds(value: Long) {
        // Callbacks receive the new value before the field changes, narrowed to Int.
        playerImpl.getMCallbacks().onSgRewindShiftChanged(value.toInt())
        rewindSeekSeconds = value
    }

    private val stream: Stream
        get() = playerImpl.getStream()!!

    private val station: Station
        get() = playerImpl.getStation()!!

    private val isLiveMode: Boolean
        get() = playerImpl.isLiveMode

    fun onPlayerPlayLive() {
        if (isSgRewindReady) {
            loadScheduleAsync()
        }
    }

    fun onPlayerStop() {
        rewindShiftSeconds = 0
        setRewindSeekSeconds(0)
    }

    /**
     * Null in on-demand mode or when rewind is unavailable; otherwise whether the player has
     * started and whether playback is behind live.
     */
    fun onPlayerCanSgRewind(): Pair<Boolean, Boolean>? = when {

        playerImpl.isOnDemandMode -> null
        isSgRewindReady -> Pair(playerImpl.isStarted, rewindSeekSeconds < 0)
        else -> null
    }

    fun onPlayerPlaySgRewindNext() {
        isLiveMode
        // A zero shift means the window already starts at live, so there is no later entry to move
        // to.
        if (rewindShiftSeconds == 0L) {
            return
        }

        val schedules = sgRewindSchedule
        if (schedules == null) {
            App.toast("Schedule is not loaded yet")?.show()
            return
        }

        val currentLocalTime = DateOfSchedule.timeOf(station).toLocalTime()
        val seekLocalTime = currentLocalTime.plusSeconds(rewindShiftSeconds)
        // First entry starting after the current window start, in the list's stored order.
        var selSchedule = schedules.find { it.startLocalTime.isAfter(seekLocalTime) }
        // An entry that starts in the future, or no entry at all, returns to live (0); otherwise
        // the shift is the negative seconds back to its start. Example: now 12:00, shift -3600
        // gives 11:00; an entry at 11:30 yields -1800.
        rewindShiftSeconds = selSchedule?.run {
            if (startLocalTime.isAfter(currentLocalTime)) {
                0
            } else {
                ChronoUnit.SECONDS.between(currentLocalTime, startLocalTime)
            }
        } ?: 0
        setRewindSeekSeconds(rewindShiftSeconds)
        playShiftedUrl()
    }

    fun onPlayerPlaySgRewindPrev() {
        isLiveMode

        val localSchedules = sgRewindSchedule
        if (localSchedules == null) {
            App.toast("Schedule is not loaded yet")?.show()
            return
        }

        val currentLocalTime = DateOfSchedule.timeOf(station).toLocalTime()
        // The 5-second margin means that, sitting exactly at an entry's start, the search lands on
        // the entry before it instead of the same one.
        val seekLocalTime = currentLocalTime.plusSeconds(rewindShiftSeconds).minusSeconds(5)
        var selSchedule = localSchedules.findLast { it.startLocalTime.isBefore(seekLocalTime) }
        // When nothing starts before that point, the first entry is used; an empty schedule leaves
        // everything unchanged.
        if (selSchedule == null) {
            selSchedule = localSchedules.firstOrNull() ?: return
        }
        rewindShiftSeconds = ChronoUnit.SECONDS.between(currentLocalTime, selSchedule.startLocalTime)
        setRewindSeekSeconds(rewindShiftSeconds)
        playShiftedUrl()
    }

    private val Schedule.startLocalTime: LocalTime
        get() = parseLocalTime(startTime)

    private fun loadScheduleAsync() {
        // The task's result is ignored; loadSchedule only stores the schedule into the field.
        object: AsyncTask<Any, Any?, Any>() {
            override fun doInBackground(vararg params: Any?): Any? {
                loadSchedule()
                return null
            }
        }.execute()
    }

    internal fun loadSchedule() {
        // crash() returns null, so a missing station ends the method through the elvis return.
        val station = playerImpl.getStation() ?: crash() ?: return

        val now = Date()
        // The schedule date is taken in the station's own time zone, not the device's.
        val nowDate = TimeUtils.getLocalTime(now, station.getTimeZone())

        val sgRewindSchedule = stationsCacheService.getLiveSchedule(station.id, nowDate)
        this.sgRewindSchedule = ProgramDataProvider.orderSchedules(sgRewindSchedule)
    }

    private fun crash(): Nothing? {
        return null
    }

    private val isSgRewindReady: Boolean
        get() {
            val stream = playerImpl.getStream()
            return if (stream != null && stream.isAudioEngineSgRewing) {
                isSgRewindUrl(stream.getUrl()!!)
            } else {
                false
            }
        }

    private fun playShiftedUrl() {
        // The shift passed to the URL is -rewindSeekSeconds, a positive number of seconds, with a
        // fixed buffer of 20.
        playerImpl.playerLocal.prepare(SbtMediaSources.of(
            SbtMediaItem.from(Uri.parse(fixUrl(
                stream.getUrl()!!,
                -rewindSeekSeconds,
                20L
            )))
        ))
        playerImpl.playerLocal.playWhenReady = true
    }

    /**
     * posMs counts from the window start: shift -600 with posMs 120000 sets the seek offset to
     * -480.
     */
    fun seek(posMs: Long): Boolean {
        if (!isSgRewindReady) return false
        setRewindSeekSeconds(rewindShiftSeconds + posMs/1000)
        playShiftedUrl()
        return true
    }

    fun seekRelative(deltaMs: Long): Boolean {
        if (!isSgRewindReady) return false
        // Integer division truncates sub-second deltas toward zero: -1500 ms moves by -1 s and 999
        // ms by none.
        setRewindSeekSeconds(rewindSeekSeconds + deltaMs/1000)
        playShiftedUrl()
        return true
    }
}
