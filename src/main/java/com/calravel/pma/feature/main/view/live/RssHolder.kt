/*
 * Binds a live station row that shows a feed of segment short infos in a RecyclerView grid, with
 * an optional chip filter, a fixed-width or horizontally scrolling layout and timed autoscroll.
 * update() reads an RssGridState from the list item: if that state's requestData() is true, its
 * data is shown at once; otherwise a progress bar shows and this holder is passed to
 * AsyncExtra.refresh as the Consumer, whose accept() later fades the grid in. showGrid builds the
 * adapter, filter and layout manager and sizes the grid height from the row count. Filter choice
 * and scroll position are written back into mState so a rebind can restore them, and Autoscroll
 * stops when the hosting activity stops.
 */
package com.calravel.pma.feature.main.view.live

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calravel.App
import com.calravel.R
import com.calravel.async.AsyncExtra
import com.calravel.commons.android.app.DefaultActivityLifecycleCallbacks
import com.calravel.commons.android.util.Ui
import com.calravel.commons.func.Consumer
import com.calravel.commons.lang.LangUtils
import com.calravel.databinding.ItemLiveRssBinding
import com.calravel.pma.common.android.widget.HorizontalChipFilterView
import com.calravel.pma.feature.main.enitity.SegmentFeed
import com.calravel.pma.feature.main.interactor.DisplayFeatureResolver
import com.calravel.rbm.data.SegmentShortInfo
import com.calravel.rbm.data.StationLayout
import com.calravel.rbm.impl.TimeUtils
import com.calravel.utils.LogUtils
import kotlin.math.max
import kotlin.math.min

class RssHolder(parent: ViewGroup, holderContext: HolderContext?) : Holder(R.layout.item_live_rss, parent), Consumer<SegmentFeed>, DefaultActivityLifecycleCallbacks {
    private val vb: ItemLiveRssBinding? = ItemLiveRssBinding.bind(itemView)
    private val gridView: RecyclerView
    /**
     * Captured once from the inflated layout so updLayoutManagerScroll can reset to it before
     * adding the extra, instead of adding the extra again on every rebind.
     */
    private val gridBasePaddingLeft: Int
    private val autoscroll: Autoscroll
    private val rssItemSpacingPx: Int
    /**
     * Its orientation is switched together with the layout manager orientation in both layout
     * modes.
     */
    private val spaceItemDecoration: SpaceItemDecoration
    /**
     * Shared state for this row. Scroll, filter and accept code read it with !!, so update must
     * have set it first.
     */
    var mState: RssGridState? = null

    init {
        gridView = vb!!.newsGridView
        gridBasePaddingLeft = gridView.paddingLeft
        gridView.addOnScrollListener(ScrollListener())
        gridView.isVerticalScrollBarEnabled = false
        autoscroll = Autoscroll()
        rssItemSpacingPx = Ui.dp2px(parent.context, 10f)
        spaceItemDecoration = SpaceItemDecoration(0, rssItemSpacingPx)
        gridView.addItemDecoration(spaceItemDecoration)
    }

    override fun update(item: ListItem<StationLayout>) {
        val stationLayout = item.value
        val state = item.extra as RssGridState

        val requestData = state.requestData()
        // The returned value replaces mState, so later listeners write into whatever refresh
        // returns.
        mState = AsyncExtra.refresh(mState, state, this)

        if (requestData) {
            // A true requestData() is taken to mean data is already present, so data must be
            // non-null here.
            showGrid(stationLayout, state.data!!)

            //proper restore scroll position
            val lm = gridView.layoutManager as LinearLayoutManager
            // Uses the first visible position and left offset saved by ScrollListener; the cast
            // works because GridLayoutManager extends LinearLayoutManager.
            lm.scrollToPositionWithOffset(state.position, state.scrollDx)
        } else {
            Ui.setDisplaying(vb!!.filter, false)
            // Listeners are cleared so closures from an earlier bind cannot change filterPos while
            // loading.
            vb.filter.onCancelListener = null
            vb.filter.onItemSelectListener = null
            vb.progressBar.visibility = View.VISIBLE
            // INVISIBLE keeps the grid's space, and its height is still set below from zero items.
            gridView.visibility = View.INVISIBLE
            gridView.adapter = null
            // With a null list the height is computed for 0 items and the layout manager is left
            // unchanged.
            updLayoutManager(stationLayout, null)
        }
    }

    override fun accept(segmentFeed: SegmentFeed) {
        animatedUpdateWith(segmentFeed)
    }

    override fun onActivityStopped(activity: Activity) {
        // Callbacks are registered on the application, so every activity's stop arrives here; only
        // the activity owning this view stops autoscroll.
        if (activity === this.context) {
            autoscroll.stop()

            App.ctx()!!.unregisterActivityLifecycleCallbacks(this)
        }
    }

    private val context: Context
        get() = this.itemView.context

    private fun animatedUpdateWith(data: SegmentFeed) {
        val context = gridView.context
        gridView.isFocusable = false

        val animation = AnimationUtils.loadAnimation(context, R.anim.fadein)
        animation.reset()
        gridView.startAnimation(animation)

        // The layout comes from mState, not from the feed, so mState must be set before accept is
        // called.
        val stationLayout = mState!!.stationLayout
        showGrid(stationLayout, data)
    }

    private fun showGrid(stationLayout: StationLayout, data: SegmentFeed) {
        val segmentShortInfos = data.segmentShortInfos ?: emptyList()

        //grid
        val context = gridView.context
        val adapter = RssGridAdapter(context, stationLayout, segmentShortInfos)
        updateFilter(stationLayout, data, adapter)
        updLayoutManager(stationLayout, segmentShortInfos)
        gridView.adapter = adapter
        Ui.setDisplaying(vb!!.progressBar, false)
        Ui.setDisplaying(gridView, true)

        //autoscroll
        val delayMs = TimeUtils.seconds(max(stationLayout.autoscrollDelay, 0)).toInt()
        // Removing pending messages first keeps one autoscroll chain even when showGrid runs
        // repeatedly.
        autoscroll.stop()
        // Autoscroll is skipped while accessibility with touch is enabled.
        if (delayMs > 0 && !App.isAccessibilityWithTouchEnabled()) {
            autoscroll.start(delayMs)

            // Unregister then register keeps this holder in the callback list at most once across
            // repeated showGrid calls.
            App.ctx()!!.unregisterActivityLifecycleCallbacks(this)
            App.ctx()!!.registerActivityLifecycleCallbacks(this)
        }
    }

    private fun updateFilter(
        stationLayout: StationLayout,
        feed: SegmentFeed?,
        filterable: Filterable
    ) {
        val criteria = DisplayFeatureResolver.getFilterCriteria(stationLayout, feed).filterNotNull()
        // Null criteria are dropped; the chip row shows only when at least one remains.
        val hasCriteria = criteria.isNotEmpty()
        Ui.setDisplaying(vb!!.filter, hasCriteria)
        if (hasCriteria) {
            vb.filter.items = criteria

            // -1 means no chip selected; any other value indexes criteria and must be below its
            // size.
            val filterPos = mState!!.filterPos
            val filter = filterable.getFilter()
            // After each filter pass the grid height is recomputed from the filtered count, so
            // rows shrink with fewer results.
            val listener = Filter.FilterListener { count: Int ->
                //update height of gridview.
                val parentWidth = Ui.getDisplayWidthPixels(context)
                vb.newsGridView.layoutParams.height =
                    resolveGridHeight(stationLayout, parentWidth, count)
            }
            if (filterPos != -1) {
                vb.filter.setChecked(filterPos, true)
                filter.filter(criteria[filterPos], listener)
            }

            vb.filter.onItemSelectListener = HorizontalChipFilterView.OnItemSelectedListener { selection, position ->
                filter.filter(selection, listener)
                mState!!.filterPos = position
            }
            vb.filter.onCancelListener = HorizontalChipFilterView.OnCancelListener {
                filter.filter(null, listener)
                mState!!.filterPos = -1
            }
        }
    }

    private fun updLayoutManager(
        stationLayout: StationLayout,
        segmentShortInfos: List<SegmentShortInfo?>?
    ) {
        // Null or empty lists both count as 0 items for the height.
        val itemsCount = if (LangUtils.isEmpty(segmentShortInfos)) 0 else segmentShortInfos!!.size

        //layout parmas
        val parentWidth = Ui.getDisplayWidthPixels(context)
        gridView.layoutParams.height = resolveGridHeight(stationLayout, parentWidth, itemsCount)

        //layout manager
        if (segmentShortInfos != null) {
            if (stationLayout.isFitWidth) {
                updLayoutManagerFitWidth(stationLayout, parentWidth, segmentShortInfos.size)
            } else {
                updLayoutManagerScroll(stationLayout)
            }
        }
    }

    private fun resolveGridHeight(
        stationLayout: StationLayout,
        parentWidth: Int,
        itemsCount: Int
    ): Int {
        val context = this.context
        // Example: fit width, verticalCount 2, 3 columns, 4 items: 4 % 3 != 0, so 4 / 3 + 1 = 2
        // rows, and min(2, 2) = 2. With 2 items the result is 1 row; with 0 items, 0 rows.
        var rows: Int = stationLayout.verticalCount!!

        if (stationLayout.isFitWidth) {
            // Passing 0 items gives the maximum column count, not one reduced to the item count.
            val columns = getColumns(stationLayout, parentWidth, 0)
            val fullRowsTailExist = itemsCount % columns != 0
            rows = min(rows, itemsCount / columns + (if (fullRowsTailExist) 1 else 0))
        }

        val categoryHeight =
            if (stationLayout.isShowCategoryName) Ui.dp2px(context, RSS_CATEGORY_HEIGHT) else 0
        // Height is item height times rows, plus 10dp per gap counting both edges ((rows + 1) *
        // 10dp), plus the category strip when shown.
        return RssItem.Companion.resolveHeight(stationLayout, parentWidth) * rows + Ui.dp2px(
            context,
            (rows + 1) * 10f
        ) + categoryHeight
    }

    private fun updLayoutManagerFitWidth(
        stationLayout: StationLayout,
        parentWidth: Int,
        allItemsSize: Int
    ) {
        gridView.isHorizontalScrollBarEnabled = false
        val columns = getColumns(stationLayout, parentWidth, allItemsSize)
        val layoutManager = gridView.layoutManager as GridLayoutManager

        layoutManager.reverseLayout = false
        layoutManager.orientation = GridLayoutManager.VERTICAL
        // Vertical grid: the span count is the number of columns, not rows.
        layoutManager.spanCount = columns

        spaceItemDecoration.orientation = GridLayoutManager.VERTICAL
    }

    private fun updLayoutManagerScroll(stationLayout: StationLayout) {
        val paddingExtra =
            gridView.resources.getDimensionPixelSize(R.dimen.stationLayoutRssHorizontalGridPaddingLeftExtra)
        if (paddingExtra != 0) {
            // Padding is reset to the layout's original left padding before the extra is added.
            gridView.setPadding(gridBasePaddingLeft, gridView.paddingTop, gridView.paddingRight, gridView.paddingBottom)
            increaseLeftPadding(gridView, paddingExtra)
        }

        gridView.isHorizontalScrollBarEnabled = true
        val rows: Int = stationLayout.verticalCount!!
        val layoutManager = gridView.layoutManager as GridLayoutManager

        layoutManager.reverseLayout = false
        layoutManager.orientation = GridLayoutManager.HORIZONTAL
        // Horizontal grid: the span count is the number of rows, and items run sideways.
        layoutManager.spanCount = rows

        spaceItemDecoration.orientation = GridLayoutManager.HORIZONTAL
    }

    private fun getColumns(
        stationLayout: StationLayout,
        parentWidth: Int,
        allItemsSize: Int
    ): Int {
        val columnWidth = resolveGridColumnWidth(stationLayout)
        // This checks displayStyle.isFitWidth, a different flag from stationLayout.isFitWidth,
        // which selects this path.
        val columnsMax = if (stationLayout.displayStyle.isFitWidth)
            1
        else
            ((parentWidth - rssItemSpacingPx) / (columnWidth + rssItemSpacingPx)).toInt()

        //fewer columns when there are fewer items than fit
        return if (allItemsSize > 0 && allItemsSize < columnsMax)
            allItemsSize
        else
            columnsMax
    }

    private inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firsPosition = layoutManager.findFirstVisibleItemPosition()
            // No child means nothing is laid out, so the saved position is kept.
            val firstChild = layoutManager.getChildAt(0) ?: return

            // The first child's left edge, usually zero or negative, serves as the offset for
            // scrollToPositionWithOffset.
            val scrollDx = firstChild.left
            LogUtils.v(
                TAG,
                "#onScrollStateChanged,position = [" + firsPosition + "], scrollDx = [" + scrollDx + "]"
            )

            mState!!.scrollDx = scrollDx
            mState!!.position = firsPosition
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread constructing the
     * holder.
     */
    private inner class Autoscroll : Handler() {
        val MSG_AUTOSCROLL: Int = 1

        private val spacing: Int
        private var stopped: Boolean = true

        init {
            //resolve scroll step (amount of scroll) as distance between images in px.
            this.spacing = Ui.dp2px(context, 10f)
        }

        fun start(delayMs: Int) {
            stopped = false
            // The delay travels in arg1 so each repost reuses the same interval.
            sendMessageDelayed(obtainMessage(MSG_AUTOSCROLL, delayMs, 0), delayMs.toLong())
        }

        fun stop() {
            stopped = true
            removeMessages(MSG_AUTOSCROLL)
        }

        override fun handleMessage(msg: Message) {
            // Guards against a message already dispatched when stop() ran.
            if (stopped) {
                return
            }

            if (msg.what != MSG_AUTOSCROLL) {
                return
            }

            scrollSegments()

            // A copy is posted because the dispatched message is recycled after handleMessage
            // returns.
            sendMessageDelayed(Message.obtain(msg), msg.arg1.toLong())
        }

        private fun scrollSegments() {
            if (vb == null) {
                return
            }

            val gridView = vb.newsGridView
            if (gridView == null) {
                return
            }

            //scroll on the UI thread
            gridView.post(object : Runnable {
                override fun run() {
                    val scrollDistance = getDistance(gridView)
                    if (scrollDistance == 0) {
                        return
                    }

                    // At the right end the grid scrolls back to the first item, so the cycle
                    // repeats.
                    if (gridView.canScrollHorizontally(1)) {
                        gridView.smoothScrollBy(scrollDistance, 0)
                    } else {
                        gridView.smoothScrollToPosition(0)
                    }
                }
            })
        }

        private fun getDistance(gridView: RecyclerView): Int {
            val guideX = gridView.width
            // With no laid-out child the distance is 0, and the run above skips scrolling.
            val firstChildView = gridView.getChildAt(0) ?: return 0

            val viewW = firstChildView.width
            val scrollStep = viewW + spacing
            val cW = firstChildView.x

            //offset of the grid center not aligned by scrollStep
            val tail = (viewW / 2.0f - (guideX / 2.0f - (cW + scrollStep.toFloat())) % scrollStep.toFloat()).toInt()
            //if negative scroll correction then scroll to next item
            return if (tail > 0) tail else tail + scrollStep
        }
    }

    companion object {
        const val TAG: String = "RssHolder"
        /**
         * In dp; added to the grid height only when category names are shown.
         */
        const val RSS_CATEGORY_HEIGHT = 20f

        private fun resolveGridColumnWidth(stationLayout: StationLayout): Float {
            return RssItem.Companion.resolveWidthForFixedSize(stationLayout.displayStyle)
        }

        /**
         * Adds to the current padding, so callers reset it first to avoid growth across calls.
         */
        private fun increaseLeftPadding(target: View, paddingExtra: Int) {
            target.setPadding(
                target.paddingLeft + paddingExtra,
                target.paddingTop,
                target.paddingRight,
                target.paddingBottom
            )
        }
    }
}
