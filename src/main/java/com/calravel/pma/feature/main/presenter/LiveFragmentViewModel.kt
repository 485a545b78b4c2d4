/*
 * Keeps the live screen's station group and feeds fresh using two RxJava timers and one on-demand
 * request. Each of the three is held in an AtomicReference slot, so storing a new one disposes the
 * old. The feeds timer starts on resume, stops on pause and restarts whenever the selected channel
 * changes. Each feeds tick either loads stations, if none are loaded yet, or signals feedsRefresh.
 * The stations timer fires when the service's data expires, refreshes it, then reloads the group
 * into stationGroupUpdates.
 */
package com.calravel.pma.feature.main.presenter

import android.annotation.SuppressLint
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.annimon.stream.Exceptional
import com.calravel.App
import com.calravel.R
import com.calravel.model.entity.StationGroup
import com.calravel.pma.StationService
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.launch

class LiveFragmentViewModel @Inject constructor(
    private val stationService: StationService,
    private val selectedChannelIdRepo: SelectedChannelIdRepo
) : ViewModel(), DefaultLifecycleObserver {

    val stationGroupUpdates = MutableLiveData<StationGroup>()

    val feedsRefresh = MutableLiveData<Unit>()
    val progress = MutableLiveData<Boolean>()

    /**
     * Read from the app model on every access, not from stationGroupUpdates, so the two can differ
     * until a request posts.
     */
    val stationGroup: StationGroup
        get() = App.ctx()!!.model().stationGroup

    /**
     * Each slot holds at most one live subscription, and DisposableHelper.set disposes the
     * previous one, so rescheduling never stacks timers.
     */
    private val timerRefreshStations = AtomicReference<Disposable?>(null)
    private val timerRefreshFeeds = AtomicReference<Disposable?>(null)
    private val requestStations = AtomicReference<Disposable?>(null)

    // Time of the last feeds refresh, used to compute the delay before the next one
    private val feedsRefreshTimestamp = AtomicLong()

    init {
        // If user changed the station - immediately reschedule feeds refresh
        viewModelScope.launch {
            // The collector lives as long as viewModelScope, so it is cancelled with the
            // ViewModel.
            selectedChannelIdRepo.updates.collect {
                DisposableHelper.set(timerRefreshFeeds, null)
                // The new delay still counts from the last refresh, so switching to a channel with
                // a shorter period can fire at once.
                scheduleRefreshFeeds()
            }
        }
    }

    fun refreshScreen() {
        requestStations()
    }

    // Lifecycle
    override fun onResume(owner: LifecycleOwner) {
        scheduleRefreshFeeds()
        scheduleRefreshStations()
    }

    override fun onPause(owner: LifecycleOwner) {
        DisposableHelper.set(timerRefreshFeeds, null)
    }

    override fun onCleared() {
        DisposableHelper.dispose(timerRefreshFeeds)
        DisposableHelper.dispose(timerRefreshStations)
        DisposableHelper.dispose(requestStations)
    }

    // ---------------------------------------------------------------------------------------------

    internal fun scheduleRefreshFeeds() {
        // Example: a 15 minute period (900000 ms) with the last refresh 10 minutes ago gives a
        // first delay of 300000 ms. While the timestamp is still 0, the difference is huge, so max
        // clamps the delay to 0.
        val sinceLastFeedsRefresh =
            System.currentTimeMillis() - feedsRefreshTimestamp.get()
        val refreshPeriod = periodForStation()
        val d = Observable.interval(
            max(0L, refreshPeriod - sinceLastFeedsRefresh),
            refreshPeriod,
            TimeUnit.MILLISECONDS
        )
            .doOnNext { _ -> feedsRefreshTimestamp.set(System.currentTimeMillis()) }
            .subscribe(
                {
                    // Until a group has been posted there is nothing to refresh feeds for, so the
                    // tick loads stations instead.
                    if (stationGroupUpdates.value == null) {
                        requestStations()
                    } else {
                        feedsRefresh.postValue(Unit)
                    }
                },
                { throwable: Throwable -> handleError(throwable) })
        DisposableHelper.set(timerRefreshFeeds, d)
    }

    /**
     * Checks period for feeds update. If feed is news river,
     * checks new news each time by short period.
     * Otherwise uses the station layout update period.
     *
     * @return period for feeds update
     */
    private fun periodForStation(): Long {
        val stationId = selectedChannelIdRepo.selectedChannelId
        val stationGroup = stationGroupUpdates.value
        val station = stationGroup?.getById(stationId)
        // Falls back to the 15 minute layout period when no group is loaded or the selected id is
        // not in it.
        val timeout = if (station != null && station.containsNewsRiver()) {
            NEWS_RIVER_UPDATE_MINUTES
        } else {
            STATION_LAYOUT_UPDATE_MINUTES
        }
        return TimeUnit.MILLISECONDS.convert(timeout, TimeUnit.MINUTES)
    }

    private fun scheduleRefreshStations() {
        // The first tick waits out the service's remaining time to expiration, then repeats every
        // expiration timeout.
        val d: Disposable = Observable.interval(
            stationService.timeToExpiration,
            StationService.EXPIRATION_TIMEOUT.toMillis(),
            TimeUnit.MILLISECONDS
        )
            .subscribeOn(Schedulers.io())
            .subscribe(
                { _: Long?
                    ->
                    Exceptional.of { stationService.refreshStations() }
                        .ifPresent { requestStations() }
                        .ifException { t: Throwable -> handleError(t) }
                }
            ) { throwable: Throwable -> handleError(throwable) }
        DisposableHelper.set(timerRefreshStations, d)
    }

    @SuppressLint("CheckResult")
    internal fun requestStations() {
        // postValue lets the progress and result updates come from the io thread. Progress goes
        // false on either completion or error.
        val d: Disposable = stationService.stationGroup
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { progress.postValue(true) }
            .doOnTerminate { progress.postValue(false) }
            .subscribe({ stationGroupUpdates.postValue(it) },
                { throwable: Throwable ->
                    handleError(throwable)
                })
        // Storing the new request disposes any one still running, so only the latest result is
        // posted.
        DisposableHelper.set(requestStations, d)
    }

    private fun handleError(throwable: Throwable) {
        // Errors from every timer and request end here and are only logged, with no retry.
        Log.i(TAG, "Error during daily stations update", throwable)
    }

    companion object {
        private const val TAG = "LiveFragmentViewModel"
        private const val STATION_LAYOUT_UPDATE_MINUTES = 15L
        /**
         * Resolved from resources on first use, so App.ctx() must be set by then.
         */
        private val NEWS_RIVER_UPDATE_MINUTES by lazy { App.ctx()!!.resources.getInteger(R.integer.riverRefreshPeriodMinutes).toLong() }
        private const val SIGNAL = 0L
    }
}
