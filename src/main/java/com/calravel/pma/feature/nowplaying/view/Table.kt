/*
 * Shows a horizontally scrolling programme timeline that maps time to pixels. Each 15-minute cell
 * is CELL_WIDTH_PX wide and the strip spans three days, with the midnight stored in startTime
 * placed one day's width (START_OFFSET_PX) from the left edge. Drawing is left to the single
 * TableContent child, which gets this view and is invalidated on every scroll. While the view is
 * visible, a Timer ticks every second and posts a smooth scroll that centres the current time,
 * unless a scroll or fling recorded in moveTime happened within the last five seconds.
 */
package com.calravel.pma.feature.nowplaying.view

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.HorizontalScrollView

import com.calravel.R
import com.calravel.commons.extension.androidx.core.getColorCompat
import com.calravel.rbm.impl.TimeUtils
import com.calravel.utils.UiUtils

import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import kotlin.math.ceil
import kotlin.math.roundToLong

class Table @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : HorizontalScrollView(
    context, attrs, defStyleAttr,
    defStyleRes
) {
    val textPaint: Paint
    val selectedTextPaint: Paint
    val selectedCellBorderPaint: Paint
    @JvmField
    val activeBackground: ColorDrawable
    @JvmField
    val inactiveBackground: ColorDrawable
    private val gestureScanner: GestureDetector
    val tableContent = TableContent(context, this)
    /**
     * Epoch millis of local midnight at the start of the current day. It is reset by
     * scrollToCurrentPosition once more than a day has passed.
     */
    private var startTime = 0L
    /**
     * Time of the last user scroll, or the estimated end of a fling. 0 means no pending user move.
     */
    private var moveTime: Long = 0
    private var updateTimer: Timer? = null
    /**
     * Minutes added to the real clock when placing the current-time position.
     */
    var shiftCurrentTimeMinutes = 0
    @Volatile
    var isInitialized = false
        private set
    @JvmField
    var visibleCellsCount = 0

    private var updateStartTime: Calendar

    init {
        tableContent.setLongClickable(true)
        tableContent.setBackgroundColor(Color.BLACK)
        val inactiveProgramTextColor: Int = context.getColorCompat(R.color.inactive_program_text_color)
        val activeProgramTextColor: Int = getResources().getColor(R.color.active_program_text_color)
        textPaint = Paint()
        textPaint.isAntiAlias = true
        textPaint.color = inactiveProgramTextColor
        textPaint.textSize = getResources().getDimension(R.dimen.inactiveScheduleProgramTextSize)
        textPaint.typeface = Typeface.defaultFromStyle(
            getResources()
                .getInteger(R.integer.inactiveScheduleProgramTextStyle)
        )
        textPaint.setStrokeWidth(2f)
        selectedTextPaint = Paint()
        selectedTextPaint.isAntiAlias = true
        selectedTextPaint.color = activeProgramTextColor
        selectedTextPaint.textSize = getResources().getDimension(R.dimen.activeScheduleProgramTextSize)
        selectedTextPaint.typeface = Typeface.defaultFromStyle(
            getResources()
                .getInteger(R.integer.activeScheduleProgramTextStyle)
        )
        selectedTextPaint.setStrokeWidth(2f)
        selectedCellBorderPaint = Paint()
        selectedCellBorderPaint.color = context.getColorCompat(R.color.schedule_border_color)
        selectedCellBorderPaint.strokeWidth = 1f
        selectedCellBorderPaint.style = Paint.Style.STROKE
        activeBackground = ColorDrawable(getResources().getColor(R.color.active_schedule_bg_color))
        inactiveBackground = ColorDrawable(getResources().getColor(R.color.inactive_schedule_bg_color))
        gestureScanner = GestureDetector(context, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean {
                return false
            }

            override fun onShowPress(e: MotionEvent) {}
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return false
            }

            // Every scroll step restarts the five-second window during which auto-scrolling is
            // skipped.
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                onMoveAction()
                return false
            }

            override fun onLongPress(e: MotionEvent) {}
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                onFlingAction(Math.abs(velocityX))
                return false
            }

            // pixels per inch * gravity in inches/s^2 * scroll friction
            private val deceleration = getResources().getDisplayMetrics().density * 160f * 386.0878f *
                    ViewConfiguration.getScrollFriction()

            private fun onMoveAction() {
                moveTime = System.currentTimeMillis()
            }

            private fun onFlingAction(velocity: Float) {
                moveTime = System.currentTimeMillis()
                // Pushes moveTime forward by the estimated fling duration in ms, so the
                // auto-scroll timeout counts from when the fling stops, not from when it starts.
                moveTime += (velocity * 1000f / deceleration).roundToLong()
            }
        })
        isHorizontalFadingEdgeEnabled = false
        isHorizontalScrollBarEnabled = false
        setStartTime()
        updateStartTime = Calendar.getInstance()
        updateStartTime.trimSeconds()
        addView(tableContent)
    }

    fun getHeader(): TableHeader {
        return tableContent.header
    }

    fun getAdapter(): TableAdapter? {
        return tableContent.getAdapter()
    }

    fun setAdapter(adapter: TableAdapter?) {
        tableContent.setAdapter(adapter)
        tableContent.requestLayout()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Adds one extra cell for the partly visible cell at each scroll edge. Example: w 1080
        // with cells of 210px gives ceil(5.14) + 1 = 7.
        visibleCellsCount = ceil(w.toDouble() / CELL_WIDTH_PX.toDouble()).toInt() + 1
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Cancels any running timer first, so repeated visibility changes never leave two timers
        // scrolling at once.
        if (null != updateTimer) {
            updateTimer!!.cancel()
        }
        updateTimer = if (visibility == VISIBLE) {
            val t = Timer()
            // Runs on the Timer's own thread, so scrollToCurrentPosition has to post to the UI
            // handler. The first tick comes after 2.3 s, then one every second.
            t.schedule(object : TimerTask() {
                override fun run() {
                    scrollToCurrentPosition()
                }
            }, 2300, 1000)
            t
        } else {
            null
        }
        super.onVisibilityChanged(changedView, visibility)
    }

    override fun onDetachedFromWindow() {
        updateTimer?.cancel()
        updateTimer = null
        super.onDetachedFromWindow()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Redraws the content child so it paints the cells for the new scroll position.
        tableContent.invalidate()
    }

    val tableHeight: Int
        get() = if (height != 0) height else CELL_HEIGHT + HEADER_HEIGHT
    val textPaddingTop: Int
        get() = CELL_TEXT_PADDING_TOP
    val firstVisibleCellOffsetPx: Int
        get() {
            val scrollPos: Int = scrollX
            // Snaps down to a cell boundary. Example: scrollX 500 with 210px cells gives 500 - 80
            // = 420.
            val shift: Int = scrollPos % CELL_WIDTH_PX
            return scrollPos - shift
        }

    fun getTimeOffsetMillis(offsetPx: Int): Long {
        // The variable holds minutes, not cells: pixels past START_OFFSET_PX times 15 over the
        // cell width. Example: 420px with 210px cells gives 30 min after startTime. Integer
        // division truncates, and offsets left of START_OFFSET_PX give times on the previous day.
        val cells: Int = (offsetPx - START_OFFSET_PX) * CELL_DURATION_MINUTES / CELL_WIDTH_PX
        return startTime + TimeUnit.MINUTES.toMillis(cells.toLong())
    }

    val currentTimeOffsetPx: Int
        get() {
            val timePassedMillis: Long = System.currentTimeMillis() - startTime
            // Dividing by a Double keeps fractional minutes, so the position moves smoothly within
            // a cell.
            val timePassedMinutes = timePassedMillis / MILLIS_IN_MIN
            // Example: at 10:37 with 210px cells, PX_PER_MIN is 14, so the offset is 20160 + 637 ×
            // 14 = 29078.
            return (START_OFFSET_PX + (timePassedMinutes + shiftCurrentTimeMinutes) * PX_PER_MIN).toInt()
        }
    val currentCellOffsetPx: Int
        get() {
            val p: Int = currentTimeOffsetPx
            // Rounds down to the cell start. Example: 29078 becomes 28980, the 10:30 cell.
            return p - p % CELL_WIDTH_PX
        }

    fun scrollToCurrentPosition() {
        // A null handler means the view is not attached, so the tick does nothing.
        val h = getHandler()
        if (h != null) {
            val curTime = System.currentTimeMillis()
            // After midnight passes, startTime moves to the new day, so offsets stay measured from
            // today.
            if (curTime - startTime > TimeUtils.days(1)) {
                setStartTime()
            }
            if (moveTime == 0L || curTime - moveTime > SCROLL_TO_CURRENT_POSITION_TIMEOUT) {
                h.post(Runnable {
                    // Centres the current time by subtracting half the visible width.
                    smoothScrollTo(
                        currentTimeOffsetPx - tableWidth / 2,
                        getScrollY()
                    )
                    invalidate()
                })
                // Clears the pending move, so later ticks keep auto-scrolling until the user
                // touches the table again.
                moveTime = 0
            }
        }
    }

    private val tableWidth: Int
        get() {
            val w: Int = width
            // Uses the screen width before layout, so centring still works when the view's width
            // is 0.
            return if (w == 0) getContext().getResources().getDisplayMetrics().widthPixels else w
        }

    private fun setStartTime() {
        // Local midnight in the system default time zone.
        startTime = ZonedDateTime.now().truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli()
    }

    fun invalidateTable() {
        isInitialized = true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Every gesture callback returns false, so the detector mainly records move times and the
        // scroll view keeps its own handling.
        return if (gestureScanner.onTouchEvent(ev)) {
            true
        } else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (gestureScanner.onTouchEvent(ev)) {
            true
        } else super.onTouchEvent(ev)
    }

    companion object {
        /**
         * 96 quarter-hour cells per day times three days.
         */
        const val CELL_TOTAL_COUNT = 24 * 4 * 3 //three days
        const val MAX_RANGE_FOR_FIRST_CELL = 24 * 4
        private const val TAG = "Table"
        @JvmField
        val HEADER_HEIGHT = UiUtils.dp2px(20)
        @JvmField
        val HEADER_TEXT_SIZE = UiUtils.dp2px(13)
        @JvmField
        val CELL_WIDTH_PX = UiUtils.dp2px(70)
        @JvmField
        val CELL_HEIGHT = UiUtils.dp2px(60)
        @JvmField
        val CELL_TEXT_PADDING_TOP = UiUtils.dp2px(45)
        @JvmField
        val MAX_WIDTH = CELL_WIDTH_PX * CELL_TOTAL_COUNT
        const val MILLIS_IN_MIN = (60 * 1000).toDouble()
        const val CELL_DURATION_MINUTES = 15
        const val CELLS_PER_DAY = 24 * 4
        const val DAYS_TO_SHOW = 3
        const val ROW_BACKGROUND_COLOR = Color.WHITE
        val PX_PER_MIN = CELL_WIDTH_PX.toFloat() / Table.Companion.CELL_DURATION_MINUTES
        /**
         * Places startTime's midnight one full day of cells from the left, leaving the previous
         * day to scroll back into.
         */
        val START_OFFSET_PX = CELLS_PER_DAY * CELL_WIDTH_PX
        const val SCROLL_TO_CURRENT_POSITION_TIMEOUT = 5000
    }
}
