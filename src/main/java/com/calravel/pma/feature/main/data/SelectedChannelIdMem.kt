/*
 * Keeps the last selected channel id in a one-slot replaying shared flow, so the getter reads the
 * latest value and new collectors of updates receive it at once.
 */
package com.calravel.pma.feature.main.data

import com.calravel.pma.feature.main.interactor.SelectedChannelIdRepo
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * An in-memory flow impl for the last selected channel id.
 */
class SelectedChannelIdMem @Inject constructor() : SelectedChannelIdRepo {

    private val sharedFlow =
        MutableSharedFlow<Int>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Reads 0 until a value has been set.
     */
    override var selectedChannelId: Int
        get() = sharedFlow.replayCache.firstOrNull() ?: 0
        set(value) {
            // tryEmit does not fail here because DROP_OLDEST replaces the buffered value instead
            // of suspending.
            sharedFlow.tryEmit(value)
        }
    override val updates: Flow<Int> = sharedFlow
}
