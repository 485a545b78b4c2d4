package com.calravel.pma.feature.player.presenter

import kotlinx.coroutines.flow.FlowCollector

// Forwards each collected channel to the view model.
internal class PlayerControlViewModelClosure1x1(
    private val model: PlayerControlViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        model.onChannelSelected(value)
    }
}
