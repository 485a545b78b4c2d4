/*
 * Shows a station's page as a vertical stack: station layout views placed above an inflated river
 * template whose list holds segment cards. The view gets an activity-scoped
 * NewsRiverPageViewModel, and updateWith asks it to load a station. The ViewModel's LiveData then
 * drive the view: progress, error and success handlers for the segments, list scrolling, the
 * filter bar's items and rebuilding of the layouts. The view is its own LifecycleOwner. Each
 * layout rebuild pauses it, swaps the registered StationLayoutAdapter and resumes it, and window
 * visibility changes pause or resume that adapter once one exists.
 */
package com.calravel.pma.feature.main.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.app.Ctx
import com.calravel.commons.android.util.Ui
import com.calravel.databinding.ViewNewsRiverBinding
import com.calravel.pma.app.navigation.handleSegmentClick
import com.calravel.pma.feature.main.interactor.AiringState
import com.calravel.pma.feature.main.presenter.NewsRiverPageViewModel
import com.calravel.pma.feature.main.view.live.StationLayoutAdapter
import com.calravel.rbm.data.SegmentShortInfo
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout

/**
 * Populates the top of the news river page with the station layouts
 * and fills the river below with the segment cards.
 */
class NewsRiverPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), LifecycleOwner {

    /**
     * Lifecycle belonging to this view, apart from the activity's; only showStaticStationLayouts
     * and onWindowVisibilityChanged move it, and StationLayoutAdapter instances observe it.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle = lifecycleRegistry

    private val viewModel: NewsRiverPageViewModel
    private val binding: ViewNewsRiverBinding

    companion object {
        /**
         * An object whose only value is its identity: Any() equals nothing but itself, so no other
         * code can pass an equal marker to populateAtopOf.
         */
        private val MARKER_STATIC_STATION_LAYOUT = Any()
        // Support for Java interop
        @JvmStatic
        fun getArticleAdapter(context: Context?, stationLayout: StationLayout, segments: List<SegmentShortInfo>?) =
            NewsRiverItemAdapter(
                segments, stationLayout.displayStyle.displayStyle,
                NewsRiverItemAdapter.OnItemClickListener { segment ->
                    // A card whose segment is not enabled shows a message instead of opening the segment
                    val state = segment?.let { with(AiringState) { it.airingState() } }
                    (if (AiringState.ENABLED == state) null else state).let {
                        // ENABLED is mapped to null so that this when opens the segment; any other
                        // airing state shows the not-enabled toast.
                        when (it) {
                            // The context passed to getArticleAdapter must be non-null here, or
                            // the !! throws on click.
                            null -> handleSegmentClick(context!!, stationLayout, segment!!)
                            else -> App.toast(R.string.river_card_not_enabled_message)
                        }
                    }
                })
    }

    init {
        // Inflate the river template
        binding = ViewNewsRiverBinding.inflate(LayoutInflater.from(context), this)

        orientation = VERTICAL
        DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            // SRC mode makes the drawn divider take the filter colour itself instead of blending
            // it with the drawable's own colour.
            with(drawable!!) { setColorFilter(context.resources.getColor(R.color.river_card_divider), PorterDuff.Mode.SRC) }
        }.also { binding.content.addItemDecoration(it) }
        // Set a layout manager to position the items
        binding.content.run {
            setLayoutManager(LinearLayoutManager(getContext()))
        }

        setBackgroundColor(resources.getColor(R.color.river_view_background))

        val activity = Ctx.fragmentActivity(context)

        // ViewModelProvider hands every caller from the same activity one shared instance. The
        // observers use the activity as owner, so they stay registered as long as the activity,
        // not this view.
        viewModel = ViewModelProvider(activity).get(NewsRiverPageViewModel::class.java).apply {
            segments.observe(activity,
                             Observer { it.doForRunning { showProgress(it) }
                                 .doIfFailure { showError(it) }
                                 .doIfSuccess { setNewsRiverItems(it) }
                             })
            scrollPos.observe(activity, Observer { binding.content.scrollToPosition(it) })
            layouts.observe(activity, Observer { showStaticStationLayouts(it.first, it.second) })
            filter.observe(activity, Observer { binding.filter.items = it}) } }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        when (visibility) {
            // INVISIBLE is ignored. Before the first layouts arrive no adapter is registered, so
            // visibility changes leave the lifecycle untouched.
            View.VISIBLE    -> if (mStationLayoutAdapter != null) lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            View.GONE       -> if (mStationLayoutAdapter != null) lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)  
        }
    }
    
    fun updateWith(station: Station?) {
        // station must be non-null, or the !! throws before anything is loaded.
        viewModel.loadScreen(station!!)
    }

    /**
     * Stays null until the first layouts arrive; it holds the adapter currently observing
     * lifecycleRegistry, so it can be removed on the next rebuild.
     */
    private var mStationLayoutAdapter: StationLayoutAdapter? = null

    private fun showProgress(in_progress: Boolean) {
        Ui.setDisplaying(binding.progressBar, in_progress)
    }

    private fun setNewsRiverItems(riverItems: NewsRiverPageViewModel.Segments) {
        val context = getContext()
        binding.empty.visibility = (View.GONE)
        binding.content.visibility = (View.VISIBLE)
        // Each success builds a fresh adapter, and the filter bar is rewired to it, so filtering
        // always acts on the cards shown.
        val articleAdapter = getArticleAdapter(context, riverItems.stationLayout, riverItems.shortInfos)
        binding.content.adapter = articleAdapter
        binding.filter.setupListenersForFilterable(articleAdapter)
    }

    /**
     * Only the empty text is shown; the list and its adapter are left as they were.
     */
    private fun showError(errorMsg: String) {
        binding.empty.visibility = View.VISIBLE
        binding.empty.text = errorMsg
    }

    /**
     * Show the static station layouts atop the river
     */
    private fun showStaticStationLayouts(station: Station, stationLayouts : List<StationLayout>) {
        // Pausing first means an adapter that is still resumed gets ON_PAUSE before its views go.
        // removeViews then keeps only the last two children, which this code treats as the river
        // template. For example, with 5 children the first 3 are dropped.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        // remove existing station layouts
        removeViews(0, childCount - 2)

        if (mStationLayoutAdapter != null) {
            lifecycleRegistry.removeObserver(mStationLayoutAdapter!!)
        }

        val adapter = StationLayoutAdapter(context, station, stationLayouts)
        // When added, the observer is brought up to the registry's current state. It reaches
        // ON_RESUME only after it has populated the view.
        lifecycleRegistry.addObserver(adapter)
        mStationLayoutAdapter = adapter

        adapter.populateAtopOf(this,
            NewsRiverPageView.MARKER_STATIC_STATION_LAYOUT
        )
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)

    }
}
