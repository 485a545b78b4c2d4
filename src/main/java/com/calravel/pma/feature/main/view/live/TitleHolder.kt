/*
 * Shows a list header: it inflates the header layout and writes the station layout's header title
 * into its title view on each update.
 */
package com.calravel.pma.feature.main.view.live

import android.view.ViewGroup
import android.widget.TextView
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.rbm.data.StationLayout

/**
 * parent must be non-null; holderContext is ignored.
 */
class TitleHolder(parent:ViewGroup?, @Suppress("UNUSED_PARAMETER") holderContext: HolderContext?)
    : Holder(R.layout.item_live_header, parent!!) {

    private val mTextView: TextView?

    init {
        mTextView = Ui.findView(itemView, R.id.title)
    }

    override fun update(item: ListItem<StationLayout>) {
        mTextView!!.text = item.value.headerTitle
    }
}
