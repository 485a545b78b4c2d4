/*
 * Tests EventScheduler on an RxJava TestScheduler, so delayed work runs only when the test moves
 * virtual time. An instance initializer registers a ReloadEvent listener that records each
 * delivered event. One test checks that an event ten minutes ahead stays pending until its start
 * and is gone once dispatched. The other checks that an already ended event is not kept, and that
 * an already started one is delivered when pending actions run.
 */
package com.calravel.pra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calravel.pma.feature.nowplaying.data.events.ReloadEvent;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.threeten.bp.LocalDateTime;

public class EventSchedulerTest {

    /**
     * A virtual clock: nothing runs until advanceTimeBy or triggerActions.
     */
    private final TestScheduler time = new TestScheduler();
    private final EventScheduler scheduler = new EventScheduler(time);
    private final List<ReloadEvent> received = new ArrayList<>();

    {
        // The initializer runs for each new test instance, so received starts empty in every test.
        // The listener has nothing to dispose, so it returns an empty Disposable.
        scheduler.listenFor(ReloadEvent.class, time, event -> {
            received.add(event);
            return Disposable.empty();
        });
    }

    @Test
    public void dispatchesAnEventAtTheStartOfItsInterval() {
        // The start is measured on the wall clock, so the delay is a little under 10 minutes: 9
        // virtual minutes are not enough, and 10 are.
        ReloadEvent event = ReloadEvent.atTime(LocalDateTime.now().plusMinutes(10));
        scheduler.schedule(event);

        time.advanceTimeBy(9, TimeUnit.MINUTES);
        // Still pending after 9 minutes.
        assertTrue(scheduler.contains(ReloadEvent.class));
        assertTrue(received.isEmpty());

        time.advanceTimeBy(1, TimeUnit.MINUTES);
        assertEquals(List.of(event), received);
        // A dispatched event is no longer held.
        assertFalse(scheduler.contains(ReloadEvent.class));
    }

    @Test
    public void dispatchesACurrentEventAtOnceAndDropsAnEndedOne() {
        LocalDateTime now = LocalDateTime.now();
        // Started 2 hours ago and ended 1 hour ago, so nothing is left to dispatch.
        ReloadEvent ended = ReloadEvent.atTime(now.minusHours(2)).withEndTime(now.minusHours(1));
        // Started an hour ago with no end time, so it counts as current.
        ReloadEvent current = ReloadEvent.atTime(now.minusHours(1));

        scheduler.schedule(ended);
        assertFalse(scheduler.contains(ReloadEvent.class));

        scheduler.schedule(current);
        // Runs the tasks due at the current virtual time without moving it, which is enough for an
        // immediate dispatch.
        time.triggerActions();
        assertEquals(List.of(current), received);
    }
}
