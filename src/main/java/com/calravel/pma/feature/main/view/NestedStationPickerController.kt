/*
 * Shows the first-level stations of a StationGroup as tabs in a PagedTabsView. When one of those
 * stations has two or more children, it lists them in a dialog. onTabClick opens the dialog and
 * returns true, or returns false when the tapped station has fewer than two children. onTabSelect
 * reports the first-level station directly. Both paths end in performSelectStation, which notifies
 * the listener and then records the station id in mSelectedId and in the SelectedChannelIdRepo.
 * The next dialog uses mSelectedId to highlight the current child.
 */
package com.calravel.pma.feature.main.view

import android.app.AlertDialog
import android.content.Context
import android.database.DataSetObserver
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView

import com.google.common.base.Strings
import com.nostra13.universalimageloader.core.ImageLoader
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.util.Ui
import com.calravel.commons.extension.androidx.core.getColorCompat
import com.calravel.commons.lang.LangUtils
import com.calravel.model.entity.StationGroup
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo
import com.calravel.rbm.data.Station
import com.calravel.utils.UrlUtils

import dagger.hilt.android.EntryPointAccessors

/**
 * initialStationIndex indexes the whole group through get, not firstLevelStations, so init
 * converts it to a tab index before installing itself as both tab listeners.
 */
class NestedStationPickerController(
    private val mStationIndicator: PagedTabsView,
    private val mStationGroup: StationGroup,
    initialStationIndex: Int
) : PagedTabsView.OnTabClickListener, PagedTabsView.OnTabSelectListener {


    interface OnStationSelectListener {
        fun onStationSelect(station: Station)
    }

    private var mListener: OnStationSelectListener? = null
    /**
     * Stays 0 until a station is picked; it is copied into each new StationPopupAdapter to mark
     * the matching child.
     */
    private var mSelectedId = 0

    init {
        // The station found by searchParent is located in firstLevelStations; indexOf gives -1 if
        // it is not in that list.
        val station = mStationGroup.searchParent(mStationGroup.get(initialStationIndex))
        mStationIndicator.selectedTabIndex = mStationGroup.firstLevelStations.indexOf(station)
        mStationIndicator.setOnTabClickListener(this)
        mStationIndicator.setOnTabSelectListener(this)
    }

    override fun onTabClick(position: Int): Boolean {
        val station: Station = mStationGroup.firstLevelStations.get(position)
        val children = mStationGroup.getChildStationsFor(station)
        // A station with zero or one child acts like a leaf: returning false opens no dialog.
        if (2 > children.size) {
            return false
        }

        showChildrenPicker(position, children)

        return true
    }

    override fun onTabSelect(position: Int) {
        val station: Station = mStationGroup.firstLevelStations.get(position)
        performSelectStation(station)
    }

    /**
     * Builds the dialog body top to bottom: a 72dp title, a 1dp divider, then the list filling the
     * rest.
     */
    private fun showChildrenPicker(position: Int, children: List<Station>) {
        val context: Context = mStationIndicator.context
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        container.addView(
            createTitle(context),
            LinearLayout.LayoutParams.MATCH_PARENT,
            Ui.dp2px(context, 72f)
        )
        container.addView(
            createDivider(context),
            LinearLayout.LayoutParams.MATCH_PARENT,
            Ui.dp2px(context, 1f)
        )
        val listView = createListView(context)
        container.addView(
            listView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        // The adapter gets mSelectedId as it is now, so the highlight does not change while this
        // dialog is open.
        val adapter = StationPopupAdapter(context, mSelectedId.toLong(), children)
        listView.adapter = adapter
        val dialog = AlertDialog.Builder(context)
            .setView(container)
            .create()
        // Choosing a child first moves the tab indicator to the parent's position, then reports
        // the child station rather than the first-level one, then closes the dialog.
        listView.setOnItemClickListener { parent, view, pos, id ->
            val station = adapter.getItem(pos)
            with(mStationIndicator) {
                selectedTabIndex = position
                notifyDataSetChanged()
            }

            performSelectStation(station)
            dialog.dismiss()
        }
        // Width and height are set after show(), with the width from stream_popup_width and the
        // height wrapping the content, so the dialog's own window setup does not replace them.
        dialog.show()
        dialog.window!!.setLayout(
            context.resources.getDimensionPixelOffset(
                R.dimen.stream_popup_width
            ), ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * The listener is called before the id is stored, so it always receives the station even if no
     * repo write follows.
     */
    fun performSelectStation(station: Station) {
        mListener?.onStationSelect(station)

        mSelectedId = station.id
        // The repo is looked up through the Hilt entry point on every selection, using the
        // application context from App.ctx().
        val app: App = App.ctx()
        EntryPointAccessors.fromApplication(app, InjectionEntryPoint::class.java)
            .injectChannelSelectionState()
            .selectedChannelId = mSelectedId

    }

    fun setListener(listener: OnStationSelectListener?) {
        mListener = listener
    }

    /**
     * Serves the children as dialog rows. StreamPickerAdapter provides get and getPageTitle, and
     * the ListAdapter methods below fix one view type with every row enabled.
     */
    class StationPopupAdapter(
        private val mContext: Context,
        private val mSelectedId: Long,
        children: List<Station>
    ) : StreamPickerAdapter(children, false),
        ListAdapter {

        private val mInflater: LayoutInflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        private val mHighlightColor: Int =
            mContext.resources.getColor(R.color.stream_popup_current_item_highlight)

        override fun getItem(position: Int): Station {
            return get(position)
        }

        /**
         * Row ids are station ids, matching hasStableIds and the highlight comparison.
         */
        override fun getItemId(position: Int): Long {
            return getItem(position).id.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View =
                convertView ?: mInflater.inflate(R.layout.stream_picker_popup_view, parent, false)
            val textView = view.findViewById<TextView>(R.id.textView)
            val imageView: ImageView = view.findViewById(R.id.image)
            // Recycled rows are reused as they are, so every field below is set again on each
            // call.
            view.setTag(position)
            view.contentDescription = getItem(position).name
            // Both sides are Longs: the adapter's selected id and the station id widened by
            // getItemId.
            val isSelected = mSelectedId == getItemId(position)
            val text = getPageTitle(position)
            val resources = mContext.resources
            // A title that is null or consists only of characters at or below ' ' falls through to
            // the logo branch. For example, "  " trims to empty and shows the image instead.
            if (LangUtils.isNotEmpty(Strings.nullToEmpty(text).trim { it <= ' ' })) {
                textView.text = text
                textView.visibility = View.VISIBLE
                textView.setTextColor(
                    resources.getColor(if (isSelected) R.color.black else R.color.red)
                )
                imageView.visibility = View.INVISIBLE
            } else {
                textView.visibility = View.INVISIBLE
                val channelLogo = getItem(position).channelLogo
                if (channelLogo != null) {
                    // The lowercased image name from the logo URL is tried as a bundled drawable.
                    // getIdentifier returns 0 when none exists, and the URL is then loaded
                    // remotely.
                    val imgName =
                        UrlUtils.getImageName(channelLogo).lowercase()
                    val resId =
                        resources.getIdentifier(imgName, "drawable", mContext.packageName)
                    if (resId == 0) {
                        ImageLoader.getInstance().displayImage(channelLogo, imageView)
                    } else {
                        imageView.setImageResource(resId)
                    }
                }
                // The highlight goes behind the logo only on the selected row, and 0 clears it on
                // reused rows.
                imageView.setBackgroundColor(if (isSelected) mHighlightColor else 0)
                imageView.visibility = View.VISIBLE
            }
            return view
        }

        /**
         * Observers are not kept, so the rows cannot be refreshed once shown.
         */
        override fun registerDataSetObserver(observer: DataSetObserver) = Unit

        override fun unregisterDataSetObserver(observer: DataSetObserver) = Unit

        override fun areAllItemsEnabled() = true

        override fun isEnabled(position: Int) = true

        override fun getViewTypeCount() = 1

        override fun getItemViewType(position: Int) = 0

        override fun isEmpty() = false

        override fun hasStableIds() = true
    }

    interface InjectionEntryPoint {
        fun injectChannelSelectionState(): SelectedChannelIdRepo
    }

    /**
     * View factories for the dialog in showChildrenPicker, taking colours from resources.
     */
    companion object {
        internal fun createTitle(context: Context): TextView {
            val res = context.resources
            val view = TextView(context)
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            view.setText(R.string.select_a_stream)
            view.setBackgroundColor(res.getColor(R.color.stream_popup_title_bg_mask))
            view.setTextColor(res.getColor(R.color.stream_popup_title_text))
            view.gravity = Gravity.CENTER
            return view
        }

        internal fun createDivider(context: Context): View {
            val resources = context.resources
            val view = View(context)
            view.setBackgroundColor(resources.getColor(R.color.stream_popup_title_divider))
            return view
        }

        internal fun createListView(context: Context): ListView {
            val view = ListView(context)
            view.setBackgroundColor(context.getColorCompat(R.color.stream_popup_background))
            view.divider =
                ColorDrawable(context.getColorCompat(R.color.stream_popup_item_divider))
            // The 1dp list divider matches the height of the divider under the title.
            val height = Ui.dp2px(context, 1f)
            view.dividerHeight = height
            return view
        }
    }
}
