/*
 * Turns three checks made when the ViewModel is created into one-shot prompts, exposed as
 * read-only LiveData: a topic-change dialog, a passport expiration prompt carrying its date, and a
 * notification settings prompt. The two Rx subscriptions share one CompositeDisposable, released
 * in onCleared. The notification check is a plain call made once.
 */
package com.calravel.pma.feature.main.presenter

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calravel.pma.feature.main.interactor.CheckNotificationStatusUseCase
import com.calravel.pma.feature.main.interactor.InformUserAboutTopicChangesUseCase
import com.calravel.pma.feature.pbs.passport.interactor.CheckPassportEveryDayUseCase
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.time.ZonedDateTime
import javax.inject.Inject

class MainActivityViewModel @Inject constructor(
    informAboutTopicChangesUserCase: InformUserAboutTopicChangesUseCase,
    checkPassportEveryDay: CheckPassportEveryDayUseCase,
    checkNotificationStatusUseCase: CheckNotificationStatusUseCase,
) : ViewModel() {
    private val _showFcmTopicChangedDialog = MutableLiveData<Unit>()
    /**
     * Only this class can post. Observers see the read-only view.
     */
    val showFcmTopicChangedDialog: LiveData<Unit> = _showFcmTopicChangedDialog

    private val _showPbsExpirationPrompt = MutableLiveData<ZonedDateTime>()
    val showPbsExpirationPrompt: LiveData<ZonedDateTime> = _showPbsExpirationPrompt

    private val _showNotificationSettingsPrompt = MutableLiveData<Unit>()
    val showNotificationSettingsPrompt: LiveData<Unit> = _showNotificationSettingsPrompt

    private val disposables = CompositeDisposable()

    init {
        // Only true emissions post the dialog; false values are dropped.
        disposables.add(informAboutTopicChangesUserCase.execute()
            .filter { it }
            .subscribe { _showFcmTopicChangedDialog.postValue(Unit) }
        )
        disposables.add(checkPassportEveryDay(Unit)
            .subscribe(
                { _showPbsExpirationPrompt.postValue(it) },
                { onPbsCheckError(it) })
        )
        // Checked once during construction, and nothing checks it again later.
        if (checkNotificationStatusUseCase()) {
            _showNotificationSettingsPrompt.postValue(Unit)
        }
    }


    override fun onCleared() {
        super.onCleared()
        // Disposing stops both streams, so no prompt is posted after the ViewModel is cleared.
        disposables.dispose()
    }

    companion object {
        private const val TAG = "MainActivityViewModel"
    }

    private fun onPbsCheckError(throwable: Throwable) {
        Log.w(TAG, "onPbsCheckError ", throwable)
    }
}
