/*
 * Binds a short program cell by storing its listing as the view tag, which the adapter's click
 * listener reads, and setting the view width from the cell.
 */
package com.calravel.pma.feature.main.view.live.pbs2

import android.view.ViewGroup
import com.calravel.databinding.PbsVisualGridV2ItemShortProgramBinding

// Holder for a program of 15 minutes or less
class ShortProgramHolder(parent: ViewGroup) :
    CellHolder<PbsVisualGridV2ItemShortProgramBinding, Cell.ShortProgram>(parent, PbsVisualGridV2ItemShortProgramBinding::inflate) {
    override fun bind(data: Cell.ShortProgram) {
        itemView.tag = data.listing
        itemView.layoutParams.width = data.width
    }
}
