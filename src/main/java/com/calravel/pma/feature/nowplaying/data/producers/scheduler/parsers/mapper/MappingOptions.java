/*
 * Carries one TimeParser as an option; it is set once in the constructor and returned unchanged by
 * getTimeParser.
 */
package com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.mapper;

import com.calravel.pma.feature.nowplaying.data.producers.scheduler.parsers.TimeParser;

public class MappingOptions {
    private final TimeParser timeParser;

    public MappingOptions(TimeParser timeParser) {
        this.timeParser = timeParser;
    }

    public TimeParser getTimeParser() {
        return timeParser;
    }
}
