/*
 * Stores a newly chosen channel id in the SelectedChannelIdRepo passed to its constructor; it
 * keeps no other state.
 */
package com.calravel.pma.feature.main.interactor;

import androidx.annotation.NonNull;

public class LiveSelectedChannelSetUseCase {

    private final SelectedChannelIdRepo selectedChannelIdRepo;

    public LiveSelectedChannelSetUseCase(@NonNull SelectedChannelIdRepo selectedChannelIdRepo) {
        this.selectedChannelIdRepo = selectedChannelIdRepo;
    }


    /**
     * The id is passed on as given, with no range check.
     */
    public void execute(int newChannelId) {
        selectedChannelIdRepo.setSelectedChannelId(newChannelId);
    }
}
