/*
 * Lays out the boxes of an RSS grid from sizes worked out once in the constructor, which every
 * holder receives when it is made. Binding fills in only each item's text, icons, picture and tap.
 * The items shown are the category filter's current result, so both the count and the positions
 * read filter.filteredSegments. The filter is given this adapter, and getFilter hands it to
 * callers.
 */
package com.calravel.pma.feature.main.view.live

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.calravel.commons.android.util.Ui
import com.calravel.databinding.ItemRssBoxBinding
import com.calravel.model.searchThumbnailOverlay
import com.calravel.pma.app.navigation.handleSegmentClick
import com.calravel.pma.feature.main.view.SegmentCategoryFilter
import com.calravel.rbm.data.ElementOverlay
import com.calravel.rbm.data.SegmentShortInfo
import com.calravel.rbm.data.StationLayout
import com.nostra13.universalimageloader.core.ImageLoader
import kotlin.math.roundToInt

/**
 * The boxes of an RSS station layout's grid: each item's picture (or the layout's thumbnail
 * overlay), its category when the layout shows it, and its title; icons tell an item with audio
 * or video. The items are filtered by category; a tap opens the item.
 */
class RssGridAdapter(
    private val context: Context,
    private val stationLayout: StationLayout,
    segmentShortInfos: List<SegmentShortInfo>
) : RecyclerView.Adapter<RssGridAdapter.BoxHolder>(), Filterable {

    private val filter = SegmentCategoryFilter(this, segmentShortInfos)
    /**
     * Resolved once per layout; each bind passes the item's image url through it to choose the
     * picture to load.
     */
    private val thumbnailOverlay: ElementOverlay = stationLayout.searchThumbnailOverlay()
    private val boxWidth: Int
    private val boxHeight: Int
    private val thumbHeight: Int

    init {
        val parentWidth = Ui.getDisplayWidthPixels(context)
        val spacing = Ui.dp2px(context, SPACING_DP)
        val displayStyle = stationLayout.displayStyle
        // Fit width uses the display width less one spacing on each side, for example 1080 px less
        // 2 × 20 px gives 1040 px; other styles take the fixed width of the style's size from
        // RssItem.
        val width = if (displayStyle.isFitWidth) parentWidth - 2 * spacing
                    else RssItem.resolveWidthForFixedSize(displayStyle).roundToInt()
        // A ratio that is zero, negative, infinite or NaN falls back to 16:9, the same fallback
        // RssItem uses for the box height.
        val ratio = displayStyle.displayStyle.aspectRatio.ratio().takeIf { it > 0f && it.isFinite() } ?: DEFAULT_RATIO
        // A fit-width box fills the grid's width instead of taking the computed width; the
        // computed width still sets the picture height.
        boxWidth = if (displayStyle.isFitWidth) ViewGroup.LayoutParams.MATCH_PARENT else width
        // The picture height plus the title's two lines; at 1040 px wide and 16:9 that is 585 px
        // of picture, the same value as thumbHeight, plus the text height.
        boxHeight = RssItem.resolveHeight(stationLayout, parentWidth)
        thumbHeight = (width / ratio).roundToInt()
    }

    override fun getFilter(): Filter = filter

    override fun getItemCount(): Int = filter.filteredSegments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BoxHolder {
        val box = LinearLayout(parent.context)
        box.orientation = LinearLayout.VERTICAL
        box.layoutParams = RecyclerView.LayoutParams(boxWidth, boxHeight)
        val vb = ItemRssBoxBinding.inflate(LayoutInflater.from(parent.context), box)
        // Every item of the layout has the same sizes, so they are set once per holder rather than
        // at each bind.
        vb.thumbImageView.layoutParams.height = thumbHeight
        vb.overlayImageView.layoutParams.height = thumbHeight
        Ui.setDisplaying(vb.overlayImageView, false)
        Ui.setDisplaying(vb.categoryTextView, stationLayout.isShowCategoryName)
        // The title is hidden only when the layout's text overlay position equals the NONE value,
        // in any letter case.
        Ui.setDisplaying(vb.title, !StationLayout.TEXT_OVERLAY_POSITION_NONE.equals(stationLayout.textOverlayPosition, ignoreCase = true))
        return BoxHolder(vb)
    }

    override fun onBindViewHolder(holder: BoxHolder, position: Int) {
        val info = filter.filteredSegments[position]
        val vb = holder.vb
        // Runs on every bind, so scrolling an item back into view calls it again.
        info.generateNextDfpUid()
        vb.title.text = info.title
        vb.categoryTextView.text = info.category
        Ui.setDisplaying(vb.playIconImageView, info.hasVideo)
        Ui.setDisplaying(vb.streamIconImageView, info.hasAudio)
        ImageLoader.getInstance().displayImage(thumbnailOverlay.resolve(info.imageUrl), vb.thumbImageView)
        vb.root.setOnClickListener { handleSegmentClick(context, stationLayout, info) }
    }

    class BoxHolder(val vb: ItemRssBoxBinding) : RecyclerView.ViewHolder(vb.root)

    companion object {
        /**
         * These must stay equal to RssItem's spacing and default ratio: the box height comes from
         * RssItem while the width and picture height come from here, so different values would
         * make the picture and its box disagree.
         */
        private const val SPACING_DP = 10f
        private const val DEFAULT_RATIO = 16f / 9f
    }
}
