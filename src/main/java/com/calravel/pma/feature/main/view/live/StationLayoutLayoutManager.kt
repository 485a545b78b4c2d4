/*
 * Lays out a vertical RecyclerView list in which a WebView item whose height is MATCH_PARENT is
 * stretched so the list fills the viewport when the content is short. While onLayoutChildren runs,
 * the recycler and state are held in fields. measureChildWithMargins sees them and sends such
 * WebViews through measureHtmlStationLayoutWithMargin. That method sums the heights already
 * recorded for earlier positions and measures later items ahead of time to size the WebView. Each
 * measured size is recorded by layout position, so measurements outside a layout pass can reuse
 * it.
 */
package com.calravel.pma.feature.main.view.live

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.LayoutParams
import androidx.recyclerview.widget.RecyclerView.Recycler
import androidx.recyclerview.widget.RecyclerView.State
import com.calravel.commons.android.util.Ui

/**
 * Fits equal treated with HTML station layout height for as maximum as possible
 */
internal class StationLayoutLayoutManager(context: Context) : LinearLayoutManager(context) {
    private var recyclerView:RecyclerView? = null
    /**
     * Measured width-and-state and height-and-state for each layout position; slots not yet
     * measured hold 0 to 0, so they add nothing to the heights summed above a WebView.
     */
    private val measuredHeightsAndStates = mutableListOf<Pair<Int, Int>>()
    private var recycler: Recycler? = null
    private var state: State? = null

    override fun onAttachedToWindow(view: RecyclerView) {
        recyclerView = view
        super.onAttachedToWindow(view)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: Recycler) {
        super.onDetachedFromWindow(view, recycler)
        recyclerView = null
    }

    /**
     * Recycler and state are non-null only while super lays out; measureChildWithMargins relies on
     * that to tell a layout pass from measurements made at other times.
     */
    override fun onLayoutChildren(recycler: Recycler, state: State) {
        this.recycler = recycler
        this.state = state
        super.onLayoutChildren(recycler, state)
        this.recycler = null
        this.state = null
    }

    /**
     * isVerticalScrollEnabled always returns true, so this gives the same answer as
     * LinearLayoutManager.
     */
    override fun canScrollVertically() = isVerticalScrollEnabled() && super.canScrollVertically()

    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        val recycler = recycler
        val state = state
        val viewLayoutPosition = getCustomLayoutParams(child).viewLayoutPosition
        // A station HTML item is recognised as a WebView whose height is set to match the parent.
        val isHtmlStationLayout = child is WebView && child.layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT
        if (recycler != null && state != null) {
            if (isHtmlStationLayout) {
                measureHtmlStationLayoutWithMargin(child, widthUsed, heightUsed, state, recycler)
            } else {
                super.measureChildWithMargins(child, widthUsed, heightUsed)
            }
            measuredHeightsAndStates.setAndFill(viewLayoutPosition, child.measuredWidthAndState to child.measuredHeightAndState, 0 to 0)
        } else {
            // Outside a layout pass the WebView reuses the values recorded by the last pass,
            // passed straight to measure; if nothing is recorded for its position, it is left
            // unmeasured.
            if (isHtmlStationLayout) {
                measuredHeightsAndStates.getOrNull(viewLayoutPosition)
                    ?.let { (width, height) -> child.measure(width, height) }
            } else {
                super.measureChildWithMargins(child, widthUsed, heightUsed)
                measuredHeightsAndStates.setAndFill(viewLayoutPosition, child.measuredWidthAndState to child.measuredHeightAndState, 0 to 0)
            }
        }
    }

    private fun measureHtmlStationLayoutWithMargin(child: View, widthUsed: Int, heightUsed: Int, state: State, recycler: Recycler) {
        val insets: Rect = getItemDecorInsetsForChild(child)
        val params =
            getCustomLayoutParams(child)
        val wSpec = getChildMeasureSpec(width, widthMode,
                paddingLeft + paddingRight + widthUsed + params.leftMargin
                        + params.rightMargin + insets.left + insets.right,
                params.width, canScrollHorizontally())
        val currentPosition = params.viewLayoutPosition
        // Sums only the size bits of the heights recorded for positions before this one; for
        // example, stored heights of 200 and 100 give 300.
        val accumulatedHtmlHeight: Int = measuredHeightsAndStates.take(currentPosition).sumBy { (_, state) -> state and View.MEASURED_SIZE_MASK }
        var accumulatedHeight: Int = accumulatedHtmlHeight + getHtmlMinHeight(child)
        val heightMeasureSpec: Int
        if (accumulatedHeight < height) {
            var nextPosition = currentPosition + 1
            val lastPosition = state.itemCount - 1
            var heightIsAppropriate = accumulatedHeight > height
            var reachedLastPosition = nextPosition > lastPosition
            // Measures the following items one by one, fetched from the recycler, until the
            // running total exceeds the RecyclerView height or the last item has been measured.
            while (!reachedLastPosition && !heightIsAppropriate && nextPosition <= lastPosition) {
                val nextChild = recycler.getViewForPosition(nextPosition)
                super.measureChildWithMargins(nextChild, widthUsed, heightUsed)
                accumulatedHeight += nextChild.measuredHeight
                ++nextPosition
                heightIsAppropriate = accumulatedHeight > height
                reachedLastPosition = nextPosition > lastPosition
            }
            // Everything fits, so the WebView takes the spare space. For example, with a height of
            // 1000px, earlier items of 300, a minimum of 248 and later items of 100 and 100, the
            // total is 748 and the offset is 252. The WebView becomes 500 and the list ends
            // exactly at the bottom.
            if (reachedLastPosition && !heightIsAppropriate) {
                setVerticalScrollEnabled(accumulatedHeight > height)
                val offset = height - accumulatedHeight
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(getHtmlMinHeight(child) + offset, MeasureSpec.EXACTLY)
            } else {
                setVerticalScrollEnabled(true)
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(getHtmlMinHeight(child), MeasureSpec.EXACTLY)
            }
        } else {
            // The items up to and including this one already reach the height, so the WebView is
            // not stretched.
            setVerticalScrollEnabled(true)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getHtmlMinHeight(child), MeasureSpec.EXACTLY)
        }
        child.measure(wSpec, heightMeasureSpec)
    }

    /**
     * A single Rect is reused for every call, so the returned insets are overwritten by the next
     * call.
     */
    private val cacheObjectDecorInsets = Rect()

    private fun getItemDecorInsetsForChild(child: View): Rect {
        calculateItemDecorationsForChild(child, cacheObjectDecorInsets)
        return cacheObjectDecorInsets
    }

    private fun isVerticalScrollEnabled() = true

    private fun setVerticalScrollEnabled(value: Boolean) {
        // No-op: vertical scrolling always stays enabled
    }

    companion object {
        private const val TAG = "SlLayoutManager"

        private const val HTML_STATION_LAYOUT_MIN_HEIGHT_DP = 124f

        internal fun getHtmlMinHeight(view: View) = Ui.dp2px(view.context, HTML_STATION_LAYOUT_MIN_HEIGHT_DP)

        internal fun getCustomLayoutParams(view: View) = view.layoutParams as LayoutParams

        /**
         * Writes value at index, first padding with defaultValue when the list is too short; for
         * example, with size 2 and index 5 it adds defaults at 2, 3 and 4, then the value at 5.
         */
        internal fun <T> MutableList<T>.setAndFill(index: Int, value: T, defaultValue: T) {
            if (index >= size) {
                val count: Int = index - size
                repeat(count) { add(defaultValue) }
                add(value)
            } else {
                this[index] = value
            }
        }
    }
}
