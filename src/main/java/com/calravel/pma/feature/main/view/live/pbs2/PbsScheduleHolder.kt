/*
 * Shows one station's program schedule as a horizontally scrolling grid, with a navigation bar to
 * jump to the current program, to prime time or to the full schedule screen. Loading is delegated
 * to a PbsVisualGridState stored in the list item's extra, so it outlives a rebind of this holder;
 * that state calls back into updateViews, updateViews2 and showGenericErrorMsg when requests
 * finish. The first day is loaded on the first bind, and the second day is requested once, when
 * the trailing loading-indicator cell is attached. Horizontal scroll is tracked in overallXScroll
 * because the scroll calls used here take relative distances.
 */
package com.calravel.pma.feature.main.view.live.pbs2

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import com.calravel.App
import com.calravel.R
import com.calravel.commons.extension.androidx.core.requireViewByIdCompat
import com.calravel.commons.lang.LangUtils
import com.calravel.model.searchThumbnailOverlay
import com.calravel.pma.feature.main.view.live.Holder
import com.calravel.pma.feature.main.view.live.HolderContext
import com.calravel.pma.feature.main.view.live.ListItem
import com.calravel.pma.feature.main.view.live.pbs2.commongrid.CoordLayoutManager
import com.calravel.pma.feature.pbs.passport.view.SimpleTextBar
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing
import com.calravel.pma.feature.pbs.tvss.ui.ScheduleActivity
import com.calravel.pma.feature.pbs.tvss.ui.TvProgramActivity
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout

import java.time.LocalDate
import java.time.ZonedDateTime

import org.joda.time.DateTime

private const val TAG = "PbsScheduleHolder"

class PbsScheduleHolder(
    parent: ViewGroup,
    holderContext: HolderContext,
) : Holder(R.layout.pbs_visual_grid_v2_station_layout, parent), SimpleTextBar.OnItemClickListener {

    private val context: Context = itemView.context
    private val station: Station = holderContext.station
    /**
     * The scroll listener adds up every horizontal delta, so overallXScroll holds the absolute
     * offset from the start of the grid for the relative scrollBy calls below.
     */
    private val recyclerView: RecyclerView = itemView.requireViewByIdCompat<RecyclerView>(R.id.recycler_view).apply {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                overallXScroll += dx
            }
        })
    }
    /**
     * The non-null assertion holds only once update has set scheduleCallSign, which happens on
     * every bind path before cells can be clicked.
     */
    private val onProgramClick: (Listing) -> Unit = { listing ->
        TvProgramActivity.start(context, listing, scheduleCallSign!!, station.id)
    }
    private val adapter = ScheduleAdapter(context, onProgramClick)
    private val progressBar: ProgressBar = itemView.requireViewByIdCompat(R.id.progress_bar)
    private val emptyView: View = itemView.requireViewByIdCompat(android.R.id.empty)
    private val navBar: SimpleTextBar = itemView.requireViewByIdCompat<SimpleTextBar>(R.id.navigation_bar).apply {
        setListener(this@PbsScheduleHolder)
    }


    /**
     * These fields are filled from the bound StationLayout or from a restored state in update.
     */
    private var channelId: String? = null
    private var scheduleCallSign: String? = null
    private var stationLayout: StationLayout? = null
    /**
     * Records the day the schedule was last requested on a first bind; isDayChanged compares it
     * with today.
     */
    private var currentDay: ZonedDateTime? = null
    private var programs: List<Listing>? = null

    private val halfHourLength: Int
    private var overallXScroll = 0

    var state: PbsVisualGridState? = null
    /**
     * Remembers the disposed flag seen on the last bind, so update redraws only when it differs
     * from the current request's flag.
     */
    var requestDisposed: Boolean = false

    init {

        (recyclerView.layoutManager as CoordLayoutManager).coordGrid = adapter.cells
        recyclerView.adapter = adapter
        currentDay = ZonedDateTime.now()

        // Load next schedule day if we show last day card
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            // When the loading-indicator cell comes on screen, the next day is requested and the
            // listener removes itself, so the second day is requested at most once per holder.
            override fun onChildViewAttachedToWindow(view: View) {
                val parentViewLp = view.layoutParams as RecyclerView.LayoutParams
                val position = parentViewLp.bindingAdapterPosition

                val currentAdapter = recyclerView.adapter
                if (currentAdapter != null && currentAdapter.getItemViewType(position) == ScheduleAdapter.ViewType.VT_LOAD_INDICATOR.ordinal) {
                    val currentRequest = state!!
                    currentRequest.loadScheduleDay2()
                    recyclerView.removeOnChildAttachStateChangeListener(this)
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })

        // Calc half-hour cell size (with borders)
        val res = context.resources
        // One half-hour slot includes the margin on both sides; for example, a size of 100 px and
        // a margin of 2 px give 104 px.
        halfHourLength = res.getDimensionPixelSize(R.dimen.pbs_visual_half_hour_size) +
                res.getDimensionPixelSize(R.dimen.pbs_visual_half_hour_margin) * 2

    }

    /**
     * A null extra means a first bind: a new state is created, day one is requested and the state
     * is stored in the item. A non-null extra with no call sign means the item's state was
     * restored, so its request values are copied back.
     */
    override fun update(data: ListItem<StationLayout>) {
        val stationLayout = data.value
        this.stationLayout = stationLayout
        adapter.elementOverlayImage = stationLayout.searchThumbnailOverlay()
        if (data.extra == null) {
            scheduleCallSign = stationLayout.pbsScheduleKey
            channelId = stationLayout.firstParsedPbsChannelId
            val viewState = PbsVisualGridState(this, scheduleCallSign!!, channelId!!, station)
            showProgress()
            viewState.loadScheduleDay1()
            data.extra = viewState
            currentDay = ZonedDateTime.now()
        } else if (scheduleCallSign == null) {
            //This case is when activity has been restored and we have view state for this holder
            //We have view state with request but we haven't values for request initialization
            scheduleCallSign = (data.extra as PbsVisualGridState).tvssCallSign
            channelId = (data.extra as PbsVisualGridState).channelId
        }
        // Reattaches a state kept from an earlier holder by pointing it at this holder, so its
        // callbacks reach the views now on screen.
        val state = this.state ?: run {
            val restoredState = data.extra as PbsVisualGridState
            restoredState.holder = this
            this.state = restoredState
            restoredState
        }

        val asyncState = state.asyncState
        // The views are redrawn only when no request exists or its disposed flag changed since the
        // last bind; the code treats a disposed subscription as a finished request whose listings
        // are already in the state.
        if (asyncState != null && (requestDisposed == asyncState.isDisposed)) {
            //Nothing to do
        } else {
            requestDisposed = state.asyncState?.isDisposed == true
            if (requestDisposed) {
                //Request have been completed. Result contains in views state
                val listings = state.listings
                if (listings != null) {
                    updateViews(listings)
                } else {
                    emptyView.visibility = View.VISIBLE
                }
                hideProgress()
            } else {
                //Request is running
                showProgress()
            }
        }
    }

    /**
     * Replaces the grid with a fresh day. The scroll counter is reset together with the adapter so
     * the offset to the current program is measured from the grid start.
     */
    fun updateViews(programs: List<Listing>) {
        this.programs = programs

        overallXScroll = 0
        adapter.clearData()
        adapter.addPrograms(programs)
        // The trailing indicator cell added here is what the attach listener in init watches for
        // to start loading the next day.
        adapter.addNextDayAndLoadingIndicators()

        hideProgress()
        if (LangUtils.isEmpty(programs)) {
            emptyView.visibility = View.VISIBLE
            recyclerView.visibility = View.INVISIBLE
        } else {
            emptyView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            scrollToCurrentProgram(programs, false)
        }
    }

    private fun scrollToCurrentProgram(programs: List<Listing>, smooth: Boolean) {
        // The target offset is absolute, while scrollBy and smoothScrollBy move relative to the
        // current position, so the distance already scrolled is subtracted.
        val scrollX = calcOffsetOfCurrentProgram(programs) - overallXScroll
        if (smooth) {
            recyclerView.smoothScrollBy(scrollX, 0)
        } else {
            recyclerView.scrollBy(scrollX, 0)
        }
    }

    /**
     * Returns the first listing whose checkTime accepts the current time; if none does, 0 is
     * returned and the grid scrolls to its start.
     */
    private fun indexOfCurrent(programs: List<Listing>): Int {
        val currentTime = DateTime.now()
        for (i in programs.indices) {
            if (programs[i].checkTime(currentTime)) {
                return i
            }
        }
        return 0
    }


    /**
     * Sums the widths of all listings before the current one; if the third listing is current, the
     * offset is the width of listings 0 and 1.
     */
    private fun calcOffsetOfCurrentProgram(programs: List<Listing>): Int {
        val currentIndex = indexOfCurrent(programs)
        var scrollX = 0
        var i = 0
        while (i < currentIndex) {
            scrollX += calcProgramCellWidth(programs[i])
            i++
        }
        return scrollX
    }

    private fun calcProgramCellWidth(program: Listing): Int {
        // The width is proportional to duration and truncated to whole pixels; for instance, if
        // INTERVAL_MINUTES were 30, a 90-minute listing with a 104 px slot would be 312 px wide.
        return (halfHourLength * (program.minutes.toDouble() / ScheduleAdapter.INTERVAL_MINUTES)).toInt()
    }


    /**
     * Appends the next day's listings after the current ones, first removing the indicator cell so
     * it does not stay between the two days.
     */
    fun updateViews2(programs: List<Listing>) {
        adapter.removeLoadingIndicator()
        adapter.addPrograms(programs)
    }

    /**
     * The list and the empty view stay hidden until updateViews chooses which one to show.
     */
    fun showProgress() {
        progressBar.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.GONE
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    fun showGenericErrorMsg() {
        App.toast(context.getString(R.string.pbs__schedule_failed_to_load_schedule))
    }

    /**
     * Called before the first day has arrived, this only logs and returns.
     */
    fun scrollToCurrentProgram(smooth: Boolean) {
        val programs = this.programs
        if (programs == null) {
            Log.i(TAG, "Programs have not loaded yet")
            return
        }
        scrollToCurrentProgram(programs, smooth)
    }

    /**
     * Positions 0, 1 and 2 of the navigation bar select now, prime time and the full schedule.
     */
    override fun onItemClick(pos: Int) {
        when (pos) {
            0 -> {
                onTvNowSelect()
            }
            1 -> {
                onPrimetimeSelect()
            }
            2 -> {
                onFullScheduleSelect()
            }
            else -> {
                Log.e(TAG, "Something go wrong")
            }
        }
    }

    /**
     * If the date has changed since the schedule was loaded, the listings are stale, so today is
     * reloaded instead of scrolling.
     */
    private fun onTvNowSelect() {
        if (isDayChanged) {
            showProgress()
            state!!.loadScheduleDay1()
        } else {
            scrollToCurrentProgram(true)
        }
    }

    private fun onPrimetimeSelect() {
        if (isDayChanged) {
            showProgress()
            state!!.loadScheduleDay1()
        } else {
            programs?.let {
                // The first listing's start, in slot units, marks where the grid begins.
                val primetimeProgramIndex = it.first().startTimeMinutes / ScheduleAdapter.INTERVAL_MINUTES // Half-hour slot of the first listing
                // 13 * 2 + 12 is 38 slots counted from the start of the day; subtracting the first
                // listing's slot gives the distance from the grid start. For example, a first slot
                // of 10 gives 28 slots.
                val scrollX = halfHourLength * (13 * 2 + 12 - primetimeProgramIndex)
                recyclerView.smoothScrollBy(scrollX - overallXScroll, 0)
            }
        }
    }

    private fun onFullScheduleSelect() {
        with(stationLayout!!) {
            ScheduleActivity.start(itemView.context, pbsScheduleKey, firstParsedPbsChannelId, station.id)
        }

    }

    /**
     * Compares calendar dates in the zone of the stored time, so a change of day in that zone
     * counts while a change of hour does not.
     */
    private val isDayChanged: Boolean
        get() = currentDay!!.toLocalDate() != LocalDate.now(currentDay!!.zone)

}
