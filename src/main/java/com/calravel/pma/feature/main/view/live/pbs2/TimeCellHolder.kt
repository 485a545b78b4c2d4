package com.calravel.pma.feature.main.view.live.pbs2

import android.view.ViewGroup
import com.calravel.databinding.PbsVisualGridV2ItemTimeBinding

// Holder for a half hour of time, e.g. 01:00PM
class TimeCellHolder(parent: ViewGroup) : CellHolder<PbsVisualGridV2ItemTimeBinding, Cell.Time>
    (parent, PbsVisualGridV2ItemTimeBinding::inflate) {
    override fun bind(data: Cell.Time) {
        // The text arrives formatted with "hh:mma", for example 01:00PM.
        binding.time.text = data.text
    }
}
