/*
 * Start and stop hooks for now-playing event sources; both default to no-ops, which is all EMPTY
 * does.
 */
package com.calravel.pma.feature.nowplaying.data.producers;

import androidx.annotation.MainThread;

public interface NpEventProducer {
    NpEventProducer EMPTY = new NpEventProducer(){};

    @MainThread
    default void start(){}

    @MainThread
    default void stop(){}

}
