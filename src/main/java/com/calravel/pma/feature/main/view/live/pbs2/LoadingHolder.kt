/*
 * Holder for the loading cell, which spans the full width of a staggered grid.
 */
package com.calravel.pma.feature.main.view.live.pbs2

import android.view.ViewGroup

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.calravel.databinding.PbsVisualGridV2ItemLoadingBinding
import com.calravel.pma.feature.main.view.live.pbs2.Cell.Loading

internal class LoadingHolder(parent: ViewGroup) : CellHolder<PbsVisualGridV2ItemLoadingBinding, Loading>
(parent, PbsVisualGridV2ItemLoadingBinding::inflate) {

    init {
        val lp = itemView.layoutParams
        itemView.layoutParams = StaggeredGridLayoutManager.LayoutParams(lp).apply { isFullSpan = true }
    }

    /**
     * There is nothing to bind, because Loading carries no data.
     */
    override fun bind(data: Loading) {
    }
}
