/*
 * Presents the app's navigation menu as a two-group expandable list, with main-menu items in group
 * 0 and "more" items in group 1, both read from a NavigationDatasource built for the app menu.
 * Each group row is a header layout or a blank layout, chosen by two boolean resources. Each child
 * row's view type combines its group with whether it matches the stored selection, so the Holder
 * applies selected or normal colours once, when the view is created. Callers move the selection
 * with selectedItem. setPlayingSource stores the now-playing source and refreshes the list, so
 * matching rows show a button wired to the listener from setOnPlayingListener.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.calravel.R
import com.calravel.commons.extension.androidx.core.getColorCompat
import com.calravel.news.NewsFragment
import com.calravel.pma.app.navigation.MenuItem
import com.calravel.pma.app.navigation.NavigationDatasource
import com.calravel.pma.feature.main.view.live.LiveFragment
import com.calravel.pma.feature.main.view.ondemand.OnDemandFragment
import com.calravel.rbm.data.Segment

class ExpandedMenuAdapter(private val context: Context) : BaseExpandableListAdapter() {
    private val navigationDatasource: NavigationDatasource = NavigationDatasource.forAppMenu(context)
    /**
     * These two resource flags decide whether the main and more groups get a header row or a blank
     * row.
     */
    private val showMainMenuHeader = context.resources.getBoolean(R.bool.showNavigationPanelIcon)
    private val showMoreMenuHeader = context.resources.getBoolean(R.bool.showMoreSectionHeader)
    private val inflater by lazy {
        LayoutInflater.from(
            context
        )
    }
    /**
     * The selection starts on the first main-menu item (group 0, child 0).
     */
    private var selectedGroupIndex = 0
    private var selectedChildIndex = 0

    override fun getGroupCount(): Int = 2

    override fun getGroupTypeCount(): Int = 3
    /**
     * For example, with showMainMenuHeader false, group 0 falls through to GROUP_TYPE_NO_HEADER
     * and getGroupView inflates the blank layout for it.
     */
    override fun getGroupType(groupPosition: Int): Int = when {
        groupPosition == GROUP_POS_MAIN && showMainMenuHeader -> GROUP_TYPE_MAIN_HEADER
        groupPosition == GROUP_POS_MORE && showMoreMenuHeader -> GROUP_TYPE_MORE_HEADER
        else -> GROUP_TYPE_NO_HEADER
    }

    override fun getChildrenCount(groupPosition: Int): Int = when (groupPosition) {
        GROUP_POS_MAIN -> navigationDatasource.mainMenuItems.size
        GROUP_POS_MORE -> navigationDatasource.moreMenuItems.size
        else -> 0
    }

    /**
     * Groups carry no data of their own, so a valid position yields Unit and any other position
     * yields null.
     */
    override fun getGroup(groupPosition: Int): Unit? = when(groupPosition) {
        GROUP_POS_MAIN, GROUP_POS_MORE -> Unit
        else -> null
    }

    override fun getGroupId(groupPosition: Int): Long = groupPosition.toLong()




    /**
     * The four child types let the list recycle a view only into a row of the same type, so
     * selected styling never lands on an unselected row. With the selection at (1, 2), child 2 of
     * group 1 gives CHILD_TYPE_MORE_SELECTED (3) and child 2 of group 0 gives CHILD_TYPE_MAIN (0).
     */
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        val selected = selected(childPosition, groupPosition)
        return when (groupPosition) {
            GROUP_POS_MAIN -> if (selected) CHILD_TYPE_MAIN_SELECTED else CHILD_TYPE_MAIN
            GROUP_POS_MORE -> if (selected) CHILD_TYPE_MORE_SELECTED else CHILD_TYPE_MORE
            else -> error("Unexpected group position $groupPosition")
        }
    }

    private fun selected(childPosition: Int, groupPosition: Int): Boolean =
        selectedChildIndex == childPosition && selectedGroupIndex == groupPosition

    override fun hasStableIds(): Boolean = true

    override fun getChild(groupPosition: Int, childPosition: Int): MenuItem =
        when (groupPosition) {
            GROUP_POS_MAIN -> navigationDatasource.mainMenuItems[childPosition]
            GROUP_POS_MORE -> navigationDatasource.moreMenuItems[childPosition]
            else -> error("Unknown group position: $groupPosition")
        }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long =
        childPosition.toLong()

    override fun getChildTypeCount(): Int = 4

    override fun getChildView(
        groupPosition: Int, childPosition: Int, isLastChild: Boolean,
        convertView: View?, parent: ViewGroup
    ): View {
        // The Holder comes from the recycled view's tag when there is one; otherwise the view is
        // inflated and its Holder is created, then stored in the tag.
        val holder = getChildHolder(groupPosition, childPosition, convertView, parent)
        getChild(groupPosition, childPosition).let {
            holder.titleView.setText(it.titleResId)
            holder.iconImageView.setImageResource(it.iconResId)
            // The button is shown only when the item's key names the fragment for the playing
            // source and its originalKey has no '@'. Otherwise the listener is cleared, so a
            // recycled view does not keep an earlier click handler.
            if (it.canDisplayNowPlaying(playingSource)) {
                holder.nowPlayingButton.visibility = View.VISIBLE
                holder.nowPlayingButton.setOnClickListener(mOnPlayingButtonListener)
            } else {
                holder.nowPlayingButton.visibility = View.GONE
                holder.nowPlayingButton.setOnClickListener(null)
            }
        }
        return holder.view
    }

    /**
     * A null view, or a view with no tag, yields null, which makes getChildHolder create a new
     * Holder.
     */
    private fun restoreHolder(view: View?): Holder? = view?.tag as Holder?

    private fun storeHolder(adapter: ExpandedMenuAdapter, holder: Holder) {
        holder.view.tag = holder
    }

    private fun getChildHolder(
        groupPosition: Int,
        childPosition: Int,
        convertView: View?,
        parent: ViewGroup
    ): Holder = restoreHolder(convertView) ?: createHolder(groupPosition, childPosition, parent).apply { storeHolder(this@ExpandedMenuAdapter, this) }

    private fun createHolder(
        groupPosition: Int,
        childPosition: Int,
        parent: ViewGroup
    ): Holder {
        // The child type picks the layout: item_menu for main rows and item_menu_more for more
        // rows.
        val childType = getChildType(groupPosition, childPosition)
        return when (childType) {
            CHILD_TYPE_MAIN, CHILD_TYPE_MAIN_SELECTED -> {
                val view = inflater.inflate(R.layout.item_menu, parent, false)
                Holder(view, childType)
            }
            CHILD_TYPE_MORE, CHILD_TYPE_MORE_SELECTED -> {
                val view = inflater.inflate(R.layout.item_menu_more, parent, false)
                Holder(view, childType)
            }
            else -> error("Unknown child type $childType")
        }
    }

    /**
     * The Holder looks up its views once and sets colours in init from the child type, so
     * getChildView only binds the title, the icon and the button.
     */
    class Holder(val view: View, childType: Int) {
        private val parentView: View = view.findViewById(R.id.parentView)
        val titleView: TextView = view.findViewById(R.id.title)
        val iconImageView: ImageView = view.findViewById(R.id.iconImageView)
        val nowPlayingButton: ImageView = view.findViewById(R.id.nowPlayingButton)

        init {
            val context = view.context
            when (childType) {
                CHILD_TYPE_MORE_SELECTED, CHILD_TYPE_MAIN_SELECTED -> {
                    parentView.setBackgroundColor(context.getColorCompat(R.color.menu_selected_color))
                    titleView.setTextColor(context.getColorCompat(R.color.menu_selected_text_color))
                    // MULTIPLY tints the icon by multiplying its pixels with the selected icon
                    // colour.
                    iconImageView.setColorFilter(
                        context.getColorCompat(R.color.menu_selected_icons_color),
                        PorterDuff.Mode.MULTIPLY
                    )
                }
                else -> {
                    parentView.setBackgroundColor(Color.TRANSPARENT)
                    if (childType == CHILD_TYPE_MAIN) {
                        titleView.setTextColor(context.getColorCompat(R.color.menu_main_text_color))
                    } else {
                        titleView.setTextColor(context.getColorCompat(R.color.menu_more_text_color))
                    }
                    iconImageView.setColorFilter(
                        context.getColorCompat(R.color.menu_icons_color),
                        PorterDuff.Mode.MULTIPLY
                    )
                }
            }
        }
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // Group rows hold no bound data, so a recycled group view is returned unchanged.
        if (convertView != null) {
            return convertView
        }
        return when (getGroupType(groupPosition)) {
            GROUP_TYPE_MAIN_HEADER -> inflater.inflate(R.layout.item_menu_top_header, parent, false)
            GROUP_TYPE_MORE_HEADER -> inflater.inflate(R.layout.item_menu_header, parent, false)
            GROUP_TYPE_NO_HEADER -> inflater.inflate(R.layout.blank_layout, parent, false)
            else -> error("Unknown group view type")
        }
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean = true

    /**
     * This only stores the indices; rows take the new styling when the list next creates their
     * views.
     */
    fun selectedItem(groupPosition: Int, childPosition: Int) {
        selectedChildIndex = childPosition
        selectedGroupIndex = groupPosition
    }

    /**
     * Keys match case-insensitively. The main list is searched first and the more list second, so
     * a key found in both lists leaves the selection in the more group. A key found in neither
     * list keeps the previous selection.
     */
    fun selectedItem(menuKey: String?) {
        navigationDatasource.mainMenuItems.forEach {
            if (it.key.equals(menuKey, true)) {
                selectedGroupIndex = GROUP_POS_MAIN
                selectedChildIndex = navigationDatasource.mainMenuItems.indexOf(it)
            }
        }
        navigationDatasource.moreMenuItems.forEach {
            if (it.key.equals(menuKey, true)) {
                selectedGroupIndex = GROUP_POS_MORE
                selectedChildIndex = navigationDatasource.moreMenuItems.indexOf(it)
            }
        }
    }

    private var mOnPlayingButtonListener: View.OnClickListener? = null

    fun setOnPlayingListener(listener: View.OnClickListener?) {
        mOnPlayingButtonListener = listener
    }

    var playingSource: MenuFragment.PlayingSource? = null
        private set
    var playingSegment: Segment? = null
        private set

    /**
     * notifyDataSetChanged rebinds the rows, so each row's now-playing button is re-evaluated
     * against the new source.
     */
    fun setPlayingSource(source: MenuFragment.PlayingSource?, segment: Segment?) {
        playingSource = source
        playingSegment = segment
        notifyDataSetChanged()
    }

    /**
     * Only the first main-menu item whose key matches exactly (case-sensitive) is removed. The
     * immediate return stops iterating a list that has just been changed.
     */
    fun hide(key: String) {
        navigationDatasource.mainMenuItems.forEach {
            if ((it.key == key)) {
                navigationDatasource.mainMenuItems.remove(it)
                return
            }
        }
    }

    companion object {
        private const val TAG = "ExpandedMenuAdapter"
        private const val GROUP_POS_MAIN = 0
        private const val GROUP_POS_MORE = 1
        private const val GROUP_TYPE_MAIN_HEADER = 0
        private const val GROUP_TYPE_MORE_HEADER = 1
        private const val GROUP_TYPE_NO_HEADER = 2
        private const val CHILD_TYPE_MAIN = 0
        private const val CHILD_TYPE_MAIN_SELECTED = 1
        private const val CHILD_TYPE_MORE = 2
        private const val CHILD_TYPE_MORE_SELECTED = 3

        /**
         * The button appears only when both tests pass: a null originalKey makes withoutQualifier
         * null, which fails the == true check.
         */
        internal infix fun MenuItem.canDisplayNowPlaying(
            playingSource: MenuFragment.PlayingSource?
        ): Boolean = withoutQualifier() == true && this matchToPlayingSource playingSource

        // Null when there is no original key; otherwise true if the key has no '@' qualifier.
        private fun MenuItem.withoutQualifier(): Boolean? =
            if(originalKey != null) '@' !in originalKey!! else null

        /**
         * Each source maps to one fragment class name, compared case-insensitively with the item
         * key. A null source matches nothing.
         */
        private infix fun MenuItem.matchToPlayingSource(playingSource: MenuFragment.PlayingSource?): Boolean =
            when (playingSource) {
                MenuFragment.PlayingSource.LIVE -> key.equals(LiveFragment::class.java.name, ignoreCase = true)
                MenuFragment.PlayingSource.ON_DEMAND -> key.equals(OnDemandFragment::class.java.name, ignoreCase = true)
                MenuFragment.PlayingSource.NEWS -> key.equals(NewsFragment::class.java.name, ignoreCase = true)
                else -> false
            }
    }
}
