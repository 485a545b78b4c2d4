/*
 * Holder that shows the text of a day-delimiter cell.
 */
package com.calravel.pma.feature.main.view.live.pbs2

import android.view.ViewGroup

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.calravel.databinding.PbsVisualGridV2ItemDayDelimiterBinding
import com.calravel.pma.feature.main.view.live.pbs2.Cell.DayDelimiter

internal class DayDelimiterHolder(parent: ViewGroup) : CellHolder<PbsVisualGridV2ItemDayDelimiterBinding, DayDelimiter>
(parent, PbsVisualGridV2ItemDayDelimiterBinding::inflate) {

    /**
     * Turns the inflated params into staggered-grid params of the same size, marked full-span, so
     * the delimiter stretches across every column.
     */
    init {
        val lp = itemView.layoutParams
        itemView.layoutParams = StaggeredGridLayoutManager.LayoutParams(lp).apply { isFullSpan = true }
    }

    override fun bind(data: DayDelimiter) {
        binding.pbsScheduleVisualDayDelimiter.text = data.text

    }
}
