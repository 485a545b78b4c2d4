/*
 * Places each adapter item at the rect stored at the same index in `coordGrid`, so the grid must
 * hold one entry per adapter position in that order. The visible window (x0,y0)-(x1,y1) is in grid
 * coordinates. `onLayoutChildren` scraps everything and lays out the items that intersect that
 * window. `scrollHorizontallyBy` moves the attached views, recycles the ones that leave, and adds
 * the items that intersect the newly revealed strip. Scrolling is clamped between 0 and
 * `coordGrid.right`.
 */
package com.calravel.pma.feature.main.view.live.pbs2.commongrid

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Handles horizontal scrolling of items in a [RecyclerView] according to a map of [Int]->[Rect].
 * Scrolling can be done both rightwards and leftwards.
 * The items are allowed to intersect.
 */
class CoordLayoutManager(
    var coordGrid: CoordGrid<*> = CoordGrid<Any>(),
) : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): LayoutParams = LayoutParams()

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams) = generateDefaultLayoutParams()

    override fun generateLayoutParams(c: Context, attrs: AttributeSet?) = generateDefaultLayoutParams()

    /**
     * Only this class's `LayoutParams` is accepted, so `RecyclerView` converts any other params
     * through `generateLayoutParams`.
     */
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?) = (lp != null && lp is LayoutParams)

    override fun canScrollVertically() = false

    // =========================================================================================

    private var x0 = 0 // x position of the visible area

    /**
     * Only `x0` moves; `y0` stays 0 because vertical scrolling is disabled.
     */
    private var y0 = 0 // y position

    /**
     * The window spans the full view width, padding included.
     */
    private val x1
        get() = x0 + width

    private val y1
        get() = y0 + height

    /**
     * These content edges are in view coordinates, unlike `x0`..`y1`.
     */
    private val contentTop get() = paddingTop
    private val contentBottom get() = height - paddingBottom
    private val contentLeft get() = paddingLeft
    private val contentRight get() = width - paddingRight

    private val horizontalHelper = OrientationHelper.createHorizontalHelper(this)

    private val scrollDebugData = ScrollDebugData()

    // =========================================================================================

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Scrapping every child lets `getViewForPosition` reuse the same views while the whole
        // window is rebuilt from the grid.
        detachAndScrapAttachedViews(recycler)
        val current = state.itemCount
        if (current == 0) {
            return
        }

        val lsOfInds = coordGrid.getIndexedRectsIn(Rect(x0, y0, x1, y1))

        // A grid x maps to view x as x - offX. For example, x0=300 and paddingLeft=16 place
        // rect.left=350 at view x 66, which is 50 px past the content edge.
        val offX = x0 - contentLeft
        val offY = y0 - contentTop
        lsOfInds.forEach {
            layoutItem(recycler, it, offX, offY)
        }
    }

    /** Adds the view for [item]'s position and lays it out exactly in its rect, shifted by [dx], [dy]. */
    private fun layoutItem(recycler: RecyclerView.Recycler, item: Pair<Int, Rect>, dx: Int, dy: Int) {
        val (position, rect) = item
        val view = recycler.getViewForPosition(position)
        val (l, t) = rect
        addView(view)
        val w = rect.width()
        val h = rect.height()
        // The view is measured only when it asks for it, and then to exactly the rect's size,
        // whatever it would want itself.
        if (view.isLayoutRequested) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY),
            )
        }
        view.layout(
            l - dx,
            t - dy,
            l - dx + w,
            t - dy + h,
        )
    }

    // =========================================================================================

    override fun onLayoutCompleted(state: RecyclerView.State) {
        horizontalHelper.onLayoutComplete()
    }

    // =========================================================================================

    override fun canScrollHorizontally() = true

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val occupiedButArrOffscreen = mutableSetOf<Int>() // partially offscreen views kept, so they aren't laid out again

        // View removal
        val contentRight = if (clipToPadding) contentRight else width
        val contentLeft = if (clipToPadding) contentLeft else 0
        scrollDebugData.clear()
        val shift: Int
        val area = if (dx<0) {
            // ←
            shift = -kotlin.math.min(-dx, x0) // amount to shift with $dx being maximal, unless we reach the beginning
            for (i in childCount-1 downTo 0) {
                val view = getChildAt(i)!!
                val position = getPosition(view)
                val oldleft = view.left
                // Views move right by -shift; any whose new left lies past the right bound is
                // recycled.
                if (oldleft-shift > contentRight) {
                    removeAndRecycleView(view, recycler)
                } else {
                    if (oldleft < contentLeft) {
                        occupiedButArrOffscreen += position
                    }
                    view.offsetLeftAndRight(-shift)
                }
            }
            // This is the strip revealed on the left, in grid coordinates, before x0 is updated.
            Rect(x0+shift, y0, x0, y1)
        } else {
            // →
            shift = kotlin.math.max(0, kotlin.math.min(dx, coordGrid.right - x1)) // amount to shift with $dx being maximal, unless we reach the end
            for (i in childCount-1 downTo 0) {
                val view = getChildAt(i)!!
                val position = getPosition(view)
                val oldright = view.right
                // A view whose right edge ends up left of the left bound after the move is
                // recycled.
                if (oldright-shift < contentLeft) {
                    removeAndRecycleView(view, recycler)
                } else {
                    if (view.right > contentRight) {
                        occupiedButArrOffscreen.add(getPosition(view))
                    }
                    view.offsetLeftAndRight(-shift)
                }
            }
            // This is the strip revealed on the right, still in pre-shift grid coordinates.
            Rect(x1, y0, x1+shift, y1)
        }

        // View add
        val toAdd = coordGrid.getIndexedRectsIn(area)
        // This must come after the strip is computed and before offX, so the new views are placed
        // against the moved window.
        x0 += shift
        val offX = x0 - this.contentLeft
        val offY = y0 - contentTop
        toAdd.forEach {
            val currTargetIndex = it.first
            // Views already attached that reach into the strip are skipped, so they are not added
            // a second time.
            if (currTargetIndex in occupiedButArrOffscreen) {
                occupiedButArrOffscreen.remove(currTargetIndex)
            } else {
                layoutItem(recycler, it, offX, offY)
            }
        }

        // Returning less than dx tells `RecyclerView` that the scroll hit an edge.
        return shift
    }

    // =========================================================================================

    private fun getCoordLayoutParams(view: View) = view.layoutParams as LayoutParams

    @Suppress("NOTHING_TO_INLINE")
    private inline fun log(msg: String) {}

    // =========================================================================================

    class LayoutParams(val rect: Rect = Rect()) : RecyclerView.LayoutParams(100.dp2px, 100.dp2px)
}
