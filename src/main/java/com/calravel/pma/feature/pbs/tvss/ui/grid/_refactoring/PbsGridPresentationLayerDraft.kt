package com.calravel.pma.feature.pbs.tvss.ui.grid._refactoring

import androidx.lifecycle.MutableLiveData

import com.calravel.App
import com.calravel.pma.feature.pbs.tvss.assembly.PbsTvss
import com.calravel.pma.feature.pbs.tvss.data.net.dto.Schedule
import com.calravel.rbm.data.Station
import com.calravel.rbm.data.StationLayout
import com.calravel.rbm.impl.TimeUtils

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

import org.joda.time.DateTime

class PbsGridPresentationLayerDraft(
    stationId: Int,
    scheduleCallSign: String
) {

    private val scheduleLoader: (DateTime) -> Single<Schedule> =
        PbsTvss.injector().scheduleManager.let { scheduleManager ->
            { date -> scheduleManager.loadScheduleWithImages(stationId, scheduleCallSign, date) }
        }


    //state
    val dateCaption = MutableLiveData<String>()
    val showProgress = MutableLiveData<Boolean>()
    val showEmpty = MutableLiveData<Boolean?>()
    val showContent = MutableLiveData<Boolean?>()
    val showDatePicker = MutableLiveData<DateTime>()
    val showErrorMsg = MutableLiveData<Unit>()
    val updateViews = MutableLiveData<Schedule>()

    //implementation
    private var selectedDate = DateTime.now()
    private var schedule: Schedule? = null
    private var request: Disposable? = null

    @JvmOverloads
    fun loadSchedule(dateTime: DateTime = selectedDate) {
        selectedDate = dateTime
        dateCaption.setValue(selectedDate.toString("E MMM d, y"))
        asyncLoadSchedule()
    }

    private fun asyncLoadSchedule() {
        showLoading()
        showContent.setValue(false)
        showEmpty.setValue(false)
        request?.dispose()
        request = scheduleLoader(selectedDate)
            .doOnTerminate { hideLoading() }
            .subscribe({ onRequestSuccess(it) }, { t -> onRequestFailure(t) })
    }

    private fun showLoading() {
        showProgress.setValue(true)
    }

    private fun hideLoading() {
        showProgress.setValue(false)
    }

    private fun onRequestSuccess(result: Schedule?) {
        if (result != null) {
            schedule = result
            updateViews.setValue(schedule)
        } else {
            showGenericError()
        }
    }

    private fun onRequestFailure(throwable: Throwable) {
        showGenericError()
    }

    private fun showGenericError() {
        showErrorMsg.setValue(Unit)
    }

    fun onUserClickDateCaption() {
        showDatePicker.setValue(selectedDate)
    }

    fun onUserClickLeftArrow() {
        loadSchedule(selectedDate.minusDays(1))
    }

    fun onUserClickRightArrow() {
        loadSchedule(selectedDate.plusDays(1))
    }

    fun isToday(): Boolean = schedule?.let { TimeUtils.isToday(it.date) } ?: false


    fun getStationLayouts(station: Station): List<StationLayout> {
        return App.ctx().model().getLiveStationLayouts(station).takeWhile { !it.isGridSchedule }
    }

}
