/*
 * Builds the view of a PBS schedule grid and drives it from PbsGridPresentationLayerDraft through
 * LiveData. The object is its own LifecycleOwner: it is created at once, resumed when the view is
 * attached to a window and stopped when it is detached. As a result the observers get values only
 * while the view is on screen and catch up with the latest ones on attach. Arrow and date taps go
 * to the presenter. Each schedule the presenter publishes rebuilds the time and program columns
 * from the listings of channelId, and on today's date the grid scrolls to the current program.
 */
package com.calravel.pma.feature.pbs.tvss.ui.grid

import android.app.DatePickerDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.extension.androidx.core.requireViewByIdCompat
import com.calravel.pma.feature.main.view.live.StationLayoutAdapter
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Schedule
import com.calravel.pma.feature.pbs.tvss.ui.grid._refactoring.PbsGridPresentationLayerDraft
import com.calravel.rbm.data.Station
import org.joda.time.DateTime

/**
 * The PBS TV schedule of a day as a grid ([view]): the half-hour times down the side, the channel's
 * programs beside them (a program opens its details, its bell sets a reminder), the day with
 * arrows to the days before and after and a date picker on the date. On the live screen, where a
 * [station] is given, the station's layouts before its grid schedule show atop.
 *
 * @param scheduleCallSign the TV schedule's call sign (the `pbs-channel-ids` key)
 * @param channelId        the feed of the schedule to show (its short name)
 */
class PbsScheduleGridStationLayoutView(
    context: Context,
    private val scheduleCallSign: String,
    private val channelId: String,
    private val stationId: Int,
    station: Station?,
) : LifecycleOwner {

    /**
     * Drives the LiveData observers below, which receive values only while this lifecycle is at
     * least started.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = lifecycleRegistry

    val view: View = LayoutInflater.from(context).inflate(R.layout.pbs_grid_station_layout, null)

    private val dateCaption: TextView = view.requireViewByIdCompat(R.id.date_caption)
    private val scrollView: ScrollView = view.requireViewByIdCompat(R.id.scroll_view)
    private val timeSheet: LinearLayout = view.requireViewByIdCompat(R.id.time_sheet)
    private val programSheet: LinearLayout = view.requireViewByIdCompat(R.id.program_sheet)
    private val progressBar: View = view.requireViewByIdCompat(R.id.progress_bar)
    private val emptyView: View = view.requireViewByIdCompat(android.R.id.empty)

    private val presenter = PbsGridPresentationLayerDraft(stationId, scheduleCallSign)

    init {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Moving from CREATED to RESUMED passes through STARTED, so the observers become
                // active here.
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }

            override fun onViewDetachedFromWindow(v: View) {
                // Back to CREATED, so the observers stay quiet until the view is attached again.
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }
        })
        // Nothing is delivered yet; the first attach activates the observers registered below.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)

        view.requireViewByIdCompat<View>(R.id.previous_day).setOnClickListener { presenter.onUserClickLeftArrow() }
        view.requireViewByIdCompat<View>(R.id.next_day).setOnClickListener { presenter.onUserClickRightArrow() }
        dateCaption.setOnClickListener { presenter.onUserClickDateCaption() }

        presenter.dateCaption.observe(this) { dateCaption.text = it }
        presenter.showProgress.observe(this) { Ui.setDisplaying(progressBar, it == true) }
        presenter.showContent.observe(this) { Ui.setDisplaying(scrollView, it == true) }
        presenter.showEmpty.observe(this) { Ui.setDisplaying(emptyView, it == true) }
        // An error shows the empty view.
        presenter.showErrorMsg.observe(this) { presenter.showEmpty.value = true }
        presenter.showDatePicker.observe(this, ::showDatePicker)
        presenter.updateViews.observe(this, ::updateViews)

        // Station layouts appear only on the live screen, which passes a station.
        if (station != null) {
            showStationLayouts(context, station)
        }
        // Loading starts at once, and the results wait in the presenter's LiveData until the view
        // is attached.
        presenter.loadSchedule()
    }

    private fun showStationLayouts(context: Context, station: Station) {
        val layouts = presenter.getStationLayouts(station)
        // With no layouts, the container keeps the visibility it has in the layout file.
        if (layouts.isEmpty()) {
            return
        }
        val container: LinearLayout = view.requireViewByIdCompat(R.id.station_layouts)
        val adapter = StationLayoutAdapter(context, station, layouts)
        // The adapter follows the same resume and stop events as the grid.
        lifecycleRegistry.addObserver(adapter)
        // Passes the companion's single marker object along with the station layouts.
        adapter.populateAtopOf(container, MARKER_STATION_LAYOUTS)
        container.visibility = View.VISIBLE
    }

    private fun updateViews(schedule: Schedule) {
        // Both columns are emptied first, so each new schedule replaces the old rows instead of
        // adding to them.
        timeSheet.removeAllViews()
        programSheet.removeAllViews()
        val listings = schedule.searchFeedListingsByShortName(channelId)
        // A channel with no listings shows the empty view instead of the grid.
        if (listings.isNullOrEmpty()) {
            presenter.showContent.value = false
            presenter.showEmpty.value = true
            return
        }

        val times = TimeSheetAdapter(timeSheet, listings)
        for (i in 0 until times.count) {
            timeSheet.addView(times.getView(i))
        }
        val programs = ProgramSheetAdapter(programSheet, scheduleCallSign, channelId, listings, stationId)
        for (i in 0 until programs.count) {
            programSheet.addView(programs.getView(i))
        }
        presenter.showEmpty.value = false
        presenter.showContent.value = true

        // On today the grid scrolls to the current program's offset; other days start at the top.
        val scrollY = if (presenter.isToday()) programs.currentProgramOffset else 0
        // Posted so that the scroll runs after the new rows are laid out.
        scrollView.post { scrollView.scrollTo(0, scrollY) }
    }

    private fun showDatePicker(date: DateTime) {
        // Joda months run 1 to 12 and the picker's run 0 to 11: March is 3 in DateTime and 2 in
        // the picker, and a picked 2 goes back as 3. The chosen day loads from midnight.
        DatePickerDialog(
            view.context,
            { _, year, month, dayOfMonth -> presenter.loadSchedule(DateTime(year, month + 1, dayOfMonth, 0, 0)) },
            date.year, date.monthOfYear - 1, date.dayOfMonth
        ).show()
    }

    private companion object {
        val MARKER_STATION_LAYOUTS = Any()
    }
}
