package com.calravel.pma.feature.main.presenter

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calravel.App
import com.calravel.pma.feature.main.enitity.SegmentFeed
import com.calravel.rbm.data.StationLayout
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

private const val TAG = "SegmentDetailsRssVM"

/**
 * A segment that links to a news river (an RSS feed): reads the feed once, keeping its items in the
 * segment cache so that a click on one opens it like any other.
 */
class SegmentDetailsRssViewModel @Inject constructor() : ViewModel() {

    private val _progressBar = MutableLiveData<Boolean>()
    val progressBar: LiveData<Boolean> = _progressBar

    private val _feed = MutableLiveData<SegmentFeed>()
    val feed: LiveData<SegmentFeed> = _feed

    private val requests = CompositeDisposable()
    private var loadedUrl: String? = null

    /** Reads the feed at [url]; a second call with the same url (the view made again) keeps the first. */
    fun load(url: String) {
        if (url == loadedUrl) return
        loadedUrl = url
        requests.clear()
        _progressBar.value = true
        requests.add(Single.fromCallable {
            val model = App.ctx()!!.model()
            val layout = StationLayout().apply { feedUrl = url }
            model.loadSegments(model.liveSelectedStation, layout)
        }
            .subscribeOn(Schedulers.io())
            .subscribe({
                _feed.postValue(it)
                _progressBar.postValue(false)
            }, {
                Log.w(TAG, "Feed $url failed to load", it)
                _progressBar.postValue(false)
            }))
    }

    override fun onCleared() {
        requests.clear()
    }
}
