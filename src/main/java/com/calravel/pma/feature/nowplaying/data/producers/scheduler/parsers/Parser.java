/*
 * Turns a response of type T into SongInfo entries; parse may throw any exception.
 */
package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers;

import com.annimon.stream.Stream;
import com.calravel.pma.feature.nowplaying.data.SongInfo;

public interface Parser<T> {
    Stream<SongInfo> parse(T response) throws Exception;
}
