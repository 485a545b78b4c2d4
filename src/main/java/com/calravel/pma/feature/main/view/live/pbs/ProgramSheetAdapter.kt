/*
 * Builds the rows of a station's TV schedule strip: a row of time labels and a row of programs,
 * both scaled so that one 30-minute slot spans halfHourLength pixels. The constructor works out
 * every width and count from the listings. The list must therefore be non-empty, and the first
 * listing must have a dateTime. Callers loop over createViewOfTimeLabel and createViewProgram up
 * to the two counts, and use getCurrentProgramOffset to scroll to what is airing now.
 */
package com.calravel.pma.feature.main.view.live.pbs

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.R
import com.calravel.commons.extension.kotlin.isNeitherNullNorEmpty
import com.calravel.commons.lang.LangUtils
import com.calravel.pma.common.imageloader.Resizer
import com.calravel.pma.feature.pbs.tvss.ScheduleManager
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing
import com.calravel.pma.feature.pbs.tvss.ui.TvProgramActivity
import com.calravel.rbm.data.ElementOverlay

import org.joda.time.DateTime

internal class ProgramSheetAdapter(
        private val parent: ViewGroup,
        programs: List<Listing>,
        private val elementOverlayImage: ElementOverlay,
        private val scheduleCallSign: String,
        private val stationId: Int,
) : View.OnClickListener {

    private val programs: List<Listing> = programs
    private val context: Context = parent.context

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Pixel width of one slot: the slot size plus its margin on both sides, so program widths line
     * up with the labels.
     */
    private val halfHourLength: Int = context.resources.run { getDimensionPixelSize(R.dimen.pbs_visual_half_hour_size) + getDimensionPixelSize(R.dimen.pbs_visual_half_hour_margin) * 2 }
    /**
     * Width of each listing in proportion to its length, truncated by toInt; with a 200 px slot, a
     * 45-minute listing gets 1.5 × 200 = 300 px.
     */
    private val viewsLength: IntArray = IntArray(this.programs.size) { ((this.programs[it].minutes / INTERVAL_MINUTES.toDouble()) * halfHourLength).toInt() }
    /**
     * Width of the gap between the slot boundary and the first listing's start; a start 10 minutes
     * into a slot gives 10/30 × 200 = 66 px.
     */
    private val programsRowOffset = (((this.programs.first().startTimeMinutes % INTERVAL_MINUTES).toDouble() / INTERVAL_MINUTES) * halfHourLength).toInt()
    // Distance to the 38th half-hour slot of the day (19:00), measured from the first listing
    val primetimeOffsetPx = (38 - programs.first().startTimeMinutes / INTERVAL_MINUTES) * halfHourLength
    val countForPrograms = this.programs.size + if (programsRowOffset > 0) 1 else 0
    val countForTimeLabels: Int

    private val mStartTime: DateTime
    private val mDisplayImageOptions: DisplayImageOptions

    init {
        val firstProgram = this.programs.first()
        val lastProgram = this.programs.last()
        // Counts labels from the slot holding the first start to the last listing's end, using
        // integer division; a first start at 610 (minute 10) and a last listing at 700 lasting 60
        // minutes give (760 - 600) / 30 = 5.
        countForTimeLabels = ((lastProgram.startTimeMinutes + lastProgram.minutes) - (firstProgram.startTimeMinutes - firstProgram.dateTime!!.minuteOfHour % INTERVAL_MINUTES)) / INTERVAL_MINUTES
        // The first listing's time rounded down to its half hour, so 10:10 becomes 10:00.
        mStartTime = firstProgram.dateTime!!.minusMinutes(firstProgram.dateTime!!.minuteOfHour % INTERVAL_MINUTES)
        mDisplayImageOptions = DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.pbs_no_image_available)
                .showImageOnFail(R.drawable.pbs_no_image_available)
                .build()
    }

    /**
     * The label at position n shows mStartTime plus n × 30 minutes, as a 12-hour time with an
     * AM/PM marker.
     */
    fun createViewOfTimeLabel(position: Int): View {
        val timePoint = mStartTime.plusMinutes(position * INTERVAL_MINUTES)
        val view = layoutInflater.inflate(R.layout.pbs_visual_grid_v1_item_time, parent, false)
        val timeView: TextView = view.findViewById(R.id.time)
        timeView.text = timePoint.toString("hh:mma")
        return view
    }

    /**
     * When programsRowOffset is positive, position 0 is the spacer and later positions shift down
     * by one. Listings longer than 15 minutes get the full view, and shorter ones get a bare view.
     * Only listing views get the click listener and the listing tag that onClick reads.
     */
    fun createViewProgram(position: Int): View {
        var varPosition = position
        if (programsRowOffset > 0) {
            varPosition--
        }
        if (varPosition == -1) {
            return createOffsetView(programsRowOffset)
        }
        val p = programs[varPosition]
        val view = if (p.minutes > INTERVAL_MINUTES / 2) {
            createFullView(p, viewsLength[varPosition])
        } else {
            createMinimizedView(viewsLength[varPosition])
        }
        view.setOnClickListener(this)
        view.tag = p
        return view
    }

    private fun createMinimizedView(length: Int): View {
        val view = layoutInflater.inflate(R.layout.pbs_visual_grid_v1_item_short_program, parent, false)
        val layoutParams = view.layoutParams
        layoutParams.width = length
        view.layoutParams = layoutParams
        return view
    }

    /**
     * The episode description wins unless it is empty. One image is added for each whole half
     * hour, with at least one: 90 minutes gives 3 images and 45 minutes gives 1.
     */
    private fun createFullView(program: Listing, length: Int): View {
        val view = layoutInflater.inflate(R.layout.pbs_visual_grid_v1_item_program, parent, false)
        val visualTitle = view.findViewById<TextView>(R.id.visual_title)
        visualTitle.text = program.title
        val visualDesc = view.findViewById<TextView>(R.id.visual_description)
        visualDesc.text = if (!TextUtils.isEmpty(program.episode_description)) program.episode_description else program.description
        val horizontalLayout = view.findViewById<LinearLayout>(R.id.visual_images)
        val imagesCount = if (program.minutes < INTERVAL_MINUTES) 1 else program.minutes / INTERVAL_MINUTES
        val imageWidth = context.resources.getDimensionPixelSize(R.dimen.pbs_visual_half_hour_size)
        val imageHeight = context.resources.getDimensionPixelSize(R.dimen.pbs_visual_half_hour_height)
        for (ignored in 0 until imagesCount) {
            val horizontalImageView = layoutInflater.inflate(R.layout.pbs_visual_grid_v1_item_image, horizontalLayout, false) as ImageView
            @Suppress("UnnecessaryVariable")
            val url = elementOverlayImage.resolve(ScheduleManager.getImage(program)).let {
                if (it.isNeitherNullNorEmpty()) {
                    Resizer.createResizerUri(imageWidth, imageHeight, it)
                } else {
                    null
                }
            }
            ImageLoader.getInstance().displayImage(url, horizontalImageView, mDisplayImageOptions)
            horizontalLayout.addView(horizontalImageView)
        }
        view.layoutParams.width = length
        return view
    }

    fun createOffsetView(length: Int): View {
        val view = layoutInflater.inflate(R.layout.pbs_visual_grid_v1_item_program_offset, parent, false)
        val layoutParams = view.layoutParams
        layoutParams.width = length
        view.layoutParams = layoutParams
        return view
    }

    /**
     * Opens the detail screen for the tagged listing, passing this station's call sign and id.
     */
    override fun onClick(v: View) {
        val listing = v.tag as Listing
        LangUtils.assertion(listing != null, "Program view should hold link to listing in tag")
        TvProgramActivity.start(v.context, listing, scheduleCallSign, stationId)
    }

    /**
     * Sums the widths of all listings before the current one.
     */
    fun getCurrentProgramOffset(): Int {
        var tvOffset = 0
        val index = currentProgramIndex
        for (i in 0 until index) {
            tvOffset += viewsLength[i]
        }
        return tvOffset
    }

    /**
     * Returns the first listing whose checkTime accepts now, or 0 if none does. It scans again on
     * every read.
     */
    val currentProgramIndex: Int
        get() {
            val dateTime = DateTime.now()
            for (i in programs.indices) {
                if (programs[i].checkTime(dateTime)) {
                    return i
                }
            }
            return 0
        }

}

private const val SHEET_TAG = "BaseProgramSheetAdapter"
/**
 * Slot length behind every width, count and label step in this file.
 */
private const val INTERVAL_MINUTES = 30
