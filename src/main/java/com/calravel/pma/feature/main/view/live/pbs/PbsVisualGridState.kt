/*
 * Loads today's and tomorrow's schedule for one call sign and channel and pushes the results into
 * the current PbsScheduleHolder. Each day has its own subscription; starting a load disposes any
 * previous one for that day, so only the latest response reaches the holder. Day one's listings
 * are cached for redraws after rebinding, and its schedule date backs isToday.
 */
package com.calravel.pma.feature.main.view.live.pbs

import com.calravel.pma.feature.pbs.tvss.assembly.PbsTvss
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Schedule
import com.calravel.rbm.data.Station
import com.calravel.rbm.impl.TimeUtils
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.util.function.Function
import org.joda.time.DateTime
import org.joda.time.Days

class PbsVisualGridState(
    var holder: PbsScheduleHolder,
    val tvssCallSign: String,
    val channelId: String,
    station: Station
) {
    private val scheduleRequest: Function<DateTime, Single<Schedule>>
    /**
     * Day-one subscription; the holder reads its disposed flag to tell a finished load from one in
     * progress.
     */
    var asyncState: Disposable? = null
    var asyncState2: Disposable? = null
    var listings: List<Listing>? = null
        private set
    private var listings2: List<Listing>? = null
    private var schedule: Schedule? = null
    private var schedule2: Schedule? = null



    init {
        val scheduleManager = PbsTvss.injector().scheduleManager
        // Captured once so each request uses the same station and call sign, varying only the
        // date.
        val stationId = station.id
        scheduleRequest =
            Function { date: DateTime ->
                scheduleManager.loadScheduleWithImages(
                    stationId,
                    tvssCallSign, date
                )
            }
    }

    fun loadSchedule() {
        // Progress is shown before either request starts; only the day-one success hides it again.
        holder.showProgress()
        loadScheduleDay1()
        loadScheduleDay2()
    }

    private fun loadScheduleDay1() {
        if (asyncState != null) {
            asyncState!!.dispose()
        }
        asyncState = scheduleRequest.apply(DateTime.now())
            .subscribe(
                Consumer{ schedule: Schedule? -> onRequestSuccess1(schedule) },
                Consumer { throwable: Throwable -> onRequestFailure(
                    throwable
                ) })
    }

    private fun loadScheduleDay2() {
        if (asyncState2 != null) {
            asyncState2!!.dispose()
        }
        // Tomorrow's request is the same call with the current time plus one day.
        asyncState2 = scheduleRequest.apply(DateTime.now().plus(Days.ONE))
            .subscribe(
                Consumer{ schedule: Schedule? -> onRequestSuccess2(schedule) },
                Consumer{ throwable: Throwable -> onRequestFailure(
                    throwable
                ) })
    }

    private fun onRequestFailure(throwable: Throwable) {
        // Both days report failure the same way, with a toast; no listings change.
        holder.showGenericErrorMsg()
    }

    private fun onRequestSuccess1(schedule: Schedule?) {
        holder.hideProgress()
        if (schedule != null) {
            this.schedule = schedule
            // Only listings of the feed matching channelId are kept; they are drawn into today's
            // sheets.
            listings = schedule.searchFeedListingsByShortName(channelId)

            holder.updateViews(listings!!)
        } else {
            holder.showGenericErrorMsg()
        }
    }

    private fun onRequestSuccess2(schedule: Schedule?) {
        if (schedule != null) {
            this.schedule2 = schedule
            listings2 = schedule2!!.searchFeedListingsByShortName(channelId)
            holder.updateViews2(listings2!!)
        } else {
            holder.showGenericErrorMsg()
        }
    }

    val isToday: Boolean
        get() = TimeUtils.isToday(schedule!!.date)

}
