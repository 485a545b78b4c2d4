/*
 * Builds the favorites holder as a vertical stack of header, favorite items and footer button. The
 * constructor fixes that stack once, and it also fixes, from the station's configuration, whether
 * favorites show as a list or as boxes. Each update rereads the station's favorites from the
 * favorite manager, throws away the previous item views and builds new ones. It then points the
 * footer button at adding or editing favorites. The two create methods add their view to the items
 * container themselves and return it only so that update can attach the tap.
 */
package com.calravel.pma.feature.main.view.live

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.databinding.ItemLiveHeaderTextviewBinding
import com.calravel.databinding.ItemLiveHeaderWithButtonBinding
import com.calravel.databinding.ItemRssBoxBinding
import com.calravel.pma._refactoring.Dependencies
import com.calravel.pma.feature.favorites.entity.FavoriteItem
import com.calravel.pma.feature.favorites.view.FavoriteSelectActivity
import com.calravel.pma.feature.main.view.NewsRiverItemView
import com.calravel.pma.feature.main.view.ondemand.ProgramDetailsActivity
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout
import com.calravel.rbm.data.StationLayoutDisplayStyle
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * The favorites station layout: the programs the user chose as favorites of the station, as a
 * list or as a row of boxes (the station's favorites display style); a tap opens the program.
 * Under them a button adds favorites (when there are none) or edits them.
 */
class FavoritesHolder(parent: ViewGroup, holderContext: HolderContext)
    : Holder(createRoot(parent.context)) {

    private val context: Context = itemView.context
    private val station: Station = holderContext.station
    private val header: ItemLiveHeaderTextviewBinding
    private val items: LinearLayout
    private val footer: ItemLiveHeaderWithButtonBinding
    /**
     * Decided once at construction, so a later change of the station's favorites display style
     * shows only in a newly created holder.
     */
    private val isList: Boolean

    init {
        val root = itemView as LinearLayout
        val inflater = LayoutInflater.from(context)
        // Header and footer are inflated attached to root, before and after the items container,
        // which keeps the order header, items, footer.
        header = ItemLiveHeaderTextviewBinding.inflate(inflater, root, true)

        // Only the value "list", in any letter case, gives the vertical list; any other value, or
        // none, gives the row of boxes.
        isList = DISPLAY_STYLE_LIST.equals(
            Dependencies.get().configurationProvider().getConfigurationForStation(station.id).favoritesDisplayStyle,
            ignoreCase = true
        )
        items = LinearLayout(context)
        if (isList) {
            items.orientation = LinearLayout.VERTICAL
            root.addView(items, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        } else {
            items.orientation = LinearLayout.HORIZONTAL
            // The boxes sit in one horizontal row inside a scroll view; the row keeps its content
            // width, so it scrolls sideways when it is wider than the screen.
            val scroll = HorizontalScrollView(context)
            scroll.addView(items, ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            root.addView(scroll, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }

        footer = ItemLiveHeaderWithButtonBinding.inflate(inflater, root, true)
    }

    override fun update(item: ListItem<StationLayout>) {
        header.title.text = item.value.headerTitle ?: context.getString(R.string.help_and_support_favorites_title)

        // Read on every update, so a rebind after the favorites changed shows the new set.
        val favorites = App.ctx()!!.model().getFavoriteManger(station).favorites
        // Clearing first matters: without it each update would append the favorites again after
        // the previous ones.
        items.removeAllViews()
        for (favorite in favorites) {
            // Both create methods have already added the view to items; the returned view only
            // receives the tap listener.
            val view = if (isList) createListItem(favorite) else createBox(favorite)
            view.setOnClickListener { ProgramDetailsActivity.start(context, favorite.program, null) }
        }
        // With no favorites the items container is hidden, and only the header and the add button
        // show.
        Ui.setDisplaying(items, favorites.isNotEmpty())

        if (favorites.isEmpty()) {
            footer.button.setText(R.string.live_favorites_add)
            footer.button.setOnClickListener { FavoriteSelectActivity.start(context, station) }
        } else {
            footer.button.setText(R.string.live_favorites_edit)
            footer.button.setOnClickListener { FavoriteSelectActivity.startWithList(context, station) }
        }
    }

    private fun createListItem(favorite: FavoriteItem): View =
        NewsRiverItemView(context, NewsRiverItemView.Style.LEFT, StationLayoutDisplayStyle.AspectRatio.UNKNOWN).apply {
            setTitle(favorite.title)
            setText(favorite.sourceStationName)
            setImage(favorite.thumbUrl)
            setDisplayAudioIcon(false)
            items.addView(this, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }

    private fun createBox(favorite: FavoriteItem): View {
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        val vb = ItemRssBoxBinding.inflate(LayoutInflater.from(context), box)
        vb.title.text = favorite.title
        // The box binding is the same one the RSS grid uses; a favorite fills only the picture and
        // title, so the category and the three overlay views are hidden.
        Ui.setDisplaying(vb.categoryTextView, false)
        Ui.setDisplaying(vb.overlayImageView, false)
        Ui.setDisplaying(vb.playIconImageView, false)
        Ui.setDisplaying(vb.streamIconImageView, false)
        ImageLoader.getInstance().displayImage(favorite.thumbUrl, vb.thumbImageView)

        val spacing = Ui.dp2px(context, SPACING_DP)
        val params = LinearLayout.LayoutParams(Ui.dp2px(context, BOX_WIDTH_DP), WRAP_CONTENT)
        // Each box is 150 dp wide with 10 dp on its left, top and bottom only, so neighbouring
        // boxes are one spacing apart and the last box has none on its right.
        params.setMargins(spacing, spacing, 0, spacing)
        items.addView(box, params)
        return box
    }

    companion object {
        private const val DISPLAY_STYLE_LIST = "list"
        private const val BOX_WIDTH_DP = 150f
        private const val SPACING_DP = 10f
        private const val MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT
        private const val WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT

        /**
         * Called before the holder exists, to make the root handed to Holder; the RecyclerView
         * params make it as wide as the list and as tall as its content.
         */
        private fun createRoot(context: Context): LinearLayout =
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            }
    }
}
