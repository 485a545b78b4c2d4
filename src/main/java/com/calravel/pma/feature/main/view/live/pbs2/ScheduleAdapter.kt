/*
 * Lays out a horizontally growing schedule as a grid of pixel rectangles: a top row of half-hour
 * time labels and a second row of programs whose widths scale with their minutes. Each batch from
 * addPrograms is appended to the right of the existing cells. addNextDayAndLoadingIndicators then
 * places a next-day label and a loading cell at the x position remembered from the first batch,
 * and removeLoadingIndicator drops the last cell. View types are ViewType ordinals chosen from
 * each cell's payload class.
 */
package com.calravel.pma.feature.main.view.live.pbs2

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calravel.R
import com.calravel.pma.feature.main.view.live.pbs2.ScheduleAdapter.ViewType.*
import com.calravel.pma.feature.main.view.live.pbs2.commongrid.CoordGrid
import com.calravel.pma.feature.main.view.live.pbs2.commongrid.dp2px
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Listing
import com.calravel.rbm.data.ElementOverlay
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatterBuilder
import java.time.format.SignStyle
import java.time.temporal.ChronoField

class ScheduleAdapter(
    val context: Context,
    val onProgramClick: (Listing) -> Unit,
) : RecyclerView.Adapter<CellHolder<*, *>>() {
    companion object {
        /**
         * One half-hour interval maps to halfHourLength pixels; all widths and time labels are
         * derived from this step.
         */
        const val INTERVAL_MINUTES = 30

        /**
         * Prints the weekday, a newline, the month name, then the day number followed by its
         * suffix text. In an English locale this gives something like "Tuesday" over "March 5th".
         */
        private val dayDelimiterTimeFormatter = DateTimeFormatterBuilder().apply {
            appendText(ChronoField.DAY_OF_WEEK)
            appendLiteral("\n")
            appendText(ChronoField.MONTH_OF_YEAR)
            appendLiteral('\u0020')
            appendValue(ChronoField.DAY_OF_MONTH, 1, 2, SignStyle.NEVER)
            // The keys 0..31 cover every day-of-month value, so the suffix lookup always finds
            // text.
            val suffixMap = (0..31).associate { it.toLong() to getLastDigitSuffix(it) }
            appendText(ChronoField.DAY_OF_MONTH, suffixMap)
        }.toFormatter()!!

        /**
         * Numbers below 20 are matched whole, so 11, 12 and 13 fall to "th". From 20 on only the
         * last digit counts: 21 gives "st", 22 "nd", 23 "rd" and 31 "st".
         */
        fun getLastDigitSuffix(number: Int): String {
            val digitInOneOrientation =
                if (number >= 20) {
                    number % 10
                } else {
                    number
                }
            return when (digitInOneOrientation) {
                1 -> "st"
                2 -> "nd"
                3 -> "rd"
                else -> "th"
            }
        }
    }

    enum class ViewType {
        VT_DAY_DELIM,
        VT_LOAD_INDICATOR,
        VT_PROGRAM,
        VT_SHORT_PROGRAM,
        VT_TIME_CELL,
    }

    private val bottomFirstRow = 43.dp2px
    private val bottomSecondRow = bottomFirstRow + 175.dp2px
    /**
     * The pixel width of one half-hour slot is the image size plus its margin on both sides, so
     * each half-hour image in ProgramHolder fills one slot.
     */
    private val halfHourLength =
        with(context.resources) {
            getDimensionPixelSize(R.dimen.pbs_visual_half_hour_size) +
                getDimensionPixelSize(R.dimen.pbs_visual_half_hour_margin) * 2
        }
    /**
     * Holds the right edge of the first batch's time row. It is set only once until clearData
     * resets it.
     */
    private var leftDayDelimiter: Int? = null
    /**
     * This value is read only when a program holder is created, so holders made earlier keep the
     * overlay they were built with.
     */
    var elementOverlayImage: ElementOverlay = ElementOverlay.NO_OVERLAY
    val cells = CoordGrid<Cell>()

    override fun getItemCount() = cells.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): CellHolder<*, *> {
        return when (ViewType.values()[viewType]) {
            VT_TIME_CELL -> CellHolder.forTime(parent)
            VT_DAY_DELIM -> CellHolder.forDayDelimiter(parent)
            VT_PROGRAM -> CellHolder.forProgram(parent, elementOverlayImage)
                .apply { setupClickListener(this) }
            VT_SHORT_PROGRAM -> CellHolder.forShortProgram(parent)
                .apply { setupClickListener(this) }
            VT_LOAD_INDICATOR -> CellHolder.forLoadingIndicator(parent)
        }
    }

    override fun onBindViewHolder(
        holder: CellHolder<*, *>,
        position: Int,
    ) {
        // The cast holds because getItemViewType picks the holder type from the same cell's
        // payload class.
        @Suppress("UNCHECKED_CAST") (holder as CellHolder<*, Cell>).realBind(cells[position])
    }

    override fun getItemViewType(position: Int) =
        when (cells.payload(position)) {
            is Cell.Time -> VT_TIME_CELL
            is Cell.DayDelimiter -> VT_DAY_DELIM
            is Cell.Program -> VT_PROGRAM
            is Cell.ShortProgram -> VT_SHORT_PROGRAM
            is Cell.Loading -> VT_LOAD_INDICATOR
        }.ordinal

    fun addPrograms(programs: List<Listing>) {
        // Int.MIN_VALUE is treated as an empty grid, so the first batch starts at x 0; later
        // batches start at the current right edge.
        val leftDx = if (cells.right == Int.MIN_VALUE) 0 else cells.right
        val grid = buildDesiredGrid(programs, leftDx)
        val start = cells.size
        val rangeSize = grid.size
        cells += grid
        notifyItemRangeInserted(start, rangeSize)
    }

    fun addNextDayAndLoadingIndicators() {
        // Requires addPrograms to have run since the last clearData; otherwise the null delimiter
        // position throws.
        val leftX = leftDayDelimiter!!
        // The day label spans both rows for one half-hour width, and the loading cell takes the
        // next half-hour to its right.
        val rightX = leftX + halfHourLength
        val text =
            ZonedDateTime
                .now()
                .plusDays(1)
                .let(dayDelimiterTimeFormatter::format)
        cells += Rect(leftX, 0, rightX, bottomSecondRow) to Cell.DayDelimiter(text)

        val rightX2 = rightX + halfHourLength
        cells += Rect(rightX, 0, rightX2, bottomSecondRow) to Cell.Loading

        notifyItemRangeInserted(cells.size - 2, 2)
    }

    fun removeLoadingIndicator() {
        // Removes whichever cell is last, so it must be called while the loading cell is still the
        // last one.
        val index = cells.lastIndex
        cells.removeLast()
        notifyItemRemoved(index)
    }

    fun clearData() {
        val size = cells.size
        cells.clear()
        leftDayDelimiter = null
        notifyItemRangeRemoved(0, size)
    }

    private fun buildDesiredGrid(
        programs: List<Listing>,
        dx: Int,
    ): CoordGrid<Cell> {
        // The batch must be non-empty and its first program must have a dateTime, or these lines
        // throw.
        val firstProgram = programs.first()
        val lastProgram = programs.last()
        val firstDateTime = firstProgram.dateTime!!
        // Start of the half-hour in which the first program begins
        val start = firstProgram.startTimeMinutes - firstDateTime.minuteOfHour % INTERVAL_MINUTES
        val end = lastProgram.startTimeMinutes + lastProgram.minutes
        // Integer division, so with start 990 and end 1095 there are 3 time cells, and the
        // trailing 15 minutes get none.
        val cellCount = (end - start) / INTERVAL_MINUTES

        val grid = CoordGrid<Cell>()

        // Fill the first row of half-hour cells and remember their coordinates
        firstDateTime
            .run { minusMinutes(minuteOfHour % INTERVAL_MINUTES) }
            .let { dateTime ->
                var dx = dx
                repeat(cellCount) { cellNumber ->
                    val halfHour = dateTime.plusMinutes(cellNumber * INTERVAL_MINUTES)
                    val dx2 = dx + halfHourLength
                    // The Joda pattern "hh:mma" yields labels such as 01:00PM.
                    val timeText = halfHour.toString("hh:mma")
                    grid.add(dx, 0, dx2, bottomFirstRow, Cell.Time(timeText))
                    dx = dx2
                }

                // Only the first batch sets where the next day delimiter goes
                if (leftDayDelimiter == null) {
                    // This dx is the local copy advanced past the time cells; the fold below still
                    // starts from the method's original dx parameter.
                    leftDayDelimiter = dx
                }
            }

        val firstRow = bottomFirstRow
        val secondRow = bottomSecondRow
        // Fill the second row with the programs
        programs.fold(dx + min2px(programs.first().startTimeMinutes % INTERVAL_MINUTES)) { left, program ->
            val width = min2px(program.minutes)
            val right = left + width
            val cell =
                if (program.minutes > (INTERVAL_MINUTES / 2)) {
                    Cell.Program(program.minutes, program)
                } else {
                    Cell.ShortProgram(program.minutes, program)
                }
            grid.add(left, firstRow, right, secondRow, cell)
            right
        }

        return grid
    }

    /**
     * This converts minutes to pixels proportionally: with a 300 px slot, 45 minutes gives 450 px,
     * truncated toward zero.
     */
    private fun min2px(min: Int): Int = (halfHourLength * min.toFloat() / INTERVAL_MINUTES).toInt()

    private fun setupClickListener(holder: CellHolder<*, *>) {
        holder.itemView.setOnClickListener { clickedView ->
            val program =
                clickedView.tag as? Listing
                    ?: throw IllegalStateException("need to set listing in view's tag in onBindViewHolder")
            onProgramClick(program)
        }
    }
}
