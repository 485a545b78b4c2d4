/*
 * Shows an on-demand program's segments as a list and reloads them one period at a time. onCreate
 * reads the program from the intent, shows the segments it already carries, then calls reloadWith
 * for the period that holds today. reloadWith gets the period's first and last day from periodOf,
 * updates the date panel, fetches that span off the main thread and hands the result to
 * showSegments, which refills displayList and sets a new list adapter. periodDate is the day the
 * previous and next buttons step from through shift, and request holds the one fetch in flight.
 */
package com.calravel.pma.feature.main.view.ondemand

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.databinding.ActivityProgramDetailsBinding
import com.calravel.rbm.data.Program
import com.calravel.rbm.data.Segment
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * The segments of an on-demand program. A program grouped by day, week, month or year shows one such
 * period at a time, the date panel stepping between periods (not past today); a program with separate
 * segments shows those of the last [SEPARATE_INTERVAL_DAYS] days. A segment opens its details, the
 * "play all" row queues the whole list.
 */
@AndroidEntryPoint
class ProgramDetailsActivity : Hilt_ProgramDetailsActivity() {

    private lateinit var vb: ActivityProgramDetailsBinding
    private lateinit var program: Program
    private var metricsBundle: ProgramScreenMetricsBundle? = null
    /**
     * The click listener is handed this same list object, and showSegments refills it in place
     * rather than replacing it.
     */
    private val displayList = ArrayList<Segment>()
    /**
     * The same string object is the play-all row in the list and is also handed to the click
     * listener.
     */
    private lateinit var playAllItemMarkerObject: String

    /** A day inside the period shown. */
    private var periodDate: Date = Date()
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing is set up when the activity is already finishing at this point.
        if (isFinishing) return

        // Without a program in the intent there is nothing to show, so the screen closes.
        val program = intent.getSerializableExtra(EXTRA_PROGRAM) as Program?
        if (program == null) {
            finish()
            return
        }
        this.program = program
        metricsBundle = intent.getBundleExtra(EXTRA_METRICS)?.let { ProgramScreenMetricsBundle(it) }
        playAllItemMarkerObject = getString(R.string.program_details_play_all)

        vb = ActivityProgramDetailsBinding.inflate(layoutInflater)
        setContentView(vb.root)
        supportActionBar?.apply {
            title = program.title
            setDisplayHomeAsUpEnabled(true)
        }

        vb.list.onItemClickListener =
            OnDemandPlaylistClickListener(program, displayList, playAllItemMarkerObject, metricsBundle)

        // Only grouped programs get the date panel, so a SEPARATE program always shows the span
        // that ends today.
        val grouped = program.groupingStyle != Program.ProgramGroupingStyle.SEPARATE
        Ui.setDisplaying(vb.datePanel, grouped)
        // Each button moves periodDate one period back or forward. updateDatePanel disables the
        // next button once the period reaches today.
        vb.buttonPrevDate.setOnClickListener { reloadWith(shift(periodDate, -1)) }
        vb.buttonNextDate.setOnClickListener { reloadWith(shift(periodDate, 1)) }

        // The segments the program already carries fill the list at once, until the fetch for
        // today's period replaces them.
        if (program.segments.isNotEmpty()) {
            showSegments(program.segments)
        }
        reloadWith(Date())
    }

    override fun onDestroy() {
        request?.dispose()
        super.onDestroy()
    }

    /** Loads the segments of the period that holds [date]. */
    private fun reloadWith(date: Date) {
        // A program without an id loads nothing, and periodDate and the date panel stay as they
        // were.
        val programId = program.id ?: return
        periodDate = date
        val (start, end) = periodOf(date)
        updateDatePanel(start, end)

        // The previous fetch is disposed first, so its result cannot overwrite this period's list.
        // Its doFinally also runs on dispose and hides the progress bar, which is why the bar is
        // shown only after this.
        request?.dispose()
        Ui.setDisplaying(vb.progressBar, true)
        request = Single.fromCallable {
            // A null response counts as no segments.
            App.getStationsService().getOnDemandProgramSegments(programId, start, end)?.segments.orEmpty()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { Ui.setDisplaying(vb.progressBar, false) }
            .subscribe({ loadSegments(it) }, ProgramDetailsActivityReloadWithClosure4)
    }

    private fun loadSegments(segments: List<Segment>) {
        // Fetched segments are sorted before they are shown, while the segments from the intent
        // keep their own order.
        showSegments(segments.sortedWith(Comparator(ProgramDetailsActivityLoadSegmentsClosure2)))
    }

    private fun showSegments(segments: List<Segment>) {
        displayList.clear()
        // Each segment gets this program attached before it is listed.
        segments.forEach { it.program = program }
        displayList.addAll(segments)

        val items = ArrayList<Any?>(displayList.size + 1)
        // The play-all row comes first, and only when there are at least two segments: 3 segments
        // give 4 rows, and 1 segment gives 1 row.
        if (displayList.size > 1) {
            items.add(playAllItemMarkerObject)
        }
        items.addAll(displayList)
        vb.list.adapter = ProgramSegmentAdapter(this, items)
    }

    /**
     * The next button stays enabled only while the period ends before today's midnight. For DAY,
     * yesterday's period enables it and today's period disables it.
     */
    private fun updateDatePanel(start: Date, end: Date) {
        val format = DateFormat.getDateInstance(DateFormat.MEDIUM)
        // DAY shows a single date. Other styles show the span, e.g. a week from Sunday the 7th to
        // Saturday the 13th.
        vb.programDate.text = when (program.groupingStyle) {
            Program.ProgramGroupingStyle.DAY -> format.format(start)
            else -> format.format(start) + " - " + format.format(end)
        }
        // No period after the one of today
        vb.buttonNextDate.isEnabled = end.before(startOfDay(Date()))
    }

    /** The first and the last day of the period of the program's grouping that holds [date]. */
    private fun periodOf(date: Date): Pair<Date, Date> {
        // start begins at local midnight of date. Each branch below moves it to the period's first
        // day and sets end to the period's last day, both at midnight.
        val start = Calendar.getInstance().apply { time = startOfDay(date) }
        val end = Calendar.getInstance()
        when (program.groupingStyle) {
            Program.ProgramGroupingStyle.DAY -> end.time = start.time
            Program.ProgramGroupingStyle.WEEK -> {
                // The week's first day follows the default locale's Calendar. On a Sunday-first
                // calendar, Wednesday the 10th gives the 7th through the 13th.
                start.set(Calendar.DAY_OF_WEEK, start.firstDayOfWeek)
                end.time = start.time
                end.add(Calendar.DATE, 6)
            }
            Program.ProgramGroupingStyle.MONTH -> {
                start.set(Calendar.DAY_OF_MONTH, 1)
                end.time = start.time
                // Going one month on and one day back gives the month's last day, so 15 March
                // gives 1 March to 31 March.
                end.add(Calendar.MONTH, 1)
                end.add(Calendar.DATE, -1)
            }
            Program.ProgramGroupingStyle.YEAR -> {
                start.set(Calendar.DAY_OF_YEAR, 1)
                end.time = start.time
                end.add(Calendar.YEAR, 1)
                end.add(Calendar.DATE, -1)
            }
            else -> {
                // SEPARATE and any other style end on the day of date and start
                // SEPARATE_INTERVAL_DAYS earlier, i.e. today minus 30 days through today.
                end.time = start.time
                start.add(Calendar.DATE, -SEPARATE_INTERVAL_DAYS)
            }
        }
        return start.time to end.time
    }

    /** [date] moved by [steps] periods of the program's grouping. */
    private fun shift(date: Date, steps: Int): Date {
        // Calendar clamps the day of month, so 31 January moved by one MONTH gives the last day of
        // February, which is still inside that period.
        val calendar = Calendar.getInstance().apply { time = date }
        when (program.groupingStyle) {
            Program.ProgramGroupingStyle.WEEK -> calendar.add(Calendar.WEEK_OF_YEAR, steps)
            Program.ProgramGroupingStyle.MONTH -> calendar.add(Calendar.MONTH, steps)
            Program.ProgramGroupingStyle.YEAR -> calendar.add(Calendar.YEAR, steps)
            else -> calendar.add(Calendar.DATE, steps)
        }
        return calendar.time
    }

    companion object {
        const val TAG = "ProgramDetailsActivity"

        private val EXTRA_PROGRAM = App.keys.extra("PROGRAM")
        private val EXTRA_METRICS = App.keys.extra("METRICS")

        private const val SEPARATE_INTERVAL_DAYS = 30

        @JvmStatic
        fun start(context: Context, program: Program, metricsBundle: ProgramScreenMetricsBundle?) {
            val intent = Intent(context, ProgramDetailsActivity::class.java)
                .putExtra(EXTRA_PROGRAM, program)
            metricsBundle?.let { intent.putExtra(EXTRA_METRICS, it.bundle) }
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /** By position in the program (segments without one last), then the latest aired first. */
        @JvmStatic
        fun compareByPosition(segment1: Segment, segment2: Segment): Int {
            // Positions 2 and 5 put 2 first. With equal or both missing positions, the swapped
            // arguments to compareValues sort the later airDate first and a null airDate last.
            val p1 = segment1.position
            val p2 = segment2.position
            return when {
                p1 != null && p2 != null && p1 != p2 -> p1.compareTo(p2)
                p1 != null && p2 == null -> -1
                p1 == null && p2 != null -> 1
                else -> compareValues(segment2.airDate, segment1.airDate)
            }
        }

        /**
         * Gives local midnight in the default time zone, used for period bounds and for today's
         * limit in updateDatePanel.
         */
        private fun startOfDay(date: Date): Date = Calendar.getInstance().apply {
            time = date
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
    }
}
