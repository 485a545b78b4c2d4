/*
 * Shows a horizontally scrolling row of Material chips, one for each string in items, optionally
 * preceded by a cancel chip whose title comes from a styled attribute. Assigning items stores a
 * copy and rebuilds every chip. Clicking an item chip reports its title and index to
 * onItemSelectListener, while the cancel chip calls onCancelListener. setupListenersForFilterable
 * connects both listeners to a Filterable's filter. setChecked turns item positions into chip
 * child indices, shifting by one when the cancel chip is present.
 */
package com.calravel.pma.common.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Filterable
import android.widget.HorizontalScrollView

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.theme.overlay.MaterialThemeOverlay
import com.calravel.R

class HorizontalChipFilterView @JvmOverloads constructor(originalContext: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = R.attr.horizontalChipFilterViewStyle,
                                                         defStyleRes: Int = 0
) : HorizontalScrollView(MaterialThemeOverlay.wrap(originalContext, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr, defStyleRes) {

    fun interface OnCancelListener {
        fun onCancel()
    }

    fun interface OnItemSelectedListener {
        fun onItemSelected(item: String, position: Int)
    }

    private val chipGroup: ChipGroup

    var onItemSelectListener : OnItemSelectedListener? = null
    var onCancelListener : OnCancelListener? = null

    var items : List<String> = listOf()
        set (value) {
            // Copying into a new ArrayList stops later changes to the caller's list from altering
            // the stored items. Every assignment rebuilds all chips, even when the new list equals
            // the old one.
            field = ArrayList(value)
            updateView()
        }

    /**
     * This is read only inside updateView, so a change takes effect at the next items assignment.
     */
    var cancelItem : String? = null

    init {

        val contentView = inflate(context, R.layout.common_horizontal_chip_filter_view, this)
        // This relies on the inflated layout's first child being the ChipGroup; any other first
        // child fails with a ClassCastException here.
        chipGroup = (contentView as ViewGroup).getChildAt(0) as ChipGroup

        context.obtainStyledAttributes(attrs, R.styleable.HorizontalChipFilterView, defStyleAttr, defStyleRes).run {
            // A missing or empty attribute leaves cancelItem null, so no cancel chip is added.
            cancelItem = getString(R.styleable.HorizontalChipFilterView_chipFilterCancelItem).takeIf { !it.isNullOrEmpty() }
            recycle()
        }
    }

    /** todo refactor to utils */
    fun setupListenersForFilterable(filterable: Filterable) {
        onItemSelectListener = OnItemSelectedListener { item, _ ->
            filterable.filter.filter(item)
        }
        onCancelListener = OnCancelListener {
            // The cancel action filters with a null constraint, while item chips filter with their
            // own text.
            filterable.filter.filter(null)
        }
    }

    private fun updateView() {
        chipGroup.removeAllViews()
        // With no items even the cancel chip is left out, so the group stays empty.
        if (items.isEmpty()) {
            return
        }

        cancelItem?.run {
            // The cancel chip is added first, so it is child 0 and the item chips start at child
            // 1.
            chipGroup.createChipForCancel(this)?.let { chipGroup.addView(it) }
        }

        items.mapIndexed { index, item -> chipGroup.createChipForItem(index, item) }.forEach {
            chipGroup.addView(it)
        }
    }

    private fun ChipGroup.createChipForCancel(title: String) : Chip? {
        val chip = Chip(context)
        chip.text = title
        chip.contentDescription = resources.getString(R.string.station_layout_segment_filter_choice_cd, title)

        chip.setOnClickListener { view ->
            onCancelListener?.onCancel()
        }

        // The cancel chip starts checked after every rebuild, marking the unfiltered state.
        chip.isChecked = true

        return chip
    }

    fun setChecked(pos : Int, checked: Boolean) {
        if (pos < items.size && pos >= 0) {
            // the cancel chip, when present, occupies the first slot
            val chipPosition = if (cancelItem != null) pos + 1 else pos
            // For example, with a cancel chip, pos 2 maps to child 3. Any pos outside 0 until
            // items.size is ignored.
            val chip = chipGroup.getChildAt(chipPosition) as Chip
            chip.isChecked = checked
        }
    }

    private fun ChipGroup.createChip(item: String, onClick: () -> Unit) : Chip {
        val chip = Chip(context)
        chip.text = item
        chip.contentDescription = resources.getString(R.string.station_layout_segment_filter_choice_cd, item)

        chip.setOnClickListener { view ->
            onClick()
        }
        return chip
    }

    private fun ChipGroup.createChipForItem(index: Int, title: String) : Chip {
        val chip = Chip(context)
        chip.text = title
        chip.contentDescription = resources.getString(R.string.station_layout_segment_filter_choice_cd, title)

        // The listener receives both the item's title and its index in items.
        chip.setOnClickListener { view ->
            onItemSelectListener?.onItemSelected(title, index)
        }
        return chip
    }
}
