package com.calravel.pma.feature.main.view.live

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The same space between the items of a grid as around them. [orientation] is the grid's
 * ([RecyclerView.HORIZONTAL]: spans are rows, the grid scrolls sideways; [RecyclerView.VERTICAL]:
 * spans are columns).
 */
class SpaceItemDecoration(var orientation: Int, private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val layoutManager = parent.layoutManager as? GridLayoutManager
        val spanCount = layoutManager?.spanCount ?: 1
        val span = layoutManager?.spanSizeLookup?.getSpanIndex(position, spanCount) ?: 0
        val inFirstLine = (layoutManager?.spanSizeLookup?.getSpanGroupIndex(position, spanCount) ?: position) == 0

        // across the spans: the space shared out so that every span keeps the same size
        val before = space - span * space / spanCount
        val after = (span + 1) * space / spanCount
        // along the scrolling: a space after each line, and one before the first
        val lead = if (inFirstLine) space else 0

        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(lead, before, space, after)
        } else {
            outRect.set(before, lead, after, space)
        }
    }
}
