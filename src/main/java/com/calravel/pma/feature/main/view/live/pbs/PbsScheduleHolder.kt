/*
 * Binds one station's visual program grid in the live list: today's listings fill the left time
 * and program sheets, tomorrow's fill the right pair, and a label naming tomorrow sits between
 * them. Loading is owned by a PbsVisualGridState stored on the list item, which calls back into
 * updateViews, updateViews2, showProgress, hideProgress and showGenericErrorMsg. update
 * re-attaches that state to whichever holder binds the item. Once today's grid is built, the
 * current program is highlighted and scrolled into view, and a scheduled task re-highlights when
 * the next program starts; the navigation bar scrolls to now or primetime, or opens the full
 * schedule.
 */
package com.calravel.pma.feature.main.view.live.pbs

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.app.Scheduler
import com.calravel.commons.extension.androidx.core.requireViewByIdCompat
import com.calravel.commons.lang.LangUtils
import com.calravel.model.searchThumbnailOverlay
import com.calravel.pma.feature.main.view.live.Holder
import com.calravel.pma.feature.main.view.live.HolderContext
import com.calravel.pma.feature.main.view.live.ListItem
import com.calravel.pma.feature.main.view.live.LiveFragment
import com.calravel.pma.feature.pbs.passport.view.SimpleTextBar
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing
import com.calravel.pma.feature.pbs.tvss.ui.ScheduleActivity
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout
import com.calravel.utils.LogUtils
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatterBuilder
import java.time.format.SignStyle
import java.time.temporal.ChronoField

class PbsScheduleHolder(parent: ViewGroup, holderContext: HolderContext) : Holder(R.layout.pbs_visual_grid_v1_station_layout, parent), SimpleTextBar.OnItemClickListener {
    /**
     * Loader and cache for this holder's grid, taken from the list item's extra in update, so it
     * outlives holder recycling.
     */
    var state: PbsVisualGridState? = null
    private val station: Station
    private val context: Context
    private val highlightBgColor: Int
    private val progressBar: ProgressBar
    private val horizontalScrollView: HorizontalScrollView
    private val emptyView: View
    private val navBar: SimpleTextBar
    private val dayDelimiter: TextView
    private val timeSheet: LinearLayout
    private val programSheet: LinearLayout
    private val timeSheet2: LinearLayout
    private val programSheet2: LinearLayout
    /**
     * Day the schedule was last requested for; isDayChanged compares it with today to decide
     * whether navigation must reload instead of just scrolling.
     */
    private var currentDay: ZonedDateTime
    private var stationLayout: StationLayout? = null
    private var scheduleCallSign: String? = null
    private var channelId: String? = null
    private var programSheetAdapter: ProgramSheetAdapter? = null
    /**
     * Program view painted with the highlight colour, reset to white before the next highlight so
     * only one program is marked.
     */
    private var previousHighlightedView: View? = null
    /**
     * Last seen disposed flag of the day-one request; update redraws only when the request's flag
     * differs from it.
     */
    var requestDisposed = false
    /**
     * Runs at the start time of the next program and moves the highlight forward, but only while
     * the loaded schedule is today's.
     */
    private val mDoScrollBack: Runnable

    init {
        station = holderContext.station
        context = itemView.context
        highlightBgColor = itemView.resources.getColor(R.color.pbs_visual_current_program_highlight)
        progressBar = itemView.requireViewByIdCompat(R.id.progress_bar)
        horizontalScrollView = itemView.requireViewByIdCompat(R.id.scroll_view)
        emptyView = itemView.requireViewByIdCompat(android.R.id.empty)
        navBar = itemView.requireViewByIdCompat(R.id.navigation_bar)
        navBar.setListener(this)
        dayDelimiter = itemView.requireViewByIdCompat(R.id.pbs_schedule_visual_day_delimiter)
        val leftLayout = itemView.requireViewByIdCompat<View>(R.id.pbs_schedule_visual_day1)
        timeSheet = leftLayout.requireViewByIdCompat(R.id.time_sheet)
        programSheet = leftLayout.requireViewByIdCompat(R.id.program_sheet)
        val rightLayout = itemView.requireViewByIdCompat<View>(R.id.pbs_schedule_visual_day2)
        timeSheet2 = rightLayout.requireViewByIdCompat(R.id.time_sheet)
        programSheet2 = rightLayout.requireViewByIdCompat(R.id.program_sheet)
        currentDay = ZonedDateTime.now()
        setupDayDelimiterText()
        mDoScrollBack = Runnable {
            if (state?.isToday == true) {
                highlightCurrentProgram()
            }
        }
    }

    private fun setupDayDelimiterText() {
        // The label always names tomorrow from the clock at call time, so it is rebuilt whenever
        // the schedule is reloaded after a day change.
        val tomorrow = ZonedDateTime.now().plusDays(1)
        val formatter = DateTimeFormatterBuilder()
            .appendText(ChronoField.DAY_OF_WEEK)
            .appendLiteral("\n")
            .appendText(ChronoField.MONTH_OF_YEAR)
            .appendLiteral(' ')
            .appendValue(ChronoField.DAY_OF_MONTH, 1, 2, SignStyle.NEVER)
            .toFormatter()
        val tomorrowDate = formatter.format(tomorrow)
        // The ordinal suffix is appended after formatting, e.g. a day of month of 22 yields
        // "22nd".
        dayDelimiter.text = tomorrowDate + getLastDigitSuffix(tomorrow.dayOfMonth)
    }

    override fun update(data: ListItem<StationLayout>) {
        stationLayout = data.value
        // A null extra means this item has never been bound: a new state is created, starts
        // loading and is stored on the item so later binds reuse it rather than reloading.
        if (data.extra == null) {
            scheduleCallSign = stationLayout!!.pbsScheduleKey
            channelId = stationLayout!!.firstParsedPbsChannelId
            val state = PbsVisualGridState(this, scheduleCallSign!!, channelId!!, station)
            state.loadSchedule()
            data.extra = state
            currentDay = ZonedDateTime.now()
        } else {
            // A holder binding an item that already has a state copies the call sign and channel
            // from that state, because updateViews needs them.
            if (scheduleCallSign == null) {
                scheduleCallSign = (data.extra as PbsVisualGridState).tvssCallSign
                channelId = (data.extra as PbsVisualGridState).channelId
            }
        }
        var state = state
        // Only a holder without a state adopts the item's state, and it points the state back at
        // itself so load callbacks reach the holder now on screen.
        if (state == null) {
            state = data.extra as PbsVisualGridState
            state.holder = this
            this.state = state
        }
        // Refresh the views only when the request's disposed state has changed
        val asyncState = state.asyncState
        // Redraws when there is no request yet (shows progress) or the disposed flag changed; a
        // disposed request is treated as finished, so the cached listings are drawn without
        // waiting for another callback.
        if (!(asyncState != null && requestDisposed == asyncState.isDisposed)) {
            requestDisposed = state.asyncState?.isDisposed == true
            if (requestDisposed) {
                val programs = state.listings ?: emptyList()
                updateViews(programs)
                hideProgress()
            } else {
                showProgress()
            }
        }
    }

    /**
     * Rebuilds today's sheets from scratch each call; an empty or null list shows the empty view
     * and leaves the scroll view as showProgress left it.
     */
    fun updateViews(programs: List<Listing>) {
        timeSheet.removeAllViews()
        programSheet.removeAllViews()
        if (LangUtils.isEmpty(programs)) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE

            // The adapter is kept in a field because highlighting, scrolling and primetime
            // navigation read its current index and offsets later.
            programSheetAdapter = ProgramSheetAdapter(programSheet, programs, stationLayout!!.searchThumbnailOverlay(), scheduleCallSign!!, station.id)
            val adapter = programSheetAdapter!!
            val timeLabelCount = adapter.countForTimeLabels
            for (i in 0 until timeLabelCount) {
                val label = adapter.createViewOfTimeLabel(i)
                timeSheet.addView(label)
            }
            val programCount = adapter.countForPrograms
            // Program views are added in index order, so child i of programSheet is program i;
            // highlightCurrentProgram relies on this.
            for (i in 0 until programCount) {
                val program = adapter.createViewProgram(i)
                programSheet.addView(program)
            }
            highlightCurrentProgram()
            // E.g. current index 3 of 10 programs schedules the re-highlight for the start of
            // program 4; when the current program is the last one (index 9) nothing is scheduled.
            val nextProgramIndex = adapter.currentProgramIndex + 1
            if (nextProgramIndex < programs.size) {
                Scheduler.getDefault().scheduleAtTime(LiveFragment.SCHEDULER_TOKEN, mDoScrollBack,
                        programs[nextProgramIndex].dateTime!!.millis)
            }
            horizontalScrollView.visibility = View.VISIBLE
        }
    }

    /**
     * Fills tomorrow's sheets with time labels and program views; an empty list just leaves them
     * cleared, and no highlight or timer is set.
     */
    fun updateViews2(programs: List<Listing>) {
        timeSheet2.removeAllViews()
        programSheet2.removeAllViews()
        if (!LangUtils.isEmpty(programs)) {

            val sheetAdapter = ProgramSheetAdapter(parent=programSheet,
                    programs =  programs,
                    elementOverlayImage = stationLayout!!.searchThumbnailOverlay(),
                    scheduleCallSign = scheduleCallSign!!,
                    stationId = station.id
            )

            val timeLabelCount = sheetAdapter.countForTimeLabels
            for (i in 0 until timeLabelCount) {
                timeSheet2.addView(sheetAdapter.createViewOfTimeLabel(i))
            }
            for (i in 0 until sheetAdapter.countForPrograms) {
                programSheet2.addView(sheetAdapter.createViewProgram(i))
            }
        }
    }

    /**
     * Hides both the grid and the empty view so only the spinner shows until updateViews makes one
     * of them visible again.
     */
    fun showProgress() {
        progressBar.visibility = View.VISIBLE
        horizontalScrollView.visibility = View.GONE
        emptyView.visibility = View.GONE
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    fun smoothScrollTo(xPos: Int) {
        // Posted so the scroll runs after pending layout, when freshly added children have their
        // positions.
        horizontalScrollView.post { horizontalScrollView.smoothScrollTo(xPos, 0) }
    }

    fun showGenericErrorMsg() {
        App.toast(context.getString(R.string.pbs__schedule_failed_to_load_schedule))
    }

    /**
     * Requires the state's schedule to be loaded, since isToday dereferences it. For a schedule
     * that is not today's, the grid returns to its start instead of highlighting.
     */
    fun highlightCurrentProgram() {
        if (!state!!.isToday) {
            smoothScrollToTop()
            return
        }
        if (previousHighlightedView != null) {
            previousHighlightedView!!.setBackgroundColor(Color.WHITE)
        }
        val currentProgramIndex = programSheetAdapter!!.currentProgramIndex
        // A null child means the adapter's index has no matching view, which is only logged.
        val currentProgram = programSheet.getChildAt(currentProgramIndex)
        if (currentProgram != null) {
            currentProgram.setBackgroundColor(highlightBgColor)
            previousHighlightedView = currentProgram
            smoothScrollToCurrentProgram()
        } else {
            LogUtils.e(TAG, "#highlightCurrentProgram. NPE!")
        }
    }

    fun smoothScrollToCurrentProgram() {
        // Navigation can be tapped before the first schedule arrives, when there is no adapter to
        // take an offset from.
        if (programSheetAdapter == null) {
            Log.i(TAG, "Programs have not loaded yet")
            return
        }
        val xPos = programSheetAdapter!!.getCurrentProgramOffset()
        smoothScrollTo(xPos)
    }

    fun smoothScrollToTop() {
        smoothScrollTo(0)
    }

    /**
     * Positions 0, 1 and 2 of the navigation bar are now, primetime and full schedule.
     */
    override fun onItemClick(pos: Int) {
        when (pos) {
            0 -> onTvNowSelect()
            1 -> onPrimetimeSelect()
            2 -> onFullScheduleSelect()
            else -> Log.e(TAG, "Something go wrong")
        }
    }

    private fun onTvNowSelect() {
        // After midnight the grid shows yesterday, so the label and both days are reloaded instead
        // of scrolling.
        if (isDayChanged) {
            setupDayDelimiterText()
            state!!.loadSchedule()
        } else {
            smoothScrollToCurrentProgram()
        }
    }

    private fun onPrimetimeSelect() {
        if (isDayChanged) {
            setupDayDelimiterText()
            state!!.loadSchedule()
        } else {
            // Scrolls to the pixel offset the adapter computed for primetime.
            smoothScrollTo(programSheetAdapter!!.primetimeOffsetPx)
        }
    }

    private fun onFullScheduleSelect() {
        // Opens the full schedule with the station layout's key and channel, not the cached
        // fields.
        ScheduleActivity.start(itemView.context, stationLayout!!.pbsScheduleKey,
                stationLayout!!.firstParsedPbsChannelId,
                station.id)
    }

    private val isDayChanged: Boolean
        private get() {
            // Today is taken in currentDay's own zone so both dates are compared on the same
            // calendar.
            val today = LocalDate.now(currentDay.zone)
            return currentDay.toLocalDate() != today
        }

    private fun getLastDigitSuffix(number: Int): String {
        // Numbers below 20 keep their full value, so 11, 12 and 13 fall through to "th"; above
        // that only the last digit counts, e.g. 21 gives 1 → "st", 22 → "nd", 23 → "rd".
        val lastDigit = number % (if (number < 20) 20 else 10)
        return when (lastDigit) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }

}
