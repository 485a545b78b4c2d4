package com.calravel.pma.feature.main.view

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.pma.feature.main.interactor.AiringState
import com.calravel.rbm.data.SegmentShortInfo
import com.calravel.rbm.data.StationLayoutDisplayStyle

/**
 * The cards of the news river: each segment's title, summary and picture in the style of the
 * river's display style (picture left or right, above, or large for the lead story; none when the
 * segment has no picture), with an icon for a segment with audio. A story outside its airing
 * dates is greyed. The cards are filtered by category.
 */
class NewsRiverItemAdapter(
    segments: List<SegmentShortInfo>?,
    private val displayStyle: StationLayoutDisplayStyle,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<NewsRiverItemAdapter.CardHolder>(), Filterable {

    fun interface OnItemClickListener {
        fun onItemClick(segment: SegmentShortInfo?)
    }

    private val filter = SegmentCategoryFilter(this, segments ?: emptyList())

    override fun getFilter(): Filter = filter

    override fun getItemCount(): Int = filter.filteredSegments.size

    override fun getItemViewType(position: Int): Int = styleOf(position).ordinal

    private fun styleOf(position: Int): NewsRiverItemView.Style {
        val segment = filter.filteredSegments[position]
        return when {
            segment.imageUrl.isNullOrEmpty() -> NewsRiverItemView.Style.NO_THUMB
            displayStyle.size == StationLayoutDisplayStyle.RelativeSize.RIVER_LEFT -> NewsRiverItemView.Style.LEFT
            displayStyle.size == StationLayoutDisplayStyle.RelativeSize.RIVER_RIGHT -> NewsRiverItemView.Style.RIGHT
            position == 0 -> NewsRiverItemView.Style.LARGE_THUMB
            else -> NewsRiverItemView.Style.DEFAULT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val style = NewsRiverItemView.Style.values()[viewType]
        val view = NewsRiverItemView(parent.context, style, displayStyle.aspectRatio)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return CardHolder(view)
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        val segment = filter.filteredSegments[position]
        val view = holder.view
        segment.generateNextDfpUid()
        view.setTitle(segment.title)
        view.setText(segment.summary?.let { Ui.fromHtml(it) })
        view.setImage(segment.imageUrl)
        view.setDisplayAudioIcon(segment.hasAudio)

        val state = with(AiringState) { segment.airingState() }
        val enabled = state == null || state == AiringState.ENABLED
        view.setTitleColor(if (enabled) R.color.river_card_title else R.color.river_card_not_enabled)
        view.setTextColor(if (enabled) R.color.river_card_text else R.color.river_card_not_enabled)

        view.setOnClickListener { listener.onItemClick(segment) }
    }

    class CardHolder(val view: NewsRiverItemView) : RecyclerView.ViewHolder(view)
}
