package com.calravel.pma.feature.main.view.live

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.calravel.App
import com.calravel.pma.feature.nowplaying.LoadSchedule
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The station's layouts (now playing, schedule, RSS grid, underwriting, HTML, favorites), each shown
 * by the holder that [ViewType] names for it: as the items of a [RecyclerView], or put once atop of a
 * page with [populateAtopOf].
 *
 * The holders on show are started while the owner of the lifecycle that the adapter observes is
 * resumed, and stopped when it pauses. When a schedule layout is among them, the day's schedules of the
 * stations are loaded ([LoadSchedule]) for the program on air that the [ScheduleHolder] shows.
 */
class StationLayoutAdapter(
    private val context: Context,
    private val station: Station,
    stationLayouts: List<StationLayout>
) : RecyclerView.Adapter<Holder>(), LifecycleEventObserver {

    /** The layouts of the station for this screen, as the model gives them. */
    constructor(context: Context, station: Station) :
            this(context, station, App.ctx()!!.model().getLiveStationLayouts(station))

    private val holderContext = HolderContext(station)

    private val items: List<ListItem<StationLayout>> = stationLayouts
        .mapNotNull { layout -> viewTypeOf(layout)?.let { layout to it } }
        .mapIndexed { index, (layout, viewType) -> createItem(layout, viewType, index) }

    /** The holders on show (attached to the window, or put atop of a page). */
    private val shownHolders = LinkedHashSet<Holder>()

    /** The holders that were started and not stopped since. */
    private val startedHolders = HashSet<Holder>()

    /** Whether the owner is resumed (or, before it tells, taken to be so). */
    private var active = true

    private var schedulesLoading: Disposable? = null

    init {
        if (items.any { it.type == ViewType.SCHEDULE.ordinal }) {
            loadProgramsOnAir()
        }
    }

    private fun createItem(layout: StationLayout, viewType: ViewType, index: Int): ListItem<StationLayout> =
        // each layout has its own view type: the holders keep the state of the layout they show
        ListItem(layout, viewType.ordinal, index).also {
            if (viewType == ViewType.RSS) {
                it.extra = RssGridState(station, layout)
            }
        }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        ViewType.values()[ListItem.unpackType(viewType)].createHolder(parent, holderContext)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(items[position])
    }

    override fun onViewAttachedToWindow(holder: Holder) {
        super.onViewAttachedToWindow(holder)
        shownHolders.add(holder)
        if (active) {
            start(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: Holder) {
        super.onViewDetachedFromWindow(holder)
        shownHolders.remove(holder)
        stop(holder)
    }

    override fun onViewRecycled(holder: Holder) {
        super.onViewRecycled(holder)
        holder.onViewRecycled()
    }

    /**
     * Puts the views of all the layouts at the top of [parent], in their order, above the views it
     * holds. Each view gets [marker] as its tag when it is given.
     */
    fun populateAtopOf(parent: ViewGroup, marker: Any?) {
        items.forEachIndexed { index, item ->
            val holder = onCreateViewHolder(parent, item.viewType)
            holder.bind(item)
            val view = holder.itemView
            if (marker != null) {
                view.tag = marker
            }
            // outside of the list a layout that fills the list takes the height of its content
            view.layoutParams?.takeIf { it.height == ViewGroup.LayoutParams.MATCH_PARENT }?.let {
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            parent.addView(view, index)
            shownHolders.add(holder)
            if (active) {
                start(holder)
            }
        }
    }

    /** Loads the stations' schedules, then finds the program on air of each and shows it. */
    private fun loadProgramsOnAir() {
        val stations = App.ctx()!!.model().stations
        schedulesLoading = Completable.fromAction { stations.forEach { LoadSchedule(it).call() } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                stations.forEach { LoadSchedule.getProgramName(it) }
                items.forEachIndexed { position, item ->
                    if (item.type == ViewType.SCHEDULE.ordinal) notifyItemChanged(position)
                }
            }, { Log.w(TAG, "The stations' schedules did not load", it) })
    }

    /** Stops the holders on show and lets them go. */
    fun clean() {
        schedulesLoading?.dispose()
        for (holder in shownHolders) {
            stop(holder)
            holder.onViewRecycled()
        }
        shownHolders.clear()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                active = true
                shownHolders.forEach(::start)
            }
            Lifecycle.Event.ON_PAUSE -> {
                active = false
                shownHolders.forEach(::stop)
            }
            Lifecycle.Event.ON_DESTROY -> clean()
            else -> {}
        }
    }

    private fun start(holder: Holder) {
        if (startedHolders.add(holder)) {
            holder.onStart()
        }
    }

    private fun stop(holder: Holder) {
        if (startedHolders.remove(holder)) {
            holder.onStop()
        }
    }

    companion object {
        private const val TAG = "StationLayoutAdapter"

        /** The holder's type of the layout, or null (the layout is left out) when there is none. */
        private fun viewTypeOf(layout: StationLayout): ViewType? =
            try {
                ViewType.of(layout)
            } catch (e: RuntimeException) {
                Log.w(TAG, "No view for the layout of type " + layout.layoutType, e)
                null
            }
    }
}
