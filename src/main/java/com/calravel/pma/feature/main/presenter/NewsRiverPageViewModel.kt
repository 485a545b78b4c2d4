/*
 * Shows a station's news river page. Layouts above the news river are published at once, then the
 * river's segments load on an IO thread, and each successful load schedules the next one. All
 * LiveData is set with postValue so background callbacks can write it. The requests disposable
 * holds both the load and the reload timer, and loadScreen and onCleared clear it, which stops any
 * pending chain.
 */
package com.calravel.pma.feature.main.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calravel.App
import com.calravel.commons.func.Computation
import com.calravel.pma.feature.main.enitity.SegmentFeed
import com.calravel.pma.feature.main.interactor.DisplayFeatureResolver
import com.calravel.pma.feature.main.interactor.NewsRiverPageInteractor
import com.calravel.rbm.data.SegmentShortInfo
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.Pair

private const val TAG = "NewsRiverPageViewModel"

class NewsRiverPageViewModel : ViewModel() {

    /**
     * Moves from running to success, or to failure with a message to show; failure is also posted
     * at once when the station has no news river.
     */
    val segments = MutableLiveData<Computation<Void, Segments, String>>()
    val scrollPos = MutableLiveData<Int>() //"playing" item index in segments list
    val layouts = MutableLiveData<Pair<Station, List<StationLayout>>>()
    val filter = MutableLiveData<List<String>>()

    private val requests: CompositeDisposable = CompositeDisposable()

    fun loadScreen(station: Station) {
        // Cancels a load or reload timer from an earlier call, so it cannot post data for the
        // previous station.
        requests.clear()

        // Only the layouts above the news river, e.g. [A, B, river, C] gives [A, B]; with no river
        // the whole list is kept.
        val layoutsBeforeNewsRiver = takeAllBeforeNewRiver(App.ctx()!!.model().getLiveStationLayouts(station))
        layouts.postValue(Pair(station, layoutsBeforeNewsRiver))

        val layout: StationLayout? = station.findNewsRiver()
        when (layout) {
            null -> segments.postValue(Computation.failure("No data available."))
            else -> {
                segments.postValue(Computation.running())
                loadingRiverStationLayout(station, layout)
            }
        }
    }

    override fun onCleared() {
        requests.clear()
    }

    override fun toString(): String {
        return "NewsRiverPageViewModel{" +
                "segments=" + segments.value +
                ", layouts=" + layouts.value +
                ", requests=" + requests +
                "}"
    }

    private fun loadingRiverStationLayout(station: Station, stationLayout: StationLayout) {
        // loadSegments runs on the IO scheduler, and both callbacks run on that thread.
        requests.add(Single.fromCallable { App.ctx()!!.model().loadSegments(station, stationLayout) }
            .subscribeOn(Schedulers.io())
            .subscribe({ onSegmentLoaded(station, stationLayout, it) }, { onLoadingError(it) }
            )
        )
    }

    private fun onSegmentLoaded(station: Station, stationLayout: StationLayout, feed: SegmentFeed) {
        val shortInfos = feed.segmentShortInfos
        // Make a request again, AFTER calculating intervals
        requests.add(NewsRiverPageInteractor.scheduleNextReload(shortInfos).subscribe({ loadingRiverStationLayout(station, stationLayout) }, { onLoadingError(it) }))

        segments.postValue(Computation.success(Segments(stationLayout, shortInfos)))
        // scrollPos is posted only when a current item is found; otherwise it keeps its last
        // value.
        NewsRiverPageInteractor.indexOfCurrent(shortInfos).ifPresent { scrollPos.postValue(it) }

        val criteria = DisplayFeatureResolver.getFilterCriteria(stationLayout, feed)
        // An empty criteria list leaves the previous filter in place.
        if (criteria.isNotEmpty()) filter.postValue(criteria)
    }

    //Error loading
    private fun onLoadingError(throwable: Throwable?) {
        // The throwable is ignored, so every load or timer failure shows the same message.
        segments.postValue(Computation.failure("News are unavailable now. Please try later or check your connection"))
    }

    private fun takeAllBeforeNewRiver(stationLayouts: List<StationLayout>): List<StationLayout> {
        val result: MutableList<StationLayout> = ArrayList()
        for (holder in stationLayouts) {
            if (holder.isNewsRiver) break
            result.add(holder)
        }
        return result
    }

    //the news river layout together with its loaded SegmentShortInfos
    class Segments(val stationLayout: StationLayout, val shortInfos: List<SegmentShortInfo>)
}
