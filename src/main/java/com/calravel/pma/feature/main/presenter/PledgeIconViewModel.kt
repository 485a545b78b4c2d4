/*
 * Turns each selected channel id into that station's donate button tint color and exposes it as
 * LiveData.
 */
package com.calravel.pma.feature.main.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.calravel.pma.feature.main.interactor.ConfigurationRepo
import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo
import javax.inject.Inject
import kotlinx.coroutines.flow.map

class PledgeIconViewModel @Inject constructor(
    channelIdRepo: SelectedChannelIdRepo,
    configRepo: ConfigurationRepo
) : ViewModel() {

    /**
     * The block starts collecting once observed; each id update looks up the station configuration
     * and emits its tint color.
     */
    val pledgeIconColorUpdates: LiveData<Int> = liveData {
        channelIdRepo
            .updates
            .map { configRepo.getConfigurationForStation(it) }
            .map { it.donateBtnTintColor }
            .collect { emit(it) }
    }
}
