package com.calravel.pma.feature.main.view.live

import android.view.ViewGroup
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.component.UnderwritingManager
import com.calravel.databinding.ItemLiveUnderwritingBinding
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout
import com.calravel.rbm.data.Underwriting

/**
 * An underwriting station layout: the visual ad of the underwriting the layout names, or of one
 * of the station's banner underwritings when it names none; hidden when the station has none.
 */
class UnderwritingHolder(parent: ViewGroup, holderContext: HolderContext)
    : Holder(R.layout.item_live_underwriting, parent) {

    private val vb = ItemLiveUnderwritingBinding.bind(itemView)
    private val station: Station = holderContext.station
    private var underwriting: Underwriting? = null

    override fun update(item: ListItem<StationLayout>) {
        val underwriting = pickUnderwriting(item.value)
        Ui.setDisplaying(vb.root, underwriting != null)
        if (underwriting != null && underwriting !== this.underwriting) {
            vb.root.setUnderwriting(underwriting, METRICS_PLACEMENT)
        }
        this.underwriting = underwriting
    }

    private fun pickUnderwriting(stationLayout: StationLayout): Underwriting? =
        stationLayout.underwritingId
            ?.let { UnderwritingManager.getActiveUnderwritingById(station, it) }
            ?: UnderwritingManager.getNextBannerUnderwriting(station)

    companion object {
        private const val METRICS_PLACEMENT = "Station_Layout"
    }
}
