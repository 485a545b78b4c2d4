package com.calravel.pma.feature.main.data

/**
 * A simple interface for performing an operation and calling its callback when done.
 */
interface Operation<T> {
    /**
     * The callback always takes a T, so a failure must still pass some value of T.
     */
    fun performAsync(callback: (T, Throwable?)->Unit)
}
