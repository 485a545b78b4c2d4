/*
 * Supplies one page view per station of a StationGroup through the android.widget.Adapter
 * contract, picking one of four view kinds from what the station's layouts contain. getView picks
 * the kind, creates a view only when no convertView is supplied, and then fills it through the
 * update method for that kind. List-of-layouts pages keep a StationLayoutAdapter per position in a
 * sparse array, reused across getView calls until clear removes it. Lifecycle events delivered to
 * this adapter are forwarded to every cached StationLayoutAdapter.
 */
package com.calravel.pma.feature.main.view.live

import android.content.Context
import android.database.DataSetObservable
import android.database.DataSetObserver
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.Adapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.annimon.stream.Objects
import com.calravel.model.entity.StationGroup
import com.calravel.pma.feature.main.interactor.DisplayFullWebViewUseCase
import com.calravel.pma.feature.main.view.NewsRiverPageView
import com.calravel.pma.feature.main.view.live.CurrentBadStationGroupAdapter.StationViewType.*
import com.calravel.pma.feature.pbs.tvss.ui.grid.PbsScheduleGridStationLayoutView
import com.calravel.rbm.data.Station

class CurrentBadStationGroupAdapter(private val context: Context, val stationGroup: StationGroup) : Adapter, LifecycleEventObserver {

	/**
	 * getItemViewType returns the ordinal and getViewTypeCount returns the number of constants, so
	 * the ids run from 0 to 3; reordering the constants changes the ids.
	 */
	enum class StationViewType {
		LIST_OF_LAYOUTS,
		SINGLE_PBS_SCHEDULE_GRID,
		NEWS_RIVER,
		FULL_WEB_VIEW
	}

	/**
	 * Keyed by page position, not station id; 6 is only the starting capacity.
	 */
	private val stationLayoutAdapters = SparseArray<StationLayoutAdapter>(AVG_STATION_NUMBER)

	/**
	 * Holds the observers that the host view registers with this adapter.
	 */
	private val mObservable = DataSetObservable()

	override fun registerDataSetObserver(observer: DataSetObserver) {
		mObservable.registerObserver(observer)
	}

	override fun unregisterDataSetObserver(observer: DataSetObserver) {
		mObservable.unregisterObserver(observer)
	}

	override fun getCount(): Int {
		// Positions index straight into stationGroup, so getItem accepts 0 until totalCount.
		return stationGroup.totalCount
	}

	override fun getItem(position: Int): Station {
		return stationGroup[position]
	}

	override fun getItemId(position: Int): Long {
		// Uses the station id, which the true from hasStableIds relies on.
		return getItem(position).id.toLong()
	}

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
		val stationViewType = getStationViewType(position)
		// A supplied convertView is used as it is; the host reuses views by view type, so it
		// already has the class this type needs.
		val finalConvertView = convertView ?: createView(stationViewType, position, parent)
		return updateView(stationViewType, position, finalConvertView)
	}

	override fun getViewTypeCount(): Int {
		return StationViewType.values().size
	}

	override fun getItemViewType(position: Int): Int {
		return getStationViewType(position).ordinal
	}

	override fun hasStableIds(): Boolean {
		return true
	}

	override fun isEmpty(): Boolean {
		return count == 0
	}

	/**
	 * The checks run in order: a station with no layouts is a list, news river wins over a grid
	 * schedule, and a grid schedule wins over a full web view. For example, a station that has
	 * both a news river and a grid schedule becomes NEWS_RIVER.
	 */
	private fun getStationViewType(position: Int): StationViewType {
		val station = getItem(position)
		return if (station.stationLayouts.isEmpty()) {
			StationViewType.LIST_OF_LAYOUTS
		} else if (station.containsNewsRiver()) {
			NEWS_RIVER
		} else if (station.containsGridSchedule()) {
			SINGLE_PBS_SCHEDULE_GRID
		} else if (DisplayFullWebViewUseCase.containsFullWebView(station)) {
			StationViewType.FULL_WEB_VIEW
		} else {
			LIST_OF_LAYOUTS
		}
	}

	private fun createView(stationViewType: StationViewType, position: Int, parent: ViewGroup) : View? {
		val station = getItem(position)
		return when(stationViewType) {
			LIST_OF_LAYOUTS -> createStationLayoutsListView(station)
			SINGLE_PBS_SCHEDULE_GRID -> createPbsGridView(station)
			NEWS_RIVER -> createNewsRiverPageView()
			FULL_WEB_VIEW -> FullWebViewPageView(context)
		}
	}

	private fun updateView(stationViewType: StationViewType, position: Int, convertView: View?) : View? {
		val station = getItem(position)
		var result : View
		when(stationViewType) {
			// createStationLayoutsListView always returns a non-null RecyclerView, so the
			// assertion holds for views made by createView.
			LIST_OF_LAYOUTS -> result = updateStationLayoutsListView(convertView!!, position, station)
			SINGLE_PBS_SCHEDULE_GRID -> result = updatePbsGridView(convertView, station)
			// The casts rely on createView having built the matching class for this view type.
			NEWS_RIVER -> result = updateNewsRiverPageView(convertView as NewsRiverPageView, station)
			FULL_WEB_VIEW -> result = (convertView as FullWebViewPageView).also {
				it.updateWith(station)
			}
		}
		return result
	}

	/* LIST OF LAYOUTS */
	private fun createStationLayoutsListView(station: Station) : View {
		return RecyclerView(context).apply {
			layoutManager = StationLayoutLayoutManager(context)
		}
	}

	private fun updateStationLayoutsListView(convertView: View, position: Int, station: Station) : View {
		val recyclerView = convertView as RecyclerView
		// The adapter is built the first time a position is shown and cached there, so later
		// getView calls for that page reuse it; after clear, the position gets a new one.
		val stationLayoutAdapter = stationLayoutAdapters.get(position) ?: createStationLayoutListAdapter(station)
			.also { stationLayoutAdapters.put(position, it) }
		recyclerView.setAdapter(stationLayoutAdapter)
		recyclerView.setItemViewCacheSize(1)
		return recyclerView
	}

	private fun createStationLayoutListAdapter(station: Station) : StationLayoutAdapter {
		return StationLayoutAdapter(context, station)
	}

	/* Schedule grid */
	private fun createPbsGridView(station: Station) : View? {
		return null
	}

	private fun updatePbsGridView(convertView: View?, station: Station): View {
		val layoutSchedule = station.findGridSchedule()
		// Each check throws with its message when the station has no grid schedule layout or that
		// layout has no schedule key.
		Objects.requireNonNull(layoutSchedule, "Station should have grid schedule layout")
		val pbsCallSign = layoutSchedule!!.pbsScheduleKey
		Objects.requireNonNull(pbsCallSign, "PBS Schedule call sign (pbs-channel-ids) is not set")
		return PbsScheduleGridStationLayoutView(
				context, pbsCallSign!!, layoutSchedule.firstParsedPbsChannelId,
				station.id, station
		).view
	}

	/* NEWS RIVER */
	private fun createNewsRiverPageView() : View {
		return NewsRiverPageView(context)
	}

	private fun updateNewsRiverPageView(convertView: NewsRiverPageView, station: Station) : View {
		convertView.updateWith(station)
		return convertView
	}

	/**
	 * Cleans the cached adapter at that position and then drops it; if nothing is cached, the
	 * delete does nothing.
	 */
	fun clear(currentItem: Int) {
		val stationLayoutAdapter = stationLayoutAdapters[currentItem]
		stationLayoutAdapter?.clean()
		stationLayoutAdapters.delete(currentItem)
	}

	/**
	 * Every event goes to each cached adapter, so positions already removed by clear no longer
	 * receive events.
	 */
	override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
		for (i in 0 until stationLayoutAdapters.size()) {
			val stationLayoutAdapter = stationLayoutAdapters.valueAt(i)
			stationLayoutAdapter?.onStateChanged(source, event)
		}
	}

	companion object {
		/**
		 * Only the starting size of the sparse array, which grows as more positions are cached.
		 */
		const val AVG_STATION_NUMBER = 6
	}
}
