/*
 * Static helpers for a time-ordered list of segments. Both helpers read the clock once per call
 * and compare each segment's dates with that single instant.
 */
package com.calravel.pma.feature.main.interactor;

import com.annimon.stream.IntPair;
import com.annimon.stream.Objects;
import com.annimon.stream.OptionalInt;
import com.annimon.stream.Stream;
import com.calravel.common.ktx.java.time.ClosedTimeInterval;
import com.calravel.rbm.data.SegmentShortInfo;

import io.reactivex.rxjava3.core.Maybe;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewsRiverPageInteractor {

    /**
     * Takes the first segment, in list order rather than the earliest, whose start date is
     * non-null and still in the future, and returns a timer for the whole seconds until it starts.
     * Duration.getSeconds drops the fraction, so a start 90.7 s away gives a 90 s timer. When no
     * segment qualifies, the result is Maybe.empty(), which completes at once and emits nothing.
     */
    public static Maybe<?> scheduleNextReload(List<SegmentShortInfo> items) {
        ZonedDateTime now = ZonedDateTime.now();
        return Stream.of(items)
                .map(SegmentShortInfo::getStartDate)
                .filter(Objects::nonNull)
                .filter(now::isBefore)
                .findFirst()
                .mapToLong(start -> Duration.between(now, start).getSeconds())
                .mapToObj(delaySec -> Maybe.timer(delaySec, TimeUnit.SECONDS))
                .orElse(Maybe.empty());
    }

    /**
     * Returns the list index of the first segment whose start-to-end interval ClosedTimeInterval
     * reports as holding now (INSIDE). The result is empty if there is none.
     */
    public static OptionalInt indexOfCurrent(List<SegmentShortInfo> shortInfos) {
        ZonedDateTime now = ZonedDateTime.now();
        return Stream.of(shortInfos)
                .findIndexed((idx, item) -> isEnabledForTime(item, now))
                .mapToInt(IntPair::getFirst);
    }

    private static boolean isEnabledForTime(SegmentShortInfo item, ZonedDateTime dateTime) {
        ZonedDateTime start = item.getStartDate();
        ZonedDateTime end = item.getEndDate();
        ClosedTimeInterval range = new ClosedTimeInterval(start, end);
        ClosedTimeInterval.Relation relationOfStartTime = range.relationOf(dateTime);
        return relationOfStartTime == ClosedTimeInterval.Relation.INSIDE;
    }

}
