/*
 * View model that exposes the live player type as LiveData and passes a new choice to the
 * change-player use case. The current type is read once, in the constructor.
 */
package com.calravel.pma.feature.player.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.calravel.pma.feature.player.entity.LivePlayerFactoryType;
import com.calravel.pma.feature.player.interactor.ChangeLivePlayerUseCase;

import javax.inject.Inject;

public class ExperimentalViewModel extends ViewModel {
    private final ChangeLivePlayerUseCase changeLivePlayerUseCase;
    /**
     * Stays without a value when the use case reports no current type.
     */
    private MutableLiveData<LivePlayerFactoryType> currentPlayerType = new MutableLiveData<>();

    @Inject
    public ExperimentalViewModel(ChangeLivePlayerUseCase changeLivePlayerUseCase) {
        this.changeLivePlayerUseCase = changeLivePlayerUseCase;

        // `setValue` must run on the main thread, so this constructor is expected to run there. An
        // empty Optional leaves the LiveData unset.
        changeLivePlayerUseCase.getCurrentLivePlayer().ifPresent(currentPlayerType::setValue);
    }

    public void selectPlayer(LivePlayerFactoryType type) {
        // Writes through the use case to the global player configuration.
        changeLivePlayerUseCase.invoke(type);
    }

    public LiveData<LivePlayerFactoryType> getCurrentPlayerType() {
        return currentPlayerType;
    }

}
