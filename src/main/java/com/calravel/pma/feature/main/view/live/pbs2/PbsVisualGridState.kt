/*
 * Holds the schedule requests and their results for one station's grid, for today and for the next
 * day. Each load disposes any earlier subscription of the same day and subscribes again. Results
 * are filtered down to the listings of channelId and pushed into the current holder, which can be
 * swapped when the state is reattached to a new view. Any failure or null schedule shows the
 * holder's generic error message.
 */
package com.calravel.pma.feature.main.view.live.pbs2

import com.calravel.pma.feature.pbs.tvss.assembly.PbsTvss
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Schedule
import com.calravel.rbm.data.Station

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

import org.joda.time.DateTime
import org.joda.time.Days

class PbsVisualGridState(
    var holder: PbsScheduleHolder,
    val tvssCallSign: String,
    val channelId: String,
    station: Station,
) {

    /**
     * Built once in init around the schedule manager, so each call needs only the date to request.
     */
    private val scheduleRequest: java.util.function.Function<DateTime, Single<Schedule>>
    private var schedule: Schedule? = null
    private var schedule2: Schedule? = null

    /**
     * The holder reads listings and asyncState when rebinding, to redraw a finished request
     * without loading it again.
     */
    var listings: List<Listing>? = null
        private set
    private var listings2: List<Listing>? = null
    var asyncState: Disposable? = null
    var asyncState2: Disposable? = null

    init {
        val module = PbsTvss.injector().scheduleManager
        val stationId = station.id
        scheduleRequest = java.util.function.Function { date: DateTime -> module.loadScheduleWithImages(stationId, tvssCallSign, date) }
    }

    fun loadScheduleDay1() {
        asyncState?.dispose()
        // Requests the schedule for the current moment; the returned subscription is kept so
        // update can check whether it has finished.
        asyncState = scheduleRequest.apply(DateTime.now())
            .subscribe(Consumer { schedule -> onRequestSuccess1(schedule) }, Consumer { throwable -> onRequestFailure(throwable) })
    }

    fun loadScheduleDay2() {
        asyncState2?.dispose()
        // Requests the schedule one day ahead of now; the day-two results go to the holder's
        // append path instead of replacing the grid.
        asyncState2 = scheduleRequest.apply(DateTime.now().plus(Days.ONE))
            .subscribe(Consumer { schedule -> onRequestSuccess2(schedule) }, Consumer { throwable -> onRequestFailure(throwable) })
    }

    private fun onRequestFailure(throwable: Throwable) {
        holder.showGenericErrorMsg()
    }

    private fun onRequestSuccess1(schedule: Schedule?) {
        if (schedule != null) {
            this.schedule = schedule
            listings = schedule.searchFeedListingsByShortName(channelId)
            holder.updateViews(listings!!)
        } else {
            holder.showGenericErrorMsg()
        }
    }

    private fun onRequestSuccess2(schedule: Schedule?) {
        if (schedule != null) {
            this.schedule2 = schedule
            listings2 = schedule.searchFeedListingsByShortName(channelId)
            holder.updateViews2(listings2!!)
        } else {
            holder.showGenericErrorMsg()
        }
    }
}
