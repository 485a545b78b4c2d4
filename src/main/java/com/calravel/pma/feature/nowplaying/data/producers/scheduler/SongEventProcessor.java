/*
 * Normalises parsed song events into a time-sorted timeline without overlaps. removeOld drops
 * events that have already ended. process discards events with no end, stretches zero-length ones
 * to one minute, sorts by interval and merges overlaps so that each incoming song cuts into the
 * songs before it. It then fills gaps longer than the threshold with DUMMY no-song events.
 * nosongAfter builds those placeholders so that they start one threshold after the previous song
 * ends.
 */
package com.calravel.pma.feature.nowplaying.data.producers.scheduler;

import com.annimon.stream.Stream;
import com.calravel.pma.feature.nowplaying.data.NpService;
import com.calravel.pma.feature.nowplaying.data.SongInfo;
import com.calravel.pma.feature.nowplaying.data.events.Event;
import com.calravel.pma.feature.nowplaying.data.events.SongEvent;
import com.calravel.pra.common.DateTimeInterval;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import org.threeten.bp.Duration;
import org.threeten.bp.LocalDateTime;

class SongEventProcessor {

    public static Stream<SongEvent> removeOld(Stream<SongEvent> songSx) {
        LocalDateTime now = LocalDateTime.now();
        // isAfter is strict, so an event ending exactly now is dropped as well.
        return songSx.filter(e -> e.getEndTime().isAfter(now));
    }

    static List<SongEvent> process(Stream<SongEvent> songs) {
        return insertNoSongEvents(songs.flatMap(SongEventProcessor::treatTimeIntervals)
                .sortBy(Event::getInterval)
                .reduce(new LinkedList<>(), SongEventProcessor::intersectWithDequeLast), NpService.THRESHOLD.get());
    }

    /**
     * Inserts a placeholder between neighbours whose gap is strictly longer than the minimum: prev
     * ending 10:00, next starting 10:10 and a 5 minute minimum gives a no-song event at 10:05. The
     * iterator steps back before next, adds the placeholder in front of it and steps forward
     * again, so next is not visited twice.
     */
    static LinkedList<SongEvent> insertNoSongEvents(LinkedList<SongEvent> songs, Duration minDeltaToInsertNoSong) {
        ListIterator<SongEvent> it = songs.listIterator();
        if (it.hasNext()) {
            SongEvent prev = it.next();
            while (it.hasNext()) {
                SongEvent next = it.next();
                if (Duration.between(prev.getEndTime(), next.getStartTime()).compareTo(minDeltaToInsertNoSong) > 0) {
                    //return to the previous position
                    it.previous();
                    it.add(nosongAfter(prev, minDeltaToInsertNoSong));
                    it.next();
                }
                prev = next;
            }
        }

        return songs;
    }

    static SongEvent nosongAfter(SongEvent e, Duration deltaAfterPreviousSong) {
        return new SongEvent.Builder()
                .start(e.getEndTime().plus(deltaAfterPreviousSong))
                .value(SongInfo.DUMMY)
                .build();
    }

    static SongEvent nosongAfter(SongEvent e) {
        return nosongAfter(e, NpService.THRESHOLD.get());
    }

    /**
     * Events without an end are removed here, before sorting, so they never reach the overlap
     * merge.
     */
    private static Stream<SongEvent> treatTimeIntervals(SongEvent e) {
        DateTimeInterval interval = e.getInterval();
        if (interval.getEnd().isEqual(LocalDateTime.MIN)) { //Song without end-time is skipped
            return Stream.empty();
        } else if (interval.getStart().equals(interval.getEnd())) { //Song without duration, at least one minute duration must be set
            return Stream.of(e.withEndTime(e.getInterval().getStart().plusMinutes(1)));
        } else {
            return Stream.of(e);
        }
    }

    /**
     * Merges one event into a list that is already free of overlaps, with a taking precedence.
     * Trailing events lying inside a are dropped, and the last remaining one, b, is split around
     * a. With b at 10:00–10:10 and a at 10:05–10:08 the result is 10:00–10:05, a, then
     * 10:08–10:10.
     */
    static LinkedList<SongEvent> intersectWithDequeLast(LinkedList<SongEvent> out, SongEvent a) {
        final DateTimeInterval interA = a.getInterval();
        final LocalDateTime endA = interA.getEnd();
        final LocalDateTime startA = interA.getStart();

        if (out.isEmpty()) {
            out.push(a);
            return out;
        }

        SongEvent c = null;
        //Check each of remained b's in out if they should be dropped
        while (out.peekLast().getInterval().insideOf(interA)) {
            out.pollLast();
        }
        // b is taken off the list and only the parts of it outside a are put back.
        SongEvent b = out.pollLast();
        DateTimeInterval interB = b.getInterval();
        if (interB.getStart().isBefore(interA.getStart())) {
            if (interB.getEnd().isAfter(startA)) {
                c = b.withEndTime(startA);
            } else {
                c = b;
            }
            out.addLast(c);
        }
        out.addLast(a);
        // The part of b after a's end is kept; if b starts at or after that end it is kept whole.
        if (interB.getEnd().isAfter(interA.getEnd())) {
            if (interB.getStart().isBefore(endA)) {
                out.addLast(b.withStartTime(endA));
            } else {
                out.addLast(b);
            }
        }

        return out;
    }

    /**
     * Same overlap rule, but it walks from the front so a can land anywhere in the list. With x
     * 9:00–9:30, y 9:30–10:10, z 10:10–10:40 and a 10:00–10:20, the result is x, y cut to
     * 9:30–10:00, a, then z cut to 10:20–10:40. If no event ends after a's start, a is appended.
     */
    static LinkedList<SongEvent> insertOverList(LinkedList<SongEvent> in, SongEvent a) {
        boolean drop = false;
        final ListIterator<SongEvent> it = in.listIterator();
        SongEvent c = null;
        final DateTimeInterval interA = a.getInterval();
        final LocalDateTime endA = interA.getEnd();
        final LocalDateTime startA = interA.getStart();

        //Skip all songs before a.startTime()
        while (it.hasNext() && !drop) {
            c = it.next();
            drop = c.getInterval().getEnd().isAfter(startA);
        }

        if (drop) {
            it.remove();
            if (c.getInterval().getStart().isBefore(startA)) {
                it.add(c.withEndTime(startA));
            }
            it.add(a);

            //Check each of remained b's in out if they should be dropped
            while (!(drop = c.getInterval().getEnd().isAfter(endA)) && it.hasNext()) {
                c = it.next();
                it.remove(); // drop all b == c that are inside a and intersect with end a
            }
            if (drop) {
                if (c.getInterval().getStart().isBefore(endA)) {
                    it.add(c.withStartTime(endA));
                } else {
                    it.add(c);
                }
            }
        } else {
            it.add(a);
        }


        return in;
    }
}
